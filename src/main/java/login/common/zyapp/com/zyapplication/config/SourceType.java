/*
 * The two allowed source strings and the SourceTypes StringDef that limits annotated values to
 * them.
 */
package login.common.zyapp.com.zyapplication.config;

import android.support.annotation.StringDef;

public class SourceType {
    public static final String TYPE_BM = "bm";
    public static final String TYPE_BJ = "bj";
    @StringDef({TYPE_BJ, TYPE_BM})
    public @interface SourceTypes{}
}
