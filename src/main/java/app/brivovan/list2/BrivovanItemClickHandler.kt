/*
 * Forwards a tapped item from the adapter to the detail screen, opening it with the fragment's
 * context and the tapped item's data.
 */
package app.brivovan.list2

import android.view.View
import app.api.response.BrivovanListsResp
import app.renlavik.BrivovanAdapter
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity

class BrivovanItemClickHandler(private val fragment: RenlaVikFragment) : BrivovanAdapter.OnItemClickListener {

    override fun onItemClick(v: View?, position: Int,data: BrivovanListsResp.Brivovan) {
        BrivovanDetailActivity.start(fragment.requireContext(), data)
    }
}
