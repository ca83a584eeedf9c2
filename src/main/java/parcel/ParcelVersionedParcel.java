package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.CacheMap;

/**
 * Versioned parcel over the window of mParcel from mStart to mEnd. Each field is stored as a size
 * int, then an id int, then its payload.
 */
public final class ParcelVersionedParcel extends VersionedParcel {
    public final int mEnd;
    public final Parcel mParcel;
    public final String mPrefix;
    public final int mStart;
    public final SparseIntArray mOffsets = new SparseIntArray();
    public int mFieldId = -1;
    public int mCurrentFieldSize = -1;
    public int mOffset;

    public ParcelVersionedParcel(Parcel parcel) {
        // The window runs from the current read position to the end of the parcel data, with fresh
        // caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    public ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix, CacheMap readCache, CacheMap writeCache, CacheMap parcelCache) {
        super(readCache, writeCache, parcelCache);
        this.mParcel = parcel;
        this.mStart = start;
        this.mEnd = end;
        this.mOffset = start;
        this.mPrefix = prefix;
    }

    @Override
    public final ParcelVersionedParcel createSubWriter() {
        Parcel parcel = this.mParcel;
        int dataPosition = parcel.dataPosition();
        int end = this.mOffset;
        // While nothing has been read yet (mOffset still equals mStart), the sub-writer keeps this
        // parcel's end. The prefix grows by two spaces per nesting level.
        if (end == this.mStart) {
            end = this.mEnd;
        }
        return new ParcelVersionedParcel(parcel, dataPosition, end, this.mPrefix + "  ", this.readCache, this.writeCache, this.parcelCache);
    }

    @Override
    public final boolean hasField(int fieldId) {
        // Skips over the stored fields until the requested id is reached or passed.
        while (this.mOffset < this.mEnd) {
            int currentId = this.mCurrentFieldSize;
            if (currentId == fieldId) {
                return true;
            }
            if (String.valueOf(currentId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            int offset = this.mOffset;
            Parcel parcel = this.mParcel;
            parcel.setDataPosition(offset);
            int size = parcel.readInt();
            this.mCurrentFieldSize = parcel.readInt();
            this.mOffset += size;
        }
        return this.mCurrentFieldSize == fieldId;
    }

    @Override
    public final void startField(int fieldId) {
        int previousId = this.mFieldId;
        SparseIntArray offsets = this.mOffsets;
        Parcel parcel = this.mParcel;
        // mFieldId starts at -1, so the first field has no earlier header to patch.
        if (previousId >= 0) {
            // Writes the size of the previous field back to its header.
            int start = offsets.get(previousId);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            // The size is measured from the header start, so it includes the 8 header bytes. For
            // example, a header at 40 with data ending at 60 gives 20.
            parcel.writeInt(dataPosition - start);
            parcel.setDataPosition(dataPosition);
        }
        this.mFieldId = fieldId;
        offsets.put(fieldId, parcel.dataPosition());
        // Placeholder size, overwritten when the next field starts.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
