package com.ralsario.baomu.interfaceclass;

/**
 * Called when the user has dealt with a blocking tip (BlockerTipUtil.blockerTip).
 */
public interface SucceedListener {
    void succeed();
}
