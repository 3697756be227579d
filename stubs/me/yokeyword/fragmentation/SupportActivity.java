package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for Fragmentation's SupportActivity (not served here): an AppCompatActivity that keeps
 * a fragment stack on its support FragmentManager (root fragments, tabs shown and hidden in one
 * container, fragments started over each other) and sends the back press to the visible top
 * fragment first, then pops the stack, then finishes.
 */
public class SupportActivity extends AppCompatActivity implements ISupportActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment to = (Fragment) toFragment;
        String tag = FragmentStack.tagOf(to);
        FragmentStack.commitLater(fm.beginTransaction().add(containerId, to, tag), "loadRootFragment " + tag);
    }

    /**
     * Adds all fragments to containerId and hides all but the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f, FragmentStack.tagOf(f));
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        FragmentStack.commitLater(ft, "loadMultipleRootFragment " + toFragments.length);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        FragmentStack.commit(fm, ft, "showHideFragment " + FragmentStack.tagOf(showFragment));
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) FragmentStack.find(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * The visible top fragment and then its parents are asked; if none handles the press,
     * onBackPressedSupport() runs.
     */
    @Override
    public void onBackPressed() {
        Fragment f = FragmentStack.active(getSupportFragmentManager());
        for (; f != null; f = f.getParentFragment()) {
            if (f instanceof ISupportFragment && ((ISupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    /**
     * Pops the nearest back stack on the way from the visible top fragment up to this activity;
     * with nothing to pop the activity finishes.
     */
    @Override
    public void onBackPressedSupport() {
        Fragment f = FragmentStack.active(getSupportFragmentManager());
        for (; f != null; f = f.getParentFragment()) {
            FragmentManager fm = f.getFragmentManager();
            if (fm != null && fm.getBackStackEntryCount() > 0) {
                FragmentStack.popBack(fm);
                return;
            }
        }
        finish();
    }
}
