/*
 * Callback that receives an item state together with an untyped second value.
 */
package callbacks;

import app.model.ItemState;

public interface DeliveryCallback extends BaseCallback {

    void dispatch(ItemState itemState, Object e);

}
