/*
 * View contract that receives its presenter of type T through setPresenter.
 */
package com.media.thainovel.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
