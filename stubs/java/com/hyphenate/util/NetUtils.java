// Stand-in for the Hyphenate SDK (com.hyphenate.util.NetUtils): only named as a field type.
package com.hyphenate.util;

public class NetUtils {
}
