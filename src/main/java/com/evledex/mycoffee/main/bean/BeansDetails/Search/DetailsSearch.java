/*
 * Filters strings by case-sensitive substring match on the input, keeping the source order; an
 * empty input always yields an empty result.
 */
package com.evledex.mycoffee.main.bean.BeansDetails.Search;

import android.support.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

public class DetailsSearch implements SearchStrategy<String> {

    @NonNull
    @Override
    public List<String> getResult(List<String> orginData, String input) {
        List<String> result=new LinkedList<>();
        for (String s:orginData){
            if(!"".equals(input)&&s.contains(input)){
                result.add(s);
            }
        }
        return result;
    }
}
