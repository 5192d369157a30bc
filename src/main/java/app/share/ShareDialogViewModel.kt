package app.share

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.FileShare
import app.api.response.BrivovanListsResp
import app.share.data.ResolveShareInfo
import app.share2.QqShare
import app.share2.QzoneShare
import app.share2.ShareTarget
import app.share2.SystemShare
import app.share2.WechatFriendsShare
import app.share2.WechatShare
import cn.bririlia.animmaker.App

class ShareDialogViewModel : ViewModel() {
    /**
     * Replaced whole on each dispatch and never changed in place; SharePagerAdapter reads it page
     * by page.
     */
    var shareItems: List<ShareTarget> = listOf()
    val channelsLoaded = MutableLiveData<Unit>()
    val loadingState = MutableLiveData<Unit>()
    /**
     * ShareImageSaver sets it with postValue, so a write done off the main thread can still
     * report.
     */
    var imageSaved = MutableLiveData<Pair<Uri, String>>()
    /** Fires after GalleryBitmapSaver has written the card into the gallery. */
    val saveEvent = MutableLiveData<Unit>()

    fun dispatchChannels(shareData: BrivovanListsResp.Brivovan) {
        var shareItemsHolder = mutableListOf<ShareTarget>()
        val appContext = App.application.applicationContext
        val shareItemsMap: Map<String, List<ResolveShareInfo>>
        // A non-empty cache is reused and the package query is skipped. An empty query result
        // leaves the cache empty, so the next call queries again.
        if (FileShare.fileGroups.isNotEmpty()) {
            shareItemsMap = FileShare.fileGroups
        } else {
            // A failure during the query is swallowed; entries grouped before it stay in the cache
            // and are used.
            try {
                appContext.packageManager.let { packageManager ->
                    val pkgAppsList: List<ResolveInfo> = packageManager.queryIntentActivities(Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                    }, PackageManager.MATCH_DEFAULT_ONLY)
                    pkgAppsList.forEach {
                        val pkgName = it.activityInfo.packageName
                        val clsName = it.activityInfo.name
                        val appName = it.loadLabel(packageManager).toString()
                        // Entries are grouped by package, so two activities of one package land in
                        // one list.
                        ResolveShareInfo(pkgName, clsName, appName).let { item ->
                            if (FileShare.fileGroups.containsKey(pkgName))
                                (FileShare.fileGroups[pkgName]!! as MutableList).add(item)
                            else
                                FileShare.fileGroups[pkgName] = mutableListOf(item)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            shareItemsMap = FileShare.fileGroups
        }
        // Only packages with the QQ or WeChat prefixes add targets here. Example: one QQ and one
        // WeChat package give four targets, plus SystemShare, five in all.
        shareItemsMap.forEach { (key, value) ->
            when {
                key.startsWith("com.tencent.mobileqq") -> {
                    shareItemsHolder.add(QqShare().apply {
                        // Each target gets a fresh list, so no two targets hold the same list.
                        val infos = ArrayList<ResolveShareInfo>()
                        infos.addAll(value)
                        resolveShareInfos = infos
                    })
                    shareItemsHolder.add(QzoneShare().apply {
                        val infos = ArrayList<ResolveShareInfo>()
                        infos.addAll(value)
                        resolveShareInfos = infos
                    })
                }
                key.startsWith("com.tencent.mm") -> {
                    shareItemsHolder.add(WechatShare().apply {
                        val infos = ArrayList<ResolveShareInfo>()
                        infos.addAll(value)
                        resolveShareInfos = infos
                    })
                    shareItemsHolder.add(WechatFriendsShare().apply {
                        val infos = ArrayList<ResolveShareInfo>()
                        infos.addAll(value)
                        resolveShareInfos = infos
                    })
                }
            }
        }
        // Added unconditionally, so the size check below passes only when at least one channel was
        // found.
        shareItemsHolder.add(SystemShare())
        if (shareItemsHolder.size > 1)
            // Sorted by stored weight, highest first.
            shareItemsHolder = shareItemsHolder.sortedWith(ShareItemComparator()).toMutableList()
        shareItems = shareItemsHolder.toList()
        // Uses setValue, so this must run on the main thread.
        channelsLoaded.value = Unit
    }
}
