/*
 * Click handler shared by two controls of SearchActivity. Mode 0 acts as back. Any other mode
 * deletes every stored search record through LitePal and then posts Unit to the view model's
 * clearEvent so observers can refresh. The null check on the view model runs before the delete, so
 * no records are removed if it is missing.
 */
package search;

import android.view.View;

import cn.bririlia.animmaker.bean.db.SearchRecord;
import cn.bririlia.animmaker.page.search.SearchActivity;

import kotlin.Unit;

import java.util.Objects;

import org.litepal.LitePal;

public final class SearchBackClearListener implements View.OnClickListener {

    public final int mode;
    public final SearchActivity activity;

    public SearchBackClearListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                SearchActivity activity = this.activity;
                activity.onBackPressed();
                return;
            }
            default: {
                // Clears the whole search history
                SearchActivity activity = this.activity;
                SearchViewModel viewModel = activity.getViewModel();
                Objects.requireNonNull(viewModel);
                LitePal.deleteAll(SearchRecord.class);
                viewModel.clearEvent.setValue(Unit.INSTANCE);
                return;
            }
        }
    }
}
