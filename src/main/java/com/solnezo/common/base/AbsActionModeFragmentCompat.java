package com.solnezo.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.fragments.callback.FragmentCallbacks;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.gomplayer.LayoutResources;

/**
 * The Class AbsActionModeFragmentCompat.
 *
 */
public abstract class AbsActionModeFragmentCompat extends Fragment implements DialogInterface.OnCancelListener {

    /**
     * Set from getActivity() in onCreate(Bundle) and null until then.
     */
    public Context context;

    /** The listener. */
    public FragmentCallbacks listener;

    /** The name. */
    protected String name;

    /** Action Mode */
    private LinearLayout buttonBar;
    /**
     * Last state applied by setBarVisible, starting false, so a first call to hide does nothing
     * even if the bar is visible in its layout.
     */
    private boolean barVisible;

    /**
     * 컨텐츠 뷰
     */
    protected View contentView;

    /**
     * ActionBar title 설정을 위함
     */
    TextView titleView;

    /**
     * Custom Action Mode
     */
    ActionMode actionMode;

    /**
     * Action Mode 이벤트 처리를 상위 Activity 또는 Fragment 에게 전달하기 위해 사용된다.
     */
    private ActionModeListener activityListener;
    /**
     * Both listeners are filled in onResume() and cleared in onPause(). Between those calls, start and end
     * notifications reach no one.
     */
    private ActionModeListener parentListener;

    /**
     * The keyboard helpers do nothing while this is null.
     */
    protected EditText searchInput = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Activity back key pressed event
     */
    public void navigateBack() {
        getActivity().onBackPressed();
    }

