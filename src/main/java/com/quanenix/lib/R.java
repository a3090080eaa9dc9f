package com.quanenix.lib;

/**
 * Resource ids of the lib. The numbers are pinned in res/values/public.xml, so the app's R agrees.
 */
public final class R
{
    /**
     * Each constant is an Android resource ID for a dimension, packed as 0xPPTTEEEE: package byte,
     * type byte, then a 16-bit entry index. For example 2131165255 is 0x7F070047: package 0x7F, type
     * 0x07, entry 71. Every value in this class shares the 0x7F07 prefix, so a value outside
     * 2131165184..2131230719 cannot belong here.
     */
    public static final class dimen
    {
        /**
         * These are compile-time constants, so javac copies the number into every class that reads
         * them. If the resource table is regenerated, every user must be recompiled too, or it will
         * keep the old number and resolve a different or missing resource.
         */
        public static final int abc_action_bar_content_inset_material = 2131165255;
        public static final int abc_action_bar_default_height_material = 2131165185;
        public static final int abc_action_bar_default_padding_material = 2131165186;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131165259;
        public static final int abc_action_bar_navigation_padding_start_material = 2131165256;
        public static final int abc_action_bar_overflow_padding_end_material = 2131165257;
        public static final int abc_action_bar_overflow_padding_start_material = 2131165260;
        public static final int abc_action_bar_progress_bar_size = 2131165187;
        public static final int abc_action_bar_stacked_max_height = 2131165261;
        public static final int abc_action_bar_stacked_tab_max_width = 2131165262;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165263;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131165264;
        public static final int abc_action_button_min_height_material = 2131165265;
        public static final int abc_action_button_min_width_material = 2131165266;
        public static final int abc_action_button_min_width_overflow_material = 2131165267;
        /**
         * The lowest value here, 2131165184 (0x7F070000, entry 0), belongs to this name, not the first
         * one listed. Entry order follows the resource table, not the alphabetical order of the
         * fields, so neighbouring names do not imply neighbouring IDs.
         */
        public static final int abc_alert_dialog_button_bar_height = 2131165184;
        public static final int abc_button_inset_horizontal_material = 2131165268;
        public static final int abc_button_inset_vertical_material = 2131165269;
        public static final int abc_button_padding_horizontal_material = 2131165270;
        public static final int abc_button_padding_vertical_material = 2131165271;
        public static final int abc_config_prefDialogWidth = 2131165190;
        public static final int abc_control_corner_material = 2131165272;
        public static final int abc_control_inset_material = 2131165273;
        public static final int abc_control_padding_material = 2131165274;
        public static final int abc_dialog_list_padding_vertical_material = 2131165275;
        public static final int abc_dialog_min_width_major = 2131165276;
        public static final int abc_dialog_min_width_minor = 2131165277;
        public static final int abc_dialog_padding_material = 2131165278;
        public static final int abc_dialog_padding_top_material = 2131165279;
        public static final int abc_disabled_alpha_material_dark = 2131165280;
        public static final int abc_disabled_alpha_material_light = 2131165281;
        public static final int abc_dropdownitem_icon_width = 2131165282;
        public static final int abc_dropdownitem_text_padding_left = 2131165283;
        public static final int abc_dropdownitem_text_padding_right = 2131165284;
        public static final int abc_edit_text_inset_bottom_material = 2131165285;
        public static final int abc_edit_text_inset_horizontal_material = 2131165286;
        public static final int abc_edit_text_inset_top_material = 2131165287;
        public static final int abc_floating_window_z = 2131165288;
        public static final int abc_list_item_padding_horizontal_material = 2131165289;
        public static final int abc_panel_menu_list_width = 2131165290;
        public static final int abc_search_view_preferred_width = 2131165291;
        public static final int abc_search_view_text_min_width = 2131165191;
        public static final int abc_switch_padding = 2131165258;
        public static final int abc_text_size_body_1_material = 2131165292;
        public static final int abc_text_size_body_2_material = 2131165293;
        public static final int abc_text_size_button_material = 2131165294;
        public static final int abc_text_size_caption_material = 2131165295;
        public static final int abc_text_size_display_1_material = 2131165296;
        public static final int abc_text_size_display_2_material = 2131165297;
        public static final int abc_text_size_display_3_material = 2131165298;
        public static final int abc_text_size_display_4_material = 2131165299;
        public static final int abc_text_size_headline_material = 2131165300;
        public static final int abc_text_size_large_material = 2131165301;
        public static final int abc_text_size_medium_material = 2131165302;
        public static final int abc_text_size_menu_material = 2131165303;
        public static final int abc_text_size_small_material = 2131165304;
        public static final int abc_text_size_subhead_material = 2131165305;
        public static final int abc_text_size_subtitle_material_toolbar = 2131165188;
        public static final int abc_text_size_title_material = 2131165306;
        public static final int abc_text_size_title_material_toolbar = 2131165189;
        public static final int activity_horizontal_margin = 2131165192;
        public static final int activity_vertical_margin = 2131165193;
        public static final int bottom_height = 2131165194;
        public static final int dialog_fixed_height_major = 2131165195;
        public static final int dialog_fixed_height_minor = 2131165196;
        public static final int dialog_fixed_width_major = 2131165197;
        public static final int dialog_fixed_width_minor = 2131165198;
        /**
         * From here on the entries jump past 2131165306 to 2131165311. Entries 2131165307..2131165310
         * are not named in this class, so don't assume the numbers run without gaps.
         */
        public static final int disabled_alpha_material_dark = 2131165311;
        public static final int disabled_alpha_material_light = 2131165312;
        /**
         * A name only links this field to a dimension entry. The size it holds comes from the resource
         * table at run time, so read it through Resources rather than from the name.
         */
        public static final int dp_0 = 2131165313;
        public static final int dp_1 = 2131165314;
        public static final int dp_10 = 2131165199;
        public static final int dp_100 = 2131165200;
        public static final int dp_110 = 2131165201;
        public static final int dp_12 = 2131165202;
        public static final int dp_120 = 2131165203;
        public static final int dp_14 = 2131165204;
        public static final int dp_140 = 2131165205;
        public static final int dp_15 = 2131165206;
        public static final int dp_16 = 2131165207;
        public static final int dp_160 = 2131165208;
        public static final int dp_18 = 2131165209;
        public static final int dp_180 = 2131165210;
        public static final int dp_2 = 2131165211;
        public static final int dp_20 = 2131165212;
        public static final int dp_200 = 2131165213;
        public static final int dp_225 = 2131165214;
        public static final int dp_240 = 2131165215;
        public static final int dp_25 = 2131165216;
        public static final int dp_250 = 2131165217;
        public static final int dp_260 = 2131165218;
        public static final int dp_270 = 2131165219;
        public static final int dp_280 = 2131165220;
        public static final int dp_3 = 2131165221;
        public static final int dp_30 = 2131165222;
        public static final int dp_300 = 2131165223;
        public static final int dp_320 = 2131165224;
        public static final int dp_35 = 2131165225;
        public static final int dp_36 = 2131165226;
        public static final int dp_4 = 2131165227;
        public static final int dp_40 = 2131165228;
        public static final int dp_45 = 2131165229;
        public static final int dp_5 = 2131165230;
        public static final int dp_50 = 2131165231;
        public static final int dp_55 = 2131165232;
        public static final int dp_6 = 2131165233;
        public static final int dp_60 = 2131165234;
        public static final int dp_65 = 2131165235;
        public static final int dp_70 = 2131165236;
        public static final int dp_75 = 2131165237;
        public static final int dp_8 = 2131165238;
        public static final int dp_80 = 2131165239;
        public static final int dp_85 = 2131165240;
        public static final int dp_90 = 2131165241;
        public static final int dp_95 = 2131165242;
        public static final int dp_less = 2131165315;
        public static final int dp_n30 = 2131165243;
        public static final int dp_tiny = 2131165316;
        public static final int font_size_large = 2131165244;
        public static final int font_size_normal = 2131165245;
        public static final int font_size_small = 2131165246;
        public static final int font_size_tiny = 2131165247;
        public static final int font_size_xlarge = 2131165248;
        public static final int font_size_xxlarge = 2131165249;
        public static final int font_size_xxxlarge = 2131165250;
        public static final int font_size_xxxxlarge = 2131165251;
        public static final int header_footer_left_right_padding = 2131165317;
        public static final int header_footer_top_bottom_padding = 2131165318;
        public static final int indicator_corner_radius = 2131165319;
        public static final int indicator_internal_padding = 2131165320;
        public static final int indicator_right_padding = 2131165321;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165322;
        public static final int notification_large_icon_height = 2131165323;
        public static final int notification_large_icon_width = 2131165324;
        public static final int notification_subtext_size = 2131165325;
        public static final int title_height = 2131165252;
        public static final int title_horizontal_padding = 2131165253;
        public static final int title_vertical_padding = 2131165254;
    }

