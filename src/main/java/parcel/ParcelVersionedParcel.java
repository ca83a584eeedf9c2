/*
 * Adapts an Android Parcel to VersionedParcel. Each field is written as a header of two ints, the
 * field's total size and its id, followed by its value. The size is written as 0 first and patched
 * once the next field starts or closeField runs. Reading walks these headers from mStart toward
 * mEnd, jumping by each stored size until the requested id is found, and leaves the parcel
 * positioned at that field's value. Value reads and writes pass straight to the parcel, so they
 * must match each other in order and type.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public final class ParcelVersionedParcel extends VersionedParcel {
    public final int mEnd;
    public final Parcel mParcel;
    public final String mPrefix;
    public final int mStart;
    /**
     * Header position of each field written, keyed by field id, used to patch in its size later.
     */
    public final SparseIntArray mOffsets = new SparseIntArray();
    /**
     * Id of the field being written; -1 before the first setOutputField.
     */
    public int mFieldId = -1;
    /**
     * Holds the id from the last header read, not a size; -1 before any header is read.
     */
    public int mCurrentFieldSize = -1;
    /**
     * Position of the next header to read.
     */
    public int mOffset;

    public ParcelVersionedParcel(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with an empty prefix and
        // new caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix, ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelCache) {
        super(readCache, writeCache, parcelCache);
        this.mParcel = parcel;
        this.mStart = start;
        this.mEnd = end;
        this.mOffset = start;
        this.mPrefix = prefix;
    }

    @Override
    public final ParcelVersionedParcel createSubParcel() {
        Parcel parcel = this.mParcel;
        // The sub-parcel starts at the current data position and ends at the next header to read,
        // or at this parcel's end when no header has been read yet. It shares the three caches and
        // indents the prefix by two spaces.
        int dataPosition = parcel.dataPosition();
        int end = this.mOffset;
        if (end == this.mStart) {
            end = this.mEnd;
        }
        return new ParcelVersionedParcel(parcel, dataPosition, end, this.mPrefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public final boolean readField(int fieldId) {
        // Skips over the stored fields until the requested id is reached or passed.
        while (this.mOffset < this.mEnd) {
            int currentId = this.mCurrentFieldSize;
            if (currentId == fieldId) {
                return true;
            }
            // Stops early once the last id read, compared as decimal text, sorts after the
            // requested one. The initial -1 never does, since "-" sorts before any digit.
            if (String.valueOf(currentId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            int offset = this.mOffset;
            Parcel parcel = this.mParcel;
            parcel.setDataPosition(offset);
            // The size counts the header, so adding it to the header position gives the next
            // header: an int field at 100 has size 12 and the next header at 112. The data
            // position stays just past this header, at the value.
            int size = parcel.readInt();
            this.mCurrentFieldSize = parcel.readInt();
            this.mOffset += size;
        }
        return this.mCurrentFieldSize == fieldId;
    }

    @Override
    public final void setOutputField(int fieldId) {
        int previousId = this.mFieldId;
        SparseIntArray offsets = this.mOffsets;
        Parcel parcel = this.mParcel;
        if (previousId >= 0) {
            // Writes the size of the previous field back to its header.
            int start = offsets.get(previousId);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            parcel.writeInt(dataPosition - start);
            parcel.setDataPosition(dataPosition);
        }
        this.mFieldId = fieldId;
        // A 0 size is reserved here and overwritten later, and the id follows it.
        offsets.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    /**
     * Writes the size of the field being written back into its header, as the next
     * setOutputField does for the field before it.
     */
    @Override
    public final void closeField() {
        int fieldId = this.mFieldId;
        if (fieldId >= 0) {
            int start = this.mOffsets.get(fieldId);
            int dataPosition = this.mParcel.dataPosition();
            this.mParcel.setDataPosition(start);
            this.mParcel.writeInt(dataPosition - start);
            this.mParcel.setDataPosition(dataPosition);
        }
    }

    // The values themselves go to and come from mParcel as they are; a null byte array is written
    // by Parcel as length -1.
    @Override
    public final void writeByteArray(byte[] bytes) {
        this.mParcel.writeByteArray(bytes);
    }

    @Override
    public final void writeByteArray(byte[] bytes, int offset, int length) {
        this.mParcel.writeByteArray(bytes, offset, length);
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.mParcel, 0);
    }

    @Override
    public final void writeInt(int value) {
        this.mParcel.writeInt(value);
    }

    @Override
    public final void writeLong(long value) {
        this.mParcel.writeLong(value);
    }

    @Override
    public final void writeFloat(float value) {
        this.mParcel.writeFloat(value);
    }

    @Override
    public final void writeDouble(double value) {
        this.mParcel.writeDouble(value);
    }

    @Override
    public final void writeString(String value) {
        this.mParcel.writeString(value);
    }

    @Override
    public final void writeStrongBinder(IBinder binder) {
        this.mParcel.writeStrongBinder(binder);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        this.mParcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeBoolean(boolean value) {
        // A boolean takes a full int, and readBoolean treats any nonzero value as true.
        this.mParcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void writeStrongInterface(IInterface value) {
        this.mParcel.writeStrongInterface(value);
    }

    @Override
    public final void writeBundle(Bundle bundle) {
        this.mParcel.writeBundle(bundle);
    }

    @Override
    public final int readInt() {
        return this.mParcel.readInt();
    }

    @Override
    public final long readLong() {
        return this.mParcel.readLong();
    }

    @Override
    public final float readFloat() {
        return this.mParcel.readFloat();
    }

    @Override
    public final double readDouble() {
        return this.mParcel.readDouble();
    }

    @Override
    public final String readString() {
        return this.mParcel.readString();
    }

    @Override
    public final IBinder readStrongBinder() {
        return this.mParcel.readStrongBinder();
    }

    @Override
    public final byte[] readByteArray() {
        // createByteArray returns null for the length -1 written for a null array.
        return this.mParcel.createByteArray();
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.mParcel);
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        // Parcelables and bundles are loaded with this class's class loader.
        return this.mParcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public final Bundle readBundle() {
        return this.mParcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public final boolean readBoolean() {
        return this.mParcel.readInt() != 0;
    }
}
