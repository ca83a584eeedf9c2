/*
 * Base for turning an input into a launch Intent and a result code with its Intent back into a
 * typed value, which ActivityResultRegistry obtains through parseResult.
 */
package app.contract;

import runtime.KotlinIntrinsics;

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract {
    public abstract Intent createIntent(Context context, Object obj);

    public abstract Object parseResult(int i, Intent intent);

    /**
     * The default returns null for every input, after requiring a non-null context.
     */
    public SynchronousResult getSynchronousResult(Context context, Object obj) {
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        return null;
    }
}
