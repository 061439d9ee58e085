package com.alnovel.maliyepostasi;

public final class R {

    public static final class anim {
        public static final int fade = 2130968576;
        public static final int hold = 2130968577;
        public static final int layout_bottom_to_top_slide = 2130968578;
        public static final int slide_right = 2130968579;
    }

    public static final class attr {
        public static final int collapsible = 2130771968;
        public static final int handle_trackball_press = 2130771972;
        public static final int indent_width = 2130771971;
        public static final int indicator_background = 2130771974;
        public static final int indicator_gravity = 2130771973;
        public static final int row_background = 2130771975;
        public static final int src_collapsed = 2130771970;
        public static final int src_expanded = 2130771969;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int add_favourite = 2130837504;
        public static final int bar_bg = 2130837505;
        public static final int bar_bg11 = 2130837506;
        public static final int bookmark_add = 2130837507;
        public static final int border_ui = 2130837508;
        public static final int box_green = 2130837509;
        public static final int collapse = 2130837510;
        public static final int collapse_arrow = 2130837511;
        public static final int collapse_arrow1 = 2130837512;
        public static final int collapse_arrow2 = 2130837513;
        public static final int divider = 2130837514;
        public static final int expand_arrow = 2130837515;
        public static final int expand_arrow1 = 2130837516;
        public static final int expand_arrow2 = 2130837517;
        public static final int expand_arrow3 = 2130837518;
        public static final int ic_launcher = 2130837519;
        public static final int list2 = 2130837520;
        public static final int list_selector_background = 2130837521;
        public static final int list_selector_background_transition = 2130837522;
        public static final int pressbg = 2130837523;
        public static final int update_ = 2130837524;
    }

    public static final class id {
        public static final int action_search = 2131099682;
        public static final int addfavourite = 2131099674;
        public static final int articleList = 2131099664;
        public static final int bottom = 2131099649;
        public static final int btnLay = 2131099667;
        public static final int center = 2131099656;
        public static final int center_horizontal = 2131099654;
        public static final int center_vertical = 2131099652;
        public static final int clip_horizontal = 2131099659;
        public static final int clip_vertical = 2131099658;
        public static final int collapse_all_menu_item = 2131099685;
        public static final int content = 2131099660;
        public static final int content_menu_add_favorite = 2131099677;
        public static final int context_menu_collapse = 2131099680;
        public static final int context_menu_delete = 2131099681;
        public static final int context_menu_expand_all = 2131099678;
        public static final int context_menu_expand_item = 2131099679;
        public static final int favourites = 2131099684;
        public static final int fill = 2131099657;
        public static final int fill_horizontal = 2131099655;
        public static final int fill_vertical = 2131099653;
        public static final int history = 2131099686;
        public static final int left = 2131099650;
        public static final int list = 2131099666;
        public static final int list_item_description = 2131099670;
        public static final int mainTreeView = 2131099663;
        public static final int mainTreeViewScroll = 2131099662;
        public static final int mainpage = 2131099676;
        public static final int removefavourite = 2131099675;
        public static final int right = 2131099651;
        public static final int sugList = 2131099661;
        public static final int title = 2131099665;
        public static final int top = 2131099648;
        public static final int treeview_list_item_frame = 2131099673;
        public static final int treeview_list_item_image = 2131099672;
        public static final int treeview_list_item_image_layout = 2131099671;
        public static final int update = 2131099683;
        public static final int username_edit = 2131099669;
        public static final int username_view = 2131099668;
    }

    public static final class layout {
        public static final int activity_content_browser = 2130903040;
        public static final int activity_favourite_list = 2130903041;
        public static final int activity_main = 2130903042;
        public static final int activity_search = 2130903043;
        public static final int alert_dialog_text_entry = 2130903044;
        public static final int list_item = 2130903045;
        public static final int tree_list_item_wrapper = 2130903046;
    }

    public static final class menu {
        public static final int content_actions = 2131361792;
        public static final int content_menu = 2131361793;
        public static final int context_menu = 2131361794;
        public static final int main_menu = 2131361795;
    }

