/*
 * Six named int constants with distinct values 0x7f0a0000 to 0x7f0a0005. The first two lines hold
 * 0 and 1, and the other four are listed in descending order from 5 to 2.
 */
package com.daltenex.videoplayerpro;

public final class BoolRes {
    public static final int abc_action_bar_embed_tabs_pre_jb=0x7f0a0000;
    public static final int abc_action_bar_expanded_action_views_exclusive=0x7f0a0001;
    public static final int abc_config_actionMenuItemAllCaps=0x7f0a0005;
    public static final int abc_config_allowActionMenuItemTextWithIcon=0x7f0a0004;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent=0x7f0a0003;
    public static final int abc_split_action_bar_is_narrow=0x7f0a0002;
}
