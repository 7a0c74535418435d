/*
 * Contract for views that keep a width-to-height ratio, with constants choosing which side drives
 * the other; @AdjustTo checks arguments only at source level.
 */
package cn.dalrito.axui;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RatioView {

    int ADJUST_TO_HEIGHT = 0x1;

    int ADJUST_TO_WIDTH = 0x2;

    @IntDef({ADJUST_TO_HEIGHT, ADJUST_TO_WIDTH})
    @Retention(RetentionPolicy.SOURCE)
    @interface AdjustTo {}

    void setRatio(float ratio);

    float getRatio();

    void adjustTo(@AdjustTo int adjustTo);

}
