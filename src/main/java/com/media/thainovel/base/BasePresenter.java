/*
 * Presenter contract with subscribe and unSubscribe lifecycle calls.
 */
package com.media.thainovel.base;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();

}
