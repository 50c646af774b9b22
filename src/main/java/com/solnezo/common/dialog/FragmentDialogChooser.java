/*
 * Shows a list of choices in a dialog fragment and reports the outcome to a shared listener,
 * tagged with a request code. Each newInstance overload funnels into the ten-argument one, which
 * packs title, items, enable flags, checked index, mode and auto-close into the arguments Bundle.
 * onCreate reads them back through BundleArgs, where title and items may come from resource ids
 * instead of literals. onCreateView fills the list through setupList, wires the buttons for the
 * mode and sizes the dialog by orientation. The positive button, the negative button and
 * cancelling report onStart, onError and onCancel.
 */
package com.solnezo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnezo.common.cache.BundleArgs;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.popup.PopupAdapter;
import com.fenmevik.activities.popup.PopupItem;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;

import java.util.ArrayList;

public class FragmentDialogChooser extends DialogFragment implements View.OnClickListener {
	public static final int MODE_POPUP = 0;
	public static final int MODE_SINGLE_CHOICE = 1;
	/**
	 * Modes count up from MODE_SINGLE_CHOICE, giving confirm 2, color chip 3 and stroke color chip
	 * 4; setupList and onClick switch on these values.
	 */
	public static final int MODE_SINGLE_CHOICE_CONFIRM = MODE_SINGLE_CHOICE + 1;
	public static final int MODE_COLOR_CHIP = MODE_SINGLE_CHOICE_CONFIRM + 1;
    public static final int MODE_STROKE_COLOR_CHIP = MODE_COLOR_CHIP + 1;

	private static final String ARG_REQUEST_CODE_ID = "chooser_dlg_arg_requestcode_id";
	private static final String ARG_TITLE			= "chooser_dlg_arg_title";
	/**
	 * The *_ID keys hold resource ids, which BundleArgs resolves when the matching literal key is
	 * absent.
	 */
	private static final String ARG_TITLE_ID		= "chooser_dlg_arg_title_id";
	private static final String ARG_ITEMS 			= "chooser_dlg_arg_items";
	private static final String ARG_ITEMS_ID		= "chooser_dlg_arg_items_id";
	private static final String ARG_ENABLE_ITEMS	= "chooser_dlg_arg_enable_items";
	private static final String ARG_CHECKED			= "chooser_dlg_arg_checked";
	private static final String ARG_SINGLE_CHOICE	= "chooser_dlg_arg_single_choice";
	private static final String ARG_AUTO_CLOSE		= "chooser_dlg_arg_auto_close";
	
	private Context context;
	private ListView listView;
	
	int requestCode;
    private String title;
    /**
     * message is not put into the arguments, so only an instance that received setMessage before
     * its view was built shows it.
     */
    private String message;
    private String[] items;
    private boolean[] enableItems;
	private int checkedItem;
	int singleChoiceMode = MODE_POPUP;
	boolean autoClose;
	
	PopupAdapter adapter = null;
	private TextView titleView;
	private TextView messageView;
	private LinearLayout subBodyLayout;
	private LinearLayout dialogLayout;
	private Object extra;

	/**
	 * Static, so one listener is shared by every instance. Each newInstance call replaces it,
	 * including for dialogs already on screen.
	 */
	static SubtitleDownloadListener listener;

	/**
	 * The instance created by the newInstance call that last set listener.
	 */
	private static FragmentDialogChooser listenerOwner;

    /**
     * setupList attaches this to the list, so item taps go to a ChooserItemClickListener bound to
     * this dialog.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChooserItemClickListener(this);

	public FragmentDialogChooser (){
		super();
	}
	public static FragmentDialogChooser newInstance(SubtitleDownloadListener listener, int requestCode, String title, String[] items, int checked, int singleChoice, boolean autoClose) 
	{
		// The -1 ids are not stored, because the builder keeps only ids above zero, so title and
		// items here come from the literals.
		return newInstance(listener, requestCode, title, -1, items, -1, null, checked, singleChoice, autoClose);
	}
	
	public static FragmentDialogChooser newInstance(SubtitleDownloadListener listener, int requestCode, String title, int itemsId, int checked, int singleChoice, boolean autoClose) 
	{
		return newInstance(listener, requestCode, title, -1, null, itemsId, null, checked, singleChoice, autoClose);
	}
	
	/**
	 * Enable-flag variant: popup mode, item 0 checked and auto-close on.
	 */
	public static FragmentDialogChooser newInstance(SubtitleDownloadListener listener, int requestCode, String title, int itemsId, ArrayList<Boolean> enableItems) 
	{
		return newInstance(listener, requestCode, title, -1, null, itemsId, enableItems, 0, MODE_POPUP, true);
	}
	
	public static FragmentDialogChooser newInstance(SubtitleDownloadListener listener, int requestCode, int titleId, int itemsId, int checked, int singleChoice, boolean autoClose) 
	{
		return newInstance(listener, requestCode, null, titleId, null, itemsId, null, checked, singleChoice, autoClose);
	}

