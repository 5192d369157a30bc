/*
 * Opens BrivovanDetailActivity for the clicked item. requireContext throws if the fragment is no
 * longer attached when the click arrives.
 */
package app.renlavik

import android.view.View
import app.api.response.BrivovanListsResp.Brivovan
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity

class BrivovanItemClickHandler(val fragment: RenlaVikFragment) : BrivovanAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int, data: Brivovan) {
        val ctx = fragment.requireContext()
        BrivovanDetailActivity.start(ctx, data)
    }
}
