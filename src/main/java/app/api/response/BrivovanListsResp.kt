/*
 * Models work listings and one work's detail as Gson parse targets. A list response puts a
 * BrivovanPage under result, whose lists holds Brivovan items next to total and next.
 * BrivovanDetailResp reuses the nested BrivovanDetail. Brivovan defines value equality and hashing
 * over most of its fields, so two parsed copies of the same item compare equal, while
 * BrivovanDetail keeps identity equality. The two item classes declare their keys separately
 * rather than sharing a base, so a key added to one is not picked up by the other.
 */
package app.api.response

import app.brushes2.TopicBean
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BrivovanListsResp : BaseResponse() {

    /**
     * If the JSON has no result key, or result is null, reading this throws
     * UninitializedPropertyAccessException, since lateinit checks for an unset value on every
     * read.
     */
    @SerializedName("result")
    lateinit var result: BrivovanPage

    /**
     * Plain Gson target; it is built through its no-arg constructor, so any key missing from the
     * JSON keeps the default written here.
     */
    class BrivovanPage {
        @SerializedName("total")
        var total = 0

        /**
         * Declared val but still filled reflectively by Gson; Kotlin code cannot replace it
         * afterwards, and it stays the empty list when the key is absent.
         */
        @SerializedName("lists")
        val lists: List<Brivovan> = emptyList()

        /**
         * Defaults to true, so a page whose JSON omits the key reads as true.
         */
        @SerializedName("next")
        val next: Boolean = true
    }

    /**
     * Open, with an open id, so subclasses may override id; the exact class check in equals keeps
     * a subclass instance from ever equalling a plain Brivovan.
     */
    open class Brivovan : Serializable {
        @SerializedName("id")
        open var id: Long = 0

        @SerializedName("like")
        var like: Int = 0

        @SerializedName("score")
        var score: Int = 0

        @SerializedName("comment")
        var comment: Int = 0

        @SerializedName("update")
        var update: Long = 0

        @SerializedName("isFollow")
        var isFollow: Boolean = false

        @SerializedName("hasAudio")
        var hasAudio: Boolean = false

        @SerializedName("violation")
        var violation: Int = 0

        /**
         * Parsed, but left out of equals, hashCode and toString, so two items differing only here
         * still compare equal.
         */
        @SerializedName("permission")
        var permission: Int = 0

        @SerializedName("choiceness")
        var choiceness: Boolean = false

        @SerializedName("level")
        var level: Int = 0

        @SerializedName("author")
        var author: String = ""

        @SerializedName("audio")
        var audio: String = ""

        @SerializedName("avatar")
        var avatar: String = ""

        @SerializedName("title")
        var title: String = ""

        @SerializedName("url")
        var url: String = ""

        /**
         * val like lists; Gson sets it on parse, but app code cannot change it later.
         */
        @SerializedName("preurl")
        val preurl: String = ""

        @SerializedName("userid")
        var userid: String = ""

        /**
         * Defaults to true, so an item whose JSON omits the key reads as true.
         */
        @SerializedName("allowDownload")
        var allowDownload: Boolean = true

        @SerializedName("activities")
        val activities: List<ActivityBean> = emptyList()

        @SerializedName("topics")
        var topics: List<TopicBean> = emptyList()

        /**
         * The JSON key is "collections" here but "collectionList" in BrivovanDetail.
         */
        @SerializedName("collections")
        var collections: List<TopicBean> = emptyList()

        @SerializedName("nickNameColor")
        var nickNameColor: String = ""

        @SerializedName("headFrame")
        var headFrame: String = ""

        // nickNameColor and headFrame are not part of equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass instead of using an is-check keeps equals symmetric between
            // Brivovan and any subclass.
            if (javaClass != other?.javaClass) return false

            // Smart cast after the class check, so this cast cannot fail.
            other as Brivovan

            if (id != other.id) return false
            if (author != other.author) return false
            if (audio != other.audio) return false
            if (avatar != other.avatar) return false
            if (title != other.title) return false
            if (url != other.url) return false
            if (preurl != other.preurl) return false
            if (like != other.like) return false
            if (score != other.score) return false
            if (comment != other.comment) return false
            if (update != other.update) return false
            if (userid != other.userid) return false
            if (isFollow != other.isFollow) return false
            if (hasAudio != other.hasAudio) return false
            if (allowDownload != other.allowDownload) return false
            // List comparison goes element by element, so these three checks depend on the element
            // classes' own equals.
            if (activities != other.activities) return false
            if (topics != other.topics) return false
            if (collections != other.collections) return false
            if (violation != other.violation) return false
            if (choiceness != other.choiceness) return false
            if (level != other.level) return false

            return true
        }

        /**
         * Folds exactly the fields equals compares, in the same order, so equal items always hash
         * equal. Example: id 1 gives Long 1.hashCode() = 1; an empty author adds 0, giving 31 * 1
         * + 0 = 31; each later field repeats multiply-by-31-and-add, with Int overflow wrapping
         * silently.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + author.hashCode()
            result = 31 * result + audio.hashCode()
            result = 31 * result + avatar.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + preurl.hashCode()
            // An Int's hash is the value itself, so the counters are added directly.
            result = 31 * result + like
            result = 31 * result + score
            result = 31 * result + comment
            result = 31 * result + update.hashCode()
            result = 31 * result + userid.hashCode()
            result = 31 * result + isFollow.hashCode()
            result = 31 * result + hasAudio.hashCode()
            result = 31 * result + allowDownload.hashCode()
            result = 31 * result + activities.hashCode()
            result = 31 * result + topics.hashCode()
            result = 31 * result + collections.hashCode()
            result = 31 * result + violation
            result = 31 * result + choiceness.hashCode()
            result = 31 * result + level
            return result
        }

        /**
         * Labels differ from the JSON keys (preUrl, updateTime, openId); collections, level,
         * permission, nickNameColor and headFrame are not printed.
         */
        override fun toString(): String {
            return "Brivovan(id=$id, author='$author', audio='$audio', avatar='$avatar', " +
                    "title='$title', url='$url', preUrl='$preurl', like=$like, " +
                    "score=$score, comment=$comment, updateTime=$update, " +
                    "openId='$userid', isFollow=$isFollow, hasAudio=$hasAudio, " +
                    "allowDownload=$allowDownload, activities=$activities, topics=$topics, " +
                    "violation=$violation, choiceness=$choiceness" +
                    ")"
        }
    }

    /**
     * 画吧作品详情补充了extra字段
     */
    open class BrivovanDetail : Serializable {
        /**
         * Not a Brivovan subclass and without its own equals, so instances compare by identity.
         */
        @SerializedName("id")
        var id: Long = 0

        @SerializedName("like")
        var like: Int = 0

        @SerializedName("score")
        var score: Int = 0

        @SerializedName("comment")
        var comment: Int = 0

        @SerializedName("update")
        var update: Long = 0

        @SerializedName("isFollow")
        var isFollow: Boolean = false

        @SerializedName("hasAudio")
        var hasAudio: Boolean = false

        @SerializedName("violation")
        var violation: Int = 0

        @SerializedName("choiceness")
        var choiceness: Boolean = false

        @SerializedName("level")
        var level: Int = 0

        @SerializedName("author")
        var author: String = ""

        @SerializedName("audio")
        var audio: String = ""

        @SerializedName("avatar")
        var avatar: String = ""

        @SerializedName("headFrame")
        var headFrame: String = ""

        @SerializedName("title")
        var title: String = ""

        @SerializedName("url")
        var url: String = ""

        @SerializedName("preurl")
        val preurl: String = ""

        @SerializedName("userid")
        var userid: String = ""

        @SerializedName("allowDownload")
        var allowDownload: Boolean = true

        @SerializedName("activities")
        val activities: List<ActivityBean> = emptyList()

        @SerializedName("topics")
        var topics: List<TopicBean> = emptyList()

        /**
         * The initializer copies the topics reference once at construction, when it is still the
         * empty list; it does not follow topics afterwards, so a response without collectionList
         * leaves this empty even when topics was filled.
         */
        @SerializedName("collectionList")
        var collectionList: List<TopicBean> = topics

        /**
         * Of the two work types, only BrivovanDetail has extra.
         */
        @SerializedName("extra")
        var extra: String = ""

        @SerializedName("nickNameColor")
        var nickNameColor: String = ""

        /**
         * Uses the same labels as Brivovan's toString plus extra; collectionList, level, headFrame
         * and nickNameColor are not printed.
         */
        override fun toString(): String {
            return "BrivovanDetail(id=$id, author='$author', audio='$audio', avatar='$avatar', " +
                    "title='$title', url='$url', preUrl='$preurl', like=$like, " +
                    "score=$score, comment=$comment, updateTime=$update, " +
                    "openId='$userid', isFollow=$isFollow, hasAudio=$hasAudio, " +
                    "allowDownload=$allowDownload, activities=$activities, topics=$topics, " +
                    "violation=$violation, choiceness=$choiceness, extra=$extra" +
                    ")"
        }
    }
}
