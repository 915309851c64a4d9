package com.fenmetix.burnout;

public final class R {
    public static final class string {
        public static final int anisotropy = 0x7f020000;
        public static final int anisotropy_off = 0x7f020001;
        public static final int anisotropy_tip = 0x7f020002;
        public static final int anti_aliasing = 0x7f020003;
        public static final int anti_aliasing_tip = 0x7f020004;
        public static final int app_name = 0x7f020005;
        public static final int aspect_16_9 = 0x7f020006;
        public static final int aspect_16_9_tip = 0x7f020007;
        public static final int async = 0x7f020008;
        public static final int async_tip = 0x7f020009;
        public static final int bloom = 0x7f02000a;
        public static final int bloom_tip = 0x7f02000b;
        public static final int blur = 0x7f02000c;
        public static final int blur_tip = 0x7f02000d;
        public static final int cannot_write = 0x7f02000e;
        public static final int checking = 0x7f02000f;
        public static final int close = 0x7f020010;
        public static final int crash_interpolation = 0x7f020011;
        public static final int crash_interpolation_tip = 0x7f020012;
        public static final int culling = 0x7f020013;
        public static final int culling_tip = 0x7f020014;
        public static final int debug = 0x7f020015;
        public static final int debug_tip = 0x7f020016;
        public static final int driver_failed = 0x7f020017;
        public static final int driver_installed = 0x7f020018;
        public static final int driver_not_a_package = 0x7f020019;
        public static final int early_submit = 0x7f02001a;
        public static final int early_submit_tip = 0x7f02001b;
        public static final int edit_layout = 0x7f02001c;
        public static final int etc2_textures = 0x7f02001d;
        public static final int etc2_textures_tip = 0x7f02001e;
        public static final int extracting = 0x7f02001f;
        public static final int fps_30 = 0x7f020020;
        public static final int fps_30_tip = 0x7f020021;
        public static final int fps_counter = 0x7f020022;
        public static final int fps_counter_tip = 0x7f020023;
        public static final int frame_generation = 0x7f020024;
        public static final int frame_generation_tip = 0x7f020025;
        public static final int gamertag = 0x7f020026;
        public static final int gamertag_placeholder = 0x7f020027;
        public static final int gamertag_tip = 0x7f020028;
        public static final int gpu_custom = 0x7f020029;
        public static final int gpu_ok = 0x7f02002a;
        public static final int gpu_too_old = 0x7f02002b;
        public static final int hacks = 0x7f02002c;
        public static final int install = 0x7f02002d;
        public static final int install_path = 0x7f02002e;
        public static final int installed = 0x7f02002f;
        public static final int installed_here = 0x7f020030;
        public static final int installed_needs_driver = 0x7f020031;
        public static final int iso_placeholder = 0x7f020032;
        public static final int language = 0x7f020033;
        public static final int language_ask = 0x7f020034;
        public static final int local_multiplayer = 0x7f020035;
        public static final int local_multiplayer_tip = 0x7f020036;
        public static final int local_note = 0x7f020037;
        public static final int log_folder_none = 0x7f020038;
        public static final int log_folder_tip = 0x7f020039;
        public static final int no_usa_build = 0x7f02003a;
        public static final int packed_vertices = 0x7f02003b;
        public static final int packed_vertices_tip = 0x7f02003c;
        public static final int pick_driver = 0x7f02003d;
        public static final int postfx_off = 0x7f02003e;
        public static final int preparing_etc2 = 0x7f02003f;
        public static final int press_back_to_exit = 0x7f020040;
        public static final int ready = 0x7f020041;
        public static final int reflection_split = 0x7f020042;
        public static final int reflection_split_tip = 0x7f020043;
        public static final int render_resolution = 0x7f020044;
        public static final int render_resolution_tip = 0x7f020045;
        public static final int resolution_window = 0x7f020046;
        public static final int section_gpu = 0x7f020047;
        public static final int select_image_first = 0x7f020048;
        public static final int select_iso = 0x7f020049;
        public static final int server_address = 0x7f02004a;
        public static final int server_note = 0x7f02004b;
        public static final int server_placeholder = 0x7f02004c;
        public static final int server_tip = 0x7f02004d;
        public static final int sharpening = 0x7f02004e;
        public static final int sharpening_tip = 0x7f02004f;
        public static final int shortcut_setup = 0x7f020050;
        public static final int start_game = 0x7f020051;
        public static final int step_etc2 = 0x7f020052;
        public static final int step_extract = 0x7f020053;
        public static final int step_failed = 0x7f020054;
        public static final int step_settings = 0x7f020055;
        public static final int step_title_updates = 0x7f020056;
        public static final int tab_controls = 0x7f020057;
        public static final int tab_install = 0x7f020058;
        public static final int tab_network = 0x7f020059;
        public static final int title_updates_failed = 0x7f02005a;
        public static final int touch_controls = 0x7f02005b;
        public static final int touch_controls_auto = 0x7f02005c;
        public static final int touch_controls_off = 0x7f02005d;
        public static final int touch_controls_on = 0x7f02005e;
        public static final int touch_controls_tip = 0x7f02005f;
        public static final int touch_opacity = 0x7f020060;
        public static final int touch_opacity_tip = 0x7f020061;
        public static final int update = 0x7f020062;
        public static final int use_system_driver = 0x7f020063;
        public static final int vibration = 0x7f020064;
        public static final int vibration_auto = 0x7f020065;
        public static final int vibration_controller = 0x7f020066;
        public static final int vibration_device = 0x7f020067;
        public static final int vibration_off = 0x7f020068;
        public static final int vibration_tip = 0x7f020069;
        public static final int window_title = 0x7f02006a;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f010000;
    }

    public static final class xml {
        public static final int shortcuts = 0x7f040000;
    }

    public static final class style {
        public static final int AppTheme = 0x7f030000;
    }
}
