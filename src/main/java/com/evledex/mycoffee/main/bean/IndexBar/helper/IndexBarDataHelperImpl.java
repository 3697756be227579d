package com.evledex.mycoffee.main.bean.IndexBar.helper;

import com.evledex.mycoffee.main.bean.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Fills the pinyin and index tag of each bean from getTarget and sorts the beans by them:
 * tags A..Z first, then "#", and by pinyin within a tag.
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    private static final String TAG = "IndexBarDataHelperImpl";

    public static final String TAG_OTHER = "#";

    /**
     * Sets each bean's pinyin: Chinese characters become their first pinyin reading without the
     * tone number, every character is upper-cased. A null target gives "".
     */
    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String target = bean.getTarget();
            StringBuilder pinyin = new StringBuilder();
            if (target != null) {
                for (int i = 0; i < target.length(); i++) {
                    char c = target.charAt(i);
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
                    if (readings != null && readings.length > 0) {
                        pinyin.append(readings[0].replaceAll("[0-9]", ""));
                    } else {
                        pinyin.append(c);
                    }
                }
            }
            bean.setBaseIndexPinyin(pinyin.toString().toUpperCase(Locale.ROOT));
        }
        return this;
    }

    /**
     * The tag is the first letter of the pinyin when it is A-Z, else "#".
     */
    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = bean.getBaseIndexPinyin();
            String tag = TAG_OTHER;
            if (pinyin != null && pinyin.length() > 0) {
                char first = pinyin.charAt(0);
                if (first >= 'A' && first <= 'Z') {
                    tag = String.valueOf(first);
                }
            }
            bean.setBaseIndexTag(tag);
        }
        return this;
    }

    /**
     * Sorts in place by the tag and pinyin that convert and fillInexTag set. The sort is stable,
     * so equal names keep their order.
     */
    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                boolean other1 = TAG_OTHER.equals(o1.getBaseIndexTag());
                boolean other2 = TAG_OTHER.equals(o2.getBaseIndexTag());
                if (other1 != other2) {
                    return other1 ? 1 : -1;
                }
                return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
            }
        });
        return this;
    }

    /**
     * Adds the tags of the sorted beans to stringList, each once, in list order.
     */
    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> stringList) {
        if (datas == null || stringList == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !stringList.contains(tag)) {
                stringList.add(tag);
            }
        }
        return this;
    }
}
