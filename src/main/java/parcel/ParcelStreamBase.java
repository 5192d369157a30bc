package parcel;

import android.os.Parcelable;

import java.lang.reflect.Method;
import androidx.collection.ArrayMap;

/**
* Base of the field-block streams: holds the method and class caches that nested streams share,
* and declares the reads and writes each stream implements.
*/
public abstract class ParcelStreamBase
{

    public final ArrayMap<String, Method> readMethods;
    public final ArrayMap<String, Method> writeMethods;
    public final ArrayMap<String, Class> classCache;

    public ParcelStreamBase(
        ArrayMap<String, Method> readMethods,
        ArrayMap<String, Method> writeMethods,
        ArrayMap<String, Class> classCache)
    {
        this.readMethods = readMethods;
        this.writeMethods = writeMethods;
        this.classCache = classCache;
    }

    public abstract void closeBlock();

    public abstract ParcelStreamBase createSubWriter();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract boolean seekToField(int field);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void startField(int field);

    public abstract void writeBoolean(boolean b);

    public abstract void writeByteArray(byte[] data);

    public abstract void writeCharSequence(CharSequence cs);

    public abstract void writeInt(int o);

    public abstract void writeParcelable(Parcelable o);

    public abstract void writeString(String value);

}
