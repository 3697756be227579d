/*
 * View contract that receives a presenter of generic type T through setPresenter.
 */
package com.evledex.mycoffee.base;

public interface IView<T> {

    void setPresenter(T presenter);
}
