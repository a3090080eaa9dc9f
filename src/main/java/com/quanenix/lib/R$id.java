package com.quanenix.lib;

/**
 * View and attribute-value IDs use type 0x0C, based at 0x7F0C0000 (2131492864). For example
 * action_bar_activity_content is entry 0 and action_bar is 0x57 (2131492951).
 */
public final class R$id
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
