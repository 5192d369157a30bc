/*
 * Opens the detail activity for a tapped list item using the owning fragment's context, so the
 * fragment must be attached.
 */
package explore.list

import app.api.response.BrivovanListsResp
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity

class BrivovanItemClickHandler(private val fragment: CategoryFragment) : (BrivovanListsResp.Brivovan) -> Unit {
    override fun invoke(item: BrivovanListsResp.Brivovan) {
        BrivovanDetailActivity.start(fragment.requireContext(), item)
    }
}
