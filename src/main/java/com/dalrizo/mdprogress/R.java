package com.dalrizo.mdprogress;

public final class R {

    public static final class attr {
        public static final int cpb_cap_round = 2130968724;
        public static final int cpb_color = 2130968725;
        public static final int cpb_colors = 2130968726;
        public static final int cpb_max_sweep_angle = 2130968727;
        public static final int cpb_min_sweep_angle = 2130968728;
        public static final int cpb_rotation_speed = 2130968729;
        public static final int cpb_stroke_width = 2130968730;
        public static final int cpb_sweep_speed = 2130968731;
        public static final int cpbStyle = 2130968723;
    }

    public static final class bool {
        public static final int spb_default_mirror_mode = 2131034117;
        public static final int spb_default_progressiveStart_activated = 2131034118;
        public static final int spb_default_reversed = 2131034119;
    }

    public static final class color {
        public static final int cpb_default_color = 2131099715;
        public static final int spb_default_color = 2131099810;
    }

    public static final class dimen {
        public static final int cpb_default_stroke_width = 2131165329;
        public static final int spb_default_stroke_separator_length = 2131165456;
        public static final int spb_default_stroke_width = 2131165457;
    }

    public static final class integer {
        public static final int cpb_default_max_sweep_angle = 2131361798;
        public static final int cpb_default_min_sweep_angle = 2131361799;
        public static final int spb_default_interpolator = 2131361803;
        public static final int spb_default_sections_count = 2131361804;
    }

    public static final class string {
        public static final int app_name = 2131558447;
        public static final int cpb_default_rotation_speed = 2131558465;
        public static final int cpb_default_sweep_speed = 2131558466;
        public static final int spb_default_speed = 2131558546;
    }

    public static final class style {
        public static final int CircularProgressBar = 2131624116;
    }

    public static final class styleable {
        public static final int CircularProgressBar_cpb_cap_round = 1;
        public static final int CircularProgressBar_cpb_color = 2;
        public static final int CircularProgressBar_cpb_colors = 3;
        public static final int CircularProgressBar_cpb_max_sweep_angle = 4;
        public static final int CircularProgressBar_cpb_min_sweep_angle = 5;
        public static final int CircularProgressBar_cpb_rotation_speed = 6;
        public static final int CircularProgressBar_cpb_stroke_width = 7;
        public static final int CircularProgressBar_cpb_sweep_speed = 8;
        public static final int CircularProgressBar_cpbStyle = 0;
        public static final int[] CircularProgressBar = {R.attr.cpbStyle, R.attr.cpb_cap_round, R.attr.cpb_color, R.attr.cpb_colors, R.attr.cpb_max_sweep_angle, R.attr.cpb_min_sweep_angle, R.attr.cpb_rotation_speed, R.attr.cpb_stroke_width, R.attr.cpb_sweep_speed};
    }
}
