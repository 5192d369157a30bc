package app.feed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.api.response.BrivovanListsResp;
import app.comment.CommentViewModel;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean;

import java.util.ArrayList;
import java.util.List;

import ui.binding.BrivovanSlideBinding;

/**
 * One page of the sliding work feed. The work comes in the "data" argument; SlideActionHandler and
 * SlideFragmentObserver fill the page's counts, like state and author from the streams they observe.
 */
public final class BrivovanSlideFragment extends Fragment {
    public BrivovanListsResp.Brivovan mData;
    /** The activities the shown work takes part in, refilled on each detail load. */
    public final List<ActivityBean> items = new ArrayList<>();
    private BrivovanSlideBinding binding;
    private CommentViewModel viewModel;

    public BrivovanSlideFragment() {
        super(R.layout.brivovan_slide_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = (BrivovanListsResp.Brivovan) requireArguments().getSerializable("data");
    }

    /** Bound on first use; requireView throws if this is read before the view exists. */
    public BrivovanSlideBinding getBinding() {
        if (binding == null) {
            binding = BrivovanSlideBinding.bind(requireView());
        }
        return binding;
    }

    public CommentViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(CommentViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
