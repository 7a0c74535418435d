package cn.dalrito.axui.recyclerview;

/**
 * 该类是自动生成的
 */
public final class R {

    public static final class id {
        public static final int beginning = 0x7f090031;
        public static final int end = 0x7f09008f;
        public static final int height = 0x7f0900c3;
        public static final int item_touch_helper_previous_elevation = 0x7f0900e3;
        public static final int middle = 0x7f090162;
        public static final int none = 0x7f09016a;
        public static final int view_tag_holder = 0x7f0902f6;
        public static final int width = 0x7f0902fe;
    }

    public static final class string {
        public static final int app_name = 0x7f0d002f;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700c9;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700ca;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700cb;
    }

    public static final class attr {

        public static final int adjustTo = 0x7f04002a;
        public static final int bandWidth = 0x7f04003f;
        public static final int carriageReturn = 0x7f040068;
        public static final int gap = 0x7f0400d3;
        public static final int layoutManager = 0x7f0400f7;
        public static final int number = 0x7f04015a;
        public static final int ratio = 0x7f040176;
        public static final int reverseLayout = 0x7f040177;
        public static final int showGaps = 0x7f040196;
        public static final int spanCount = 0x7f04019a;
        public static final int stackFromEnd = 0x7f0401a0;
    }

    public static final class styleable {
        public static final int[] FlowLayout = {
                0x010100af, 0x01010129, 0x01010329, 0x7f04003f, 0x7f0400d3, 0x7f040196
        };
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_android_divider = 1;
        public static final int FlowLayout_android_showDividers = 2;
        public static final int FlowLayout_bandWidth = 3;
        public static final int FlowLayout_gap = 4;
        public static final int FlowLayout_showGaps = 5;
        public static final int[] FlowLayout_Layout = {
                0x010100b3, 0x7f040068
        };
        public static final int FlowLayout_Layout_android_layout_gravity = 0;
        public static final int FlowLayout_Layout_carriageReturn = 1;
        public static final int[] RatioFrameLayout = {
                0x7f04002a, 0x7f040176
        };
        public static final int RatioFrameLayout_adjustTo = 0;
        public static final int RatioFrameLayout_ratio = 1;
        public static final int[] RatioImageView = {
                0x7f04002a, 0x7f040176
        };
        public static final int RatioImageView_adjustTo = 0;
        public static final int RatioImageView_ratio = 1;
        public static final int[] RatioRelativeLayout = {
                0x7f04002a, 0x7f040176
        };
        public static final int RatioRelativeLayout_adjustTo = 0;
        public static final int RatioRelativeLayout_ratio = 1;
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1, 0x7f0400c3, 0x7f0400c4, 0x7f0400c5, 0x7f0400c6, 0x7f0400c7, 0x7f0400f7, 0x7f040177, 0x7f04019a, 0x7f0401a0
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
