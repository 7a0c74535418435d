// Replacement for youth Banner's BannerConfig: the indicator styles used.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int NUM_INDICATOR = 2;
    public static final int TIME = 2000;
}
