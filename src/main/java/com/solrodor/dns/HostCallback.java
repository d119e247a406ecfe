package com.solrodor.dns;

/**
 * Receives a single host name, passed as a plain string.
 */
public interface HostCallback {

    void onHost(String host);

}
