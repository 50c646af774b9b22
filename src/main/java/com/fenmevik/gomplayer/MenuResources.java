/*
 * Holds 17 inlined int constants, distinct and consecutive from 2131623936 to 2131623952 in
 * declaration order. The ten menu_ entries come first and the seven popup_ entries follow.
 */
package com.fenmevik.gomplayer;

public final class MenuResources {
    public static final int menu_actionmode_close = 2131623936;
    public static final int menu_dropbox = 2131623937;
    public static final int menu_file = 2131623938;
    public static final int menu_ftp = 2131623939;
    public static final int menu_gombridge_connect = 2131623940;
    public static final int menu_gombridge_list = 2131623941;
    public static final int menu_googledrive = 2131623942;
    public static final int menu_onedrive = 2131623943;
    public static final int menu_transfer = 2131623944;
    public static final int menu_ubox = 2131623945;
    /**
     * The offset between a menu_ and a popup_ entry with the same suffix is not fixed: it is 9 for
     * dropbox (2131623946 − 2131623937) but 7 for ubox. Pair them by name, not by arithmetic.
     */
    public static final int popup_dropbox = 2131623946;
    public static final int popup_file = 2131623947;
    public static final int popup_gombridge_list = 2131623948;
    public static final int popup_googledrive = 2131623949;
    public static final int popup_onedrive = 2131623950;
    public static final int popup_transfer = 2131623951;
    public static final int popup_ubox = 2131623952;
}
