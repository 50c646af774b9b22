/*
 * Pairs each player command with an integer code exposed by getCode; there is no reverse lookup.
 */
package com.solnezo.common.player;

public enum PlayerCommand {
    NoAction(0),
    CLOSE(1),
    PREPARED(2),
    SETDATA(4),
    FILEOPEN(8),
    /**
     * 15 is 1|2|4|8, the four other nonzero codes combined.
     */
    INIT(15);

    private int code = 0;

    PlayerCommand(int _code) {
        code = _code;
    }

    public int getCode() {
        return code;
    }
}
