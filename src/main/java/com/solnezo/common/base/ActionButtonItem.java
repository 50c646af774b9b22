package com.solnezo.common.base;

/**
 * 버튼 정보를 가진다.
 *
 */
public class ActionButtonItem {
    /**
     * Fields are package-private; outside this package items come from createButton.
     */
    int id;
    String text;
    int textColor;
    int backgroundRes;
}
