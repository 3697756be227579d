/*
 * Search strategy for beans that hands matching on the beanName field to SearchTool and copies the
 * hits into a new list. An empty keyword yields an empty list. Any exception thrown by the search
 * is printed and swallowed, and the hits copied up to that point are returned.
 */
package com.evledex.mycoffee.main.bean;

import android.support.annotation.NonNull;

import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.SearchStrategy;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.SearchTool;

import java.util.LinkedList;
import java.util.List;

public class BeansSearch implements SearchStrategy<BeanInfo> {

    @NonNull
    @Override
    public List<BeanInfo> getResult(List<BeanInfo> list, String keyword) {
        // A new list is always returned, never null, which keeps the @NonNull contract even on
        // failure.
        List<BeanInfo> result = new LinkedList<BeanInfo>();
        List relist = null;
        try {
            SearchTool st = new SearchTool(list, "beanName");
            relist = st.searchTasks(keyword);
            for (int i = 0; i < relist.size(); i++) {
                // An empty keyword adds nothing, so the result is empty even when SearchTool found
                // matches.
                if (!"".equals(keyword)) {
                    result.add((BeanInfo) relist.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