    public static final class string {
        public static final int action_bar_add = 2131230761;
        public static final int action_bar_edit = 2131230762;
        public static final int action_bar_search = 2131230760;
        public static final int action_bar_settings = 2131230768;
        public static final int action_bar_share = 2131230763;
        public static final int action_bar_share_with = 2131230767;
        public static final int action_bar_sort = 2131230764;
        public static final int action_bar_sort_alpha = 2131230765;
        public static final int action_bar_sort_size = 2131230766;
        public static final int action_settings = 2131230730;
        public static final int addFavourite = 2131230769;
        public static final int addedbefore = 2131230771;
        public static final int addedtofavourites = 2131230772;
        public static final int alreadyrmvedtofavourites = 2131230726;
        public static final int app_name = 2131230729;
        public static final int article_no_content = 2131230758;
        public static final int article_no_title = 2131230759;
        public static final int between = 2131230781;
        public static final int cancel = 2131230721;
        public static final int check_update = 2131230770;
        public static final int collapse_all_condesed = 2131230744;
        public static final int collapse_all_menu = 2131230743;
        public static final int collapsible_condensed_disable = 2131230742;
        public static final int collapsible_condensed_enable = 2131230740;
        public static final int collapsible_menu_disable = 2131230741;
        public static final int collapsible_menu_enable = 2131230739;
        public static final int content_menu_add_favorite = 2131230753;
        public static final int content_menu_add_favorite_title = 2131230754;
        public static final int custom_notification = 2131230791;
        public static final int custom_notification_button = 2131230792;
        public static final int delete_menu = 2131230747;
        public static final int delete_menu_condensed = 2131230748;
        public static final int expand_all_condensed = 2131230738;
        public static final int expand_all_menu = 2131230737;
        public static final int expand_menu = 2131230745;
        public static final int expand_menu_condensed = 2131230746;
        public static final int fancy_menu_condensed = 2131230736;
        public static final int fancy_menu_name = 2131230735;
        public static final int favourites = 2131230755;
        public static final int favourites_condensed = 2131230757;
        public static final int forward_target = 2131230752;
        public static final int forwarding = 2131230749;
        public static final int fullscreen = 2131230783;
        public static final int go = 2131230751;
        public static final int history = 2131230756;
        public static final int long_notification = 2131230785;
        public static final int mainpage = 2131230728;
        public static final int mintreeletter = 2131230775;
        public static final int no_record = 2131230782;
        public static final int nocontent = 2131230777;
        public static final int nousercode = 2131230720;
        public static final int ok = 2131230774;
        public static final int password = 2131230724;
        public static final int records = 2131230780;
        public static final int removeFavourite = 2131230727;
        public static final int rmvedtofavourites = 2131230725;
        public static final int search_hint = 2131230779;
        public static final int search_label = 2131230778;
        public static final int selectctgryforsearch = 2131230773;
        public static final int short_bottom_notification = 2131230787;
        public static final int short_center_notification = 2131230788;
        public static final int short_left_notification = 2131230789;
        public static final int short_notification = 2131230784;
        public static final int short_right_notification = 2131230790;
        public static final int short_top_notification = 2131230786;
        public static final int simple_menu_condensed = 2131230734;
        public static final int simple_menu_name = 2131230733;
        public static final int split_touch_view_description = 2131230750;
        public static final int status_bar_notifications_clear = 2131230802;
        public static final int status_bar_notifications_default_all = 2131230806;
        public static final int status_bar_notifications_default_sound = 2131230804;
        public static final int status_bar_notifications_default_vibrate = 2131230805;
        public static final int status_bar_notifications_defaults = 2131230796;
        public static final int status_bar_notifications_happy = 2131230797;
        public static final int status_bar_notifications_happy_message = 2131230800;
        public static final int status_bar_notifications_icons_and_marquee = 2131230794;
        public static final int status_bar_notifications_icons_only = 2131230793;
        public static final int status_bar_notifications_mood_title = 2131230803;
        public static final int status_bar_notifications_ok = 2131230798;
        public static final int status_bar_notifications_remote_views = 2131230795;
        public static final int status_bar_notifications_sad = 2131230799;
        public static final int status_bar_notifications_sad_message = 2131230801;
        public static final int title_content = 2131230732;
        public static final int title_tree_menu = 2131230731;
        public static final int update_txt_dir = 2131230807;
        public static final int usercode = 2131230723;
        public static final int userinfo = 2131230722;
        public static final int warning = 2131230776;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int treeViewListStyle = 2131296258;
    }

    public static final class styleable {
        public static final int[] TreeView = {R.attr.collapsible, R.attr.src_expanded, R.attr.src_collapsed, R.attr.indent_width, R.attr.handle_trackball_press, R.attr.indicator_gravity, R.attr.indicator_background, R.attr.row_background};
        public static final int TreeView_collapsible = 0;
        public static final int TreeView_handle_trackball_press = 4;
        public static final int TreeView_indent_width = 3;
        public static final int TreeView_indicator_background = 6;
        public static final int TreeView_indicator_gravity = 5;
        public static final int TreeView_row_background = 7;
        public static final int TreeView_src_collapsed = 2;
        public static final int TreeView_src_expanded = 1;
    }

    public static final class xml {
        public static final int searchable = 2131034112;
    }
}
