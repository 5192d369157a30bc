/*
 * Serves SearchActivity in two roles. As a TabLayoutMediator strategy, it labels each tab with the
 * title at the same index of getTabTitles. As a LiveData observer, it rebuilds the history
 * container on every change, ignoring the delivered value and reading the view model's records
 * instead.
 */
package search;

import android.view.View;

import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.bean.db.SearchRecord;
import cn.bririlia.animmaker.page.search.SearchActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Iterator;

public final class SearchHistoryTabs implements TabLayoutMediator.TabConfigurationStrategy, Observer {

    public final SearchActivity activity;

    public SearchHistoryTabs(SearchActivity activity) {
        this.activity = activity;
    }

    // Rebuilds the history views from the stored records
    @Override
    public void onChanged(Object value) {
        SearchActivity activity = this.activity;
        // Cleared first so that repeated notifications do not pile up duplicate keyword views.
        activity.mViewBinding.historyContainer.removeAllViews();
        Iterator<SearchRecord> iterator = activity.getViewModel().getRecords().iterator();

        while (iterator.hasNext()) {
            View view = activity.createKeywordView(iterator.next().getKeyWord());
            // Clicks on each keyword view go to the activity.
            view.setOnClickListener(activity);
            activity.mViewBinding.historyContainer.addView(view);
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int index) {
        SearchActivity activity = this.activity;
        tab.setText(activity.getTabTitles().get(index));
    }
}
