package df.pay;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130837615;
        public static final int fontProviderAuthority = 2130837617;
        public static final int fontProviderCerts = 2130837618;
        public static final int fontProviderFetchStrategy = 2130837619;
        public static final int fontProviderFetchTimeout = 2130837620;
        public static final int fontProviderPackage = 2130837621;
        public static final int fontProviderQuery = 2130837622;
        public static final int fontStyle = 2130837623;
        public static final int fontWeight = 2130837624;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2130968786;
        public static final int notification_icon_bg_color = 2130968787;
        public static final int notification_material_background_media_default_color = 2130968788;
        public static final int primary_text_default_material_dark = 2130968794;
        public static final int ripple_material_light = 2130968799;
        public static final int secondary_text_default_material_dark = 2130968800;
        public static final int secondary_text_default_material_light = 2130968801;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131034188;
        public static final int compat_button_inset_vertical_material = 2131034189;
        public static final int compat_button_padding_horizontal_material = 2131034190;
        public static final int compat_button_padding_vertical_material = 2131034191;
        public static final int compat_control_corner_material = 2131034192;
        public static final int notification_action_icon_size = 2131034218;
        public static final int notification_action_text_size = 2131034219;
        public static final int notification_big_circle_margin = 2131034220;
        public static final int notification_content_margin_start = 2131034221;
        public static final int notification_large_icon_height = 2131034222;
        public static final int notification_large_icon_width = 2131034223;
        public static final int notification_main_column_padding_top = 2131034224;
        public static final int notification_media_narrow_margin = 2131034225;
        public static final int notification_right_icon_size = 2131034226;
        public static final int notification_right_side_padding_top = 2131034227;
        public static final int notification_small_icon_background_padding = 2131034228;
        public static final int notification_small_icon_size_as_large = 2131034229;
        public static final int notification_subtext_size = 2131034230;
        public static final int notification_top_pad = 2131034231;
        public static final int notification_top_pad_large_text = 2131034232;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int blue_bg = 2131099737;
        public static final int close_icon = 2131099738;
        public static final int icon_notify = 2131099854;
        public static final int notification_action_background = 2131099986;
        public static final int notification_bg = 2131099987;
        public static final int notification_bg_low = 2131099988;
        public static final int notification_bg_low_normal = 2131099989;
        public static final int notification_bg_low_pressed = 2131099990;
        public static final int notification_bg_normal = 2131099991;
        public static final int notification_bg_normal_pressed = 2131099992;
        public static final int notification_icon_background = 2131099993;
        public static final int notification_template_icon_bg = 2131099994;
        public static final int notification_template_icon_low_bg = 2131099995;
        public static final int notification_tile_bg = 2131099996;
        public static final int notify_panel_notification_icon_bg = 2131099997;
        public static final int pay_alipay = 2131099998;
        public static final int pay_wechat = 2131099999;
        public static final int settings = 2131100001;
        public static final int white_card_bg = 2131100092;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131165190;
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165225;
        public static final int blocking = 2131165233;
        public static final int btn_alipay = 2131165235;
        public static final int btn_pay = 2131165237;
        public static final int btn_wx = 2131165239;
        public static final int cancel_action = 2131165241;
        public static final int chronometer = 2131165247;
        public static final int container = 2131165271;
        public static final int df_insert_close_icon_img = 2131165277;
        public static final int df_insert_img = 2131165278;
        public static final int end_padder = 2131165295;
        public static final int forever = 2131165298;
        public static final int icon = 2131165304;
        public static final int icon_alipay = 2131165305;
        public static final int icon_group = 2131165306;
        public static final int icon_wx = 2131165307;
        public static final int info = 2131165311;
        public static final int italic = 2131165313;
        public static final int layout_alipay = 2131165323;
        public static final int layout_full_pay = 2131165324;
        public static final int layout_wx = 2131165325;
        public static final int line1 = 2131165326;
        public static final int line3 = 2131165327;
        public static final int loading = 2131165341;
        public static final int media_actions = 2131165344;
        public static final int native_insert_ad_root = 2131165505;
        public static final int normal = 2131165510;
        public static final int notification_background = 2131165520;
        public static final int notification_main_column = 2131165521;
        public static final int notification_main_column_container = 2131165522;
        public static final int right_icon = 2131165547;
        public static final int right_side = 2131165548;
        public static final int sp_layout = 2131165584;
        public static final int status_bar_latest_event_content = 2131165590;
        public static final int text = 2131165594;
        public static final int text2 = 2131165595;
        public static final int time = 2131165599;
        public static final int title = 2131165600;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131230722;
        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_home = 2131296283;
        public static final int activity_main_df = 2131296284;
        public static final int activity_pay = 2131296285;
        public static final int activity_splash = 2131296286;
        public static final int df_insert_layout = 2131296308;
        public static final int insert_layout_r = 2131296321;
        public static final int insert_layout_t = 2131296322;
        public static final int notification_action = 2131296375;
        public static final int notification_action_tombstone = 2131296376;
        public static final int notification_media_action = 2131296377;
        public static final int notification_media_cancel_action = 2131296378;
        public static final int notification_template_big_media = 2131296379;
        public static final int notification_template_big_media_custom = 2131296380;
        public static final int notification_template_big_media_narrow = 2131296381;
        public static final int notification_template_big_media_narrow_custom = 2131296382;
        public static final int notification_template_custom_big = 2131296383;
        public static final int notification_template_icon_group = 2131296384;
        public static final int notification_template_lines_media = 2131296385;
        public static final int notification_template_media = 2131296386;
        public static final int notification_template_media_custom = 2131296387;
        public static final int notification_template_part_chronometer = 2131296388;
        public static final int notification_template_part_time = 2131296389;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131427452;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131493117;
        public static final int TextAppearance_Compat_Notification_Info = 2131493118;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131493119;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493120;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493121;
        public static final int TextAppearance_Compat_Notification_Media = 2131493122;
        public static final int TextAppearance_Compat_Notification_Time = 2131493123;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131493124;
        public static final int TextAppearance_Compat_Notification_Title = 2131493125;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131493126;
        public static final int Widget_Compat_NotificationActionContainer = 2131493234;
        public static final int Widget_Compat_NotificationActionText = 2131493235;
        public static final int df_insert_dialog = 2131493246;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = new int[]{2130837617, 2130837618, 2130837619, 2130837620, 2130837621, 2130837622};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{2130837615, 2130837623, 2130837624};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }

    public static final class xml {
        private xml() {
        }

        public static final int dfa_file_paths = 2131623939;
        public static final int nsc = 2131623944;
    }
}
