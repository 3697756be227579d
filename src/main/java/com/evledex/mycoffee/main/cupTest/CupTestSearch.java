/*
 * Filters a list of cup tests by matching a text against each entry's cupTestName through
 * SearchTool, and returns the matches in a new list.
 */
package com.evledex.mycoffee.main.cupTest;

import android.support.annotation.NonNull;

import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.SearchStrategy;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.SearchTool;

import java.util.LinkedList;
import java.util.List;

/*
*
* 用于实现杯测列表的搜索
* */
public class CupTestSearch implements SearchStrategy<CupTest>{

    @Override
    @NonNull
    public List<CupTest> getResult(List<CupTest> cupTestList, String filterStr) {
        List<CupTest> filterBeans = new LinkedList<>();
        // Any exception from building or running the search is printed and swallowed. The caller
        // then gets the matches collected so far, possibly none, but never null.
        try {
            SearchTool searchTool = new SearchTool(cupTestList, "cupTestName");
            List<CupTest> searchResults = searchTool.searchTasks(filterStr);

            for (int i = 0; i < searchResults.size(); i++) {
                // An empty filter adds nothing, so it yields an empty list rather than the whole
                // input.
                if (!"".equals(filterStr)) {
                    filterBeans.add((CupTest) searchResults.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filterBeans;
    }
}
