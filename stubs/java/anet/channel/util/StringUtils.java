// Stand-in for Alibaba networksdk's anet.channel.util.StringUtils: blank-string test.
package anet.channel.util;

public class StringUtils {
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
