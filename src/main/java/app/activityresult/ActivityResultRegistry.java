/*
 * Routes activity results back to callbacks by string key: register gives each key a random
 * request code and stores its contract and callback, onActivityResult maps a returned code back to
 * its key, and unregister drops the key's state. A result that arrives while its key has no
 * callback or was not launched is parked in pendingResultsBundle as an ActivityResult, and the
 * next register for that key delivers it at once. keyToRequestCode and requestCodeToKey mirror
 * each other; assignRequestCode fills both together and unregister clears both together.
 */
package app.activityresult;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.os.BundleCompat;
import androidx.lifecycle.LifecycleEventObserver;

import app.contract.ActivityResultContract;

import runtime.KotlinIntrinsics;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

public abstract class ActivityResultRegistry {
    public final transient LinkedHashMap keyToCallback = new LinkedHashMap();
    public final LinkedHashMap keyToLifecycleHolder = new LinkedHashMap();
    public final LinkedHashMap keyToRequestCode = new LinkedHashMap();
    /**
     * onActivityResult delivers straight to the callback only for keys in this list, then removes
     * them; unregister keeps the request code of a key still listed, so its late result can still
     * be routed and parked.
     */
    public final ArrayList launchedKeys = new ArrayList();
    public final Bundle pendingResultsBundle = new Bundle();
    /**
     * Holds results already in parsed form; register passes them to the callback as they are,
     * without going through the contract.
     */
    public final LinkedHashMap pendingResults = new LinkedHashMap();
    public final LinkedHashMap requestCodeToKey = new LinkedHashMap();

    public abstract void onLaunch(int requestCode, ActivityResultContract activityResultContract, Object obj);

    /**
     * Returns false only when the request code was never assigned here; otherwise the result is
     * either delivered or parked, and true is returned either way.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        String str = (String) this.requestCodeToKey.get(Integer.valueOf(requestCode));
        if (str == null) {
            return false;
        }
        RegisteredCallback registeredCallback = (RegisteredCallback) this.keyToCallback.get(str);
        ActivityResultCallback callback = registeredCallback != null ? registeredCallback.callback : null;
        if (callback != null && this.launchedKeys.contains(str)) {
            callback.onActivityResult(registeredCallback.contract.parseResult(resultCode, intent));
            this.launchedKeys.remove(str);
            return true;
        }
        // Parked results go into the Bundle as a raw ActivityResult, replacing any parsed entry
        // for the key, so register later parses them with whatever contract it is given.
        this.pendingResults.remove(str);
        ActivityResult activityResult = new ActivityResult(resultCode, intent);
        this.pendingResultsBundle.putParcelable(str, activityResult);
        return true;
    }

    public final ActivityResultLauncher register(String str, ActivityResultContract activityResultContract, ActivityResultCallback activityResultCallback) {
        KotlinIntrinsics.checkNotNullParameter(str, "key");
        // Reuses the key's existing code if it has one, so registering the same key twice keeps a
        // single request code.
        assignRequestCode(str);
        this.keyToCallback.put(str, new RegisteredCallback(activityResultContract, activityResultCallback));
        LinkedHashMap linkedHashMap = this.pendingResults;
        if (linkedHashMap.containsKey(str)) {
            Object obj = linkedHashMap.get(str);
            linkedHashMap.remove(str);
            // Pending results are handed over before the launcher is created, so the callback can
            // fire during register itself; each is removed first so it is delivered once.
            activityResultCallback.onActivityResult(obj);
        }
        Bundle bundle = this.pendingResultsBundle;
        ActivityResult activityResult = BundleCompat.getParcelable(bundle, str, ActivityResult.class);
        if (activityResult != null) {
            bundle.remove(str);
            activityResultCallback.onActivityResult(activityResultContract.parseResult(activityResult.resultCode, activityResult.data));
        }
        return new ActivityResultLauncher(this, str, activityResultContract, 1);
    }

    public final void assignRequestCode(String str) {
        Integer num = (Integer) this.keyToRequestCode.get(str);
        if (num == null) {
            // Take the first generated request code that is not in use yet
            Sequence sequence = SequencesKt.generateSequence(RequestCodeGenerator.INSTANCE);
            for (Iterator iterator = SequencesKt.asIterable(sequence).iterator(); iterator.hasNext();) {
                Number number = (Number) iterator.next();
                int intValue = number.intValue();
                if (!this.requestCodeToKey.containsKey(Integer.valueOf(intValue))) {
                    this.requestCodeToKey.put(Integer.valueOf(intValue), str);
                    this.keyToRequestCode.put(str, Integer.valueOf(intValue));
                    return;
                }
            }
            throw new NoSuchElementException("Sequence contains no element matching the predicate.");
        }
    }

    public final void unregister(String str) {
        KotlinIntrinsics.checkNotNullParameter(str, "key");
        // A launched key keeps its request code mapping so a result still in flight finds the key;
        // with the callback removed below, onActivityResult then parks that result.
        if (!this.launchedKeys.contains(str)) {
            Integer num = (Integer) this.keyToRequestCode.remove(str);
            if (num != null) {
                this.requestCodeToKey.remove(Integer.valueOf(num.intValue()));
            }
        }
        this.keyToCallback.remove(str);
        LinkedHashMap linkedHashMap = this.pendingResults;
        if (linkedHashMap.containsKey(str)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + str + ": " + linkedHashMap.get(str));
            linkedHashMap.remove(str);
        }
        Bundle bundle = this.pendingResultsBundle;
        if (bundle.containsKey(str)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + str + ": " + BundleCompat.getParcelable(bundle, str, ActivityResult.class));
            bundle.remove(str);
        }
        LifecycleHolder lifecycleHolder = (LifecycleHolder) this.keyToLifecycleHolder.get(str);
        if (lifecycleHolder != null) {
            ArrayList observers = lifecycleHolder.observers;
            for (LifecycleEventObserver observer : (ArrayList<LifecycleEventObserver>) observers) {
                lifecycleHolder.lifecycle.removeObserver(observer);
            }
            observers.clear();
            this.keyToLifecycleHolder.remove(str);
        }
    }
}
