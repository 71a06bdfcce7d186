/*
 * String constants for a service id, with the ServiceType StringDef that lets lint limit annotated
 * values to these four.
 */
package login.common.zyapp.com.zyapplication.config;

import android.support.annotation.StringDef;

public class ServiceId {
    public static final String SERVICE_PARTNER = "101";
    public static final String SERVICE_MEI = "102";
    public static final String SERVICE_SUYUN = "103";
    public static final String SERVICE_MATRON = "104";

    @StringDef({SERVICE_PARTNER,SERVICE_MEI,SERVICE_SUYUN,SERVICE_MATRON})
    public @interface ServiceType{}
}
