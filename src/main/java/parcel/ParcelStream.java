/*
 * Writes and reads Parcel fields as length-prefixed blocks, so a reader can skip fields it does
 * not ask for. To write, call startField and then the value writers; each new startField
 * back-fills the previous block's length, and closeBlock must be called after the last field. To
 * read, call seekToField, which walks block headers forward and leaves the parcel at the wanted
 * value, then call the matching read method. Sub-writers share the method and class caches but
 * keep their own block bookkeeping.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;
import androidx.collection.ArrayMap;

/**
* Each field is written as a block: int block length, int field id, then the value.
*/
public class ParcelStream extends ParcelStreamBase
{

    public final Parcel parcel;
    public final int startOffset;
    public final int endOffset;
    public final String indent;

    /**
     * Maps a field id to the offset of its block's length slot, where closeBlock later writes the
     * real length.
     */
    public final SparseIntArray fieldPositions = new SparseIntArray();
    /**
     * Id of the block being written, or -1 when no block has been started.
     */
    public int currentField = -1;

    /**
     * Offset of the next unread block header; reading only moves it forward.
     */
    public int readPosition = 0;
    public int currentKey = -1;

    public ParcelStream(Parcel parcel)
    {
        // Covers the parcel from its current position to its end, with no indent and fresh caches.
        this(
            parcel,
            parcel.dataPosition(),
            parcel.dataSize(),
            "",
            new ArrayMap<String, Method>(),
            new ArrayMap<String, Method>(),
            new ArrayMap<String, Class>());
    }

    public ParcelStream(
        Parcel parcel,
        int startOffset,
        int endOffset,
        String indent,
        ArrayMap<String, Method> readMethods,
        ArrayMap<String, Method> writeMethods,
        ArrayMap<String, Class> classCache)
    {
        super(readMethods, writeMethods, classCache);
        this.parcel = parcel;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.readPosition = startOffset;
        this.indent = indent;
    }

    @Override
    public void closeBlock()
    {
        // The stored length counts from the length slot itself, header included. For example, a
        // block started at 100 that holds one int ends at 112, so 12 is written.
        if (currentField >= 0) {
            int position = fieldPositions.get(currentField);
            int currentPosition = parcel.dataPosition();
            parcel.setDataPosition(position);
            parcel.writeInt(currentPosition - position);
            parcel.setDataPosition(currentPosition);
        }
    }

    @Override
    public ParcelStreamBase createSubWriter()
    {
        return new ParcelStream(
            parcel,
            parcel.dataPosition(),
            readPosition == startOffset ? endOffset : readPosition,
            util.StringConcat.concat(new StringBuilder(), indent, "  "),
            readMethods,
            writeMethods,
            classCache);
    }

    @Override
    public boolean readBoolean()
    {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray()
    {
        int size = parcel.readInt();
        // writeByteArray stores a size of -1 for null.
        if (size < 0) {
            return null;
        }
        byte[] data = new byte[size];
        parcel.readByteArray(data);
        return data;
    }

    @Override
    public CharSequence readCharSequence()
    {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public boolean seekToField(int field)
    {
        // Skips blocks until the requested field is found or passed.
        for (;;) {
            if (readPosition >= endOffset) {
                return currentKey == field;
            }
            if (currentKey == field) {
                return true;
            }
            // Ids are compared as strings, so fields must be written and sought in that order: 10
            // sorts before 9, and the initial -1 sorts before any digit. Passing a larger id stops
            // the search with the parcel left just after the last header read.
            if (String.valueOf(currentKey).compareTo(String.valueOf(field)) > 0) {
                return false;
            }
            // Each pass reads a header and moves readPosition past the block. When the id matches,
            // the parcel is left just after the header, at the value.
            parcel.setDataPosition(readPosition);
            int blockLen = parcel.readInt();
            currentKey = parcel.readInt();
            readPosition += blockLen;
        }
    }

    @Override
    public int readInt()
    {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable()
    {
        // This class's class loader resolves the Parcelable's class by name.
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public String readString()
    {
        return parcel.readString();
    }

    @Override
    public void startField(int field)
    {
        closeBlock();
        currentField = field;
        fieldPositions.put(currentField, parcel.dataPosition());
        // Zero is a placeholder that closeBlock overwrites once the value has been written.
        parcel.writeInt(0);
        parcel.writeInt(field);
    }

    @Override
    public void writeBoolean(boolean b)
    {
        parcel.writeInt(b ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] data)
    {
        if (data != null) {
            parcel.writeInt(data.length);
            parcel.writeByteArray(data);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence cs)
    {
        TextUtils.writeToParcel(cs, parcel, 0);
    }

    @Override
    public void writeInt(int o)
    {
        parcel.writeInt(o);
    }

    @Override
    public void writeParcelable(Parcelable o)
    {
        parcel.writeParcelable(o, 0);
    }

    @Override
    public void writeString(String value)
    {
        parcel.writeString(value);
    }

}
