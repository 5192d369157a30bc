/*
 * Holds one drawing project's settings and its list of frames, with compact Gson keys for JSON
 * storage and a hand-written Parcelable form for passing between Android components. Only the
 * constructor properties travel through a Parcel: writeToParcel and createFromParcel use the same
 * fixed order, and the frames go last, after a count. The properties declared in the class body
 * (the selected frame id and the AI fields) are not written, so a parcelled copy comes back with
 * their defaults.
 */
package cn.bririlia.animmaker.page.edit.project

import android.os.Parcel
import android.os.Parcelable
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * As a data class, equals, hashCode, toString and copy use only these constructor properties, so
 * two projects that differ only in selectedFrameId or an AI field compare equal.
 */
data class ProjectBean(
        @SerializedName("a")
        var proId: String = UUID.randomUUID().toString(),
        @SerializedName("b")
        var proName: String = "我的绘画",
        @SerializedName("c")
        val cover: String = "",
        @SerializedName("d")
        var width: Int = 600,
        @SerializedName("e")
        var height: Int = 600,
        @SerializedName("f")
        var fps: Int = 24,
        @SerializedName("g")
        var bg: String = "#ffffff",
        @SerializedName("h")
        var creatTime: Long = 0,
        @SerializedName("i")
        val damage: Boolean = false,
        /**
         * 项目类型
         * */
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("j")
        val frames: MutableList<FrameInfo> = arrayListOf()
) : Parcelable {
    /** Current selected frame id */
    @SerializedName("k")
    var selectedFrameId: String = ""

    /** AI prompt */
    @SerializedName("aiPrompt")
    var aiPrompt: String = ""

    /** AI request status */
    @SerializedName("aiStatus")
    var aiStatus: Int = 0

    /** AI prompt provided by user */
    @SerializedName("aiUserPrompt")
    var aiUserPrompt: String = ""

    /** AI style */
    @SerializedName("aiStyle")
    var aiStyle: String = ""

    /** AI result svg path */
    @SerializedName("aiSvgPath")
    var aiSvgPath: String = ""

    /** AI component id */
    @SerializedName("aiComponentId")
    var aiComponentId: String = ""

    /**
     * An fps of 0 or -5 gives 1; 24 stays 24.
     */
    fun getFpsAtLeastOne(): Int = fps.coerceAtLeast(1)

    fun getFrameCount(): Int = frames.size

    /** Index of the selected frame, or 0 when it is not found */
    fun findSelectedFrameIndex(): Int {
        // An empty selectedFrameId or a stale id matches nothing and falls through to 0. An empty
        // frame list also returns 0, although no frame exists at that index.
        val idx = frames.indexOfFirst { it.frameId == selectedFrameId }
        return if (idx >= 0) idx else 0
    }

    /**
     * A negative aiStatus with an empty prompt counts as no AI content.
     */
    val hasAiContent: Boolean
        get() = aiPrompt.isNotEmpty() || aiStatus > 0

    /**
     * The write order must match the read order in createFromParcel exactly, or every later field
     * will be read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(proId)
        parcel.writeString(proName)
        parcel.writeString(cover)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(fps)
        parcel.writeString(bg)
        parcel.writeLong(creatTime)
        parcel.writeInt(if (damage) 1 else 0)
        parcel.writeInt(type)
        // This count tells the reader how many FrameInfo records follow.
        parcel.writeInt(frames.size)
        frames.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectBean> {
        override fun createFromParcel(parcel: Parcel): ProjectBean {
            // Arguments are read positionally in the same order as writeToParcel.
            return ProjectBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    ArrayList<FrameInfo>().apply {
                        // The count read here is the one written just before the frames, so it
                        // consumes exactly that many records.
                        repeat(parcel.readInt()) {
                            add(FrameInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<ProjectBean?> {
            return arrayOfNulls(size)
        }
    }
}
