package com.PelraRa.Grey_Palaxian;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int autoshoot=0x7f020000;
        public static final int autoshooton=0x7f020001;
        public static final int ebulleta=0x7f020002;
        public static final int ebulletb=0x7f020003;
        public static final int enemy1a=0x7f020004;
        public static final int enemy1b=0x7f020005;
        public static final int enemy2a=0x7f020006;
        public static final int enemy2b=0x7f020007;
        public static final int enemy3a=0x7f020008;
        public static final int enemy3b=0x7f020009;
        public static final int enemy4a=0x7f02000a;
        public static final int enemy4b=0x7f02000b;
        public static final int exp1=0x7f02000c;
        public static final int exp2=0x7f02000d;
        public static final int exp3=0x7f02000e;
        public static final int exp4=0x7f02000f;
        public static final int exp5=0x7f020010;
        public static final int icon=0x7f020011;
        public static final int logo=0x7f020012;
        public static final int planet1=0x7f020013;
        public static final int planet2=0x7f020014;
        public static final int planet3=0x7f020015;
        public static final int player1a=0x7f020016;
        public static final int player1b=0x7f020017;
        public static final int space=0x7f020018;
        public static final int tap1=0x7f020019;
        public static final int tap2=0x7f02001a;
        public static final int tap3=0x7f02001b;
        public static final int tap4=0x7f02001c;
        public static final int tap_to_move=0x7f02001d;
        public static final int tap_to_shoot=0x7f02001e;
    }
    public static final class id {
        public static final int action_settings=0x7f090003;
        public static final int ad_layout=0x7f090001;
        public static final int ads=0x7f090002;
        public static final int surface=0x7f090000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int exp2=0x7f040001;
        public static final int exp4=0x7f040002;
        public static final int extra4=0x7f040003;
        public static final int extra5=0x7f040004;
        public static final int go=0x7f040005;
        public static final int shot=0x7f040006;
        public static final int shot2=0x7f040007;
        public static final int space2=0x7f040008;
        public static final int space3=0x7f040009;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int admob_publisher_id=0x7f060003;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
