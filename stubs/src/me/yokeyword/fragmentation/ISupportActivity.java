/*
 * Stands in for me.yokeyword.fragmentation.ISupportActivity of the Fragmentation library (not
 * served): an activity that hosts one stack of ISupportFragments.
 */
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    FragmentAnimator getFragmentAnimator();

    FragmentAnimator onCreateFragmentAnimator();

    /** Back that no fragment consumed: pops the stack, or leaves the activity on its root. */
    void onBackPressedSupport();
}
