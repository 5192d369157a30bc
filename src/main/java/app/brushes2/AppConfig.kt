/*
 * Holds a configuration document read with Gson: each @SerializedName gives the JSON key for the
 * property beneath it, so a Kotlin property can be renamed freely but changing a key string breaks
 * the mapping. The top level carries a notice, ad switches, banner and topic lists, a version code
 * and several limits. Notice and ad are nullable, and every other property has a default. Several
 * properties are private and have no accessor here, so nothing outside this class reads them.
 */
package app.brushes2

import com.google.gson.annotations.SerializedName

class AppConfig {
    @SerializedName("notice")
    var notice: Notice? = null

    @SerializedName("ad")
    var ad: AdSwitches? = null

    @SerializedName("versionCode")
    val versionCode: Long = 0

    @SerializedName("banner")
    val banner = emptyList<Banner>()

    @SerializedName("topic")
    val topic = emptyList<TopicBean>()

    @SerializedName("minUploadLimit")
    val minUploadLimit = 30

    @SerializedName("adListsInterval")
    private val adListsInterval = 30

    @SerializedName("rzxlszy")
    val collections = emptyList<String>()

    @SerializedName("forceCheckPhoneNumber")
    private val forceCheckPhone: Boolean? = false

    @SerializedName("showLists")
    val showLists: String = ""

    class Notice {
        @SerializedName("tips")
        val tips: String = ""

        @SerializedName("url")
        val url: String = ""
    }

    data class Banner(
        @SerializedName("img")
        val img: String,
        @SerializedName("url")
        val url: String,
        @SerializedName("report_key")
        val reportKey: String,
        @SerializedName("title")
        val title: String
    )

    /**
     * All eight SWITCH_ flags are private and default to false; only the upload day limit, default
     * 5, is readable from outside.
     */
    class AdSwitches {
        @SerializedName("SWITCH_BRIVOVAN_DETAIL_AD")
        private val brivovanDetailAd = false

        @SerializedName("SWITCH_DOWNLOAD_REWARD_AD")
        private val downloadRewardAd = false

        @SerializedName("SWITCH_CREATE_VIDEO_AD")
        private val createVideoAd = false

        @SerializedName("SWITCH_BRIVOVAN_LISTS_AD")
        private val brivovanListsAd = false

        @SerializedName("SWITCH_UPLOAD_BRIVOVAN_AD")
        private val uploadBrivovanAd = false

        @SerializedName("SWITCH_REWARD_AD")
        private val rewardAd = false

        @SerializedName("SWITCH_CREATE_VIDEO_FULL_AD")
        private val createVideoFullAd = false

        @SerializedName("SWITCH_DETAIL_BANNER_AD")
        private val detailBannerAd = false

        @SerializedName("UPLOAD_BRIVOVAN_MAX_DAY")
        val uploadBrivovanMaxDay = 5
    }
}