    /**
     * Drawable resource IDs use type 0x02, so every value starts at 0x7F020000 (2130837504). For
     * example abc_ab_share_pack_mtrl_alpha is entry 0 and abc_btn_borderless_material is entry 1.
     */
    public static final class drawable
    {
        /**
         * As static final ints these values are inlined into each caller at compile time. A
         * regenerated table that moves an entry needs every dependent class rebuilt along with this
         * file.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
        public static final int abc_btn_borderless_material = 2130837505;
        public static final int abc_btn_check_material = 2130837506;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
        public static final int abc_btn_default_mtrl_shape = 2130837509;
        public static final int abc_btn_radio_material = 2130837510;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
        public static final int abc_cab_background_internal_bg = 2130837517;
        public static final int abc_cab_background_top_material = 2130837518;
        public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
        public static final int abc_dialog_material_background_dark = 2130837520;
        public static final int abc_dialog_material_background_light = 2130837521;
        public static final int abc_edit_text_material = 2130837522;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
        public static final int abc_ic_clear_mtrl_alpha = 2130837524;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
        public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
        public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
        public static final int abc_item_background_holo_dark = 2130837535;
        public static final int abc_item_background_holo_light = 2130837536;
        public static final int abc_list_divider_mtrl_alpha = 2130837537;
        public static final int abc_list_focused_holo = 2130837538;
        public static final int abc_list_longpressed_holo = 2130837539;
        public static final int abc_list_pressed_holo_dark = 2130837540;
        public static final int abc_list_pressed_holo_light = 2130837541;
        public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
        public static final int abc_list_selector_background_transition_holo_light = 2130837543;
        public static final int abc_list_selector_disabled_holo_dark = 2130837544;
        public static final int abc_list_selector_disabled_holo_light = 2130837545;
        public static final int abc_list_selector_holo_dark = 2130837546;
        public static final int abc_list_selector_holo_light = 2130837547;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
        public static final int abc_popup_background_mtrl_mult = 2130837549;
        public static final int abc_ratingbar_full_material = 2130837550;
        public static final int abc_spinner_mtrl_am_alpha = 2130837551;
        public static final int abc_spinner_textfield_background_material = 2130837552;
        public static final int abc_switch_thumb_material = 2130837553;
        public static final int abc_switch_track_mtrl_alpha = 2130837554;
        public static final int abc_tab_indicator_material = 2130837555;
        public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
        public static final int abc_text_cursor_mtrl_alpha = 2130837557;
        public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
        public static final int abc_textfield_default_mtrl_alpha = 2130837559;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
        public static final int abc_textfield_search_material = 2130837562;
        /**
         * The numbering skips from 2130837562 to 2130837566 here. Entries 2130837563..2130837565 have
         * no field in this class, so the IDs are not contiguous.
         */
        public static final int default_ptr_flip = 2130837566;
        public static final int default_ptr_rotate = 2130837567;
        public static final int default_selector = 2130837568;
        public static final int default_selector_deep = 2130837569;
        public static final int indicator_arrow = 2130837571;
        public static final int indicator_bg_bottom = 2130837572;
        public static final int indicator_bg_top = 2130837573;
        /**
         * This value, 2130837681, is higher than the two below it, 2130837678 and 2130837679. The
         * numeric order of the IDs does not follow the order of the fields in this file.
         */
        public static final int notification_template_icon_bg = 2130837681;
        public static final int version_update_cancel_btn = 2130837678;
        public static final int version_update_confirm_btn = 2130837679;
    }

