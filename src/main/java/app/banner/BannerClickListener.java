/*
 * Handles a tap on one banner: it reports a "clk_banner" analytics event whose "name" entry is the
 * report key. It then parses the banner's URL to a Uri and opens it through DeepLinkActivity's
 * launcher with the banner title, using the owning adapter's context. A failure in the analytics
 * call is only printed, so the navigation still happens.
 */
package app.banner;


import android.content.Context;
import android.net.Uri;
import android.view.View;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.deeplink.DeepLinkActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import java.util.Map;

import app.brushes2.AppConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class BannerClickListener implements View.OnClickListener {

    public final String reportKey;
    public final BannerImageAdapter owner;
    public final AppConfig.Banner data;

    @Override
    public final void onClick(View view) {
        String key = this.reportKey;
        BannerImageAdapter adapter = this.owner;
        AppConfig.Banner data = this.data;
        // All three captured values must be non-null; a null one throws here, before any event is
        // sent.
        Intrinsics.checkNotNullParameter(key, "$reportKey");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        Map map = MapsKt.mapOf(new Pair<>("name", key));
        try {
            MobclickAgent.onEventObject(App.Companion.getContext(), "clk_banner", map);
        } catch(Exception e) {
            e.printStackTrace();
        }
        DeepLinkActivity.Launcher launcher = DeepLinkActivity.Launcher;
        Context context = adapter.getContext();
        Uri uri = Uri.parse(data.getUrl());
        Intrinsics.checkNotNullExpressionValue(uri, "parse(data.url)");
        launcher.start(context, uri, data.getTitle());
    }

    public BannerClickListener(String reportKey, BannerImageAdapter owner, AppConfig.Banner data) {
        this.reportKey = reportKey;
        this.owner = owner;
        this.data = data;
    }
}
