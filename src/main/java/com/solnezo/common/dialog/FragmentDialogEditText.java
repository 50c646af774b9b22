/*
 * Shows a dialog with a title, an optional description, a text field and up to two buttons, and
 * reports button presses and cancellation to a ChooserCallback with a request code. The factories
 * put the request code, the texts (as strings or resource ids) and an optional initial field text
 * into the arguments. onCreate reads these into fields, and onCreateView fills the views from
 * them. The caller reads the entered text with getText, which copies it from the EditText into the
 * text field; that field also decides whether a buttonNegative press closes the dialog. The
 * callback is a single static field shared by all instances.
 */
package com.solnezo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.cache.BundleArgs;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

public class FragmentDialogEditText extends DialogFragment implements View.OnClickListener {
	/**
	 * Static and reassigned by every factory, so the listener from the most recently created
	 * dialog serves all instances.
	 */
	private static ChooserCallback listener = null;
	private Object payload = null;
	private String title = null;
	/**
	 * Initial field text, taken from the arguments or from setText, and overwritten whenever
	 * getText runs. onClick checks this field, not the EditText, to decide whether to dismiss.
	 */
	private String text = null;
	private String description = null;
	private String positiveText = null;
	private String negativeText = null;
	private int requestCode;
	/**
	 * When false, a buttonNegative press never dismisses. It is not stored in the arguments, so a
	 * recreated fragment starts again at true.
	 */
	private boolean dismissable = true;

	private TextView titleView = null;
	private TextView descriptionView = null;
	private Button positiveButton = null;
	private Button negativeButton = null;
	private EditText editText = null;

	private static final String KEY_REQUEST_CODE = "edittext_dlg_arg_requestcode_id";
	private static final String KEY_TITLE = "edittext_dlg_arg_title";
	private static final String KEY_TITLE_ID = "edittext_dlg_arg_title_id";
	private static final String KEY_DESCRIPTION = "edittext_dlg_arg_description";
	private static final String KEY_DESCRIPTION_ID = "edittext_dlg_arg_description_id";
	private static final String KEY_POSITIVE_TEXT = "edittext_dlg_arg_positive_text";
	private static final String KEY_POSITIVE_TEXT_ID = "edittext_dlg_arg_positive_text_id";
	private static final String KEY_NEGATIVE_TEXT = "edittext_dlg_arg_negative_text";
	private static final String KEY_NEGATIVE_TEXT_ID = "edittext_dlg_arg_negative_text_id";
	private static final String KEY_EDIT_TEXT = "edittext_dlg_arg_edit_text";

	public static FragmentDialogEditText newInstance(ChooserCallback listener, int requestCode, String title,
			String description) {
		return FragmentDialogEditText.newInstance(listener, requestCode, title, description,
				StringResourceIds.dialog_cancel, StringResourceIds.dialog_ok);
	}

	public static FragmentDialogEditText newInstance(ChooserCallback listener, int requestCode, int titleId,
			int descriptionId) {
		return FragmentDialogEditText.newInstance(listener, requestCode, titleId, descriptionId,
				StringResourceIds.dialog_cancel, StringResourceIds.dialog_ok);
	}

	/**
	 * Same as the id form above, but also pre-fills the field; the buttons default to
	 * dialog_cancel for negative and dialog_ok for positive.
	 */
	public static FragmentDialogEditText newInstance(ChooserCallback listener, int requestCode, int titleId,
			int descriptionId, String editText) {
		return newInstance(listener, requestCode, titleId, descriptionId, editText,
				StringResourceIds.dialog_cancel, StringResourceIds.dialog_ok);
	}

	public static FragmentDialogEditText newInstance(ChooserCallback listener, int requestCode, String title,
			String description, int negativeTextId, int positiveTextId) {
		FragmentDialogEditText f = new FragmentDialogEditText();
		FragmentDialogEditText.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putString(KEY_TITLE, title);
		args.putString(KEY_DESCRIPTION, description);
		args.putInt(KEY_NEGATIVE_TEXT_ID, negativeTextId);
		args.putInt(KEY_POSITIVE_TEXT_ID, positiveTextId);

		f.setArguments(args);
		return f;
	}

	public static FragmentDialogEditText newInstance(ChooserCallback listener, int requestCode, String title,
			String description, String negativeText, String positiveText) {
		FragmentDialogEditText f = new FragmentDialogEditText();
		FragmentDialogEditText.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putString(KEY_TITLE, title);
		args.putString(KEY_DESCRIPTION, description);
		args.putString(KEY_NEGATIVE_TEXT, negativeText);
		args.putString(KEY_POSITIVE_TEXT, positiveText);

		f.setArguments(args);
		return f;
	}

	public static FragmentDialogEditText newInstance(ChooserCallback listener, int requestCode, int titleId,
			int descriptionId, String negativeText, int positiveTextId) {
		FragmentDialogEditText f = new FragmentDialogEditText();
		FragmentDialogEditText.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putInt(KEY_TITLE_ID, titleId);
		args.putInt(KEY_DESCRIPTION_ID, descriptionId);
		args.putString(KEY_NEGATIVE_TEXT, negativeText);
		args.putInt(KEY_POSITIVE_TEXT_ID, positiveTextId);

		f.setArguments(args);
		return f;
	}

