/*
 * Checks how RatioFrameLayout sizes itself from its ratio and adjustTo attributes under
 * Robolectric. Each case measures it with one exact side and, where the ratio applies, one
 * unspecified side.
 */
package cn.dalrito.axui;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioFrameLayoutTest {

    /**
     * Builds the layout straight from an attribute set; adjustTo is left out when null, which the
     * first case uses for width-based sizing.
     */
    private RatioFrameLayout inflate(String ratio, String adjustTo) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratio, ratio);
        if (adjustTo != null) builder.addAttribute(R.attr.adjustTo, adjustTo);
        AttributeSet attrs = builder.build();
        return new RatioFrameLayout(RuntimeEnvironment.getApplication(), attrs);
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    private static int unspecified() {
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Test
    public void sizesBySideAndRatioFromAttributes() {
        RatioFrameLayout byWidth = inflate("2", null);
        byWidth.measure(exactly(300), unspecified());
        assertEquals(150, byWidth.getMeasuredHeight());

        RatioFrameLayout byHeight = inflate("1.5", "height");
        byHeight.measure(unspecified(), exactly(100));
        assertEquals(150, byHeight.getMeasuredWidth());
        assertEquals(100, byHeight.getMeasuredHeight());
    }

    @Test
    public void negativeRatioLeavesMeasuringToFrameLayout() {
        RatioFrameLayout layout = inflate("-1", null);
        assertEquals(0f, layout.getRatio(), 0f);
        layout.measure(exactly(300), exactly(40));
        assertEquals(40, layout.getMeasuredHeight());
    }
}
