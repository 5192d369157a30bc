package likes;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;

import ui.binding.RefreshListBinding;

/**
 * A list of liked works: CallbackDispatcher2 type 24 ends the refresh and load-more of
 * viewBinding, shows its empty view for an empty page and hands the list to listAdapter.
 */
public class LikeListFragment extends Fragment {
    public static final int INIT_TRIGGER = 0;

    public RefreshListBinding viewBinding;
    public ListAdapter listAdapter;
}
