package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.List;

/**
 * Part of the Fragmentation stand-in (not served here): the fragment stack on a support
 * FragmentManager shared by SupportActivity and SupportFragment. Root fragments are added without
 * a back stack entry; every started fragment is added over the top one (which is hidden) with a
 * back stack entry named after its tag, so popping shows the one below again.
 */
final class FragmentStack {

    private static final String TAG = "FragmentStack";

    private FragmentStack() {
    }

    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    /**
     * Commits ft and runs it at once. A transaction that fails goes to the ExceptionHandler; when
     * the FragmentManager is itself busy running transactions (a call from a fragment's
     * lifecycle), the commit stays queued and runs when it is done.
     */
    static void commit(FragmentManager fm, FragmentTransaction ft, String what) {
        if (commitLater(ft, what)) {
            execute(fm, what);
        }
    }

    /**
     * Commits ft to run with the FragmentManager's next pending actions (root fragments: they are
     * created after the host's onCreate has set them up). False when the commit failed.
     */
    static boolean commitLater(FragmentTransaction ft, String what) {
        Fragmentation.debugLog(what);
        try {
            ft.commitAllowingStateLoss();
            return true;
        } catch (RuntimeException e) {
            Fragmentation.report(e);
            return false;
        }
    }

    static void popBack(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            Log.i(TAG, "pop: nothing on the back stack");
            return;
        }
        fm.popBackStack();
        execute(fm, "pop");
    }

    static void execute(FragmentManager fm, String what) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // the support library's words for a call made while it runs transactions
            if (String.valueOf(e.getMessage()).contains("already executing transactions")) {
                Log.i(TAG, what + " queued until the running transactions end");
            } else {
                Fragmentation.report(e);
            }
        }
    }

    /**
     * The last added stack fragment of fm that is not hidden, or null.
     */
    static Fragment top(FragmentManager fm) {
        if (fm == null) {
            return null;
        }
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * The fragment that gets the back press first: the visible top fragment of fm, or of its
     * child fragments when one of them is visible (pages of a ViewPager not shown are skipped).
     */
    static Fragment active(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                Fragment child = active(f.getChildFragmentManager());
                return child != null ? child : f;
            }
        }
        return null;
    }

    /**
     * The last added fragment of fm whose class is cls, or null.
     */
    static Fragment find(FragmentManager fm, Class<?> cls) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f != null && f.getClass() == cls) {
                return f;
            }
        }
        return null;
    }

    /**
     * Pops down to the fragment of class target; includeTarget pops it too. A target that is a
     * root fragment (no back stack entry) stays.
     */
    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget) {
        if (find(fm, target) == null) {
            Log.i(TAG, "popTo: no fragment " + target.getName());
            return;
        }
        String tag = target.getName();
        int count = fm.getBackStackEntryCount();
        for (int i = count - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (tag.equals(entry.getName())) {
                fm.popBackStack(entry.getId(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                execute(fm, "popTo " + tag);
                return;
            }
        }
        // the target is a root fragment: everything started over it goes
        if (count > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            execute(fm, "popTo " + tag);
        }
    }

    /**
     * Adds to in containerId over the current top fragment of fm, which is hidden, with a back
     * stack entry.
     */
    static void start(FragmentManager fm, int containerId, Fragment to) {
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, tag);
        Fragment top = top(fm);
        if (top != null && top != to && top.getId() == containerId) {
            ft.hide(top);
        }
        commit(fm, ft.addToBackStack(tag), "start " + tag);
    }
}
