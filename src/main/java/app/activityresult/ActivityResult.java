/*
 * Wraps an activity's result code and optional Intent as a Parcelable, so ActivityResultRegistry
 * can park an undelivered result in a Bundle and parse it later through a contract.
 */
package app.activityresult;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import runtime.KotlinIntrinsics;

import parcel.ParcelCreator;

public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(18);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityResult{resultCode=");
        int i = this.resultCode;
        // Maps -1 to RESULT_OK and 0 to RESULT_CANCELED, Android's two standard codes; any other
        // code prints as its number, e.g. 5 with no Intent gives "ActivityResult{resultCode=5,
        // data=null}".
        if (i == -1) {
            str = "RESULT_OK";
        } else if (i != 0) {
            str = String.valueOf(i);
        } else {
            str = "RESULT_CANCELED";
        }
        sb.append(str);
        sb.append(", data=").append(this.data);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        KotlinIntrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        // The 1/0 presence flag lets a reader tell that the Intent was null, since nothing else is
        // written in that case.
        parcel.writeInt(intent != null ? 1 : 0);
        if (intent != null) {
            intent.writeToParcel(parcel, i);
        }
    }
}
