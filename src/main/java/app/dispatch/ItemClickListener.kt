/*
 * Opens BrivovanSlideActivity with the adapter's whole current list and the id of the tapped post.
 */
package app.dispatch

import app.api.response.BrivovanListsResp
import cn.bririlia.animmaker.page.huabaslide.BrivovanSlideActivity

class ItemClickListener(private val fragment: BrivovanFragment) : (BrivovanListsResp.Brivovan) -> Unit {
    override fun invoke(brivovan: BrivovanListsResp.Brivovan) {
        BrivovanSlideActivity.start(fragment.requireContext(), fragment.adapter.currentList, brivovan.id)
    }
}
