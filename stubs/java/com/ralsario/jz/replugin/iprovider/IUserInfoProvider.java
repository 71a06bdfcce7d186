/*
 * Stand-in for the host app's user-info provider interface (com.ralsario.jz.replugin.iprovider, not served by
 * any registry); ProviderHelper hands out its implementation.
 */
package com.ralsario.jz.replugin.iprovider;

public interface IUserInfoProvider {
    long getSid();

    String getMobile();

    /** 1 = the worker is signed (签约), which the app stores as "signstate". */
    int getIdentity();

    /** 1 = not taking orders, 2 = taking orders. */
    int getNannyWorkCondition();

    void setNannyWorkCondition(int condition);
}
