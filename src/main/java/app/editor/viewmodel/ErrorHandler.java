/*
 * Consumes a Throwable from a ProductViewModel request. Both branches run the same steps, so kind
 * does not change behaviour.
 */
package app.editor.viewmodel;

import util.ToastUtil;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;

// every kind ends loading on error and shows a failure toast
public final class ErrorHandler implements Consumer {
   public final int kind;
   public final ProductViewModel owner;

   public ErrorHandler(ProductViewModel owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void accept(Object value) {
      ProductViewModel viewModel;
      switch(this.kind) {
      case 0: {
         viewModel = this.owner;
         Throwable error = (Throwable)value;
         // Posting to finishLiveData before the toast lets observers leave the loading state
         // first; LiveData.setValue must run on the main thread.
         viewModel.finishLiveData.setValue(Unit.INSTANCE);
         ToastUtil.show(2131821621);
         break;
      }
      default: {
         viewModel = this.owner;
         Throwable error = (Throwable)value;
         viewModel.finishLiveData.setValue(Unit.INSTANCE);
         // Every kind also shows the failure toast.
         ToastUtil.show(2131821621);
      }
      }

   }
}
