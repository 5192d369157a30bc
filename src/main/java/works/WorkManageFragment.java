package works;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import response.WorkListResponse;

/**
 * Manages a list of works: selectedItem is the work the user acted on, and once its deletion
 * succeeds it is removed from the view model's list (CallbackDispatcher2 type 6).
 */
public class WorkManageFragment extends Fragment {
    public static final int INIT_TRIGGER = 0;

    public WorkListResponse.Item selectedItem;

    public WorkManageViewModel getViewModel() {
        return new ViewModelProvider(this).get(WorkManageViewModel.class);
    }
}
