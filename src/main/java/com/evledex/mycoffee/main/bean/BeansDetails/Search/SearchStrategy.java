/*
 * Defines how a source list is filtered against typed text, returning a non-null list of matches.
 */
package com.evledex.mycoffee.main.bean.BeansDetails.Search;

import android.support.annotation.NonNull;

import java.util.List;

public interface SearchStrategy<T> {

    @NonNull
    List<T> getResult(List<T> orginData,String input);
}
