package com.ly.lucky;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int eyu_icon_notice=0x7f020000;
        public static final int icon_app=0x7f020001;
        public static final int img_dialog_bg=0x7f020002;
        public static final int progress_1=0x7f020003;
        public static final int progress_2=0x7f020004;
        public static final int progress_3=0x7f020005;
        public static final int progress_4=0x7f020006;
        public static final int progress_5=0x7f020007;
        public static final int progress_6=0x7f020008;
        public static final int progress_7=0x7f020009;
        public static final int progress_8=0x7f02000a;
    }
    public static final class id {
        public static final int btn_admob=0x7f06000b;
        public static final int btn_airpush=0x7f06000c;
        public static final int btn_fb=0x7f06000f;
        public static final int btn_notice=0x7f060007;
        public static final int btn_spot=0x7f060009;
        public static final int btn_top=0x7f06000a;
        public static final int btn_window_banner=0x7f06000d;
        public static final int btn_window_spot=0x7f06000e;
        public static final int gv=0x7f060004;
        public static final int idFour=0x7f060000;
        public static final int iv_app_icon=0x7f060006;
        public static final int iv_scan=0x7f060002;
        public static final int ll_bg=0x7f060001;
        public static final int rl_img=0x7f060005;
        public static final int tv_app_name=0x7f060008;
        public static final int tv_title=0x7f060003;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int activity_imitate_radar=0x7f030000;
        public static final int icon_file_activity=0x7f030001;
        public static final int icon_file_item=0x7f030002;
        public static final int main_activity=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int debug_settings=0x7f080001;
        public static final int file_name=0x7f080002;
        public static final int loading=0x7f080003;
        public static final int sdk_version_title=0x7f080004;
        public static final int test_mode_title=0x7f080005;
        public static final int url_prefix_title=0x7f080006;
        public static final int video_autoplay_title=0x7f080007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
    }
    public static final class xml {
        public static final int debug_preferences=0x7f040000;
        public static final int internal_preferences=0x7f040001;
    }
}
