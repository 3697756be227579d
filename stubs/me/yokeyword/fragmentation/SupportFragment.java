package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import android.util.Log;

/**
 * Stand-in for Fragmentation's SupportFragment (not served here): a support Fragment of the
 * stand-in fragment stack. start() adds a fragment over the top one in this fragment's container
 * with a back stack entry, pop()/popTo() go back down the stack, startWithPop() puts the new
 * fragment in this one's place.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    private static final String TAG = "SupportFragment";

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    public void start(ISupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            Log.i(TAG, "start: " + this + " is not added");
            return;
        }
        FragmentStack.start(fm, getId(), (Fragment) toFragment);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            Log.i(TAG, "startWithPop: " + this + " is not added");
            return;
        }
        int containerId = getId();
        int count = fm.getBackStackEntryCount();
        if (count > 0 && getTag() != null && getTag().equals(fm.getBackStackEntryAt(count - 1).getName())) {
            FragmentStack.popBack(fm);
            FragmentStack.start(fm, containerId, (Fragment) toFragment);
        } else {
            // a root fragment: the new one becomes the root
            Fragment to = (Fragment) toFragment;
            String tag = FragmentStack.tagOf(to);
            FragmentStack.commit(fm, fm.beginTransaction().remove(this).add(containerId, to, tag), "startWithPop " + tag);
        }
    }

    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentStack.popBack(fm);
        }
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentStack.popTo(fm, targetFragmentClass, includeTargetFragment);
        }
    }

    /**
     * The visible top stack fragment of this fragment's FragmentManager, or null.
     */
    public ISupportFragment getTopFragment() {
        return (ISupportFragment) FragmentStack.top(getFragmentManager());
    }

    /**
     * True while this fragment is resumed, not hidden (nothing started over it), its page is the
     * shown one and its parent fragment, if any, is visible too.
     */
    @Override
    public final boolean isSupportVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent == null || (parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint());
    }

    /**
     * @return false: the back press goes on to the parent fragment or the activity
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