    /**
     * View and attribute-value IDs use type 0x0C, based at 0x7F0C0000 (2131492864). For example
     * action_bar_activity_content is entry 0 and action_bar is 0x57 (2131492951).
     */
    public static final class id
    {
        /**
         * An ID is unique only within its own type. The same 32-bit number cannot collide across
         * types, because the type byte differs, for example 0x0C here and 0x07 for dimensions.
         */
        public static final int action0 = 2131493028;
        public static final int action_bar = 2131492951;
        public static final int action_bar_activity_content = 2131492864;
        public static final int action_bar_container = 2131492950;
        public static final int action_bar_root = 2131492946;
        public static final int action_bar_spinner = 2131492865;
        public static final int action_bar_subtitle = 2131492923;
        public static final int action_bar_title = 2131492922;
        public static final int action_context_bar = 2131492952;
        public static final int action_divider = 2131493032;
        public static final int action_menu_divider = 2131492866;
        public static final int action_menu_presenter = 2131492867;
        public static final int action_mode_bar = 2131492948;
        public static final int action_mode_bar_stub = 2131492947;
        public static final int action_mode_close_button = 2131492924;
        public static final int activity_chooser_view_content = 2131492925;
        public static final int alertTitle = 2131492935;
        /**
         * Names such as always, never, ifRoom and withText sit in this same 0x0C range as view IDs.
         * Telling them apart goes by which resource uses the name, not by the number.
         */
        public static final int always = 2131492897;
        public static final int base_progress_bar = 2131492868;
        public static final int base_progress_gv = 2131492869;
        public static final int base_progress_iv = 2131492870;
        public static final int base_progress_view = 2131492871;
        public static final int beginning = 2131492894;
        public static final int both = 2131492902;
        public static final int buttonPanel = 2131492941;
        public static final int cancel_action = 2131493029;
        public static final int cancel_btn = 2131493158;
        public static final int checkbox = 2131492943;
        public static final int chronometer = 2131493035;
        public static final int collapseActionView = 2131492898;
        public static final int confirm_btn = 2131493159;
        public static final int contentPanel = 2131492936;
        public static final int content_tv = 2131493051;
        public static final int custom = 2131492940;
        public static final int customPanel = 2131492939;
        public static final int decor_content_parent = 2131492949;
        public static final int default_activity_button = 2131492928;
        public static final int dialog = 2131492914;
        public static final int disableHome = 2131492887;
        public static final int disabled = 2131492903;
        public static final int doubleRipple = 2131492911;
        public static final int dropdown = 2131492915;
        public static final int edit_query = 2131492953;
        public static final int end = 2131492895;
        public static final int end_padder = 2131493040;
        public static final int expand_activities_button = 2131492926;
        public static final int expanded_menu = 2131492942;
        public static final int fgelv_tag_changed_visibility = 2131492872;
        public static final int fl_inner = 2131493041;
        public static final int flip = 2131492909;
        public static final int gridview = 2131492873;
        public static final int home = 2131492874;
        public static final int homeAsUp = 2131492888;
        public static final int icon = 2131492930;
        public static final int ifRoom = 2131492899;
        public static final int image = 2131492927;
        public static final int info = 2131493039;
        public static final int invisible = 2131492882;
        public static final int item_touch_helper_previous_elevation = 2131492875;
        public static final int line1 = 2131493033;
        public static final int line3 = 2131493037;
        public static final int listMode = 2131492884;
        public static final int list_item = 2131492929;
        public static final int manualOnly = 2131492904;
        public static final int media_actions = 2131493031;
        public static final int middle = 2131492896;
        public static final int multiply = 2131492917;
        public static final int never = 2131492900;
        public static final int none = 2131492889;
        public static final int normal = 2131492885;
        public static final int parentPanel = 2131492932;
        public static final int progress_circular = 2131492876;
        public static final int progress_horizontal = 2131492877;
        public static final int pullDownFromTop = 2131492905;
        public static final int pullFromEnd = 2131492906;
        public static final int pullFromStart = 2131492907;
        public static final int pullUpFromBottom = 2131492908;
        public static final int pull_to_refresh_image = 2131493042;
        public static final int pull_to_refresh_progress = 2131493043;
        public static final int pull_to_refresh_sub_text = 2131493045;
        public static final int pull_to_refresh_text = 2131493044;
        public static final int radio = 2131492945;
        public static final int rectangle = 2131492912;
        public static final int rotate = 2131492910;
        public static final int screen = 2131492918;
        public static final int scrollView = 2131492937;
        /**
         * scrollView and scrollview are separate IDs, 2131492937 and 2131492878, because resource
         * names are case-sensitive. Swapping one for the other finds a different view or none.
         */
        public static final int scrollview = 2131492878;
        public static final int search_badge = 2131492955;
        public static final int search_bar = 2131492954;
        public static final int search_button = 2131492956;
        public static final int search_close_btn = 2131492961;
        public static final int search_edit_frame = 2131492957;
        public static final int search_go_btn = 2131492963;
        public static final int search_mag_icon = 2131492958;
        public static final int search_plate = 2131492959;
        public static final int search_src_text = 2131492960;
        public static final int search_voice_btn = 2131492964;
        public static final int select_dialog_listview = 2131492965;
        public static final int shortcut = 2131492944;
        public static final int showCustom = 2131492890;
        public static final int showHome = 2131492891;
        public static final int showTitle = 2131492892;
        public static final int simpleRipple = 2131492913;
        public static final int split_action_bar = 2131492879;
        public static final int src_atop = 2131492919;
        public static final int src_in = 2131492920;
        public static final int src_over = 2131492921;
        public static final int status_bar_latest_event_content = 2131493030;
        public static final int submit_area = 2131492962;
        public static final int tabMode = 2131492886;
        public static final int text = 2131493038;
        public static final int text2 = 2131493036;
        public static final int textSpacerNoButtons = 2131492938;
        public static final int thumbnail_iv = 2131492972;
        public static final int time = 2131493034;
        public static final int title = 2131492931;
        public static final int title_template = 2131492934;
        public static final int title_tv = 2131492967;
        public static final int topPanel = 2131492933;
        public static final int up = 2131492880;
        /**
         * The IDs from 2131493157 to 2131493159 are far above the rest of the block. A findViewById
         * with one of them returns null unless the inflated layout declares that ID.
         */
        public static final int update_pb = 2131493157;
        public static final int useLogo = 2131492893;
        public static final int visible = 2131492883;
        public static final int webview = 2131492881;
        public static final int withText = 2131492901;
        public static final int wrap_content = 2131492916;
    }

