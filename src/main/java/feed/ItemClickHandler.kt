/*
 * Opens the detail screen for a tapped work using the fragment's context, which requireContext
 * needs to be attached at click time.
 */
package feed

import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import app.api.response.BrivovanListsResp

class ItemClickHandler(private val fragment: FeedFragment) : (BrivovanListsResp.Brivovan) -> Unit {
    override fun invoke(brivovan: BrivovanListsResp.Brivovan) {
        BrivovanDetailActivity.start(fragment.requireContext(), brivovan)
    }
}