	public static FragmentDialogEditText newInstance(ChooserCallback listener, int requestCode, int titleId,
			int descriptionId, int negativeTextId, int positiveTextId) {
		FragmentDialogEditText f = new FragmentDialogEditText();
		FragmentDialogEditText.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putInt(KEY_TITLE_ID, titleId);
		args.putInt(KEY_DESCRIPTION_ID, descriptionId);
		args.putInt(KEY_NEGATIVE_TEXT_ID, negativeTextId);
		args.putInt(KEY_POSITIVE_TEXT_ID, positiveTextId);

		f.setArguments(args);
		return f;
	}

	public static FragmentDialogEditText newInstance(ChooserCallback listener, int requestCode, int titleId,
			int descriptionId, String editText, int negativeTextId, int positiveTextId) {
		FragmentDialogEditText f = new FragmentDialogEditText();
		FragmentDialogEditText.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putInt(KEY_TITLE_ID, titleId);
		args.putInt(KEY_DESCRIPTION_ID, descriptionId);
		args.putInt(KEY_NEGATIVE_TEXT_ID, negativeTextId);
		args.putInt(KEY_POSITIVE_TEXT_ID, positiveTextId);
		// Only this factory stores an initial field text; the other factories leave KEY_EDIT_TEXT
		// absent.
		args.putString(KEY_EDIT_TEXT, editText);

		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		if (args == null) {
			throw new NullPointerException("arguments requried");
		}

		this.requestCode = (Integer) BundleArgs.readBundleValue(getActivity(), args, Integer.class,
				KEY_REQUEST_CODE, null);
		// onCreate assigns title and text from the arguments, so a setTitle or setText call made
		// before onCreate is replaced. A call made between onCreate and onCreateView is the one
		// the views show.
		this.title = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_TITLE, KEY_TITLE_ID);
		this.description = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_DESCRIPTION,
				KEY_DESCRIPTION_ID);
		this.positiveText = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_POSITIVE_TEXT,
				KEY_POSITIVE_TEXT_ID);
		this.negativeText = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_NEGATIVE_TEXT,
				KEY_NEGATIVE_TEXT_ID);
		// The field text has no resource-id key, so null is passed as the id key.
		this.text = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_EDIT_TEXT, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout frame = new LinearLayout(inflater.getContext());
		View v = inflater.inflate(LayoutResources.gurum_dialog_edittext, frame);

		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));

		titleView = (TextView) v.findViewById(ViewIds.txt_title);
		positiveButton = (Button) v.findViewById(ViewIds.buttonPositive);
		negativeButton = (Button) v.findViewById(ViewIds.buttonNegative);
		editText = (EditText) v.findViewById(ViewIds.dialog_edit);
		descriptionView = (TextView) v.findViewById(ViewIds.textViewDialogMessage);
		descriptionView.setVisibility(View.GONE);

		// The title is set without an empty check. The description is shown whenever it is
		// non-null, even if it is empty.
		titleView.setText(title);

		if (text != null) {
			editText.setText(text);
		}

		if (description != null) {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(description);
		}

		// Labels are placed crosswise: negativeText goes on the buttonPositive view and
		// positiveText on the buttonNegative view. onClick maps buttonNegative to onFirst and
		// buttonPositive to onSecond, so with the default factories the buttonNegative view shows
		// dialog_ok and calls onFirst.
		if (this.negativeText != null && this.negativeText.length() > 0) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(this.negativeText);
			positiveButton.setOnClickListener(this);
		} else {
			positiveButton.setVisibility(View.GONE);
		}

		if (this.positiveText != null && this.positiveText.length() > 0) {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(this.positiveText);
			negativeButton.setOnClickListener(this);
		} else {
			negativeButton.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Needs onCreateView to have run, since it reads editText. It also refreshes the text field
	 * that onClick checks before dismissing.
	 */
	public String getText() {
		text = editText.getText().toString();
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Touches outside the dialog do not cancel it; other cancel paths, such as back, still
		// reach onCancel and onLast.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (FragmentDialogEditText.listener != null) {
			FragmentDialogEditText.listener.onLast(requestCode);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPayload(Object object) {
		this.payload = object;
	}

	public Object getPayload() {
		return payload;
	}

	public void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}

	@Override
	public void onClick(View view) {
		// The soft keyboard is hidden before any callback runs, for both buttons.
		hideKeyboard();

		// onFirst runs before the check below, so a listener that calls getText() there updates
		// text first. If the field is empty at that point, getText() returns "" and the dialog
		// stays open.
		if (view.getId() == ViewIds.buttonNegative) {
			if (FragmentDialogEditText.listener != null) {
				FragmentDialogEditText.listener.onFirst(requestCode);
			}

			// close only once some text is present and closing is allowed
			if (text != null && text.length() > 0 && dismissable) {
				dismiss();
			}

		} else if (view.getId() == ViewIds.buttonPositive) {
			if (FragmentDialogEditText.listener != null) {
				FragmentDialogEditText.listener.onSecond(requestCode);
			}

			// Unlike the other button, buttonPositive always dismisses after onSecond, whatever
			// the text.
			dismiss();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow needs a token for the window that holds the keyboard focus;
		// titleView sits in the same dialog window as the EditText. Flag 0 adds no conditions on
		// the hide.
		imm.hideSoftInputFromWindow(titleView.getWindowToken(), 0);
	}
}
