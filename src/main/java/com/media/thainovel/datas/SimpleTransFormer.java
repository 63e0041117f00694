package com.media.thainovel.datas;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Unwraps an API answer: runs the call on the io scheduler, hands on {@code datas} on the main
 * thread when {@code result} is {@link #SUCCESS}, and otherwise signals
 * {@link ResponseError}(result, message, datas), which DisposableWrapper handles by its code.
 * <p>
 * The output type comes from the upstream {@code SimpleResponse<T>}; the class argument names
 * what the caller takes (for list answers, the element class).
 * <p>
 * A success without datas: RxJava emits no null, so a caller that takes a plain Object
 * ({@code Object.class}) gets an empty Object when {@code emptyAsValue} is true (the default),
 * and a caller of another class gets a ResponseError with the answer's own code, as there is
 * nothing of its type to give. With {@code emptyAsValue} false such an answer just completes.
 */
public class SimpleTransFormer<T> implements FlowableTransformer<SimpleResponse<T>, T> {

    /** The result code of a successful answer. */
    public static final int SUCCESS = 200;

    private final Class<?> clazz;
    private final boolean emptyAsValue;

    public SimpleTransFormer(Class<?> clazz) {
        this(clazz, true);
    }

    public SimpleTransFormer(Class<?> clazz, boolean emptyAsValue) {
        this.clazz = clazz;
        this.emptyAsValue = emptyAsValue;
    }

    @Override
    public Publisher<T> apply(Flowable<SimpleResponse<T>> upstream) {
        return upstream
                .flatMap(this::unwrap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private Flowable<T> unwrap(SimpleResponse<T> response) {
        if (response.result != SUCCESS) {
            return Flowable.error(new ResponseError(response.result, response.message, response.datas));
        }
        if (response.datas != null) {
            return Flowable.just(response.datas);
        }
        if (!emptyAsValue) {
            return Flowable.empty();
        }
        if (clazz == Object.class) {
            return Flowable.just((T) new Object());
        }
        return Flowable.error(new ResponseError(response.result, response.message, null));
    }
}
