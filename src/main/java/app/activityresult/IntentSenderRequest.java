/*
 * Parcelable request bundling a required IntentSender with an optional Intent and two flag ints.
 */
package app.activityresult;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import runtime.KotlinIntrinsics;

import parcel.ParcelCreator;

public final class IntentSenderRequest implements Parcelable {
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new ParcelCreator(19);
    public final Intent intent;
    public final IntentSender intentSender;

    public final int flagsMask;

    public final int flagsValues;

    /**
     * Only intentSender is checked for non-null; intent may be null, and flagsValues comes before
     * flagsMask in the arguments.
     */
    public IntentSenderRequest(IntentSender intentSender, Intent intent, int flagsValues, int flagsMask) {
        KotlinIntrinsics.checkNotNullParameter(intentSender, "intentSender");
        this.intentSender = intentSender;
        this.intent = intent;
        this.flagsValues = flagsValues;
        this.flagsMask = flagsMask;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        KotlinIntrinsics.checkNotNullParameter(parcel, "dest");
        // Fields are written sender, intent, flagsValues, flagsMask; any reader of the parcel must
        // take them in that same order.
        parcel.writeParcelable(this.intentSender, i);
        parcel.writeParcelable(this.intent, i);
        parcel.writeInt(this.flagsValues);
        parcel.writeInt(this.flagsMask);
    }
}