    /**
     * Integer resource IDs use type 0x0A, starting at 2131361792 (0x7F0A0000), the value of
     * abc_max_action_buttons.
     */
    public static final class integer
    {
        public static final int abc_config_activityDefaultDur = 2131361793;
        public static final int abc_config_activityShortDur = 2131361794;
        public static final int abc_max_action_buttons = 2131361792;
        public static final int cancel_button_image_alpha = 2131361795;
        public static final int status_bar_notification_info_maxnum = 2131361796;
    }

    /**
     * Layout IDs use type 0x04 from 2130968576 (0x7F040000). Inflating one builds the view tree whose
     * child IDs are listed in R.id.
     */
    public static final class layout
    {
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material = 2130968586;
        public static final int abc_expanded_menu_layout = 2130968587;
        public static final int abc_list_menu_item_checkbox = 2130968588;
        public static final int abc_list_menu_item_icon = 2130968589;
        public static final int abc_list_menu_item_layout = 2130968590;
        public static final int abc_list_menu_item_radio = 2130968591;
        public static final int abc_popup_menu_item_layout = 2130968592;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple = 2130968594;
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        public static final int abc_screen_toolbar = 2130968596;
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        public static final int abc_search_view = 2130968598;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;
        /**
         * The numbering jumps from 2130968600 to 2130968620. The entries in between have no field in
         * this class.
         */
        public static final int notification_media_action = 2130968620;
        public static final int notification_media_cancel_action = 2130968621;
        public static final int notification_template_big_media = 2130968622;
        public static final int notification_template_big_media_narrow = 2130968623;
        public static final int notification_template_lines = 2130968624;
        public static final int notification_template_media = 2130968625;
        public static final int notification_template_part_chronometer = 2130968626;
        public static final int notification_template_part_time = 2130968627;
        public static final int pull_to_refresh_header_horizontal = 2130968628;
        public static final int pull_to_refresh_header_vertical = 2130968629;
        public static final int select_dialog_item_material = 2130968639;
        public static final int select_dialog_multichoice_material = 2130968640;
        public static final int select_dialog_singlechoice_material = 2130968641;
        public static final int support_simple_spinner_dropdown_item = 2130968645;
        public static final int version_update_dialog = 2130968682;
    }

    /**
     * Mipmap IDs use type 0x03. 2130903045 is 0x7F030005, entry 5 of that type.
     */
    public static final class mipmap
    {
        public static final int emotionstore_progresscancelbtn = 2130903045;
    }

    /** Anim resource ids use type 0x05. */
    public static final class anim
    {
        public static final int rotate_progress = 2131034112;
    }

    /** String resource ids use type 0x06. */
    public static final class string
    {
        public static final int background_update = 2131099648;
        public static final int background_wait = 2131099649;
        public static final int file_choose_faild_pormpt = 2131099650;
        public static final int please_choose_file = 2131099651;
        public static final int sdcard_notExists = 2131099652;
        public static final int update_content = 2131099653;
        public static final int update_exit = 2131099654;
        public static final int update_fail = 2131099655;
        public static final int update_not_need_warn = 2131099656;
        public static final int update_not_newest = 2131099657;
        public static final int update_title = 2131099658;
        public static final int updated_form = 2131099659;
        public static final int yes = 2131099660;
    }
}
