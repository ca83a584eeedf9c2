package parcel;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import app.activityresult.ActivityResult;
import app.activityresult.IntentSenderRequest;

/**
 * CREATOR of the activity-result parcelables, by kind: 18 reads an ActivityResult, 19 an
 * IntentSenderRequest, each in the order its writeToParcel writes the fields.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        if (this.kind == 18) {
            int resultCode = parcel.readInt();
            // A 0 presence flag means no intent follows.
            Intent data = parcel.readInt() != 0 ? Intent.CREATOR.createFromParcel(parcel) : null;
            return new ActivityResult(resultCode, data);
        }
        IntentSender intentSender = parcel.readParcelable(IntentSender.class.getClassLoader());
        Intent intent = parcel.readParcelable(Intent.class.getClassLoader());
        int flagsValues = parcel.readInt();
        int flagsMask = parcel.readInt();
        return new IntentSenderRequest(intentSender, intent, flagsValues, flagsMask);
    }

    @Override
    public final Object[] newArray(int size) {
        return this.kind == 18 ? new ActivityResult[size] : new IntentSenderRequest[size];
    }
}
