package net.talterel.sdk.view;

public final class R {
    public static final class anim {
        public static final int talterel_activity_close_enter = 2130968583;
        public static final int talterel_activity_close_exit = 2130968584;
        public static final int talterel_activity_open_enter = 2130968585;
        public static final int talterel_activity_open_exit = 2130968586;
    }
    public static final class color {
        public static final int talterel_background_color = 2131361831;
        public static final int talterel_button_text_color = 2131361836;
        public static final int talterel_header_footer_text_color = 2131361837;
        public static final int talterel_selected_color = 2131361832;
        public static final int talterel_text1_color = 2131361834;
        public static final int talterel_text2_color = 2131361835;
        public static final int talterel_text_color = 2131361833;
    }
    public static final class drawable {
        public static final int talterel_arrow_down = 2130837591;
        public static final int talterel_arrow_up = 2130837592;
        public static final int talterel_background = 2130837593;
        public static final int talterel_blank_icon = 2130837594;
        public static final int talterel_detail_close_button = 2130837595;
        public static final int talterel_icon = 2130837596;
        public static final int talterel_install_button = 2130837597;
        public static final int talterel_installed_button = 2130837598;
        public static final int talterel_list_item = 2130837599;
        public static final int talterel_money = 2130837600;
        public static final int talterel_point = 2130837601;
        public static final int talterel_selected_background = 2130837602;
    }
    public static final class id {
        public static final int talterel_detail_view_appIcon = 2131624050;
        public static final int talterel_detail_view_appName = 2131624051;
        public static final int talterel_detail_view_arrow_down = 2131624057;
        public static final int talterel_detail_view_arrow_up = 2131624056;
        public static final int talterel_detail_view_category = 2131624053;
        public static final int talterel_detail_view_close_button = 2131624067;
        public static final int talterel_detail_view_conversionEditText = 2131624062;
        public static final int talterel_detail_view_conversion_title_label = 2131624061;
        public static final int talterel_detail_view_descriptionEditText = 2131624064;
        public static final int talterel_detail_view_description_title_label = 2131624063;
        public static final int talterel_detail_view_detailEditText = 2131624066;
        public static final int talterel_detail_view_detail_title_label = 2131624065;
        public static final int talterel_detail_view_install_button = 2131624054;
        public static final int talterel_detail_view_marketName = 2131624052;
        public static final int talterel_detail_view_point = 2131624060;
        public static final int talterel_detail_view_point_imageView = 2131624059;
        public static final int talterel_detail_view_price = 2131624058;
        public static final int talterel_detail_view_price_imageView = 2131624055;
        public static final int talterel_list_view = 2131624074;
        public static final int talterel_list_view_FooterTextView = 2131624069;
        public static final int talterel_list_view_HeaderTextView = 2131624072;
        public static final int talterel_list_view_appIcon = 2131624075;
        public static final int talterel_list_view_appName = 2131624076;
        public static final int talterel_list_view_arrow_down = 2131624081;
        public static final int talterel_list_view_arrow_up = 2131624080;
        public static final int talterel_list_view_description = 2131624077;
        public static final int talterel_list_view_footer = 2131624068;
        public static final int talterel_list_view_footer_progressbar = 2131624070;
        public static final int talterel_list_view_header = 2131624071;
        public static final int talterel_list_view_header_progressbar = 2131624073;
        public static final int talterel_list_view_install_button = 2131624082;
        public static final int talterel_list_view_price = 2131624079;
        public static final int talterel_list_view_price_icon = 2131624078;
    }
    public static final class layout {
        public static final int talterel_view_detail = 2130903069;
        public static final int talterel_view_footer = 2130903070;
        public static final int talterel_view_header = 2130903071;
        public static final int talterel_view_list = 2130903072;
    }
    public static final class string {
        public static final int talterel_activity_animation_duration = 2131230825;
        public static final int talterel_appname = 2131230808;
        public static final int talterel_detail_view_close_button = 2131230824;
        public static final int talterel_detail_view_conversion_title_label = 2131230821;
        public static final int talterel_detail_view_description_title_label = 2131230822;
        public static final int talterel_detail_view_detail_title_label = 2131230823;
        public static final int talterel_list_view_error_dialog_msg_init_network = 2131230818;
        public static final int talterel_list_view_error_dialog_msg_network = 2131230819;
        public static final int talterel_list_view_error_dialog_msg_security = 2131230820;
        public static final int talterel_list_view_error_dialog_title = 2131230817;
        public static final int talterel_list_view_footer_text_view = 2131230810;
        public static final int talterel_list_view_footer_text_view_no_data = 2131230811;
        public static final int talterel_list_view_header_text_view = 2131230809;
        public static final int talterel_list_view_install_button = 2131230815;
        public static final int talterel_list_view_installed_button = 2131230816;
        public static final int talterel_list_view_point_text_view = 2131230814;
        public static final int talterel_list_view_price_text_view = 2131230812;
        public static final int talterel_list_view_price_text_view_free = 2131230813;
    }
    public static final class style {
        public static final int talterel_Animation = 2131296418;
        public static final int talterel_Animation_UpDownActivity = 2131296419;
        public static final int talterel_updown_theme = 2131296420;
    }
}
