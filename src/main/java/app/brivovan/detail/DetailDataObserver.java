/*
 * Keeps a BrivovanDetailActivity's screen in step with its LiveData sources and handles load-more
 * requests on its comment list. The `kind` value fixed at construction picks one branch of
 * onChanged. Kind 1 copies a fetched detail into the views and the activity's `data` record, and
 * reloads media only when the URL changed and the matching player is not already showing it. Kind
 * 2 applies a violation update, kind 3 sets the selected state of the center icon, and any other
 * kind toggles the choiceness flag. Branches that touch views throw when the activity's
 * viewBinding is null, so updates must come after the binding is set.
 */
package app.brivovan.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.api.response.BrivovanListsResp;
import app.basevm.UiState;
import app.brushes2.TopicBean;
import app.brushes2.UploadDrawInfo;
import ui.binding.PlayerViewBinding;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.view.GradientColorTextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.runtime.RuntimeUtils;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import style.NickNameColors;
import kotlin.text.StringsKt;

/**
 * One instance serves as both a LiveData observer and a refresh listener. onRefresh ignores
 * `kind`, so an instance built with any kind can be registered as the listener.
 */
public final class DetailDataObserver implements OnRefreshListener, Observer {
    public final BrivovanDetailActivity activity;
    // Selects which of the activity's LiveData sources this observer handles.
    public final int kind;

