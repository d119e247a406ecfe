package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage;

/**
 * Tells ViewRecycler which wheel positions still have to keep their item views.
 */
public interface ItemChecker {
    /**
     * @param index a wheel position (item index)
     * @return true while the wheel shows, or is about to show, that position
     */
    boolean isInRange(int index);
}
