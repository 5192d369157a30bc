/*
 * Consumes the result of a ProductViewModel color request, chosen by kind. Kind 0 treats the value
 * as a Throwable, ends loading and shows toast 2131821621. Any other kind stores the returned
 * ColorInfo as pending and publishes it through the state LiveData.
 */
package app.editor.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.api.response.ColorResponse;
import util.ToastUtil;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;

// kind 0 handles a failed request, any other kind stores the loaded colors
public final class ResultLoadHandler implements Consumer {
   public final int kind;
   public final ProductViewModel owner;

   public ResultLoadHandler(ProductViewModel owner, int kind) {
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
         viewModel.finishLiveData.setValue(Unit.INSTANCE);
         ToastUtil.show(2131821621);
         break;
      }
      default: {
         viewModel = this.owner;
         ColorResponse response = (ColorResponse)value;
         ColorResponse.ColorInfo result = response.result;
         // The pending copy is set before loading ends and before observers of stateData run, so
         // click handlers that read getPendingType see the new colors.
         viewModel.setPendingType(result);
         viewModel.finishLiveData.setValue(Unit.INSTANCE);
         MutableLiveData<ColorResponse.ColorInfo> stateData = viewModel.getStateData();
         result = response.result;
         // The same result object is published that was stored as pending, so both views of the
         // colors agree.
         stateData.setValue(result);
      }
      }

   }
}