    public DetailDataObserver(BrivovanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Every branch casts obj to UiState, so the instance must be registered only on LiveData that
     * emits UiState; any other type throws ClassCastException. Each branch reads only `state` and
     * `value`, and `value` is cast per branch to the type that source carries.
     */
    @Override
    public void onChanged(Object obj) {
        boolean hasExtra = false;
        switch (this.kind) {
            case 1:
                BrivovanDetailActivity brivovanDetailActivity = this.activity;
                UiState uiState = (UiState) obj;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity, "this$0");
                // Only state 2 updates anything. Any other state, or a null value, returns with
                // views and `data` left as they were, so the previous content stays on screen.
                if (uiState.state == 2) {
                    BrivovanListsResp.BrivovanDetail brivovanDetail = (BrivovanListsResp.BrivovanDetail) uiState.value;
                    if (brivovanDetail != null) {
                        PlayerViewBinding binding = brivovanDetailActivity.viewBinding;
                        if (binding != null) {
                            // The title goes into llComment. tvTitle then gets the author with an
                            // "@" prefix: an author "x" shows as "@x", and a null author gives
                            // "@null" because stringPlus concatenates.
                            binding.llComment.setText(brivovanDetail.getTitle());
                            PlayerViewBinding binding2 = brivovanDetailActivity.viewBinding;
                            if (binding2 != null) {
                                binding2.tvTitle.setText(Intrinsics.stringPlus("@", brivovanDetail.getAuthor()));
                                PlayerViewBinding binding3 = brivovanDetailActivity.viewBinding;
                                if (binding3 != null) {
                                    Glide.with(binding3.ivAvatar).load(brivovanDetail.getAvatar()).into(binding3.ivAvatar);
                                    PlayerViewBinding binding4 = brivovanDetailActivity.viewBinding;
                                    if (binding4 != null) {
                                        // The header frame is loaded through a BackgroundTarget
                                        // wrapping the cover view rather than straight into an
                                        // ImageView target.
                                        Glide.with(binding4.cover).load(brivovanDetail.getHeadFrame()).into(new BackgroundTarget(binding4.cover));
                                        // areEqual tolerates nulls on either side. When the
                                        // incoming URL matches the stored one, this whole block is
                                        // skipped, so repeated emissions of the same detail never
                                        // restart the media.
                                        if (!Intrinsics.areEqual(brivovanDetail.getUrl(), brivovanDetailActivity.data.getUrl())) {
                                            // The new URL is stored first because loadMedia below
                                            // is passed data.getUrl(), not the local value.
                                            brivovanDetailActivity.data.setUrl(brivovanDetail.getUrl());
                                            String url = brivovanDetail.getUrl();
                                            // A null URL from the server throws here. This is
                                            // outside the later try block, so the exception
                                            // escapes onChanged.
                                            Intrinsics.checkNotNullParameter(url, "url");
                                            String lowerCase = url.toLowerCase(Locale.ROOT);
                                            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                                            // Video is detected only by a ".mp4" suffix after
                                            // lowering with Locale.ROOT. "clip.MP4" counts as
                                            // video, while "clip.mp4?x=1" or "clip.webm" go to the
                                            // image path.
                                            boolean isVideo = StringsKt.endsWith(lowerCase, ".mp4", false);
                                            // Reload only if the matching player is not already showing the media.
                                            boolean alreadyShown = false;
                                            // A video counts as already shown only while videoMode
                                            // is 2 and it is playing, so a paused video at the new
                                            // URL is still reloaded. An image needs videoMode 1
                                            // and imageLoaded.
                                            if (isVideo) {
                                                if (brivovanDetailActivity.videoMode == 2 && brivovanDetailActivity.isVideoPlaying()) {
                                                    alreadyShown = true;
                                                }
                                            } else if (brivovanDetailActivity.videoMode == 1 && brivovanDetailActivity.imageLoaded) {
                                                alreadyShown = true;
                                            }
                                            if (!alreadyShown) {
                                                // startLoadingTimeout runs before loadMedia, so it
                                                // is in effect before loading begins.
                                                brivovanDetailActivity.startLoadingTimeout();
                                                brivovanDetailActivity.loadMedia(brivovanDetailActivity.data.getUrl());
                                            }
                                        }
                                        PlayerViewBinding binding5 = brivovanDetailActivity.viewBinding;
                                        if (binding5 != null) {
                                            // The update time is formatted relative to now by
                                            // RuntimeUtils.
                                            binding5.tvAddCollection.setText(RuntimeUtils.INSTANCE.formatRelativeTime(brivovanDetail.getUpdate()));
                                            // Userid and level are stored before updateMenuTitle,
                                            // which is passed the just-stored level.
                                            brivovanDetailActivity.data.setUserid(brivovanDetail.getUserid());
                                            brivovanDetailActivity.data.setLevel(brivovanDetail.getLevel());
                                            brivovanDetailActivity.updateMenuTitle(brivovanDetailActivity.data.getLevel());
                                            // Clearing before addAll replaces the list instead of
                                            // appending to it, so repeated emissions do not
                                            // duplicate activities.
                                            brivovanDetailActivity.activityList.clear();
                                            brivovanDetailActivity.activityList.addAll(brivovanDetail.getActivities());
                                            brivovanDetailActivity.updateComments(brivovanDetail.getCollectionList());
                                            brivovanDetailActivity.data.setTopics(brivovanDetail.getTopics());
                                            // The tag row is shown when either activities or
                                            // topics are non-empty. activityList was just filled
                                            // from this detail, so both checks reflect the same
                                            // response.
                                            if (!brivovanDetailActivity.activityList.isEmpty() || !brivovanDetail.getTopics().isEmpty()) {
                                                PlayerViewBinding binding6 = brivovanDetailActivity.viewBinding;
                                                if (binding6 != null) {
                                                    binding6.tagContainer.setVisibility(View.VISIBLE);
                                                    PlayerViewBinding binding7 = brivovanDetailActivity.viewBinding;
                                                    if (binding7 != null) {
                                                        TagContainerLayout tagLayout = binding7.tagContainer;
                                                        // Old tags and child views are removed and a redraw
                                                        // is posted before setTags, so tags from an earlier
                                                        // emission do not linger.
                                                        tagLayout.removeAllTags();
                                                        tagLayout.removeAllViews();
                                                        tagLayout.postInvalidate();
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                                        throw null;
                                                    }
                                                    // The two lists are parallel: entry i of names pairs
                                                    // with color array i. Topics come first, then
                                                    // activities. With 2 topics and 1 activity, both
                                                    // lists hold 3 entries in the order topic, topic,
                                                    // activity.
                                                    ArrayList<String> arrayList = new ArrayList<>();
                                                    ArrayList arrayList2 = new ArrayList();
                                                    for (TopicBean topic : brivovanDetail.getTopics()) {
                                                        arrayList.add(topic.getName());
                                                        // Each topic gets a four-int array holding the same
                                                        // color resource three times and -1 in the third
                                                        // slot. Activities below use the same layout with a
                                                        // different color resource.
                                                        arrayList2.add(ArraysKt.toIntArray(new Integer[]{Integer.valueOf(brivovanDetailActivity.getColor(2131099736)), Integer.valueOf(brivovanDetailActivity.getColor(2131099736)), -1, Integer.valueOf(brivovanDetailActivity.getColor(2131099736))}));
                                                    }
                                                    for (ActivityBean activityBean : brivovanDetail.getActivities()) {
                                                        arrayList.add(activityBean.getName());
                                                        arrayList2.add(ArraysKt.toIntArray(new Integer[]{Integer.valueOf(brivovanDetailActivity.getColor(2131099737)), Integer.valueOf(brivovanDetailActivity.getColor(2131099737)), -1, Integer.valueOf(brivovanDetailActivity.getColor(2131099737))}));
                                                    }
                                                    PlayerViewBinding binding8 = brivovanDetailActivity.viewBinding;
                                                    if (binding8 != null) {
                                                        // Names and color arrays go in together, so both
                                                        // lists must stay the same length.
                                                        binding8.tagContainer.setTags(arrayList, arrayList2);
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                                    throw null;
                                                }
                                            } else {
                                                PlayerViewBinding binding9 = brivovanDetailActivity.viewBinding;
                                                if (binding9 != null) {
                                                    binding9.tagContainer.setVisibility(View.GONE);
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                                    throw null;
                                                }
                                            }
                                            // The label is VISIBLE (0) when the detail says the
                                            // user is not followed and GONE (8) when followed.
                                            if (!brivovanDetail.isFollow()) {
                                                PlayerViewBinding binding10 = brivovanDetailActivity.viewBinding;
                                                if (binding10 != null) {
                                                    binding10.label.setVisibility(0);
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                                    throw null;
                                                }
                                            } else {
                                                PlayerViewBinding binding11 = brivovanDetailActivity.viewBinding;
                                                if (binding11 != null) {
                                                    binding11.label.setVisibility(8);
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                                    throw null;
                                                }
                                            }
                                            PlayerViewBinding binding12 = brivovanDetailActivity.viewBinding;
                                            if (binding12 != null) {
                                                // The author view tvTitle is the one whose nickname
                                                // color is applied here.
                                                GradientColorTextView gradientColorTextView = binding12.tvTitle;
                                                Intrinsics.checkNotNullExpressionValue(gradientColorTextView, "mViewBinding.authorName");
                                                String nickNameColor = brivovanDetail.getNickNameColor();
                                                Context context = App.Companion.getChannelName();
                                                // NickNameColors.apply gets the detail's nickname
                                                // color string and, as third argument, a color
                                                // resource read through the Context that
                                                // App.Companion.getChannelName returns.
                                                NickNameColors.apply(gradientColorTextView, nickNameColor, context.getColor(2131099752));
                                                // The icon is set from the detail's violation.
                                                // allowDownload and violation are then copied into
                                                // `data` so later actions read the server's values.
                                                brivovanDetailActivity.setStateIcon(brivovanDetail.getViolation());
                                                BrivovanListsResp.Brivovan brivovan = brivovanDetailActivity.data;
                                                brivovan.setAllowDownload(brivovanDetail.getAllowDownload());
                                                brivovan.setViolation(brivovanDetail.getViolation());
                                                // The try covers the extra parsing and the
                                                // roundFrame update. Malformed JSON is caught and
                                                // printed, leaving `dialog` and roundFrame as they
                                                // were. The missing-binding exception inside the try
                                                // is also caught here rather than escaping.
                                                try {
                                                    String extra = brivovanDetail.getExtra();
                                                    // Only a non-null, non-empty extra counts as
                                                    // present. A whitespace-only string still goes to
                                                    // Gson.
                                                    if (extra != null && extra.length() != 0) {
                                                        hasExtra = true;
                                                    }
                                                    if (hasExtra) {
                                                        // Gson builds an UploadDrawInfo from the extra JSON
                                                        // using the type from ResultTypeToken and stores it
                                                        // in the activity's `dialog` field. roundFrame is
                                                        // then made visible. When no extra is present,
                                                        // neither is reset, so values from an earlier
                                                        // emission remain.
                                                        brivovanDetailActivity.dialog = (UploadDrawInfo) new Gson().fromJson(brivovanDetail.getExtra(), new ResultTypeToken().getType());
                                                        PlayerViewBinding binding13 = brivovanDetailActivity.viewBinding;
                                                        if (binding13 != null) {
                                                            binding13.roundFrame.setVisibility(0);
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                                            throw null;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            case 2:
                BrivovanDetailActivity brivovanDetailActivity2 = this.activity;
                UiState uiState2 = (UiState) obj;
                int defaultIndex2 = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity2, "this$0");
                // State 2 shows one toast and copies the violation carried in `value` into `data`,
                // with null becoming 0, then redraws the state icon. State 3 shows a different
                // toast and changes nothing. Other states are ignored.
                int state2 = uiState2.state;
                if (state2 == 2) {
                    Toast.makeText(brivovanDetailActivity2, 2131821618, 0).show();
                    Integer violation = (Integer) uiState2.value;
                    brivovanDetailActivity2.data.setViolation(violation != null ? violation.intValue() : 0);
                    brivovanDetailActivity2.setStateIcon(brivovanDetailActivity2.data.getViolation());
                    return;
                } else if (state2 == 3) {
                    Toast.makeText(brivovanDetailActivity2, 2131821617, 0).show();
                    return;
                } else {
                    return;
                }
            case 3:
                BrivovanDetailActivity brivovanDetailActivity3 = this.activity;
                UiState uiState3 = (UiState) obj;
                int defaultIndex3 = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity3, "this$0");
                // In state 2, `value` must be a non-null Boolean, because checkNotNull throws on
                // null. It sets the selected state of iconCenter.
                if (uiState3.state == 2) {
                    PlayerViewBinding binding14 = brivovanDetailActivity3.viewBinding;
                    if (binding14 != null) {
                        ImageView imageView = binding14.iconCenter;
                        Object selected = uiState3.value;
                        Intrinsics.checkNotNull(selected);
                        imageView.setSelected(((Boolean) selected).booleanValue());
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                // Every state other than 2, loading included, clears the selection.
                PlayerViewBinding binding15 = brivovanDetailActivity3.viewBinding;
                if (binding15 != null) {
                    binding15.iconCenter.setSelected(false);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                throw null;
            default:
                BrivovanDetailActivity brivovanDetailActivity4 = this.activity;
                UiState uiState4 = (UiState) obj;
                int defaultIndex4 = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity4, "this$0");
                int state4 = uiState4.state;
                // The toast is chosen from the flag's value before it is flipped. With choiceness
                // true, state 2 shows the first message and then sets the flag to false.
                if (state4 == 2) {
                    if (brivovanDetailActivity4.data.getChoiceness()) {
                        Toast.makeText(brivovanDetailActivity4, 2131820848, 0).show();
                    } else {
                        Toast.makeText(brivovanDetailActivity4, 2131821611, 0).show();
                    }
                    BrivovanListsResp.Brivovan telrino = brivovanDetailActivity4.data;
                    telrino.setChoiceness(!telrino.getChoiceness());
                    return;
                } else if (state4 == 3) {
                    if (brivovanDetailActivity4.data.getChoiceness()) {
                        Toast.makeText(brivovanDetailActivity4, 2131820847, 0).show();
                    } else {
                        Toast.makeText(brivovanDetailActivity4, 2131821610, 0).show();
                    }
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * Called by the refresh layout. When the view model's `refreshing` is true, it requests
     * comments for the current item's id with false as the second argument. Otherwise it shows a
     * toast and calls finishLoadMore, so the layout's load-more indicator does not stay active.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        BrivovanDetailActivity brivovanDetailActivity = this.activity;
        int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(brivovanDetailActivity, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        if (brivovanDetailActivity.getViewModel().refreshing) {
            brivovanDetailActivity.getViewModel().loadComments(brivovanDetailActivity.data.getId(), false);
            return;
        }
        Toast.makeText(brivovanDetailActivity, 2131821392, 0).show();
        PlayerViewBinding binding = brivovanDetailActivity.viewBinding;
        if (binding != null) {
            binding.commentLayout.refreshLayout.finishLoadMore();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
            throw null;
        }
    }
}
