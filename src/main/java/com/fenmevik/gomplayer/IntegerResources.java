/*
 * Holds three inlined int constants with the consecutive values 2131296256 to 2131296258.
 */
package com.fenmevik.gomplayer;

public final class IntegerResources {
    public static final int abc_max_action_buttons = 2131296257;
    public static final int google_play_services_version = 2131296256;
    public static final int grid_column_count = 2131296258;
}
