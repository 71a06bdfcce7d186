package com.ralsario.baomu.network;

/**
 * The answer to a NetworkProxy request, called once on the main thread: the parsed envelope, or null when the
 * request failed (no connection, no answer, an answer that is not the envelope).
 */
public interface OnSuccessListener<T extends CommonBean> {
    void onSuccess(T bean);
}
