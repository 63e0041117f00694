package com.media.thainovel.ui.treader.ui.base;

/**
 * The view and presenter roles that BaseMVPActivity and RxPresenter connect.
 */
public interface BaseContract {

    interface BaseView {
        void showError();

        void complete();
    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }
}
