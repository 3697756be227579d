/*
 * Presenter contract made of a start call and a destroy call.
 */
package com.evledex.mycoffee.base;

public interface IPresenter {

    void start();

    void destroy();
}
