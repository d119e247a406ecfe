package com.solrodor.dns;

/**
 * Receives the text of each response body before it is parsed.
 */
public interface ResponseBodyCallback {

    void onResponseBody(String body);

}
