package app.rx;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error callback of requests whose failure shows nothing: the error is dropped, so it does not
 * reach RxJava's global handler.
 */
public final class ErrorConsumer implements Consumer<Throwable> {

    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
    }
}