    public static FragmentDialogChooser newInstance(SubtitleDownloadListener listener, int requestCode, String title, int titleId, String[] items, int itemsId, ArrayList<Boolean> enableItems, int checked, int singleChoice, boolean autoClose) 
	{
		FragmentDialogChooser dialog = new FragmentDialogChooser();
		Bundle args = new Bundle();

		args.putInt(ARG_REQUEST_CODE_ID, requestCode);
		if(title != null)   args.putString(ARG_TITLE, title);
		// Example: title "Sort" with titleId -1 stores only ARG_TITLE. A null title with a
		// positive titleId stores only ARG_TITLE_ID, which BundleArgs later resolves to the
		// resource string.
		if(titleId > 0)	    args.putInt(ARG_TITLE_ID, titleId);
		if(items != null)   args.putStringArray(ARG_ITEMS, items);
		if(itemsId > 0)     args.putInt(ARG_ITEMS_ID, itemsId);
		if(enableItems != null) {
			// Bundle stores primitive boolean arrays, so the list is unboxed here; a null element
			// would throw NullPointerException.
			boolean[] _items = new boolean[enableItems.size()];
			for(int i=0, size=enableItems.size(); i < size; i++) {
				_items[i] = enableItems.get(i);
			}
			
			args.putBooleanArray(ARG_ENABLE_ITEMS, _items);
		}
		
		args.putInt(ARG_CHECKED, checked);
		args.putInt(ARG_SINGLE_CHOICE, singleChoice);
		args.putBoolean(ARG_AUTO_CLOSE, autoClose);

		dialog.setArguments(args);
		
		// The listener is published when the instance is built, not when it is shown. This
		// instance becomes its owner, which onDestroy checks.
		FragmentDialogChooser.listener=listener;
		listenerOwner = dialog;
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
		Bundle bundle = getArguments();
		// Without arguments every field keeps its default: popup mode, no items, checked index 0
		// and autoClose false.
		if(bundle != null) {
			requestCode	  = (Integer) BundleArgs.readBundleValue(getActivity(), bundle, Integer.class, ARG_REQUEST_CODE_ID, null);
            title         = (String)  BundleArgs.readBundleValue(getActivity(), bundle, String.class,  ARG_TITLE, ARG_TITLE_ID);
            items         = (String[])BundleArgs.readBundleValue(getActivity(), bundle, String[].class,ARG_ITEMS, ARG_ITEMS_ID);
			enableItems   = (boolean[])BundleArgs.readBundleValue(getActivity(), bundle, Boolean[].class, ARG_ENABLE_ITEMS, null);
			// A missing checked index arrives as -1, which leaves every item unchecked in
			// setupList.
			checkedItem   = (Integer) BundleArgs.readBundleValue(getActivity(), bundle, Integer.class, ARG_CHECKED, null);
			singleChoiceMode = (Integer) BundleArgs.readBundleValue(getActivity(), bundle, Integer.class, ARG_SINGLE_CHOICE, null);
			autoClose     = (Boolean) BundleArgs.readBundleValue(getActivity(), bundle, Boolean.class, ARG_AUTO_CLOSE, null);
		}
	}
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		// A window feature must be requested before the dialog gets its content view, which
		// DialogFragment sets from this method's result.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Gives the window a transparent background, so only the inflated layout's own background
        // is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		context = inflater.getContext();
		
		// Inflating into a fresh LinearLayout with attach set returns that wrapper and gives the
		// inflated root LinearLayout layout params.
		View v = inflater.inflate(LayoutResources.gurum_dialog_chooser, new LinearLayout(context), true);
		dialogLayout = (LinearLayout) v.findViewById(ViewIds.layoutGurumDialogChooser);
		titleView    = (TextView)v.findViewById(ViewIds.txt_title);
		messageView  = (TextView)v.findViewById(ViewIds.ly_dialog_message);
		listView     = (ListView)v.findViewById(ViewIds.ly_dialog_list);
		subBodyLayout = (LinearLayout) v.findViewById(ViewIds.ly_dialog_sub_body);
		
		// 타이틀
		titleView.setText(title);

		// 내용
		setupList();
		
		// 하단 버튼
		if(singleChoiceMode == MODE_SINGLE_CHOICE_CONFIRM) {
			// Confirm mode shows both buttons and the divider and commits only on the positive
			// button. The autoClose value from the arguments is overridden to false here.
			subBodyLayout.setVisibility(View.GONE);
			v.findViewById(ViewIds.buttonNegative).setVisibility(View.VISIBLE);
			v.findViewById(ViewIds.buttonPositive).setOnClickListener(this);
			v.findViewById(ViewIds.buttonDvider).setVisibility(View.VISIBLE);
			v.findViewById(ViewIds.buttonNegative).setVisibility(View.VISIBLE);
			v.findViewById(ViewIds.buttonNegative).setOnClickListener(this);
			
			autoClose = false;
		} else {
			// Every other mode offers only the negative button.
			v.findViewById(ViewIds.buttonPositive).setVisibility(View.GONE);
			v.findViewById(ViewIds.buttonNegative).setVisibility(View.VISIBLE);
			v.findViewById(ViewIds.buttonNegative).setOnClickListener(this);
		}
		
