/*
 * Returns true for a click within 1000 ms of the last accepted one; rejected clicks don't reset
 * the timer.
 */
package com.evledex.mycoffee.utils;

public class ClickUtils {
  private static long lastClickTime;

  public static boolean isFastDoubleClick() {
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    if (timeD < 1000) {
      return true;
    }
    lastClickTime = time;
    return false;
  }
}
