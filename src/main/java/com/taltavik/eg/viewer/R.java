package com.taltavik.eg.viewer;

public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int album_bg=0x7f05000a;
        public static final int athome_title=0x7f05000b;
        public static final int black=0x7f050002;
        public static final int cloud_bg=0x7f050007;
        public static final int dark_gray=0x7f050004;
        public static final int gray=0x7f050003;
        public static final int title_blue=0x7f050006;
        public static final int title_red=0x7f050001;
        public static final int transparent=0x7f050005;
        public static final int video_play_seekbar_bg=0x7f050008;
        public static final int video_play_time=0x7f050009;
        public static final int white=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int back_icon=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int loading_progressbar=0x7f020002;
        public static final int loading_txt=0x7f020003;
        public static final int play_image_selector=0x7f020004;
        public static final int seekbar_bg=0x7f020005;
        public static final int video_fullscreen=0x7f020006;
        public static final int video_pause=0x7f020007;
        public static final int video_play=0x7f020008;
        public static final int video_play_image=0x7f020009;
        public static final int video_play_image_press=0x7f02000a;
        public static final int video_seekbar_thumb=0x7f02000b;
        public static final int video_unfullscreen=0x7f02000c;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0021;
        public static final int back_linlayout=0x7f0a0011;
        public static final int camera_bottom_control=0x7f0a0002;
        public static final int camera_title=0x7f0a0010;
        public static final int commandBtn=0x7f0a0007;
        public static final int date=0x7f0a000d;
        public static final int deleBtn=0x7f0a000f;
        public static final int dev_cid=0x7f0a0008;
        public static final int dev_pass=0x7f0a000a;
        public static final int dev_user=0x7f0a0009;
        public static final int devlist=0x7f0a000b;
        public static final int full_screen=0x7f0a0017;
        public static final int glsurfaceviewlayout=0x7f0a0014;
        public static final int image=0x7f0a000c;
        public static final int ipc_warn_img=0x7f0a001c;
        public static final int load_relayout=0x7f0a0020;
        public static final int media_view=0x7f0a0001;
        public static final int pause=0x7f0a0016;
        public static final int pause_image=0x7f0a001d;
        public static final int playBtn=0x7f0a000e;
        public static final int play_time=0x7f0a0019;
        public static final int progressBar_relayout=0x7f0a001f;
        public static final int recordBtn=0x7f0a0005;
        public static final int relayout_camera_bg=0x7f0a0013;
        public static final int relayout_play_control=0x7f0a0015;
        public static final int soundBtn=0x7f0a0003;
        public static final int surface_contain=0x7f0a0000;
        public static final int takePicBtn=0x7f0a0006;
        public static final int talkBtn=0x7f0a0004;
        public static final int total_time=0x7f0a001a;
        public static final int video_seek=0x7f0a001b;
        public static final int video_time_layout=0x7f0a0018;
        public static final int video_title=0x7f0a0012;
        public static final int wait_relayout=0x7f0a001e;
    }
    public static final class layout {
        public static final int activity_loading=0x7f030000;
        public static final int activity_watch=0x7f030001;
        public static final int add_cid=0x7f030002;
        public static final int device_list=0x7f030003;
        public static final int file_item=0x7f030004;
        public static final int file_list=0x7f030005;
        public static final int playrtspvideoview=0x7f030006;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int alert_title=0x7f07001b;
        public static final int app_name=0x7f070000;
        public static final int camera_link_fail=0x7f070013;
        public static final int cancel=0x7f070017;
        public static final int command=0x7f070019;
        public static final int confirm=0x7f070016;
        public static final int exit=0x7f070015;
        public static final int exit_camera=0x7f070014;
        public static final int hello_world=0x7f070001;
        public static final int hold_talk=0x7f07000f;
        public static final int record=0x7f07000b;
        public static final int record_failed=0x7f07000e;
        public static final int recording=0x7f07000c;
        public static final int recording_saved=0x7f07000d;
        public static final int recording_video_not_support_seek=0x7f07001a;
        public static final int savepic_succ=0x7f070005;
        public static final int sd_edit_warn=0x7f07001c;
        public static final int sound_off=0x7f07000a;
        public static final int sound_on=0x7f070009;
        public static final int time_up_error=0x7f070007;
        public static final int title_activity_dd_main=0x7f070004;
        public static final int title_activity_some=0x7f070003;
        public static final int version_name=0x7f070018;
        public static final int video_view_controller_camera_switch_btn=0x7f070012;
        public static final int video_view_controller_capture_btn=0x7f070010;
        public static final int video_view_controller_flash_switch_btn=0x7f070011;
        public static final int waiting=0x7f070008;
        public static final int warnning_save_photo_failed=0x7f070006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
