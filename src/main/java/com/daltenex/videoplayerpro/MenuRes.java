/*
 * Holds one compile-time int constant per named menu entry, numbered consecutively from 2131623936
 * to 2131623952 in declaration order, with all menu_ entries before the popup_ ones.
 */
package com.daltenex.videoplayerpro;

public final class MenuRes {
        public final static int menu_actionmode_close = 2131623936;
        public final static int menu_dropbox = 2131623937;
        public final static int menu_file = 2131623938;
        public final static int menu_ftp = 2131623939;
        public final static int menu_gombridge_connect = 2131623940;
        public final static int menu_gombridge_list = 2131623941;
        public final static int menu_googledrive = 2131623942;
        public final static int menu_onedrive = 2131623943;
        public final static int menu_transfer = 2131623944;
        public final static int menu_ubox = 2131623945;
        /**
         * Each popup_ entry shares its suffix with a menu_ entry, but menu_actionmode_close,
         * menu_ftp and menu_gombridge_connect have no popup_ counterpart.
         */
        public final static int popup_dropbox = 2131623946;
        public final static int popup_file = 2131623947;
        public final static int popup_gombridge_list = 2131623948;
        public final static int popup_googledrive = 2131623949;
        public final static int popup_onedrive = 2131623950;
        public final static int popup_transfer = 2131623951;
        public final static int popup_ubox = 2131623952;
}
