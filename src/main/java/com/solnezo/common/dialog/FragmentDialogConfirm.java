/*
 * Shows a confirmation dialog with an optional title, an HTML description, an optional plain
 * sub-description and up to two buttons, and reports the user's choice to a ChooserCallback along
 * with a request code. The static newInstance factories put the request code into the fragment
 * arguments, together with each text either as a string or as a resource id. onCreate reads these
 * back into fields, and onCreateView builds the view from those fields. The OK button calls
 * onFirst, the cancel button calls onSecond, and cancelling the dialog calls onLast. The callback
 * is one static field, so every instance uses whichever listener the latest factory call stored.
 */
package com.solnezo.common.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnezo.common.cache.BundleArgs;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;

public class FragmentDialogConfirm extends DialogFragment implements View.OnClickListener {
	/**
	 * Static, so it is shared by all instances and replaced on every newInstance call. It is not
	 * kept in the arguments, so a shown dialog calls whichever listener was set last.
	 */
	private static ChooserCallback listener = null;
	/**
	 * Object held for the caller through setPayload and getPayload; nothing in this class reads
	 * it, and it is not put in the arguments bundle.
	 */
	private Object payload = null;
	private int requestCode;

	private String title = null;
	private String description = null;
	/**
	 * Set only through setSubDescription, never from the arguments, so it must be set before
	 * onCreateView runs to appear.
	 */
	private String subDescription = null;
	private String positiveText = null;
	private String negativeText = null;

	private TextView titleView = null;
	private TextView descriptionView = null;
	private TextView subDescriptionView = null;
	private Button positiveButton = null;
	private Button negativeButton = null;
	private RelativeLayout contentLayout = null;

	/**
	 * Argument keys: each text has a direct-string key and a resource-id key, and each factory
	 * writes only one key of each pair.
	 */
	private static final String KEY_REQUEST_CODE = "confirm_dlg_arg_requestcode_id";
	private static final String KEY_TITLE = "confirm_dlg_arg_title";
	private static final String KEY_TITLE_ID = "confirm_dlg_arg_title_id";
	private static final String KEY_DESCRIPTION = "confirm_dlg_arg_description";
	private static final String KEY_DESCRIPTION_ID = "confirm_dlg_arg_description_id";
	private static final String KEY_POSITIVE_TEXT = "confirm_dlg_arg_positive_text";
	private static final String KEY_POSITIVE_TEXT_ID = "confirm_dlg_arg_positive_text_id";
	private static final String KEY_NEGATIVE_TEXT = "confirm_dlg_arg_negative_text";
	private static final String KEY_NEGATIVE_TEXT_ID = "confirm_dlg_arg_negative_text_id";

	/**
	 * Defaults the buttons to dialog_cancel and dialog_ok; in the delegated call the negative id
	 * comes before the positive id.
	 */
	public static FragmentDialogConfirm newInstance(ChooserCallback listener, int requestCode, String title,
			String description) {
		return FragmentDialogConfirm.newInstance(listener, requestCode, title, description,
				StringResourceIds.dialog_cancel, StringResourceIds.dialog_ok);
	}

	public static FragmentDialogConfirm newInstance(ChooserCallback listener, int requestCode, int titleId,
			int descriptionId) {
		return FragmentDialogConfirm.newInstance(listener, requestCode, titleId, descriptionId,
				StringResourceIds.dialog_cancel, StringResourceIds.dialog_ok);
	}

	public static FragmentDialogConfirm newInstance(ChooserCallback listener, int requestCode, String title,
			String description, int negativeTextId, int positiveTextId) {
		FragmentDialogConfirm f = new FragmentDialogConfirm();
		// Assigned to the class, not to f, so creating another dialog before this one is clicked
		// changes which callback this one will call.
		FragmentDialogConfirm.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putString(KEY_TITLE, title);
		args.putString(KEY_DESCRIPTION, description);
		args.putInt(KEY_NEGATIVE_TEXT_ID, negativeTextId);
		args.putInt(KEY_POSITIVE_TEXT_ID, positiveTextId);

		f.setArguments(args);
		return f;
	}

	public static FragmentDialogConfirm newInstance(ChooserCallback listener, int requestCode, String title,
			String description, String negativeText, String positiveText) {
		FragmentDialogConfirm f = new FragmentDialogConfirm();
		FragmentDialogConfirm.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putString(KEY_TITLE, title);
		args.putString(KEY_DESCRIPTION, description);
		args.putString(KEY_NEGATIVE_TEXT, negativeText);
		args.putString(KEY_POSITIVE_TEXT, positiveText);

		f.setArguments(args);
		return f;
	}

	/**
	 * Mixed form: the title, description and OK label are resource ids, while the cancel label is
	 * a plain string.
	 */
	public static FragmentDialogConfirm newInstance(ChooserCallback listener, int requestCode, int titleId,
			int descriptionId, String negativeText, int positiveTextId) {
		FragmentDialogConfirm f = new FragmentDialogConfirm();
		FragmentDialogConfirm.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putInt(KEY_TITLE_ID, titleId);
		args.putInt(KEY_DESCRIPTION_ID, descriptionId);
		args.putString(KEY_NEGATIVE_TEXT, negativeText);
		args.putInt(KEY_POSITIVE_TEXT_ID, positiveTextId);

		f.setArguments(args);
		return f;
	}