    @SuppressLint("InflateParams")
    @Override
	public android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
    	// Inflated without a parent because ActionModeCallback hands it to setCustomView. It must
    	// exist before setTitle2, setTitleResource or startActionMode run, or they fail with a
    	// NullPointerException.
    	titleView = (TextView) inflater.inflate(LayoutResources.actionbar_title, null);
    	return super.onCreateView(inflater, container, savedInstanceState);
	}
    
    
    @Override
    public void onPause() {
        super.onPause();
        unbindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindListeners();
    }

    /**
     * Gets the name.
     *
     * @return Name
     */
    public String getName2() {
        // Read from and written to the bundle from getArguments() under the key "name".
        return getArguments().getString("name");
    }

    /**
     * Name.
     *
     * @param name
     *            the name
     */
    public void setName(String name) {
        getArguments().putString("name", name);
    }

    /**
     * Listener.
     *
     * @param listener
     *            the listener
     */
    public void setListener(FragmentCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Handle key event.
     *
     * @param keyCode
     *            the key code
     * @param event
     *            the event
     * @return true, if successful
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Consume the menu key unless the event was canceled
        if ((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }

        // Other keys, and a canceled menu key, go on to getActivity().onKeyUp.
        return getActivity().onKeyUp(keyCode, event);
    }

    /** Progress */

    // Reset loading if loading is canceled
    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            ((AbBaseActivity) getActivity()).resetLoading();
        } catch (Exception e) {
        }
    }

    // Set Search Keyboard Area
    protected void setSearchInput(EditText searchInput) {
        this.searchInput = searchInput;
    }

    // Show Keyboard
    public void showKeyboard() {
        if (this.searchInput != null) {
            this.searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }

    // Hide Keyboard
    public void hideKeyboard() {
        if (this.searchInput != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        }
    }

    /** Action Mode */

    /**
     * 버튼 바를 지정한다. 지정된 버튼 바는 Action Mode 시작/종료시처리를 수행하게 된다.
     *
     * @param buttonBar
     *            버튼 바
     */
    public void setButtonBar(LinearLayout buttonBar) {
        // Passing null turns setBarVisible and the button methods into no-ops.
        this.buttonBar = buttonBar;
    }

    /**
     * 버튼 바를 보여주거나 감추도록 지정한다.
     *
     * @param animate
     *            애니메이션 수행 여부
     */
    public void setBarVisible(boolean visible, boolean animate) {
        // Does nothing without a bar or when the state is unchanged, so repeated calls do not
        // replay the slide.
        if (buttonBar != null && barVisible != visible) {
            barVisible = visible;

            if (visible) {
                if (animate) {
                    buttonBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimResIds.slide_in_bottom));
                }
                else {
                    // Stops a slide still running from an earlier animated call so the visibility
                    // change shows at once.
                    buttonBar.clearAnimation();
                }
                buttonBar.setVisibility(View.VISIBLE);
            }
            else {
                if (animate) {
                    buttonBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimResIds.slide_out_bottom));
                }
                else {
                    buttonBar.clearAnimation();
                }
                buttonBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Action Mode 활성화 여부를 반환한다.
     *
     * @return
     *         Action Mode 활성화 여부, 활성화 : true, 비활성화 : false
     */
    public boolean isActionModeActive() {
        // Set by startActionMode and reset to null by ActionModeCallback when the mode is
        // destroyed.
        return actionMode != null;
    }

    /**
     * Title font change
     *
     * @param title
     */
    public void setTitle2(String title) {
        titleView.setText(title);
    }

    /**
     * Title font change
     *
     * @param resId
     */
    public void setTitleResource(int resId) {
        titleView.setText(resId);
    }

    /**
     * Action mode 를 시작한다.
     */
    public void startActionMode() {
        // Only one mode at a time; a call while one is active is ignored.
        if (actionMode == null) {
            actionMode = ((ActionBarActivity) getActivity())
                    .startSupportActionMode(new ActionModeCallback(this));
            // The action bar prepares a new mode before it records it as current, which skips
            // that prepare, so the mode is prepared again now that it is current.
            if (actionMode != null) {
                actionMode.invalidate();
            }
            // Runs after the mode has started so the close button can be looked up. With no
            // listener or no button found, the close button keeps its default behavior.
            attachCloseListener();
        }
    }

    /**
     * Action mode 를 종료한다.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            // actionMode is not cleared here; ActionModeCallback.onDestroyActionMode resets it.
            actionMode.finish();
        }
    }

    /**
     * Custom Action Mode 종료를 위한 리스너를 붙인다.
     */
    private void attachCloseListener() {
        View.OnClickListener closeListener = getCloseButtonListener();
        if (closeListener != null) {
            View closeButton = findCloseButton();
            if (closeButton != null) {
                closeButton.setOnClickListener(closeListener);
            }
        }
    }

    /**
     * Does nothing when no close button is found.
     */
    public void setCloseButtonBackground(int resId) {
        View closeButton = findCloseButton();
        if (closeButton != null) {
            try {
                // Expects a ViewGroup whose first child takes the background. Any other shape
                // throws and leaves the button unchanged.
                ViewGroup viewGroup = (ViewGroup)closeButton;
                viewGroup.getChildAt(0).setBackgroundResource(resId);
            }
            catch(Exception e) {
                return;
            }
        }
    }

    /**
     * Action Mode 종료를 위한 버튼 뷰를 찾아낸다.
     *
     * @return
     *         Action Mode 종료 버튼
     */
    private View findCloseButton() {
        // Looks for the platform close button first, then the app's own id. getIdentifier returns
        // 0 when the platform has no such id.
        int closeButtonId = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
        View closeButton = getActivity().findViewById(closeButtonId);
        if (closeButton == null) {
	        closeButton = getActivity().findViewById(ViewIds.action_mode_close_button);
        }
        return closeButton;
    }


    /**
     * 부모 또는 상위 Activity 를 통해 제공된 ActionModeListener 를 찾아낸다.
     */
    private void bindListeners() {
        // Each listener stays null when the object does not implement ActionModeListener.
        if (getActivity() instanceof ActionModeListener) {
            activityListener = (ActionModeListener) getActivity();
        }
        if (getParentFragment() instanceof ActionModeListener) {
            parentListener = (ActionModeListener) getParentFragment();
        }
    }

    /**
     * ActionModeListener 들을 해제한다.
     */
    private void unbindListeners() {
        activityListener = null;
        parentListener = null;
    }

    /**
     * Action Mode 가 시작되었음을 부모 및 상위 클라이언트들에게 알린다.
     * ActionModeCallback 클래스 전용 함수.
     */
    void notifyActionModeStarted() {
        // The parent is told before the activity, both on start and on end.
        if (parentListener != null) {
            parentListener.onActionModeStarted(actionMode);
        }
        if (activityListener != null) {
            activityListener.onActionModeStarted(actionMode);
        }
    }

    /**
     * Action Mode 가 종료되었음을 부모 및 상위 클라이언트들에게 알린다.
     * ActionModeCallback 클래스 전용 함수.
     */
    void notifyActionModeDestroyed() {
        if (parentListener != null) {
            parentListener.onActionModeEnded();
        }
        if (activityListener != null) {
            activityListener.onActionModeEnded();
        }
    }

    /**
     * ActionButtonItem 객체를 설정에 따라 생성하여 반환한다.
     *
     * @param id
     *            버튼 식별자
     * @param textRes  Text
     * @param textColor 텍스트 색상
     * @param bgRes 배경
     * @return
     *         생성된 ActionButtonItem 객체
     */
    public ActionButtonItem createButton(int id, int textRes, int textColor, int bgRes) {
        ActionButtonItem item = new ActionButtonItem();
        item.id = id;
        // Text is resolved once from the resource id when the item is created.
        item.text = getString(textRes);
        item.textColor = textColor;
        item.backgroundRes = bgRes;

        return item;
    }
    public ActionButtonItem createButton(int id, String text, int textColor, int bgRes) {
        ActionButtonItem item = new ActionButtonItem();
        item.id = id;
        item.text = text;
        item.textColor = textColor;
        item.backgroundRes = bgRes;

        return item;
    }

    /**
     * 버튼을 추가한다.
     *
     * @param item
     *            추가할 버튼에 대한 설정 값(ActionButtonItem 에 대한 정보)이 지정되어 있는 객체
     */
    public void addButton(ActionButtonItem item) {
        if (buttonBar != null) {
            // Nothing is added without a bar.
            Button button = new Button(getActivity());
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setBackgroundResource(item.backgroundRes);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The id travels as an Integer tag, and ActionModeButtonListener reads it back for
            // onButtonClicked.
            button.setTag(Integer.valueOf(item.id));
            button.setOnClickListener(new ActionModeButtonListener(this));

            // Zero width with weight 1 shares the bar equally, so three buttons each take a third
            // of its width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            buttonBar.addView(button, params);
        }
    }

    /**
     * 지정된 인덱스의 버튼을 바 에서 제거한다.
     *
     * @param index
     *            제거할 버튼 인덱스
     */
    public void removeButton(int index) {
        // Out-of-range indexes are ignored. Indexes of later buttons shift down by one after each
        // removal.
        if (buttonBar != null && (index < buttonBar.getChildCount() && index >= 0)) {
            buttonBar.removeViewAt(index);
        }
    }

    /**
     * 모든 버튼을 제거한다.
     */
    public void clearButtons() {
        if (buttonBar != null) {
            buttonBar.removeAllViews();
        }
    }

    /*** Action Mode 콜백 메소드 (Customizing) ***/

    /**
     * Action Mode 종료 이벤트를 전달한다.
     *
     * @param actionMode
     *            종료할 Action Mode 를 지정한다.
     */
    public abstract void onActionModeFinished(ActionMode actionMode);


    /**
     * Action bar 가 생성될 때 이벤트를 전달한다.
     *
     * @param mode
     *            메뉴 설정을 위한 ActionMode 객체
     * @param menu
     *            설정 및 수정을 위한 메뉴 그룹 객체
     * @return
     *         호출자에서 적절한 처리를 위해 생성, 개성이 성공하였으면 true 를, 그렇지 않으면 false 를 반환한다.
     */
    public abstract boolean onCreateActionMenu(ActionMode mode, Menu menu);

    /**
     * Action bar 의 메뉴 아이템이 선택되었을 때 이벤트를 전달한다.
     *
     * @param mode
     *            메뉴 아이템이 선택된 ActionMode 객체
     * @param item
     *            선택된 메뉴 아이템 객체
     * @return
     *         호출자에서 적절한 처리를 위해 이벤트 처리, 대기에 따라 true or false
     */
    public abstract boolean onActionItemSelected(ActionMode mode, MenuItem item);

    /**
     * Action bar 의 메뉴 아이템을 준비하는 이벤트를 전달한다.
     *
     * @param mode
     *            메뉴가 준비된 ActionMode 객체
     * @param menu
     *            준비된 메뉴
     * @return
     *         호출자에서 적절한 처리를 위해 준비 성공 여부를 반환한다. 성공 : true, 실패 : false
     */
    public abstract boolean onPrepareActionMenu(ActionMode mode, Menu menu);

    /**
     * 버튼이 선택(클릭)되었을 때 이벤트를 전달한다.
     *
     * @param buttonId
     *            추가했을 때 지정한 버튼 식별자
     */
    public abstract void onButtonClicked(int buttonId);

    /**
     * Action Mode 의 종료 이벤트를 처리할 외부 Listener 객체를 반환한다.
     *
     * @return
     *         OnClickListener 객체를 반환한다.
     */
    public abstract View.OnClickListener getCloseButtonListener();
}
