/*
 * Click handler for SearchActivity. Mode 0 submits the typed keyword; any other mode deletes the
 * whole history in the same way as SearchBackClearListener. A submit saves a new SearchRecord or
 * refreshes an existing one, logs an analytics event, hides the keyboard, and passes the keyword
 * to the fragment on the current ViewPager page. Empty input only shows a short toast and changes
 * no stored data.
 */
package search;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.db.SearchRecord;
import cn.bririlia.animmaker.page.search.SearchActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.LitePal;


import api.KeyboardUtils;
import app.search2.SearchFragment;
import kotlin.collections.MapsKt;

public final class SearchSubmitListener implements View.OnClickListener {

    public final int mode;
    public final SearchActivity activity;

    public SearchSubmitListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                SearchActivity activity = this.activity;
                activity.mViewBinding.searchInput.clearFocus();
                String keyWord = activity.mViewBinding.searchInput.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    // Duration 0 is Toast.LENGTH_SHORT, and the text is a string resource.
                    Toast.makeText(activity, 2131821570, 0).show();
                } else {
                    activity.updateState(2);
                    SearchViewModel viewModel = activity.getViewModel();
                    Objects.requireNonNull(viewModel);
                    // Parameterised LitePal lookup. If several rows share the keyword, only the
                    // first one is refreshed.
                    List<SearchRecord> records = LitePal.where("keyWord = ? ", keyWord).find(SearchRecord.class);
                    SearchRecord record;
                    if (records != null && !records.isEmpty()) {
                        // Known keyword: only refresh its timestamp
                        record = records.get(0);
                        record.setUpdateTime(System.currentTimeMillis());
                        record.save();
                    } else {
                        record = new SearchRecord();
                        record.setUpdateTime(System.currentTimeMillis());
                        record.setKeyWord(keyWord);
                        record.save();
                        // The keyword LiveData is updated only for a new keyword, not when an
                        // existing record is refreshed.
                        viewModel.keyword.setValue(keyWord);
                    }

                    Map map = MapsKt.mapOf(new Pair<>("key_words", keyWord));

                    // Analytics failures are caught and printed so they cannot stop the keyboard
                    // hiding and fragment dispatch below.
                    try {
                        MobclickAgent.onEventObject(App.Companion.getContext(), "search", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    KeyboardUtils.hideKeyboard(activity, activity.mViewBinding.searchInput);
                    // Page 0 goes to the SearchFragment, page 1 to the app.search.ui result
                    // fragment, and any other page to the tab fragment. If that fragment is null,
                    // the keyword is still stored but no search runs on that page.
                    switch (activity.mViewBinding.viewPager.getCurrentItem()) {
                        case 0: {
                            SearchFragment searchFragment = activity.getSearchFragment();
                            if (searchFragment != null) {
                                searchFragment.search(keyWord);
                            }
                            break;
                        }
                        case 1: {
                            app.search.ui.SearchResultFragment resultFragment = activity.getSearchResultFragment();
                            if (resultFragment != null) {
                                resultFragment.applySearch(keyWord);
                            }
                            break;
                        }
                        default: {
                            search.ui.SearchResultFragment extraResultFragment = activity.getSearchTabFragment();
                            if (extraResultFragment != null) {
                                extraResultFragment.submitQuery(keyWord);
                            }
                            break;
                        }
                    }
                }
                return;
            }
            default: {
                // Clears the whole search history
                SearchActivity activity = this.activity;
                SearchViewModel viewModel = activity.getViewModel();
                // Checked before the delete, so a missing view model removes nothing.
                Objects.requireNonNull(viewModel);
                LitePal.deleteAll(SearchRecord.class);
                viewModel.clearEvent.setValue(Unit.INSTANCE);
                return;
            }
        }
    }
}
