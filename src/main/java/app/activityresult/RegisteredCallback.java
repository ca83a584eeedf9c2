/*
 * Immutable pair of a key's contract and callback; onActivityResult and register turn a raw result
 * into a value with the contract, then hand that value to the callback. Both must be non-null.
 */
package app.activityresult;

import androidx.activity.result.ActivityResultCallback;

import runtime.KotlinIntrinsics;

import app.contract.ActivityResultContract;

public final class RegisteredCallback {
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    public RegisteredCallback(ActivityResultContract activityResultContract, ActivityResultCallback activityResultCallback) {
        KotlinIntrinsics.checkNotNullParameter(activityResultCallback, "callback");
        KotlinIntrinsics.checkNotNullParameter(activityResultContract, "contract");
        this.callback = activityResultCallback;
        this.contract = activityResultContract;
    }
}
