/*
 * Named int constants, 158 of them, whose values are all distinct and fill 0x7f010000 through
 * 0x7f01009d without a gap. The listing is grouped by name rather than by value, so a name's
 * number must be read from its own line and not inferred from its position. Each is a compile-time
 * constant, so classes that read one keep the copied number until they are recompiled.
 */
package com.daltenex.videoplayerpro;

public final class AttrRes {
    /**
     * adSize, adSizes and adUnitId hold 0x08 to 0x0a, just above the column, grid and item_margin
     * entries below, which use 0x00 to 0x07. mapType takes 0x0b, between adUnitId and the first
     * camera entry.
     */
    public static final int adSize=0x7f010008;
    public static final int adSizes=0x7f010009;
    public static final int adUnitId=0x7f01000a;
    public static final int cameraBearing=0x7f01000c;
    public static final int cameraTargetLat=0x7f01000d;
    public static final int cameraTargetLng=0x7f01000e;
    public static final int cameraTilt=0x7f01000f;
    public static final int cameraZoom=0x7f010010;
    /**
     * column_count is 0x00, the lowest value here; column_count_portrait (0x01) comes before
     * column_count_landscape (0x02) numerically, even though landscape is listed first.
     */
    public static final int column_count=0x7f010000;
    public static final int column_count_landscape=0x7f010002;
    public static final int column_count_portrait=0x7f010001;
    /**
     * The grid paddings run Left 0x04, Right 0x05, Top 0x06, Bottom 0x07, so Bottom is listed
     * first but holds the highest value; item_margin below fills 0x03.
     */
    public static final int grid_paddingBottom=0x7f010007;
    public static final int grid_paddingLeft=0x7f010004;
    public static final int grid_paddingRight=0x7f010005;
    public static final int grid_paddingTop=0x7f010006;
    public static final int item_margin=0x7f010003;
    public static final int mapType=0x7f01000b;
    /**
     * From uiCompass at 0x11 through windowSplitActionBar at 0x2a, each line is exactly one more
     * than the line before it.
     */
    public static final int uiCompass=0x7f010011;
    public static final int uiRotateGestures=0x7f010012;
    public static final int uiScrollGestures=0x7f010013;
    public static final int uiTiltGestures=0x7f010014;
    public static final int uiZoomControls=0x7f010015;
    public static final int uiZoomGestures=0x7f010016;
    public static final int useViewLifecycle=0x7f010017;
    public static final int zOrderOnTop=0x7f010018;
    public static final int theme=0x7f010019;
    public static final int environment=0x7f01001a;
    public static final int fragmentStyle=0x7f01001b;
    public static final int fragmentMode=0x7f01001c;
    public static final int buyButtonHeight=0x7f01001d;
    public static final int buyButtonWidth=0x7f01001e;
    public static final int buyButtonText=0x7f01001f;
    public static final int buyButtonAppearance=0x7f010020;
    public static final int maskedWalletDetailsTextAppearance=0x7f010021;
    public static final int maskedWalletDetailsHeaderTextAppearance=0x7f010022;
    public static final int maskedWalletDetailsBackground=0x7f010023;
    public static final int maskedWalletDetailsButtonTextAppearance=0x7f010024;
    public static final int maskedWalletDetailsButtonBackground=0x7f010025;
    public static final int maskedWalletDetailsLogoTextColor=0x7f010026;
    public static final int maskedWalletDetailsLogoImageType=0x7f010027;
    public static final int windowActionBar=0x7f010028;
    public static final int windowActionBarOverlay=0x7f010029;
    public static final int windowSplitActionBar=0x7f01002a;
    /**
     * actionBarTabStyle through actionMenuTextColor continue by one, from 0x2b to 0x36. The next
     * value, 0x37, belongs to homeAsUpIndicator two lines later, because actionButtonStyle is
     * listed here but holds 0x3a.
     */
    public static final int actionBarTabStyle=0x7f01002b;
    public static final int actionBarTabBarStyle=0x7f01002c;
    public static final int actionBarTabTextStyle=0x7f01002d;
    public static final int actionOverflowButtonStyle=0x7f01002e;
    public static final int actionBarStyle=0x7f01002f;
    public static final int actionBarSplitStyle=0x7f010030;
    public static final int actionBarWidgetTheme=0x7f010031;
    public static final int actionBarSize=0x7f010032;
    public static final int actionBarDivider=0x7f010033;
    public static final int actionBarItemBackground=0x7f010034;
    public static final int actionMenuTextAppearance=0x7f010035;
    public static final int actionMenuTextColor=0x7f010036;
    public static final int actionButtonStyle=0x7f01003a;
    /**
     * homeAsUpIndicator and the two popup-menu text appearances take 0x37 to 0x39; buttonBarStyle
     * then resumes at 0x3b and the run continues to dividerHorizontal at 0x3f.
     */
    public static final int homeAsUpIndicator=0x7f010037;
    public static final int textAppearanceLargePopupMenu=0x7f010038;
    public static final int textAppearanceSmallPopupMenu=0x7f010039;
    public static final int buttonBarStyle=0x7f01003b;
    public static final int buttonBarButtonStyle=0x7f01003c;
    public static final int selectableItemBackground=0x7f01003d;
    public static final int dividerVertical=0x7f01003e;
    public static final int dividerHorizontal=0x7f01003f;
    /**
     * dropdownListPreferredItemHeight (0x6c) and the actionMode group (0x5e to 0x6b) are listed
     * here, although their values lie above the 0x40 to 0x5d range assigned further down;
     * popupMenuStyle takes 0x6d, right after dropdownListPreferredItemHeight.
     */
    public static final int dropdownListPreferredItemHeight=0x7f01006c;
    public static final int actionModeStyle=0x7f01005e;
    public static final int actionModeCloseButtonStyle=0x7f01005f;
    public static final int actionModeBackground=0x7f010060;
    public static final int actionModeSplitBackground=0x7f010061;
    public static final int actionModeCloseDrawable=0x7f010062;
    public static final int actionModeCutDrawable=0x7f010063;
    public static final int actionModeCopyDrawable=0x7f010064;
    public static final int actionModePasteDrawable=0x7f010065;
    public static final int actionModeSelectAllDrawable=0x7f010066;
    public static final int actionModeShareDrawable=0x7f010067;
    public static final int actionModeFindDrawable=0x7f010068;
    public static final int actionModeWebSearchDrawable=0x7f010069;
    public static final int actionModePopupWindowStyle=0x7f01006a;
    public static final int actionDropDownStyle=0x7f01006b;
    public static final int popupMenuStyle=0x7f01006d;
    /**
     * The list-popup group holds 0x45 to 0x48, and the listPreferredItem group below it holds 0x40
     * to 0x44, so these four are listed before lower numbers.
     */
    public static final int dropDownListViewStyle=0x7f010045;
    public static final int listPopupWindowStyle=0x7f010046;
    public static final int textAppearanceListItem=0x7f010047;
    public static final int textAppearanceListItemSmall=0x7f010048;
    public static final int listPreferredItemHeight=0x7f010040;
    public static final int listPreferredItemHeightSmall=0x7f010041;
    public static final int listPreferredItemHeightLarge=0x7f010042;
    public static final int listPreferredItemPaddingLeft=0x7f010043;
    public static final int listPreferredItemPaddingRight=0x7f010044;
    /**
     * From background down to paddingEnd the values cover 0x49 to 0x5d in scattered order. For
     * example, title is 0x49, height 0x4a and navigationMode 0x4b, while background is 0x53 and
     * backgroundStacked (0x54) comes before backgroundSplit (0x55).
     */
    public static final int background=0x7f010053;
    public static final int backgroundSplit=0x7f010055;
    public static final int backgroundStacked=0x7f010054;
    public static final int customNavigationLayout=0x7f010056;
    public static final int displayOptions=0x7f01004c;
    public static final int divider=0x7f010052;
    public static final int height=0x7f01004a;
    public static final int homeLayout=0x7f010057;
    public static final int icon=0x7f010050;
    public static final int indeterminateProgressStyle=0x7f010059;
    public static final int itemPadding=0x7f01005b;
    public static final int logo=0x7f010051;
    public static final int navigationMode=0x7f01004b;
    public static final int progressBarPadding=0x7f01005a;
    public static final int progressBarStyle=0x7f010058;
    public static final int subtitle=0x7f01004d;
    public static final int subtitleTextStyle=0x7f01004f;
    public static final int title=0x7f010049;
    public static final int titleTextStyle=0x7f01004e;
    public static final int paddingStart=0x7f01005c;
    public static final int paddingEnd=0x7f01005d;
    /**
     * initialActivityCount through activityChooserViewStyle take 0x8e to 0x90, near the top of the
     * range, before the listing drops back to 0x72.
     */
    public static final int initialActivityCount=0x7f01008e;
    public static final int expandActivityOverflowButtonDrawable=0x7f01008f;
    public static final int activityChooserViewStyle=0x7f010090;
    /**
     * actionLayout to isLightTheme run from 0x72 to 0x7d by one. listChoiceBackgroundIndicator
     * (0x70) and the panelMenuList pair (0x6e, 0x6f) follow with lower values, and showAsAction at
     * 0x71 is listed much later.
     */
    public static final int actionLayout=0x7f010072;
    public static final int actionViewClass=0x7f010073;
    public static final int actionProviderClass=0x7f010074;
    public static final int prompt=0x7f010075;
    public static final int spinnerMode=0x7f010076;
    public static final int popupPromptView=0x7f010077;
    public static final int disableChildrenWhenDisabled=0x7f010078;
    public static final int showDividers=0x7f010079;
    public static final int dividerPadding=0x7f01007a;
    public static final int spinnerStyle=0x7f01007b;
    public static final int spinnerDropDownItemStyle=0x7f01007c;
    public static final int isLightTheme=0x7f01007d;
    public static final int listChoiceBackgroundIndicator=0x7f010070;
    public static final int panelMenuListWidth=0x7f01006e;
    public static final int panelMenuListTheme=0x7f01006f;
    /**
     * iconifiedByDefault through searchViewAutoCompleteTextView run from 0x7e to 0x8d by one,
     * closing the gap up to initialActivityCount at 0x8e.
     */
    public static final int iconifiedByDefault=0x7f01007e;
    public static final int queryHint=0x7f01007f;
    public static final int searchDropdownBackground=0x7f010080;
    public static final int searchViewCloseIcon=0x7f010081;
    public static final int searchViewGoIcon=0x7f010082;
    public static final int searchViewSearchIcon=0x7f010083;
    public static final int searchViewVoiceIcon=0x7f010084;
    public static final int searchViewEditQuery=0x7f010085;
    public static final int searchViewEditQueryBackground=0x7f010086;
    public static final int searchViewTextField=0x7f010087;
    public static final int searchViewTextFieldRight=0x7f010088;
    public static final int searchResultListItemHeight=0x7f010089;
    public static final int textAppearanceSearchResultTitle=0x7f01008a;
    public static final int textAppearanceSearchResultSubtitle=0x7f01008b;
    public static final int textColorSearchUrl=0x7f01008c;
    public static final int searchViewAutoCompleteTextView=0x7f01008d;
    public static final int showAsAction=0x7f010071;
    /**
     * textAllCaps is 0x91, directly after activityChooserViewStyle at 0x90; strokeWidth (0x92)
     * comes before strokeColor (0x93) numerically, though it is listed second.
     */
    public static final int textAllCaps=0x7f010091;
    public static final int strokeColor=0x7f010093;
    public static final int strokeWidth=0x7f010092;
    public static final int shadowDx=0x7f010094;
    public static final int shadowDy=0x7f010095;
    public static final int shadowRadius=0x7f010096;
    public static final int shadowColor=0x7f010097;
    public static final int typeface=0x7f010098;
    public static final int text=0x7f010099;
    public static final int textColor=0x7f01009a;
    public static final int textSize=0x7f01009b;
    /**
     * viewHeight holds 0x9d, the highest value in the class, while drawable on the next line holds
     * 0x9c.
     */
    public static final int viewHeight=0x7f01009d;
    public static final int drawable=0x7f01009c;
}
