package me.yokeyword.fragmentation;

import android.util.Log;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/**
 * Stand-in for Fragmentation's global configuration (not served here): install() keeps one
 * instance holding the debug flag and the ExceptionHandler that the stand-in fragment stack hands
 * the exceptions of failed fragment transactions to. NONE is the only stack view mode: no debug
 * stack view is drawn.
 */
public class Fragmentation {

    private static final String TAG = "Fragmentation";
    public static final int NONE = 0;

    private static volatile Fragmentation sDefault;

    private final boolean debug;
    private ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public void setHandler(ExceptionHandler handler) {
        this.handler = handler;
    }

    /**
     * Hands e to the installed handler; without one the exception is thrown on.
     */
    static void report(RuntimeException e) {
        Fragmentation f = sDefault;
        if (f == null || f.handler == null) {
            throw e;
        }
        Log.e(TAG, "fragment transaction failed: " + e);
        f.handler.onException(e);
    }

    static void debugLog(String msg) {
        Fragmentation f = sDefault;
        if (f != null && f.debug) {
            Log.i(TAG, msg);
        }
    }

    public static class FragmentationBuilder {
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            sDefault = new Fragmentation(this);
            return sDefault;
        }
    }
}
