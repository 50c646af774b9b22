/*
 * Holds six int constants, listed by name. Their values cover 2131361792 through 2131361797
 * exactly once, in a different order from the names.
 */
package com.fenmevik.gomplayer;

public final class BoolResIds {
  public static final int abc_action_bar_embed_tabs_pre_jb=2131361792;
  public static final int abc_action_bar_expanded_action_views_exclusive=2131361793;
  public static final int abc_config_actionMenuItemAllCaps=2131361797;
  public static final int abc_config_allowActionMenuItemTextWithIcon=2131361796;
  public static final int abc_config_showMenuShortcutsWhenKeyboardPresent=2131361795;
  public static final int abc_split_action_bar_is_narrow=2131361794;
}
