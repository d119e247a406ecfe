/*
 * Stands in for me.yokeyword.fragmentation.ISupportFragment of the Fragmentation library (not
 * served): a fragment of the stack, told when it is first shown, shown and hidden.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    SupportFragmentDelegate getSupportDelegate();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** Called once, the first time the fragment is shown (again after its view was recreated). */
    void onLazyInitView(Bundle savedInstanceState);

    void onNewBundle(Bundle args);

    /** Called each time the fragment becomes visible to the user. */
    void onSupportVisible();

    /** Called each time the fragment stops being visible to the user. */
    void onSupportInvisible();

    boolean isSupportVisible();

    FragmentAnimator onCreateFragmentAnimator();

    /** Returns true when the fragment consumed the back press. */
    boolean onBackPressedSupport();
}
