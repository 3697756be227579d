/*
 * A FloatingActionButton subclass that adds no behaviour. Its three constructors pass straight
 * through to the superclass forms used for creation in code and from XML.
 */
package com.evledex.mycoffee.main.chart;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class MyFBt extends FloatingActionButton {
    public MyFBt(Context context) {
        super(context);
    }

    public MyFBt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFBt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
