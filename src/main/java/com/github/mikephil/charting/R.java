package com.github.mikephil.charting;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020112;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }

    public static final class color {
        public static final int colorful_1 = 0x7f07000f;

        public static final int colorful_2 = 0x7f070010;

        public static final int colorful_3 = 0x7f070011;

        public static final int colorful_4 = 0x7f070012;

        public static final int colorful_5 = 0x7f070013;

        public static final int fresh_1 = 0x7f070000;

        public static final int fresh_2 = 0x7f070001;

        public static final int fresh_3 = 0x7f070002;

        public static final int fresh_4 = 0x7f070003;

        public static final int fresh_5 = 0x7f070004;

        public static final int greens_1 = 0x7f070014;

        public static final int greens_2 = 0x7f070015;

        public static final int greens_3 = 0x7f070016;

        public static final int greens_4 = 0x7f070017;

        public static final int greens_5 = 0x7f070018;

        public static final int joyful_1 = 0x7f070019;

        public static final int joyful_2 = 0x7f07001a;

        public static final int joyful_3 = 0x7f07001b;

        public static final int joyful_4 = 0x7f07001c;

        public static final int joyful_5 = 0x7f07001d;

        public static final int liberty_1 = 0x7f07000a;

        public static final int liberty_2 = 0x7f07000b;

        public static final int liberty_3 = 0x7f07000c;

        public static final int liberty_4 = 0x7f07000d;

        public static final int liberty_5 = 0x7f07000e;

        public static final int mono_1 = 0x7f070005;

        public static final int mono_2 = 0x7f070006;

        public static final int mono_3 = 0x7f070007;

        public static final int mono_4 = 0x7f070008;

        public static final int mono_5 = 0x7f070009;

        public static final int pastel_1 = 0x7f07001e;

        public static final int pastel_2 = 0x7f07001f;

        public static final int pastel_3 = 0x7f070020;

        public static final int pastel_4 = 0x7f070021;

        public static final int pastel_5 = 0x7f070022;

        public static final int vordiplom_1 = 0x7f070023;

        public static final int vordiplom_2 = 0x7f070024;

        public static final int vordiplom_3 = 0x7f070025;

        public static final int vordiplom_4 = 0x7f070026;

        public static final int vordiplom_5 = 0x7f070027;
      }
}
