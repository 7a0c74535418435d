package cn.dalrito.axui;

public final class R {
    public static final class attr {
        public static final int adjustTo = 2130968618;
        public static final int bandWidth = 2130968639;
        public static final int carriageReturn = 2130968680;
        public static final int gap = 2130968787;
        public static final int number = 2130968922;
        public static final int ratio = 2130968950;
        public static final int showGaps = 2130968982;
    }

    public static final class id {
        public static final int beginning = 2131296305;
        public static final int end = 2131296399;
        public static final int height = 2131296451;
        public static final int middle = 2131296610;
        public static final int none = 2131296618;
        public static final int view_tag_holder = 2131297014;
        public static final int width = 2131297022;
    }

    public static final class string {
        public static final int app_name = 2131558447;
    }

    public static final class styleable {
        public static final int[] FlowLayout = new int[]{16842927, 16843049, 16843561, 2130968639, 2130968787, 2130968982};
        public static final int FlowLayout_Layout_android_layout_gravity = 0;
        public static final int FlowLayout_Layout_carriageReturn = 1;
        public static final int[] FlowLayout_Layout = new int[]{16842931, 2130968680};
        public static final int FlowLayout_android_divider = 1;
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_android_showDividers = 2;
        public static final int FlowLayout_bandWidth = 3;
        public static final int FlowLayout_gap = 4;
        public static final int FlowLayout_showGaps = 5;
        public static final int[] RatioFrameLayout = new int[]{2130968618, 2130968950};
        public static final int RatioFrameLayout_adjustTo = 0;
        public static final int RatioFrameLayout_ratio = 1;
        public static final int[] RatioImageView = new int[]{2130968618, 2130968950};
        public static final int RatioImageView_adjustTo = 0;
        public static final int RatioImageView_ratio = 1;
        public static final int[] RatioRelativeLayout = new int[]{2130968618, 2130968950};
        public static final int RatioRelativeLayout_adjustTo = 0;
        public static final int RatioRelativeLayout_ratio = 1;
    }
}
