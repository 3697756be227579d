/*
 * Presenter contract made of a subscribe call and a matching unSubscribe call.
 */
package com.evledex.mycoffee.base;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();

}
