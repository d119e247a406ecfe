package com.solrodor.libpasscore.model;

/**
 * Data of /api/getsmscode: seconds to wait before another code may be asked for.
 */
public class CaptchaSmsTaskModel {
    private int count;

    public int getCount() {
        return count;
    }
}
