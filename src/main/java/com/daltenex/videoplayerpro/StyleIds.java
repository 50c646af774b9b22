/*
 * Holds 187 compile-time int constants, one per named style, so other code can name a style by a
 * fixed integer instead of looking it up by name at run time. The class has no methods and no
 * state beyond these static finals, and nothing here reads or changes them. Every value begins
 * with 0x7f06, while LayoutIds.widget begins with 0x7f05, so no style id here can equal that
 * layout id.
 */
package com.daltenex.videoplayerpro;

/** Style resource ids. */

public final class StyleIds {
	/**
	 * Fields are ordered by name rather than by value: ActionBar is 0x7f060086, while the lowest
	 * value, Theme_IAPTheme at 0x7f060000, appears much further down. Each field is a public
	 * static final int set from a literal, so javac copies the number into every class that reads
	 * it, and a changed value here reaches already-compiled callers only after they are rebuilt.
	 */
	public static final int ActionBar=0x7f060086;
    /**
     * 0x7f060087 is ActionBar's value plus one, decimal 2131099783. Every id in the class lies
     * between 0x7f060000 (2131099648) and 0x7f0600ba (2131099834), below Integer.MAX_VALUE, so
     * each constant is a positive int and small offsets added to it cannot overflow.
     */
    public static final int ActionBarTitleText=0x7f060087;
    public static final int AppBaseTheme=0x7f0600b9;
    public static final int AppTheme=0x7f060084;
    public static final int AppWebViewTheme=0x7f060085;
    /**
     * Because these are constant expressions, they can serve as case labels in a switch over a
     * style id; two fields with the same value in one switch would be rejected by the compiler as
     * duplicate labels.
     */
    public static final int DM_Item=0x7f060092;
    /**
     * The Left and Right variants sit on adjacent values even though name order separates them:
     * DialogLeft 0x7f06009e and DialogRight 0x7f06009f, DialogLeft_CheckBox 0x7f0600a0 and
     * DialogRight_CheckBox 0x7f0600a1, then DialogRight_Toggle 0x7f0600a2 and DialogLeft_More
     * 0x7f0600a3.
     */
    public static final int DialogLayout=0x7f06009d;
    public static final int DialogLeft=0x7f06009e;
    public static final int DialogLeft_CheckBox=0x7f0600a0;
    public static final int DialogLeft_More=0x7f0600a3;
    public static final int DialogLeft_Selected=0x7f0600a5;
    public static final int DialogRight=0x7f06009f;
    public static final int DialogRight_CheckBox=0x7f0600a1;
    public static final int DialogRight_More=0x7f0600a4;
    public static final int DialogRight_Toggle=0x7f0600a2;
    public static final int Dialog_Button=0x7f0600a7;
    public static final int Dialog_Title=0x7f0600a6;
    public static final int EditMenu_Text=0x7f0600ad;
    public static final int File_Info_Title=0x7f0600b8;
    public static final int GomBridge_Edittext=0x7f0600b4;
    public static final int GomListViewStyle=0x7f060089;
    public static final int GomSearchViewStyle=0x7f06008a;
    public static final int GomSpinnerStyle=0x7f060088;
    public static final int Guide_Btn_Close=0x7f0600b3;
    public static final int Guide_Btn_Move=0x7f0600b2;
    public static final int InfoCategoryText=0x7f060093;
    public static final int InfoItem=0x7f060095;
    public static final int InfoLayout=0x7f060094;
    /**
     * InfoLeft through InfoRight_More follow the Dialog group's order at values exactly 8 lower,
     * for example InfoRight_Toggle 0x7f06009a against DialogRight_Toggle 0x7f0600a2 and
     * InfoLeft_More 0x7f06009b against DialogLeft_More 0x7f0600a3. InfoLayout, at 0x7f060094, does
     * not follow that offset from DialogLayout at 0x7f06009d.
     */
    public static final int InfoLeft=0x7f060096;
    public static final int InfoLeft_CheckBox=0x7f060098;
    public static final int InfoLeft_More=0x7f06009b;
    public static final int InfoRight=0x7f060097;
    public static final int InfoRight_CheckBox=0x7f060099;
    public static final int InfoRight_More=0x7f06009c;
    public static final int InfoRight_Toggle=0x7f06009a;
    public static final int LoginFormContainer=0x7f06008b;
    public static final int LoginItem_Button=0x7f0600ac;
    public static final int LoginItem_EditText=0x7f0600ab;
    public static final int LoginLayout=0x7f0600aa;
    /**
     * The two repeat entries take neighbouring values, 0x7f0600b6 for Left and 0x7f0600b7 for
     * Right.
     */
    public static final int Player_Btn_Repeat_Left=0x7f0600b6;
    public static final int Player_Btn_Repeat_Right=0x7f0600b7;
    public static final int Player_Setting_More=0x7f0600b1;
    public static final int PreferenceCategoryText=0x7f0600a8;
    public static final int PreferenceLayout=0x7f0600a9;
    public static final int Row_Sub_Text=0x7f0600b0;
    public static final int Row_Title_Text=0x7f0600af;
    public static final int Slide_List=0x7f060091;
    public static final int Slide_Title=0x7f06008f;
    public static final int Slide_Title_Sub=0x7f060090;
    public static final int SubtitlePreference=0x7f0600ba;
    /**
     * A Base entry does not share a value with its non-Base namesake.
     * TextAppearance_AppCompat_Base_SearchResult_Title is 0x7f06006f, while
     * TextAppearance_AppCompat_SearchResult_Title is 0x7f060035, so one id cannot be worked out
     * from the other by a name rule or a fixed offset.
     */
    public static final int TextAppearance_AppCompat_Base_CompactMenu_Dialog=0x7f060066;
    public static final int TextAppearance_AppCompat_Base_SearchResult=0x7f06006e;
    public static final int TextAppearance_AppCompat_Base_SearchResult_Subtitle=0x7f060070;
    public static final int TextAppearance_AppCompat_Base_SearchResult_Title=0x7f06006f;
    public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large=0x7f06006a;
    public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small=0x7f06006b;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult=0x7f060071;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle=0x7f060073;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Title=0x7f060072;
    public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large=0x7f06006c;
    public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small=0x7f06006d;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle=0x7f060038;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title=0x7f060037;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=0x7f060033;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=0x7f060034;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle=0x7f060036;
    public static final int TextAppearance_AppCompat_SearchResult_Title=0x7f060035;
    /**
     * Title and Subtitle interleave with their Inverse forms in value order: Title 0x7f06000a,
     * Subtitle 0x7f06000b, Title_Inverse 0x7f06000c, Subtitle_Inverse 0x7f06000d. Name order lists
     * them Subtitle, Subtitle_Inverse, Title, Title_Inverse instead.
     */
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu=0x7f06001f;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle=0x7f06000b;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=0x7f06000d;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title=0x7f06000a;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=0x7f06000c;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle=0x7f060023;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse=0x7f060025;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title=0x7f060022;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse=0x7f060024;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu=0x7f060057;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle=0x7f060059;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse=0x7f06005b;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title=0x7f060058;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse=0x7f06005a;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle=0x7f060054;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse=0x7f060056;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title=0x7f060053;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse=0x7f060055;
    public static final int TextAppearance_AppCompat_Widget_Base_DropDownItem=0x7f060064;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem=0x7f060026;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large=0x7f060031;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small=0x7f060032;
    /**
     * The two ExpandedMenu_Item ids differ by 0x38: 0x7f060065 for the Base form and 0x7f06002d
     * for the plain one.
     */
    public static final int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item=0x7f060065;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item=0x7f06002d;
    /**
     * Theme_AppCompat, Theme_AppCompat_Light and Theme_AppCompat_Light_DarkActionBar take
     * 0x7f060078, 0x7f060079 and 0x7f06007a. Their Theme_Base_AppCompat counterparts take
     * 0x7f06007f, 0x7f060080 and 0x7f060081, so the two runs keep the same internal order three
     * apart from each other's ends.
     */
    public static final int Theme_AppCompat=0x7f060078;
    public static final int Theme_AppCompat_Base_CompactMenu=0x7f060082;
    public static final int Theme_AppCompat_Base_CompactMenu_Dialog=0x7f060083;
    public static final int Theme_AppCompat_CompactMenu=0x7f06007b;
    public static final int Theme_AppCompat_CompactMenu_Dialog=0x7f06007c;
    public static final int Theme_AppCompat_Light=0x7f060079;
    public static final int Theme_AppCompat_Light_DarkActionBar=0x7f06007a;
    public static final int Theme_Base=0x7f06007d;
    public static final int Theme_Base_AppCompat=0x7f06007f;
    public static final int Theme_Base_AppCompat_Light=0x7f060080;
    public static final int Theme_Base_AppCompat_Light_DarkActionBar=0x7f060081;
    public static final int Theme_Base_Light=0x7f06007e;
    /**
     * Theme_IAPTheme holds the smallest value in the class, 0x7f060000. Subtracting it from
     * another field gives that field's offset within the run: AppTheme 0x7f060084 minus 0x7f060000
     * is 0x84, decimal 132.
     */
    public static final int Theme_IAPTheme=0x7f060000;
    public static final int TitleBar_Text=0x7f0600ae;
    /**
     * The four Wallet ids run 0x7f060001 to 0x7f060004 in reverse of their name order:
     * DetailsTextAppearance is 1, DetailsHeaderTextAppearance 2, ButtonTextAppearance 3 and
     * DefaultStyle 4.
     */
    public static final int WalletFragmentDefaultButtonTextAppearance=0x7f060003;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f060002;
    public static final int WalletFragmentDefaultDetailsTextAppearance=0x7f060001;
    public static final int WalletFragmentDefaultStyle=0x7f060004;
    public static final int WebDAV_Edittext=0x7f0600b5;
    public static final int Widget=0x7f06008c;
    /**
     * Plain and Light action-bar widgets alternate in value: Widget_AppCompat_ActionBar
     * 0x7f060005, Widget_AppCompat_Light_ActionBar 0x7f060006, Widget_AppCompat_ActionBar_Solid
     * 0x7f060007, Widget_AppCompat_Light_ActionBar_Solid 0x7f060008, then the Solid_Inverse form
     * at 0x7f060009.
     */
    public static final int Widget_AppCompat_ActionBar=0x7f060005;
    public static final int Widget_AppCompat_ActionBar_Solid=0x7f060007;
    public static final int Widget_AppCompat_ActionBar_TabBar=0x7f060016;
    public static final int Widget_AppCompat_ActionBar_TabText=0x7f06001c;
    public static final int Widget_AppCompat_ActionBar_TabView=0x7f060019;
    public static final int Widget_AppCompat_ActionButton=0x7f060010;
    public static final int Widget_AppCompat_ActionButton_CloseMode=0x7f060012;
    public static final int Widget_AppCompat_ActionButton_Overflow=0x7f060014;
    public static final int Widget_AppCompat_ActionMode=0x7f060020;
    public static final int Widget_AppCompat_ActivityChooserView=0x7f06003b;
    public static final int Widget_AppCompat_AutoCompleteTextView=0x7f060039;
    /**
     * The Base widget run mirrors the plain one at a higher offset.
     * Widget_AppCompat_Base_ActionBar is 0x7f06003d and Widget_AppCompat_Light_Base_ActionBar
     * 0x7f06003e, against 0x7f060005 and 0x7f060006 for the non-Base pair, a gap of 0x38 in both
     * cases.
     */
    public static final int Widget_AppCompat_Base_ActionBar=0x7f06003d;
    public static final int Widget_AppCompat_Base_ActionBar_Solid=0x7f06003f;
    public static final int Widget_AppCompat_Base_ActionBar_TabBar=0x7f060048;
    public static final int Widget_AppCompat_Base_ActionBar_TabText=0x7f06004e;
    public static final int Widget_AppCompat_Base_ActionBar_TabView=0x7f06004b;
    public static final int Widget_AppCompat_Base_ActionButton=0x7f060042;
    public static final int Widget_AppCompat_Base_ActionButton_CloseMode=0x7f060044;
    public static final int Widget_AppCompat_Base_ActionButton_Overflow=0x7f060046;
    public static final int Widget_AppCompat_Base_ActionMode=0x7f060051;
    public static final int Widget_AppCompat_Base_ActivityChooserView=0x7f060076;
    public static final int Widget_AppCompat_Base_AutoCompleteTextView=0x7f060074;
    public static final int Widget_AppCompat_Base_DropDownItem_Spinner=0x7f060060;
    public static final int Widget_AppCompat_Base_ListView_DropDown=0x7f060062;
    public static final int Widget_AppCompat_Base_ListView_Menu=0x7f060067;
    public static final int Widget_AppCompat_Base_PopupMenu=0x7f060068;
    public static final int Widget_AppCompat_Base_ProgressBar=0x7f06005d;
    public static final int Widget_AppCompat_Base_ProgressBar_Horizontal=0x7f06005c;
    public static final int Widget_AppCompat_Base_Spinner=0x7f06005e;
    public static final int Widget_AppCompat_DropDownItem_Spinner=0x7f060029;
    /**
     * The Light TabBar, TabText and TabView entries each have an _Inverse partner one value
     * higher, for example TabBar 0x7f060017 and TabBar_Inverse 0x7f060018.
     */
    public static final int Widget_AppCompat_Light_ActionBar=0x7f060006;
    public static final int Widget_AppCompat_Light_ActionBar_Solid=0x7f060008;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=0x7f060009;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar=0x7f060017;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=0x7f060018;
    public static final int Widget_AppCompat_Light_ActionBar_TabText=0x7f06001d;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x7f06001e;
    public static final int Widget_AppCompat_Light_ActionBar_TabView=0x7f06001a;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=0x7f06001b;
    public static final int Widget_AppCompat_Light_ActionButton=0x7f060011;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode=0x7f060013;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow=0x7f060015;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse=0x7f060021;
    public static final int Widget_AppCompat_Light_ActivityChooserView=0x7f06003c;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView=0x7f06003a;
    /**
     * Light_Base entries sit one above their Base partners in most pairs shown, for example
     * Base_ActionButton 0x7f060042 and Light_Base_ActionButton 0x7f060043. The Spinner pair is
     * reversed: Light_Base_Spinner is 0x7f06005f, just above Base_Spinner at 0x7f06005e.
     */
    public static final int Widget_AppCompat_Light_Base_ActionBar=0x7f06003e;
    public static final int Widget_AppCompat_Light_Base_ActionBar_Solid=0x7f060040;
    public static final int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse=0x7f060041;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar=0x7f060049;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse=0x7f06004a;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabText=0x7f06004f;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse=0x7f060050;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabView=0x7f06004c;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse=0x7f06004d;
    public static final int Widget_AppCompat_Light_Base_ActionButton=0x7f060043;
    public static final int Widget_AppCompat_Light_Base_ActionButton_CloseMode=0x7f060045;
    public static final int Widget_AppCompat_Light_Base_ActionButton_Overflow=0x7f060047;
    public static final int Widget_AppCompat_Light_Base_ActionMode_Inverse=0x7f060052;
    public static final int Widget_AppCompat_Light_Base_ActivityChooserView=0x7f060077;
    public static final int Widget_AppCompat_Light_Base_AutoCompleteTextView=0x7f060075;
    public static final int Widget_AppCompat_Light_Base_DropDownItem_Spinner=0x7f060061;
    public static final int Widget_AppCompat_Light_Base_ListView_DropDown=0x7f060063;
    public static final int Widget_AppCompat_Light_Base_PopupMenu=0x7f060069;
    public static final int Widget_AppCompat_Light_Base_Spinner=0x7f06005f;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner=0x7f06002a;
    public static final int Widget_AppCompat_Light_ListView_DropDown=0x7f06002c;
    public static final int Widget_AppCompat_Light_PopupMenu=0x7f06002f;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=0x7f060028;
    public static final int Widget_AppCompat_ListView_DropDown=0x7f06002b;
    public static final int Widget_AppCompat_ListView_Menu=0x7f060030;
    public static final int Widget_AppCompat_PopupMenu=0x7f06002e;
    public static final int Widget_AppCompat_ProgressBar=0x7f06000f;
    public static final int Widget_AppCompat_ProgressBar_Horizontal=0x7f06000e;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=0x7f060027;
    /**
     * Widget_ProgressBar at 0x7f06008d and Widget_ProgressBar_Vertical at 0x7f06008e are ids apart
     * from Widget_AppCompat_ProgressBar at 0x7f06000f, so names differing only by the AppCompat
     * segment are not interchangeable.
     */
    public static final int Widget_ProgressBar=0x7f06008d;
    public static final int Widget_ProgressBar_Vertical=0x7f06008e;
}
