package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView's OnDismissListener (not served here): told when a picker
 * dialog closes, with the picker view as argument.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
