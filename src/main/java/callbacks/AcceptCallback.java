/*
 * Callback that receives a result item together with an untyped second value.
 */
package callbacks;

public interface AcceptCallback extends BaseCallback {

    void accept(ResultItem resultItem, Object e);

}