	public static FragmentDialogConfirm newInstance(ChooserCallback listener, int requestCode, int titleId,
			int descriptionId, int negativeTextId, int positiveTextId) {
		FragmentDialogConfirm f = new FragmentDialogConfirm();
		FragmentDialogConfirm.listener = listener;

		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, requestCode);
		args.putInt(KEY_TITLE_ID, titleId);
		args.putInt(KEY_DESCRIPTION_ID, descriptionId);
		args.putInt(KEY_NEGATIVE_TEXT_ID, negativeTextId);
		args.putInt(KEY_POSITIVE_TEXT_ID, positiveTextId);

		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonUtil.applyLanguageSetting(getActivity());

		final Bundle args = getArguments();
		// Arguments are required, so a fragment created without one of the newInstance factories
		// fails here.
		if (args == null) {
			throw new NullPointerException("arguments requried");
		}

		// The request code has no resource-id form, so null is passed as the id key.
		this.requestCode = (Integer) BundleArgs.readBundleValue(getActivity(), args, Integer.class,
				KEY_REQUEST_CODE, null);
		// Both keys are passed so that either the string form or the id form written by the
		// factory can be read. A recreated fragment reads the same bundle again, so these fields
		// come back, while subDescription and payload start out null.
		this.title = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_TITLE, KEY_TITLE_ID);
		this.description = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_DESCRIPTION,
				KEY_DESCRIPTION_ID);
		this.positiveText = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_POSITIVE_TEXT,
				KEY_POSITIVE_TEXT_ID);
		this.negativeText = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, KEY_NEGATIVE_TEXT,
				KEY_NEGATIVE_TEXT_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a non-null root attaches the layout to frame and returns frame, so v is
		// the wrapper and findViewById searches below it.
		LinearLayout frame = new LinearLayout(inflater.getContext());
		View v = inflater.inflate(LayoutResources.gurum_dialog_confirm, frame);

		// Window changes are made here, before DialogFragment installs this view as the dialog
		// content, because requestFeature must come before the content is set. The transparent
		// background leaves only the layout's own drawing visible.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));

		titleView = (TextView) v.findViewById(ViewIds.txt_title);
		// TextUtils.isEmpty covers both null and "", so a missing title removes the title row.
		if (TextUtils.isEmpty(this.title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(this.title);
		}

		descriptionView = (TextView) v.findViewById(ViewIds.textViewDialogMessage);
		subDescriptionView = (TextView) v.findViewById(ViewIds.textViewDialogMessageSub);
		contentLayout = (RelativeLayout) v.findViewById(ViewIds.ly_dialog_content);

		// The content block starts hidden and is shown when either the description or the
		// sub-description has text. The description is parsed as HTML; the sub-description is set
		// as plain text.
		contentLayout.setVisibility(View.GONE);
		if (this.description != null && this.description.length() > 0) {
			contentLayout.setVisibility(View.VISIBLE);
			descriptionView.setText(Html.fromHtml(this.description));
		}

		subDescriptionView.setVisibility(View.GONE);
		if (this.subDescription != null && this.subDescription.length() > 0) {
			contentLayout.setVisibility(View.VISIBLE);
			subDescriptionView.setVisibility(View.VISIBLE);
			subDescriptionView.setText(this.subDescription);
		}

		negativeButton = (Button) v.findViewById(ViewIds.dlg_btn_cancel);
		// A button is shown and wired only when its label is non-empty. With both labels empty,
		// the dialog can only be left by cancelling, which reaches onLast.
		if (this.negativeText != null && this.negativeText.length() > 0) {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(this.negativeText);
			negativeButton.setOnClickListener(this);
		} else {
			negativeButton.setVisibility(View.GONE);
		}

		positiveButton = (Button) v.findViewById(ViewIds.dlg_btn_ok);
		if (this.positiveText != null && this.positiveText.length() > 0) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(this.positiveText);
			positiveButton.setOnClickListener(this);
		} else {
			positiveButton.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Back press and other cancel paths report onLast; they do not go through onClick.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (FragmentDialogConfirm.listener != null) {
			FragmentDialogConfirm.listener.onLast(requestCode);
		}
	}

	@Override
	public void onClick(View view) {
		// The view id picks the callback: OK gives onFirst and cancel gives onSecond. Both then
		// call dismiss, which does not trigger onCancel, so a click produces no extra onLast.
		if (view.getId() == ViewIds.dlg_btn_ok) {
			if (FragmentDialogConfirm.listener != null) {
				FragmentDialogConfirm.listener.onFirst(requestCode);
			}
			dismiss();
		} else if (view.getId() == ViewIds.dlg_btn_cancel) {
			if (FragmentDialogConfirm.listener != null) {
				FragmentDialogConfirm.listener.onSecond(requestCode);
			}
			dismiss();
		}
	}

	public void setSubDescription(String description) {
		this.subDescription = description;
	}

	public void setPayload(Object object) {
		this.payload = object;
	}

	public Object getPayload() {
		return payload;
	}

}
