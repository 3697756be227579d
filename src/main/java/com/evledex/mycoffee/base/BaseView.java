/*
 * View contract, generic over T, so each view receives its own presenter type through
 * setPresenter.
 */
package com.evledex.mycoffee.base;

/**
 * Function: view的基类,用来设置Presenter,通过泛型达到相同的目的
 */

public interface BaseView<T> {

    void setPresenter(T presenter);
}
