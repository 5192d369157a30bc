package cn.bririlia.animmaker.page.store.head_frame.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the head-frame store: its title and the category code sent with the list request
 * ("new", "hot", "admin"). Passed to each list fragment in its arguments.
 */
public final class HeadFrameCategory implements Parcelable {
    private final String title;
    private final String code;

    public HeadFrameCategory(String title, String code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(code);
    }

    public static final Creator<HeadFrameCategory> CREATOR = new Creator<HeadFrameCategory>() {
        @Override
        public HeadFrameCategory createFromParcel(Parcel in) {
            return new HeadFrameCategory(in.readString(), in.readString());
        }

        @Override
        public HeadFrameCategory[] newArray(int size) {
            return new HeadFrameCategory[size];
        }
    };
}
