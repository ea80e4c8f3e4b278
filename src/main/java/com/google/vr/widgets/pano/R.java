package com.google.vr.widgets.pano;

public final class R {

    public static final class color {
        public static final int alignment_marker_color = 2131492870;
        public static final int white_transparent = 2131492996;
    }

    public static final class dimen {
        public static final int alignment_marker_height = 2131296335;
        public static final int alignment_marker_thickness = 2131296336;
        public static final int button_padding = 2131296337;
        public static final int transition_bottom_bar_height = 2131296282;
    }

    public static final class drawable {
        public static final int quantum_ic_cardboard_white_24 = 2130837762;
        public static final int quantum_ic_close_white_24 = 2130837763;
        public static final int quantum_ic_fullscreen_white_24 = 2130837764;
        public static final int quantum_ic_info_white_24 = 2130837765;
        public static final int quantum_ic_settings_white_24 = 2130837766;
        public static final int rippleable = 2130837767;
        public static final int transition = 2130837797;
    }

    public static final class id {
        public static final int vrwidget_inner_view = 2131558412;
        public static final int transition_frame = 2131558714;
        public static final int back_button = 2131558715;
        public static final int transition_top_frame = 2131558716;
        public static final int transition_icon = 2131558717;
        public static final int transition_text = 2131558718;
        public static final int transition_bottom_frame = 2131558719;
        public static final int transition_question_text = 2131558720;
        public static final int divider = 2131558721;
        public static final int transition_switch_action = 2131558722;
        public static final int ui_back_button = 2131558723;
        public static final int ui_alignment_marker = 2131558724;
        public static final int ui_settings_button = 2131558725;
        public static final int fullscreen_back_button = 2131558726;
        public static final int info_button = 2131558727;
        public static final int control_layout = 2131558728;
        public static final int vr_mode_button = 2131558729;
        public static final int fullscreen_button = 2131558730;
    }

    public static final class layout {
        public static final int back_button = 2130968622;
        public static final int settings_button = 2130968668;
        public static final int transition_view = 2130968670;
        public static final int ui_layer = 2130968671;
        public static final int ui_layer_with_portrait_support = 2130968672;
        public static final int ui_view_embed = 2130968673;
    }

    public static final class string {
        public static final int back_button_content_description = 2131165203;
        public static final int cancel_button = 2131165204;
        public static final int dialog_button_got_it = 2131165234;
        public static final int dialog_button_open_help_center = 2131165235;
        public static final int dialog_message_incompatible_phone = 2131165236;
        public static final int dialog_message_no_cardboard = 2131165237;
        public static final int dialog_message_setup = 2131165238;
        public static final int dialog_title = 2131165239;
        public static final int dialog_title_incompatible_phone = 2131165240;
        public static final int dialog_title_vr_core_not_enabled = 2131165241;
        public static final int dialog_title_vr_core_not_installed = 2131165242;
        public static final int dialog_title_warning = 2131165243;
        public static final int dialog_vr_core_not_enabled = 2131165244;
        public static final int dialog_vr_core_not_installed = 2131165245;
        public static final int go_to_playstore_button = 2131165246;
        public static final int go_to_vr_listeners_settings_button = 2131165247;
        public static final int gvr_vr_mode_component = 2131165291;
        public static final int no_browser_text = 2131165259;
        public static final int place_your_phone_into_cardboard = 2131165262;
        public static final int place_your_viewer_into_viewer_format = 2131165263;
        public static final int settings_button_content_description = 2131165264;
        public static final int setup_button = 2131165265;
        public static final int switch_viewer_action = 2131165267;
        public static final int switch_viewer_prompt = 2131165268;
    }

    public static final class style {
        public static final int GvrDialogTheme = 2131361917;
        public static final int ControlButton = 2131361983;
        public static final int NoSystemUI = 2131361985;
        public static final int UiButton = 2131362073;
        public static final int VrActivityTheme = 2131362074;
    }
}
