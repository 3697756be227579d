/*
 * Contract for list items that may show a sticky section header.
 */
package com.evledex.mycoffee.main.bean.IndexBar;

public interface ISuspensionInterface {

    boolean isShowSuspension();//是否需要悬停

    String getSuspensionTag();//悬停的标签

}
