/*
 * Pairs each screen or page kind with an integer code from 0 to 7, and converts a code back to its
 * constant through fromCode.
 */
package com.solnezo.common.player;

public enum PageType
{
    none(0),		                    // 기본
    setting(0x1),                       // 설정
    subtitle(0x2),                      // 자막설정
    media_info(0x3),                    // 현재 미디어 정보
    player(0x4),
    file_move(0x5),
    subtitle_select(0x6),
    subtitle_gomfinder(0x7);

    int code = 0;
    PageType(int _code) {
        code = _code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any code outside 1 to 7 falls through to the starting value, so for example both 0 and 9
     * return none.
     */
    public static PageType fromCode(int code) {
        PageType retval = PageType.none;
        switch(code) {
            case 0x1: retval = PageType.setting; break;
            case 0x2: retval = PageType.subtitle; break;
            case 0x3: retval = PageType.media_info; break;
            case 0x4: retval = PageType.player; break;
            case 0x5: retval = PageType.file_move; break;
            case 0x6: retval = PageType.subtitle_select; break;
            case 0x7: retval = PageType.subtitle_gomfinder; break;
        }

        return retval;
    }
}
