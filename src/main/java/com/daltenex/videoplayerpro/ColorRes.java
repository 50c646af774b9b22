/*
 * Holds one public static final int per named colour entry, each set to a literal and so a
 * compile-time constant. Java copies such constants into the bytecode of every class that reads
 * them, so a changed value takes effect in those classes only after they are recompiled. The class
 * keeps no state and has no methods. Fields are ordered by name, not by value.
 */
package com.daltenex.videoplayerpro;

public final class ColorRes {
    /**
     * The four abc_search_url_text entries do not form one run: holo is 2131165254 while normal,
     * selected and pressed sit at 2131165207 to 2131165209, so one cannot be reached from another
     * by adding a fixed offset.
     */
    public static final int abc_search_url_text_holo = 2131165254;
    public static final int abc_search_url_text_normal = 2131165207;
    public static final int abc_search_url_text_pressed = 2131165209;
    public static final int abc_search_url_text_selected = 2131165208;
    public static final int app_base = 2131165210;
    public static final int app_title = 2131165211;
    public static final int bg_help_color = 2131165255;
    public static final int bg_player_controller = 2131165214;
    public static final int bg_pressed = 2131165212;
    public static final int bg_searchbar = 2131165213;
    public static final int common_action_bar_splitter = 2131165193;
    /**
     * The common_signin_btn entries span 2131165184 to 2131165192 in an order unlike their names,
     * for example dark_text_pressed is 2131165185 and dark_text_disabled is 2131165186, so value
     * order does not follow declaration order.
     */
    public static final int common_signin_btn_dark_text_default = 2131165184;
    public static final int common_signin_btn_dark_text_disabled = 2131165186;
    public static final int common_signin_btn_dark_text_focused = 2131165187;
    public static final int common_signin_btn_dark_text_pressed = 2131165185;
    public static final int common_signin_btn_default_background = 2131165192;
    public static final int common_signin_btn_light_text_default = 2131165188;
    public static final int common_signin_btn_light_text_disabled = 2131165190;
    public static final int common_signin_btn_light_text_focused = 2131165191;
    public static final int common_signin_btn_light_text_pressed = 2131165189;
    public static final int common_signin_btn_text_dark = 2131165256;
    public static final int common_signin_btn_text_light = 2131165257;
    public static final int darkdove10 = 2131165240;
    /**
     * Each shade variant is its own constant and nothing here ties it to its base colour:
     * ocean_black30 and rose_black30 sit one above ocean and rose (2131165244 and 2131165245), but
     * dove_black30 sits three above dove because dove20 and dove50 come between.
     */
    public static final int dove = 2131165236;
    public static final int dove20 = 2131165237;
    public static final int dove50 = 2131165238;
    public static final int dove_black30 = 2131165239;
    public static final int drawer_end_color = 2131165249;
    public static final int drawer_start_color = 2131165248;
    public static final int filename = 2131165258;
    public static final int link_login_text = 2131165259;
    public static final int menu_edit_item_title_color = 2131165260;
    public static final int ocean = 2131165244;
    public static final int ocean_black30 = 2131165245;
    public static final int player_pref_text = 2131165253;
    public static final int popup_btn_color = 2131165261;
    public static final int rose = 2131165246;
    public static final int rose_black30 = 2131165247;
    /**
     * The seventeen subtitle_color entries from _50 to _66 run consecutively from 2131165217 to
     * 2131165233, so the suffix minus 50 equals the value minus 2131165217 (for _57, both give 7);
     * this holds only while the values stay contiguous, which nothing in the class enforces.
     */
    public static final int subtitle_color_50 = 2131165217;
    public static final int subtitle_color_51 = 2131165218;
    public static final int subtitle_color_52 = 2131165219;
    public static final int subtitle_color_53 = 2131165220;
    public static final int subtitle_color_54 = 2131165221;
    public static final int subtitle_color_55 = 2131165222;
    public static final int subtitle_color_56 = 2131165223;
    public static final int subtitle_color_57 = 2131165224;
    public static final int subtitle_color_58 = 2131165225;
    public static final int subtitle_color_59 = 2131165226;
    public static final int subtitle_color_60 = 2131165227;
    public static final int subtitle_color_61 = 2131165228;
    public static final int subtitle_color_62 = 2131165229;
    public static final int subtitle_color_63 = 2131165230;
    public static final int subtitle_color_64 = 2131165231;
    public static final int subtitle_color_65 = 2131165232;
    public static final int subtitle_color_66 = 2131165233;
    /**
     * The three subtitle_stroke_color entries, indexed 0 to 2, are likewise consecutive at
     * 2131165250 to 2131165252.
     */
    public static final int subtitle_stroke_color_0 = 2131165250;
    public static final int subtitle_stroke_color_1 = 2131165251;
    public static final int subtitle_stroke_color_2 = 2131165252;
    public static final int transfer_state = 2131165262;
    public static final int transparent = 2131165234;
    public static final int txt_btn_menu_edit = 2131165263;
    public static final int txt_event_color = 2131165264;
    public static final int txt_selected_color = 2131165265;
    public static final int ubox_color = 2131165215;
    public static final int ubox_color_hint = 2131165216;
    public static final int valley = 2131165243;
    /**
     * Most wallet entries sit in 2131165194 to 2131165206, but primary_text_holo_light and
     * secondary_text_holo_dark take 2131165266 and 2131165267 at the top of the range.
     */
    public static final int wallet_bright_foreground_disabled_holo_light = 2131165199;
    public static final int wallet_bright_foreground_holo_dark = 2131165194;
    public static final int wallet_bright_foreground_holo_light = 2131165200;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131165196;
    public static final int wallet_dim_foreground_holo_dark = 2131165195;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131165198;
    public static final int wallet_dim_foreground_inverse_holo_dark = 2131165197;
    public static final int wallet_highlighted_text_holo_dark = 2131165204;
    public static final int wallet_highlighted_text_holo_light = 2131165203;
    public static final int wallet_hint_foreground_holo_dark = 2131165202;
    public static final int wallet_hint_foreground_holo_light = 2131165201;
    public static final int wallet_holo_blue_light = 2131165205;
    public static final int wallet_link_text_light = 2131165206;
    public static final int wallet_primary_text_holo_light = 2131165266;
    public static final int wallet_secondary_text_holo_dark = 2131165267;
    public static final int white = 2131165241;
    public static final int white2 = 2131165242;
    public static final int white_border = 2131165235;
}
