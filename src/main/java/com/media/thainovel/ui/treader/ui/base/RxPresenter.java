package com.media.thainovel.ui.treader.ui.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter that holds its view between attachView and detachView and disposes its requests on
 * detach.
 */
public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable subscription) {
        mDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mDisposable.dispose();
        this.mView = null;
    }
}
