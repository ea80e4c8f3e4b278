package com.google.vr.widgets.common;

public final class R {

    public static final class dimen {
        public static final int button_padding = 2131296337;
    }

    public static final class drawable {
        public static final int quantum_ic_cardboard_white_24 = 2130837762;
        public static final int quantum_ic_close_white_24 = 2130837763;
        public static final int quantum_ic_fullscreen_white_24 = 2130837764;
        public static final int quantum_ic_info_white_24 = 2130837765;
    }

    public static final class id {
        public static final int vrwidget_inner_view = 2131558412;
        public static final int control_layout = 2131558728;
        public static final int fullscreen_back_button = 2131558726;
        public static final int info_button = 2131558727;
        public static final int vr_mode_button = 2131558729;
        public static final int fullscreen_button = 2131558730;
    }

    public static final class layout {
        public static final int ui_view_embed = 2130968673;
    }

    public static final class style {
        public static final int ControlButton = 2131361983;
    }
}
