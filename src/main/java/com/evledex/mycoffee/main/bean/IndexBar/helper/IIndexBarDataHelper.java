/*
 * Steps for preparing pinyin-indexed list data for an index bar. Each step takes the data list and
 * returns the helper type, so calls can be chained.
 */
package com.evledex.mycoffee.main.bean.IndexBar.helper;

import com.evledex.mycoffee.main.bean.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {

    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> stringList);

}
