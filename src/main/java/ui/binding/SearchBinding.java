/*
 * Inflates the search page and keeps the search bar controls, the history panel and the result
 * panel with its tabs and pager. inflate() is the only entry point; the private constructor looks
 * each view up once right after inflation, and root is cast to LinearLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import cn.bririlia.animmaker.R;

/**
 * Views of activity_search_page: the search bar, the history panel (keywords and their clear
 * button) and the result panel (tabs over a pager).
 */
public final class SearchBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView backButton;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final TextView clearButton;

    @NonNull
    public final TextView searchButton;

    @NonNull
    public final LinearLayout historyLayout;

    @NonNull
    public final TextView clearHistoryButton;

    @NonNull
    public final LinearLayout historyContainer;

    @NonNull
    public final LinearLayout resultLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Some fields drop a prefix from their ID: backButton reads searchBackButton, clearButton
     * reads searchClearButton, tabLayout reads searchTabLayout and viewPager reads
     * searchViewPager, so look for them in the layout under the longer names.
     */
    private SearchBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.searchBackButton);
        this.searchInput = root.findViewById(R.id.searchInput);
        this.clearButton = root.findViewById(R.id.searchClearButton);
        this.searchButton = root.findViewById(R.id.searchButton);
        this.historyLayout = root.findViewById(R.id.historyLayout);
        this.clearHistoryButton = root.findViewById(R.id.clearHistoryButton);
        this.historyContainer = root.findViewById(R.id.historyContainer);
        this.resultLayout = root.findViewById(R.id.resultLayout);
        this.tabLayout = root.findViewById(R.id.searchTabLayout);
        this.viewPager = root.findViewById(R.id.searchViewPager);
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated tree is not attached; the caller must attach root itself.
        return new SearchBinding((LinearLayout) inflater.inflate(R.layout.activity_search_page, null, false));
    }
}
