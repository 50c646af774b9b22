/*
 * Builds a plain confirm dialog from fixed texts and reports the user's answer to a
 * ConfirmCallback, passing back the caller's request code. The constructors only store values;
 * onCreate inflates the layout, fills the title, message and buttons, and attaches the view.
 * Pressing OK or Cancel calls the matching callback hook and then dismisses. Pressing back calls
 * onBack after the default back handling. Touching outside does not close it.
 */
package com.solnezo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title = null;
    private String message = null;
    private String subMessage = null;
    private String okText = null;
    private String cancelText = null;
    private int requestCode;
    private ConfirmCallback callback;

    /**
     * Only the second constructor sets this; cancelText stays null there.
     */
    private boolean hideCancel = false;

    public ConfirmDialog(Context tcontext, int trequestCode, String ttitle, String tmessage,
            String tokText, String tcancelText, ConfirmCallback tcallback) {
        super(tcontext);
        context = tcontext;
        title = ttitle;
        message = tmessage;
        okText = tokText;
        cancelText = tcancelText;
        callback = tcallback;
        requestCode = trequestCode;
    }

    /**
     * Use this constructor to show a single-button dialog: with thide true the cancel button is
     * removed from the layout.
     */
    public ConfirmDialog(Context tcontext, int trequestCode, String ttitle, String tmessage,
            String tokText, ConfirmCallback tcallback, boolean thide) {
        super(tcontext);
        context = tcontext;
        title = ttitle;
        message = tmessage;
        okText = tokText;
        callback = tcallback;
        requestCode = trequestCode;
        hideCancel = thide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
        // Outside taps are ignored, so the only ways out are the two buttons and back.
        setCanceledOnTouchOutside(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(LayoutResources.gurum_dialog_confirm, null);

        TextView titleView = (TextView) v.findViewById(ViewIds.txt_title);
        titleView.setText(title);

        Button okView = (Button) v.findViewById(ViewIds.dlg_btn_ok);
        // Null or empty text keeps the label defined in the layout.
        if (okText != null && okText.length() > 0) {
            okView.setText(okText);
        }
        okView.setOnClickListener(this);

        Button cancelView = (Button) v.findViewById(ViewIds.dlg_btn_cancel);
        cancelView.setOnClickListener(this);
        if (hideCancel) {
            cancelView.setVisibility(View.GONE);
        } else {
            if (cancelText != null && cancelText.length() > 0) {
                cancelView.setText(cancelText);
            }
        }

        TextView messageView = (TextView) v.findViewById(ViewIds.textViewDialogMessage);
        // The message is parsed as HTML only when it contains "color="; any other markup is shown
        // as literal text.
        if (message != null && message.contains("color=")) {
            messageView.setText(Html.fromHtml(message));
        } else {
            messageView.setText(message);
        }    

        TextView subMessageView = (TextView) v.findViewById(ViewIds.textViewDialogMessageSub);
        if (subMessage != null) {
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(subMessage);
        }

        // The inflated view was created without a parent, so it is attached here with wrap-content
        // size.
        addContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onBackPressed() {
        // The default handling cancels the dialog first; the callback then receives onBack, not
        // onNegative.
        super.onBackPressed();
        if (callback != null) {
            callback.onBack(requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callback runs before dismiss, so it is called while the dialog is still showing.
        if (id == ViewIds.dlg_btn_ok) {
            if (callback != null) {
                callback.onPositive(requestCode);
            }
            this.dismiss();
        } else if (id == ViewIds.dlg_btn_cancel) {
            if (callback != null) {
                callback.onNegative(requestCode);
            }
            this.dismiss();
        }
    }
}
