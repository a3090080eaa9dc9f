package com.quanenix.lib;

/**
 * Each constant is an Android resource ID for a dimension, packed as 0xPPTTEEEE: package byte,
 * type byte, then a 16-bit entry index. For example 2131165255 is 0x7F070047: package 0x7F, type
 * 0x07, entry 71. Every value in this class shares the 0x7F07 prefix, so a value outside
 * 2131165184..2131230719 cannot belong here.
 */
public final class R$dimen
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
