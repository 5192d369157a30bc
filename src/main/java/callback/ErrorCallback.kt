package callback

import io.reactivex.rxjava3.functions.Consumer
import util.ToastUtil

/**
 * Error half of a request whose result goes to a view model; id 1 is the collection delete of
 * CollectionDetailActivity. The failure is printed and reported with the op_failed toast.
 */
class ErrorCallback(private val target: Any, private val id: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        ToastUtil.show(2131820996)
    }
}
