/*
 * Three compile-time int constants, inlined into any class that reads them.
 */
package com.daltenex.videoplayerpro;

public final class IntegerRes {
    public static final int abc_max_action_buttons = 2131296257;
    public static final int google_play_services_version = 2131296256;
    public static final int grid_column_count = 2131296258;
}