		if(TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
		
		// Landscape rotations widen the dialog to 400 dp; portrait keeps the layout's own width
		// until onConfigurationChanged sets 300 dp.
		int rotation = getDialog().getWindow().getWindowManager().getDefaultDisplay().getRotation();
		if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
			layout.width  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, context.getResources().getDisplayMetrics());
			dialogLayout.setLayoutParams(layout);
		}
		
		return v;  
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Touching outside cancels the dialog, which reaches onCancel and from there the
		// listener's onCancel.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override  
	public void onConfigurationChanged(Configuration newConfig) {
		// Example: at a density of 2.0, landscape gives 800 px and portrait 600 px. The try
		// absorbs calls that arrive before onCreateView has set dialogLayout and context.
		try {
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
			layout.width  = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, context.getResources().getDisplayMetrics()) : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
			dialogLayout.setLayoutParams(layout);
		} catch(Exception ignored) {}
		super.onConfigurationChanged(newConfig);
	}

	private void setupList() {
		ArrayList<PopupItem> _items = new ArrayList<>();
		if(items != null) {
			for(int i = 0; i < items.length; i++) {
				// Each item keeps its array index and is checked only when that index equals
				// checkedItem. enableItems, when given, must have at least as many entries as
				// items.
				PopupItem popupItem = new PopupItem(items[i], i);
				if(checkedItem == i)
					popupItem.setChecked(true);
				
				if(enableItems != null) {
					popupItem.setVisible(enableItems[i]);
				}
				
				_items.add(popupItem);
			}
		}
		
		switch (singleChoiceMode) {
			case MODE_POPUP:
				adapter = new PopupAdapter(context, LayoutResources.longclick_popup_list_item, _items);
				break;
				
			case MODE_SINGLE_CHOICE:
			case MODE_SINGLE_CHOICE_CONFIRM:
				adapter = new PopupAdapter(context, LayoutResources.singlechoice_list_item, _items);
				adapter.setPopupMode(true);
				break;
				
			case MODE_COLOR_CHIP:
            case MODE_STROKE_COLOR_CHIP:
				// Each item takes the color name at its own index, so the chosen array resource
				// needs at least as many entries as there are items.
				String[] colorNames = context.getResources().getStringArray(singleChoiceMode == MODE_COLOR_CHIP ? ArrayResIds.array_dialog_color_chip : ArrayResIds.array_dialog_stroke_color_chip);
                for(int i = 0, size = _items.size(); i < size; i++) {
					_items.get(i).setColor(colorNames[i]);
				}
				adapter = new PopupAdapter(context, LayoutResources.single_choice_subtitle_list_item, _items);
                adapter.setColorMode(true, singleChoiceMode == MODE_COLOR_CHIP ? true : false);
				break;
		}

		listView.setAdapter(adapter);
		// Scrolls the list so the checked item is in view.
		listView.setSelection(checkedItem);
		listView.setOnItemClickListener(itemClickListener);
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setExtra(Object object){
		this.extra=object;
	}
	public Object getExtra(){
		return extra;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ViewIds.buttonPositive) {
			// Only confirm mode stores a choice. The first checked item's index picks the same
			// entry of flag_sort_order, parsed as an int; for example, checked index 2 saves entry
			// 2 as the sort order. If no item is checked, nothing is saved.
			if(singleChoiceMode == MODE_SINGLE_CHOICE_CONFIRM) {
				int itemCount = adapter.getCount();
		        for(int i = 0; i < itemCount; i++) {
		        	if(adapter.getItem(i).isChecked()) {
		        		PlayerSettings.setSortOrder(context, Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_sort_order)[i]));
		        		break;
		        	}
		        }
			}
			
			if(listener != null)
				listener.onStart(requestCode);
			
			// Dismissing does not go through onCancel, so a button press reports a single
			// callback. The state-loss variant also dismisses after the activity state is saved.
			dismissAllowingStateLoss();
		}
		else if(v.getId() == ViewIds.buttonNegative) {
			if(listener != null)
				listener.onError(requestCode);

			dismissAllowingStateLoss();
		}
	}
	@Override
	public void onCancel(DialogInterface dialog)	
	{
		super.onCancel(dialog);
		if(listener != null)
			listener.onCancel(requestCode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the instance that last set the listener clears it, so destroying an older dialog
		// leaves a newer dialog's listener in place.
		if(listenerOwner == this) {
			listener = null;
			listenerOwner = null;
		}
	}

}
