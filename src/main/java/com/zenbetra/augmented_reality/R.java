package com.zenbetra.augmented_reality;

public final class R {

	public static final class attr {
		public static final int circleCrop = 2130772179;
		public static final int imageAspectRatio = 2130772178;
		public static final int imageAspectRatioAdjust = 2130772177;
	}

	public static final class color {
		public static final int button_search = 2131492888;
		public static final int colorAccent = 2131492889;
		public static final int colorPrimary = 2131492890;
		public static final int colorPrimaryDark = 2131492891;
		public static final int common_action_bar_splitter = 2131492892;
		public static final int facebook = 2131492923;
		public static final int login_background = 2131492932;
		public static final int my_transparent = 2131492950;
		public static final int my_yellow = 2131492951;
		public static final int star_color = 2131492977;
	}

	public static final class drawable {
		public static final int buzz = 2130837589;
		public static final int chiudi = 2130837595;
		public static final int close_big = 2130837599;
		public static final int common_full_open_on_phone = 2130837601;
		public static final int common_ic_googleplayservices = 2130837622;
		public static final int frame_marker = 2130837666;
		public static final int frame_marker_bg = 2130837667;
		public static final int icon = 2130837697;
		public static final int marker = 2130837706;
		public static final int marker2 = 2130837707;
		public static final int pin_tempio_big = 2130837737;
		public static final int placeholder_user = 2130837740;
		public static final int twitter = 2130837798;
		public static final int wikipedia = 2130837802;
	}

	public static final class id {
		public static final int adjust_height = 2131558454;
		public static final int adjust_width = 2131558455;
		public static final int none = 2131558418;
		public static final int showRadar = 2131558731;
		public static final int showZoomBar = 2131558732;
		public static final int exit = 2131558733;
		public static final int imageCooker = 2131558643;
		public static final int rating_cooker_map = 2131558644;
		public static final int dialog_layout = 2131558672;
		public static final int button_chiudi = 2131558673;
		public static final int nome_citazione = 2131558674;
		public static final int testo_citazione = 2131558675;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131427334;
	}

	public static final class layout {
		public static final int custom_marker = 2130968623;
		public static final int marker_info_dialog = 2130968648;
	}

	public static final class menu {
		public static final int menu = 2131623936;
	}

	public static final class mipmap {
		public static final int close_big = 2130903040;
		public static final int ic_launcher = 2130903041;
	}

	public static final class string {
		public static final int app_name = 2131165271;
		public static final int auth_google_play_services_client_facebook_display_name = 2131165273;
		public static final int auth_google_play_services_client_google_display_name = 2131165274;
		public static final int common_google_play_services_api_unavailable_text = 2131165205;
		public static final int common_google_play_services_enable_button = 2131165206;
		public static final int common_google_play_services_enable_text = 2131165207;
		public static final int common_google_play_services_enable_title = 2131165208;
		public static final int common_google_play_services_install_button = 2131165209;
		public static final int common_google_play_services_install_text_phone = 2131165210;
		public static final int common_google_play_services_install_text_tablet = 2131165211;
		public static final int common_google_play_services_install_title = 2131165212;
		public static final int common_google_play_services_invalid_account_text = 2131165213;
		public static final int common_google_play_services_invalid_account_title = 2131165214;
		public static final int common_google_play_services_network_error_text = 2131165215;
		public static final int common_google_play_services_network_error_title = 2131165216;
		public static final int common_google_play_services_notification_ticker = 2131165217;
		public static final int common_google_play_services_sign_in_failed_text = 2131165220;
		public static final int common_google_play_services_sign_in_failed_title = 2131165221;
		public static final int common_google_play_services_unknown_issue = 2131165222;
		public static final int common_google_play_services_unsupported_text = 2131165223;
		public static final int common_google_play_services_unsupported_title = 2131165224;
		public static final int common_google_play_services_update_button = 2131165225;
		public static final int common_google_play_services_update_text = 2131165226;
		public static final int common_google_play_services_update_title = 2131165227;
		public static final int common_google_play_services_updating_text = 2131165228;
		public static final int common_google_play_services_updating_title = 2131165229;
		public static final int common_open_on_phone = 2131165231;
		public static final int google_places_api_key = 2131165290;
		public static final int hello_blank_fragment = 2131165292;
	}

	public static final class style {
		public static final int Theme_ThemeDialogCustom = 2131362065;
		public static final int Transparent = 2131362072;
	}

	public static final class styleable {
		public static final int[] LoadingImageView = {2130772177, 2130772178, 2130772179};
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
	}
}
