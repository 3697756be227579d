/*
 * Searches a list of reports by their reportName field using the shared SearchTool strategy. An
 * empty query returns an empty list, and any exception during the search is printed and swallowed,
 * so callers always get a non-null list.
 */
package com.evledex.mycoffee.main.chart;

import android.support.annotation.NonNull;

import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.SearchStrategy;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.SearchTool;

import java.util.LinkedList;
import java.util.List;

public class ReportSearch implements SearchStrategy<CurveReport>{
    @Override
    @NonNull
    public List<CurveReport> getResult(List<CurveReport> list, String content) {
        List<CurveReport> result = new LinkedList<>();
        try {
            // SearchTool is given the field name "reportName" to match against, so the search
            // covers the report name only.
            SearchTool tool = new SearchTool(list,"reportName");
            List<CurveReport> curveReports = tool.searchTasks(content);
            for (int i = 0; i < curveReports.size(); i++) {
                // With an empty query every match is skipped, so an empty query gives no results
                // rather than the whole list.
                if ("".equals(content)) continue;
                result.add(curveReports.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception this returns whatever had been added so far, which may be empty.
        return result;
    }
}
