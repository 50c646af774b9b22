/*
 * List adapter that draws popup menu rows from PopupItem objects in one of four layouts chosen by
 * mode flags: popup, color, subtitle or a plain label row. The layout resource passed to the
 * constructor must contain the view ids that the active mode looks up. Each row shows its item's
 * label and collapses entirely when the item is not visible. Some modes also show a checked state,
 * a color chip or an extra sub line. Each inflated row is tracked weakly, so releaseViews can
 * recycle them later.
 */
package com.fenmevik.activities.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends ArrayAdapter<PopupItem> {
    private boolean itemsEnabled;
    private int layoutRes;
    private ArrayList<PopupItem> items;
    private LayoutInflater inflater;
    private boolean popupMode;
    private boolean subMode;
    private boolean colorMode;
    private boolean subtitleMode;
    /**
     * Weak references to every row this adapter inflated; because they are weak, the list does not
     * keep discarded rows alive, yet releaseViews can still reach the live ones.
     */
    private List<WeakReference<View>> viewRefs;

    public PopupAdapter(Context context, int layoutId, ArrayList<PopupItem> items) {
        super(context, layoutId, items);
        this.items = null;
        viewRefs = new ArrayList<>();
        inflater = null;
        layoutRes = -1;
        popupMode = false;
        subMode = false;
        colorMode = false;
        itemsEnabled = true;
        subtitleMode = false;
        layoutRes = layoutId;
        // Obtained once here and reused for every row that getView inflates.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // This is the same list handed to the ArrayAdapter superclass, so getView reads exactly
        // the rows the base adapter counts, and changes to the list show up in both.
        this.items = items;
    }

    @Override
    protected void finalize() throws Throwable {
        if (viewRefs != null) {
            viewRefs.clear();
        }
        if (items != null) {
            items.clear();
        }
        items = null;
        inflater = null;
        super.finalize();
    }

    /**
     * References whose row was already collected yield null, and that null is passed on to
     * ViewUtils.recycleView as it is.
     */
    public void releaseViews() {
        for (WeakReference<View> ref : viewRefs) {
            ViewUtils.recycleView(ref.get());
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // isEnabled still answers true for every position, so each row stays clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public void setPopupMode(boolean popupMode) {
        this.popupMode = popupMode;
    }

    public void setColorMode(boolean colorMode, boolean isItems) {
        this.colorMode = colorMode;
        itemsEnabled = isItems;
    }

    public void setSubMode(boolean subMode) {
        this.subMode = subMode;
    }

    public void setSubtitleMode(boolean subtitleMode) {
        this.subtitleMode = subtitleMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // A new row is inflated only when the list offers no recycled view, so viewRefs grows by
        // one per inflated row, not per call.
        if (view == null) {
            // The row is inflated without a parent, so it takes no layout params from the list.
            view = inflater.inflate(this.layoutRes, null);
            viewRefs.add(new WeakReference<>(view));
        }
        // Modes are checked in a fixed order: popupMode, then colorMode, then subtitleMode,
        // otherwise the plain row; when several flags are set, only the first one applies.
        if (popupMode) {
            LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.ll_popuplist);
            CheckedTextView title = (CheckedTextView) view.findViewById(ViewIds.txt_popuplist_title);
            TextView line = (TextView) view.findViewById(ViewIds.txt_popuplist_line);
            // Positions index the shared items list directly, so position must be below its size.
            PopupItem item = this.items.get(position);
            CheckedTextView sub = (CheckedTextView) view.findViewById(ViewIds.txt_popuplist_sub);
            CheckedTextView subTitle = (CheckedTextView) view.findViewById(ViewIds.txt_popuplist_title_sub);
            if (!(item == null || title == null)) {
                title.setText(item.getLabel());
                title.setChecked(item.isChecked());
                // Both sub views start INVISIBLE because a recycled row may still show them from
                // an earlier item; the branches below then set them VISIBLE or GONE.
                sub.setVisibility(View.INVISIBLE);
                subTitle.setVisibility(View.INVISIBLE);
                if (item.isVisible()) {
                    layout.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    if (subMode) {
                        // In sub mode, only rows 3 and 4 swap the title for subTitle, copying its
                        // text and checked state, and show the play-option line; e.g. position 3
                        // shows subTitle and sub, while position 2 hides both.
                        if (position == 3 || position == 4) {
                            title.setVisibility(View.GONE);
                            subTitle.setChecked(item.isChecked());
                            subTitle.setText(title.getText());
                            subTitle.setVisibility(View.VISIBLE);
                            sub.setText(StringResourceIds.SUB_PLAY_OPTION);
                            sub.setVisibility(View.VISIBLE);
                        } else {
                            subTitle.setVisibility(View.GONE);
                            sub.setVisibility(View.GONE);
                        }
                    } else {
                        subTitle.setVisibility(View.GONE);
                        sub.setVisibility(View.GONE);
                    }
                } else {
                    // A hidden item collapses its row with GONE, and sub and subTitle keep the
                    // INVISIBLE state set above, inside the collapsed layout.
                    layout.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        } else if (colorMode) {
            LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.ll_popuplist_subtitle_color);
            CheckedTextView title = (CheckedTextView) view.findViewById(ViewIds.txt_popuplist_subtitle_color_title);
            ImageView colorView = (ImageView) view.findViewById(ViewIds.img_popuplist_subtitle_color);
            TextView line = (TextView) view.findViewById(ViewIds.txt_popuplist_subtitle_color_line);
            PopupItem item = this.items.get(position);
            if (!(item == null || title == null)) {
                title.setText(item.getLabel());
                title.setGravity(16);
                title.setChecked(item.isChecked());
                if (item.isVisible()) {
                    layout.setVisibility(View.VISIBLE);
                    colorView.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    // The item's color must be a string that Color.parseColor accepts, otherwise
                    // parsing throws.
                    colorView.setImageDrawable(new ColorDrawable(Color.parseColor(item.getColor())));
                    // This is an exact string match, so only #FFFFFFFF gets the bg_colorchip
                    // background; every other value, including #FFFFFF, has its background cleared
                    // with resource 0.
                    if (item.getColor().equals("#FFFFFFFF")) {
                        colorView.setBackgroundResource(DrawableRes.bg_colorchip);
                    } else {
                        colorView.setBackgroundResource(0);
                    }
                } else {
                    layout.setVisibility(View.GONE);
                    colorView.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        } else if (subtitleMode) {
            LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.ll_popuplist_subtitle);
            TextView title = (TextView) view.findViewById(ViewIds.txt_title);
            CheckedTextView subclick = (CheckedTextView) view.findViewById(ViewIds.chktxt_title);
            TextView sub = (TextView) view.findViewById(ViewIds.txt_popuplist_sub);
            TextView line = (TextView) view.findViewById(ViewIds.txt_popuplist_line);
            PopupItem item = this.items.get(position);
            if (!(item == null || title == null)) {
                title.setText(item.getLabel());
                subclick.setChecked(item.isChecked());
                // The check box and sub line start INVISIBLE to undo any state left by a recycled
                // row.
                subclick.setVisibility(View.INVISIBLE);
                sub.setVisibility(View.INVISIBLE);
                if (item.isVisible()) {
                    layout.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    // Only the first two rows show the check box and the fixed sub text; later
                    // rows drop both with GONE.
                    if (position == 0 || position == 1) {
                        sub.setText("\ubd80\uac00\uc124\uba85");
                        subclick.setVisibility(View.VISIBLE);
                        sub.setVisibility(View.VISIBLE);
                    } else {
                        subclick.setVisibility(View.GONE);
                        sub.setVisibility(View.GONE);
                    }
                } else {
                    layout.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        } else {
            LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.ll_popuplist);
            TextView title = (TextView) view.findViewById(ViewIds.txt_popuplist_title);
            TextView line = (TextView) view.findViewById(ViewIds.txt_popuplist_line);
            PopupItem item = this.items.get(position);
            if (!(item == null || title == null)) {
                title.setText(item.getLabel());
                if (item.isVisible()) {
                    layout.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        }
        // The same view is returned whether it was recycled or newly inflated, so the list can
        // hand it back for a later position.
        return view;
    }
}
