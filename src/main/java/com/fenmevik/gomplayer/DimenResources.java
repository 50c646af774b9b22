/*
 * Holds named int constants with no methods, each initialized by a literal, so javac inlines each
 * one into the code that reads it, and a new value takes effect in callers only once they are
 * recompiled. The 41 values are distinct and cover 2131427328 through 2131427368 without gaps,
 * while the declarations are sorted by name rather than by value.
 */
package com.fenmevik.gomplayer;

public final class DimenResources {
    /**
     * The abc_ entries take 2131427328 to 2131427343; abc_config_prefDialogWidth holds the lowest
     * of them even though it is declared tenth.
     */
    public static final int abc_action_bar_default_height = 2131427330;
    public static final int abc_action_bar_icon_vertical_padding = 2131427331;
    public static final int abc_action_bar_stacked_max_height = 2131427337;
    public static final int abc_action_bar_stacked_tab_max_width = 2131427329;
    public static final int abc_action_bar_subtitle_bottom_margin = 2131427335;
    public static final int abc_action_bar_subtitle_text_size = 2131427333;
    public static final int abc_action_bar_subtitle_top_margin = 2131427334;
    public static final int abc_action_bar_title_text_size = 2131427332;
    public static final int abc_action_button_min_width = 2131427336;
    public static final int abc_config_prefDialogWidth = 2131427328;
    public static final int abc_dropdownitem_icon_width = 2131427343;
    public static final int abc_dropdownitem_text_padding_left = 2131427341;
    public static final int abc_dropdownitem_text_padding_right = 2131427342;
    public static final int abc_panel_menu_list_width = 2131427338;
    public static final int abc_search_view_preferred_width = 2131427340;
    public static final int abc_search_view_text_min_width = 2131427339;
    /**
     * The two activity margins sit just after the abc_ block, at 2131427344 and 2131427345.
     */
    public static final int activity_horizontal_margin = 2131427344;
    public static final int activity_vertical_margin = 2131427345;
    /**
     * In each appwidget pair, width is one below height: width 2131427358, height 2131427359,
     * large_width 2131427360, large_height 2131427361.
     */
    public static final int appwidget_albumart_height = 2131427359;
    public static final int appwidget_albumart_large_height = 2131427361;
    public static final int appwidget_albumart_large_width = 2131427360;
    public static final int appwidget_albumart_width = 2131427358;
    public static final int drawer_text_size_normal = 2131427356;
    public static final int drawer_text_size_small = 2131427357;
    public static final int image_thumbnail_size = 2131427353;
    /**
     * lockscreen_unlock_range holds the highest value in the class, 2131427368.
     */
    public static final int lockscreen_unlock_range = 2131427368;
    /**
     * The mylist_ entries run container width 2131427362, container height +1, albumart width +2,
     * albumart height +3, shadow width +4.
     */
    public static final int mylist_albumart_container_height = 2131427363;
    public static final int mylist_albumart_container_width = 2131427362;
    public static final int mylist_albumart_height = 2131427365;
    public static final int mylist_albumart_shadow_width = 2131427366;
    public static final int mylist_albumart_width = 2131427364;
    public static final int playlist_albumart_height = 2131427355;
    public static final int playlist_albumart_width = 2131427354;
    public static final int round_radius_default = 2131427367;
    /**
     * The statusbar_ entries take 2131427346 to 2131427352: background width then height, albumart
     * width, height and width_large, then the two button sizes.
     */
    public static final int statusbar_albumart_background_height = 2131427347;
    public static final int statusbar_albumart_background_width = 2131427346;
    public static final int statusbar_albumart_height = 2131427349;
    public static final int statusbar_albumart_width = 2131427348;
    public static final int statusbar_albumart_width_large = 2131427350;
    public static final int statusbar_button_size = 2131427351;
    public static final int statusbar_stop_button_size = 2131427352;
}
