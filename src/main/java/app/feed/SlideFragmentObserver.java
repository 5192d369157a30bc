/*
 * Receives LiveData updates for BrivovanSlideFragment and applies them to its binding and cached
 * post data, with type choosing the branch. Type 0 handles the result of posting a comment, type 1
 * the like state, type 2 the result of toggling choiceness, and any other type the loaded post
 * details. State 2 is treated as success and state 3 as failure. Several branches change
 * fragment.mData or fragment.items directly, so the screen and the cached post stay in step.
 */
package app.feed;

import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.basevm.UiState;

import cn.bririlia.animmaker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.response.CommentResponse;
import app.api.response.BrivovanListsResp;
import kotlin.collections.CollectionsKt;
import com.bumptech.glide.Glide;

public final class SlideFragmentObserver implements Observer {
    public final int type;
    public final BrivovanSlideFragment mBrivovanSlideFragment;

    public SlideFragmentObserver(BrivovanSlideFragment mBrivovanSlideFragment, int type) {
        this.type = type;
        this.mBrivovanSlideFragment = mBrivovanSlideFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                {
                    BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
                    UiState uiState = (UiState) obj;
                    int state2 = uiState.state;
                    if (state2 == 2) {
                        Toast.makeText(fragment.requireContext(), R.string.comment_position_top_tips, 0).show();
                        // Works on a mutable copy of the current comment list, or an empty list
                        // when there is none, so the posted value is not changed in place.
                        UiState current = fragment.getViewModel().getComments().getValue();
                        List list;
                        List value;
                        if (current != null && (value = (List) current.value) != null) {
                            list = CollectionsKt.toMutableList(value);
                        } else {
                            list = null;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // drop the comment with id -1 from the cached list
                        Object found = null;
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (((CommentResponse.Comment) next).getId() == -1L) {
                                found = next;
                                break;
                            }
                        }
                        CommentResponse.Comment comment = (CommentResponse.Comment) found;
                        // If no comment has id -1, nothing is republished.
                        if (comment == null) {
                            return;
                        }
                        list.remove(list.indexOf(comment));
                        // A new list wrapped in a new success state is posted, so observers of the
                        // comments receive a fresh object.
                        fragment.getViewModel().getComments().setValue(new UiState<>(2, new ArrayList<>(list)));
                        return;
                    }
                    if (state2 == 3) {
                        Toast.makeText(fragment.requireContext(), R.string.error_create_comment, 0).show();
                    }
                    return;
                }
            case 1:
                {
                    BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
                    UiState uiState2 = (UiState) obj;
                    // On success the icon follows the returned flag; any other state shows the
                    // post as not liked.
                    if (uiState2.state == 2) {
                        ImageView imageView = fragment.getBinding().likeIcon;
                        Object obj2 = uiState2.value;
                        imageView.setSelected((Boolean) obj2);
                    } else {
                        fragment.getBinding().likeIcon.setSelected(false);
                    }
                    return;
                }
            case 2:
                {
                    BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
                    UiState uiState3 = (UiState) obj;
                    int state3 = uiState3.state;
                    if (state3 == 2) {
                        BrivovanListsResp.Brivovan brivovan = fragment.mData;
                        // The toast is chosen from the flag before it flips, so a post that was
                        // chosen reports that it was un-chosen.
                        if (brivovan.getChoiceness()) {
                            Toast.makeText(fragment.requireContext(), R.string.un_choiceness_succ, 0).show();
                        } else {
                            Toast.makeText(fragment.requireContext(), R.string.choiceness_succ, 0).show();
                        }
                        BrivovanListsResp.Brivovan telrino = fragment.mData;
                        // The local flag is toggled only on success. On failure it stays as it was
                        // and only the toast differs.
                        telrino.setChoiceness(!telrino.getChoiceness());
                    } else if (state3 == 3) {
                        BrivovanListsResp.Brivovan elvizo = fragment.mData;
                        if (elvizo.getChoiceness()) {
                            Toast.makeText(fragment.requireContext(), R.string.choiceness_un_fail, 0).show();
                        } else {
                            Toast.makeText(fragment.requireContext(), R.string.choiceness_fail, 0).show();
                        }
                    }
                    return;
                }
            default:
                {
                    BrivovanSlideFragment fragment = this.mBrivovanSlideFragment;
                    UiState uiState4 = (UiState) obj;
                    if (uiState4.state == 2) {
                        BrivovanListsResp.BrivovanDetail brivovanDetail = (BrivovanListsResp.BrivovanDetail) uiState4.value;
                        // A null detail is ignored, even when the state is success.
                        if (brivovanDetail != null) {
                            fragment.getBinding().titleText.setText(brivovanDetail.getTitle());
                            Glide.with(fragment).load(brivovanDetail.getAvatar()).into(fragment.getBinding().avatarImage);
                            BrivovanListsResp.Brivovan brivovan4 = fragment.mData;
                            brivovan4.setUserid(brivovanDetail.getUserid());
                            // The fragment's item list is replaced in place, not reassigned.
                            fragment.items.clear();
                            fragment.items.addAll(brivovanDetail.getActivities());
                            BrivovanListsResp.Brivovan brivovan5 = fragment.mData;
                            brivovan5.setAllowDownload(brivovanDetail.getAllowDownload());
                            BrivovanListsResp.Brivovan brivovan6 = fragment.mData;
                            brivovan6.setViolation(brivovanDetail.getViolation());
                            // 8 and 0 are View.GONE and View.VISIBLE, so the follow button is
                            // hidden when the user already follows.
                            if (brivovanDetail.isFollow()) {
                                fragment.getBinding().followButton.setVisibility(8);
                            } else {
                                fragment.getBinding().followButton.setVisibility(0);
                            }
                        }
                    }
                    return;
                }
        }
    }
}
