package me.yokeyword.fragmentation;

/**
 * Stand-in for Fragmentation's ISupportFragment (not served here): a fragment of the stack that is
 * asked first when back is pressed.
 */
public interface ISupportFragment {
    /**
     * @return true if the fragment handled the back press
     */
    boolean onBackPressedSupport();

    boolean isSupportVisible();
}
