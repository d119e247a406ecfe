package com.solrodor.libpasscore.callback;

/**
 * Base of the sign-in callbacks. ApiRequest calls onSuccess with the answer's "data" read as T
 * (the type argument a subclass gives), or onError with the answer's errno and errmsg (errno
 * ERRNO_NETWORK when no answer could be read). Every method may be overridden or left alone; by
 * default onError hands on to onFailure. Both run on the main thread.
 */
public abstract class ResultCallback<T> {
    /** errno given to onError when the request failed or the answer could not be read. */
    public static final int ERRNO_NETWORK = -1;

    public void onSuccess(T data) {}

    /**
     * @param detail the raw answer, or the failure's description for ERRNO_NETWORK
     */
    public void onError(int errorNo, String msg, String detail) {
        onFailure(errorNo, msg, detail);
    }

    public void onFailure(int statusCode, String msgTitle, String msgBody) {}
}
