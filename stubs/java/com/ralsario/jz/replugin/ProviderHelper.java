/*
 * Stand-in for the host app's provider registry (com.ralsario.jz.replugin.ProviderHelper, not served by any
 * registry): hands the plug-in the host's implementation of a provider interface. In this stand-alone run those
 * implementations (package provider) read the app's own login row and preferences.
 */
package com.ralsario.jz.replugin;

import com.ralsario.jz.replugin.iprovider.ICookieProvider;
import com.ralsario.jz.replugin.iprovider.ILogParamsProvider;
import com.ralsario.jz.replugin.iprovider.IMyMethodProvider;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;
import com.ralsario.jz.replugin.provider.CookieProvider;
import com.ralsario.jz.replugin.provider.LogParamsProvider;
import com.ralsario.jz.replugin.provider.MyMethodProvider;
import com.ralsario.jz.replugin.provider.UserInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class ProviderHelper {

    private static final ProviderHelper INSTANCE = new ProviderHelper();

    private final Map<Class<?>, Object> providers = new HashMap<>();

    private ProviderHelper() {
        providers.put(ICookieProvider.class, new CookieProvider());
        providers.put(IUserInfoProvider.class, new UserInfoProvider());
        providers.put(ILogParamsProvider.class, new LogParamsProvider());
        providers.put(IMyMethodProvider.class, new MyMethodProvider());
    }

    public static ProviderHelper instance() {
        return INSTANCE;
    }

    /** The implementation of the given provider interface; null for an interface the host does not provide. */
    public Object getProvider(Class<?> providerInterface) {
        return providers.get(providerInterface);
    }
}
