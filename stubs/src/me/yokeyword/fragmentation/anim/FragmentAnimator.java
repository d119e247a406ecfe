/*
 * Stands in for me.yokeyword.fragmentation.anim.FragmentAnimator of the Fragmentation library
 * (not served). Only the type is used: this stand-in runs no fragment animations.
 */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
