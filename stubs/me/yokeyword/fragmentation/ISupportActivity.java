package me.yokeyword.fragmentation;

/**
 * Stand-in for Fragmentation's ISupportActivity (not served here): an activity that hosts a
 * fragment stack and handles the back press after its fragments.
 */
public interface ISupportActivity {
    void onBackPressedSupport();
}
