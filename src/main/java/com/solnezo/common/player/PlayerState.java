/*
 * Gives each player lifecycle state an integer code and converts codes back to states through
 * fromCode.
 */
package com.solnezo.common.player;

public enum PlayerState {
    UNKNOWN(-1),	//unknown
    DATASETTING(0),	//data setting
    DATASETTED(1),	//data setted
    PREPARING(10),	//preparing
    PREPARED(11),   //prepared
    CLOSE(20);		//close

    private int code = 0;

    PlayerState(int _code) {
        code = _code;
    }

    public int getCode() {
        return code;
    }

    /**
     * -1 has no case of its own; it returns UNKNOWN only because that is the starting value, as
     * does any other unlisted code such as 5.
     */
    public static PlayerState fromCode(int code) {
        PlayerState retval = UNKNOWN;

        switch(code) {
            case 0: retval = DATASETTING; break;
            case 1: retval = DATASETTED; break;
            case 10: retval = PREPARING; break;
            case 11: retval = PREPARED; break;
            case 20: retval = CLOSE; break;
        }

        return retval;
    }
}
