/*
 * Shows the help screen. It switches between a menu of text links and an embedded WebView, with
 * HelpClickListener handling the link taps and HelpWebViewClient handling page loads. onCreateView
 * binds the views and listeners, then chooses a language index from the saved setting, falling
 * back to one derived from the device language. navigateBack first leaves a visible WebView and
 * returns to the menu, and only otherwise passes the back press on to the activity.
 * findCloseButton shows a fixed notice dialog.
 */
package com.fenmevik.activities.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;

/**
 * 고객센터 페이지
 */
public class GHelpFragment extends AbsActionModeFragmentCompat {

    /**
     * Fixed page addresses for the home, notice and FAQ pages; the mobile variants differ only in
     * a language query parameter.
     */
    private final String homeUrl = "http://home.vendor.example";
    private final String noticeUrl = "http://home.vendor.example/webview/notice.html";
    private final String faqUrl = "http://home.vendor.example/webview/faq.html?type=player";

    // mobile Link
    private final String mobileHomeUrl = "http://m.support.example";
    private final String mobileNoticeEnUrl = "http://m.support.example/webview/notice.do?product=1&platform=2&lang=eng";
    private final String mobileFaqEnUrl = "http://m.support.example/webview/faq.do?product=1&platform=2&lang=eng";

    private final String mobileRootUrl = "http://m.support.example";
    private final String mobileNoticeJpUrl = "http://m.support.example/webview/notice.do?product=1&platform=2&lang=jp";
    private final String mobileFaqJpUrl = "http://m.support.example/webview/faq.do?product=1&platform=2&lang=jp";



    private LinearLayout noticeLayout;
    private LinearLayout faqLayout;
    private TextView noticeText;
    private TextView faqText;
    private TextView lineText;
    private TextView homepageText;
    private TextView mailText;
    private TextView reloadText;
    private RelativeLayout mainLayout;

    /**
     * 1 corresponds to Korean, 3 to Japanese and 2 to other languages, according to the mapping in
     * onCreateView.
     */
    int selectedIndex = 0;

    WebView webView = null;
    View contentLayout;

    public GHelpFragment() {
        super();
        Bundle arguments = new Bundle();
        arguments.putString("name", "help");
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(LayoutResources.fragment_help, container, false);
        attachCloseListener();
        // The device language picks a fallback: "ko" gives 1, "ja" gives 3 and any other language
        // gives 2.
        int defaultIndex = 0;
        if (CommonUtil.getCurrentLanguage().equals("ko"))
        {
            defaultIndex = 1;
        }
        else if (CommonUtil.getCurrentLanguage().equals("ja"))
        {
            defaultIndex = 3;
        }
        else
        {
            defaultIndex = 2;
        }
        // A saved value of 1 or more is kept; a lower one is replaced, so a saved 0 on a device
        // set to "ja" ends up as 3.
        selectedIndex = PlayerSettings.getKeyLanguage(getActivity());
        if (selectedIndex < 1 && defaultIndex > 0)
        {
            selectedIndex = defaultIndex;
        }

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The page is reloaded each time the fragment becomes visible again, so the content shown
        // is current.
        if (false == hidden) {
            webView.reload();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void navigateBack() {
        // When a page is showing, loading empty HTML blanks it, the link menu is shown again and
        // the title is restored; otherwise the back press goes to the activity.
        if (webView.getVisibility() == View.VISIBLE)
        {
            webView.loadData("<html></html>", "text/html", "utf-8");
            contentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            getActivity().setTitle(StringResourceIds.TITLE_ABOUT);
        }
        else
        {
            getActivity().onBackPressed();
        }
    }



    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // A menu key that is not flagged canceled is consumed here, and every other key is
        // forwarded to the activity's onKeyUp.
        if (((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED)) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return getActivity().onKeyUp(keyCode, event);
    }
    /**
     * 콘트롤러 뷰 설정
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void attachCloseListener() {
        mainLayout = (RelativeLayout) contentView.findViewById(ViewIds.layout_help_main);
        contentLayout = contentView.findViewById(ViewIds.layout_help_content);
        homepageText = (TextView) contentView.findViewById(ViewIds.txt_help_homepage);
        noticeText = (TextView) contentView.findViewById(ViewIds.txt_help_notice);
        faqText = (TextView) contentView.findViewById(ViewIds.txt_help_faq);
        mailText = (TextView) contentView.findViewById(ViewIds.txt_help_mail);
        faqLayout = (LinearLayout) contentView.findViewById(ViewIds.ll_help_faq);
        noticeLayout = (LinearLayout) contentView.findViewById(ViewIds.ll_help_notice);
        lineText = (TextView) contentView.findViewById(ViewIds.txt_help_line);
        webView = (WebView) contentView.findViewById(ViewIds.webview_help_contents);
        reloadText = (TextView) contentView.findViewById(ViewIds.txt_help_menu_reload);

        // 클릭 이벤트 처리
        homepageText.setOnClickListener(clickListener);
        noticeText.setOnClickListener(clickListener);
        faqText.setOnClickListener(clickListener);
        mailText.setOnClickListener(clickListener);
        reloadText.setOnClickListener(clickListener);

         // The client receives this fragment so it can call back into the fragment's views and
         // state while pages load.
         HelpWebViewClient helpWebViewClient = new HelpWebViewClient(this);

         webView.setWebViewClient(helpWebViewClient);

        // The pages need JavaScript, and the SuppressLint annotation on this method silences
        // lint's warning about enabling it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
    }

    /**
     * 클릭 리스너
     */
    private View.OnClickListener clickListener = new HelpClickListener(this);

    /**
     * 네트워크 안내 다이얼로그 팝업
     */
    final void findCloseButton() {
        // The dialog has no listener and request code 0, so nothing is told of the answer, and it
        // is shown with an empty tag and a single OK button.
        FragmentDialogConfirm.newInstance(null, 0, StringResourceIds.dialog_common_title, StringResourceIds.txt_network_not_seamless, 0, StringResourceIds.dialog_ok)
            .show(getFragmentManager(), "");
    }


    @Override
    public boolean onCreateActionMenu(android.support.v7.view.ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onActionModeFinished(android.support.v7.view.ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMenu(android.support.v7.view.ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemSelected(android.support.v7.view.ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onButtonClicked(int id) {

    }

    @Override
    public View.OnClickListener getCloseButtonListener() {
        return null;
    }
}
