/*
 * Shows a dialog for choosing the seek interval, with a seek bar, minus and plus buttons, a text
 * showing the value, and OK and cancel buttons. The seek bar starts at the interval stored in
 * PlayerSettings, and the minus and plus buttons share one step listener. The caller configures
 * the dialog through setters before the view exists: setTitle, setPositiveListener,
 * setNegativeListener and setCancelListener store values that onCreateView and onCancel use later.
 * Seek bar changes go to a SeekIntervalBarListener given this fragment. The value, range and
 * interval text fields are package-private, so classes in the same package can reach them.
 */
package com.solnezo.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

public class FragmentDialogSeekInterval extends DialogFragment {
	private SeekBar seekBar;
	private DialogInterface.OnCancelListener cancelListener;
	private String title;
	private TextView titleView;

	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;
	private Button positiveButton;
	private Button negativeButton;
	private ImageButton minusButton;
	private ImageButton plusButton;
	TextView intervalText;

	/**
	 * value starts at 0 and is shown in intervalText when the view is created. minValue and
	 * maxValue default to 1 and 100, and within this class only setRange changes them.
	 */
	int value = 0;
	int minValue = 1;
	int maxValue = 100;

	public static FragmentDialogSeekInterval newInstance(int selectedIdx) {
		FragmentDialogSeekInterval f = new FragmentDialogSeekInterval();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so v is the layout itself and its root layout attributes are
		// not applied against a parent.
		View v = inflater.inflate(LayoutResources.gurum_dialog_seek_interval, null);
		titleView = (TextView) v.findViewById(ViewIds.txt_title);
		negativeButton = (Button) v.findViewById(ViewIds.buttonNegative);
		positiveButton = (Button) v.findViewById(ViewIds.buttonPositive);

		minusButton = (ImageButton) v.findViewById(ViewIds.btn_seek_interval_minus);
		plusButton = (ImageButton) v.findViewById(ViewIds.btn_seek_interval_plus);
		intervalText = (TextView) v.findViewById(ViewIds.text_seek_interval_1);
		seekBar = (SeekBar) v.findViewById(ViewIds.seek_time);

		titleView.setText(title);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));

		// The listener fields must be set before this runs; a listener set later does not reach
		// the buttons, and a null field leaves its button without a click handler.
		setPositiveButtonListener(getString(StringResourceIds.dialog_ok), positiveListener);
		setNegativeButtonListener(getString(StringResourceIds.dialog_cancel), negativeListener);

		minusButton.setOnClickListener(stepListener);
		plusButton.setOnClickListener(stepListener);

		// For example, value 5 shows "5" followed by the seek_interval string. The seek bar,
		// however, starts from the stored setting, not from value.
		intervalText.setText(String.valueOf(value) + getResources().getString(StringResourceIds.seek_interval));
		seekBar.setProgress(PlayerSettings.getSeekIntervalTime(getActivity()));
		seekBar.setOnSeekBarChangeListener(new SeekIntervalBarListener(this));

		return v;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void setRange(int min, int max) {
		minValue = min;
		maxValue = max;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Called without a null check, so setCancelListener must have run before the dialog can be
		// cancelled.
		cancelListener.onCancel(dialog);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPositiveListener(View.OnClickListener listener) {
		positiveListener = listener;
	}

	/**
	 * Passing null installs a SeekIntervalDismissListener for this fragment instead.
	 */
	public void setNegativeListener(View.OnClickListener listener) {
		negativeListener = listener;

		if (negativeListener == null) {
			negativeListener = new SeekIntervalDismissListener(this);
		}
	}

	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;

		// Null is replaced by a SeekIntervalCancelListener for this fragment, so once this method
		// has run cancelListener is non-null.
		if (cancelListener == null) {
			cancelListener = new SeekIntervalCancelListener(this);
		}
	}

	/**
	 * Works only after onCreateView, because positiveButton is assigned there.
	 */
	public void setPositiveButtonListener(String text, View.OnClickListener onClickListener) {
		positiveButton.setOnClickListener(onClickListener);

	}

	public void setNegativeButtonListener(String text, View.OnClickListener onClickListener) {
		negativeButton.setOnClickListener(onClickListener);
	}

	/**
	 * Created along with the instance, so the minus and plus buttons share one listener bound to
	 * this fragment.
	 */
	public View.OnClickListener stepListener = new SeekIntervalButtonListener(this);
}
