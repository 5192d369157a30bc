/*
 * Gson models for a paged comment list: CommentPage wraps the "lists" of Comment entries with a
 * total and a more-pages flag. Comment maps several JSON keys (update, nickNameColor,
 * commentColor, like) onto differently named fields and implements java.io.Serializable. Its
 * equals and hashCode read the same ten fields, so two comments match exactly when all ten match,
 * whatever their headFrame and commentFrame hold.
 */
package app.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CommentResponse : BaseResponse() {
    @SerializedName("result")
    lateinit var result: CommentPage

    class CommentPage {
        @SerializedName("lists")
        val lists: List<Comment> = emptyList()

        @SerializedName("total")
        val total: Int = 0

        @SerializedName("next")
        val isNext: Boolean = true
    }

    class Comment : Serializable {
        @SerializedName("id")
        val id: Long = 0

        @SerializedName("comment")
        val comment: String = ""

        @SerializedName("author")
        val author: String = ""

        @SerializedName("openid")
        val openid: String = ""

        @SerializedName("avatar")
        val avatar: String = ""

        @SerializedName("update")
        val updateTime: Long = 0

        @SerializedName("level")
        val level: Int = 0

        @SerializedName("nickNameColor")
        val nickColor: String = ""

        @SerializedName("commentColor")
        val contentColor: String = ""

        /**
         * Private, so in the shown code only equals and hashCode read it; its JSON key is "like".
         */
        @SerializedName("like")
        private val likeCount: Int = 0

        @SerializedName("headFrame")
        val headFrame: String = ""

        @SerializedName("commentFrame")
        val commentFrame: String = ""

        // Frames are not part of equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact same runtime class, so an instance of a subclass is never equal
            // to a plain Comment.
            if (javaClass != other?.javaClass) return false

            other as Comment

            if (id != other.id) return false
            if (author != other.author) return false
            if (avatar != other.avatar) return false
            if (comment != other.comment) return false
            if (likeCount != other.likeCount) return false
            if (openid != other.openid) return false
            if (updateTime != other.updateTime) return false
            if (level != other.level) return false
            if (nickColor != other.nickColor) return false
            if (contentColor != other.contentColor) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds in the same ten fields that equals compares, using the usual 31 multiplier, so
            // comments that are equal always get the same hash.
            var result = id.hashCode()
            result = 31 * result + author.hashCode()
            result = 31 * result + avatar.hashCode()
            result = 31 * result + comment.hashCode()
            // Int fields are added as they are, which gives the same value as calling their
            // hashCode.
            result = 31 * result + likeCount
            result = 31 * result + openid.hashCode()
            result = 31 * result + updateTime.hashCode()
            result = 31 * result + level
            result = 31 * result + nickColor.hashCode()
            result = 31 * result + contentColor.hashCode()
            return result
        }
    }
}
