/*
 * Vertical list that shows subtitle sources as group headers, each followed by its checkable track
 * rows and a divider. loadSubtitles or setSubtitleFile picks the source and calls
 * populateSubtitles, which builds the header views and the saved or default selection. Track rows
 * come either at once for inner streams or from the parser callback for files. The click listeners
 * then change visibility, checks and selectedIndexes in place, save the selection to the database
 * and call notifyChangeListener; refreshViews re-adds every cached view in order.
 */
package com.solnezo.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.cache.ViewFinder;
import com.solnezo.common.data.Selection;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.StyleableResources;
import com.fenmevik.parser.subtitle.SubtitleController;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SubtitleInfoExListView extends LinearLayout {

    static final String TAG = SubtitleInfoExListView.class.getSimpleName();

    private LayoutInflater inflater = null;

    /**
     * Kept parallel by index: childViews.get(i) holds the track rows under groupViews.get(i); the
     * listeners and callback reach into both.
     */
    ArrayList<View> groupViews = null;
    ArrayList<ArrayList<View>> childViews = null;

    private ArrayList<String> groupNames = null;
    /**
     * childNames.get(i) lists the track names of group i; for files it starts empty and is filled
     * once parsing reports a result.
     */
    ArrayList<ArrayList<String>> childNames = null;

    private OnSubtitleChangeListener changeListener;

    private VideoFileInfo mediaFile;

    String filePath;
    SQLiteDatabase database;

    /**
     * Group index plus checked track indices; replaced by populateSubtitles and the listeners, and
     * saved to the database under filePath.
     */
    Selection selectedIndexes;

    /**
     * When true, populateSubtitles uses a fixed group 0, track 0 selection instead of reading the
     * database.
     */
    private boolean singleSubtitleMode;

    /**
     * Minimum row height in pixels, converted from a dp value.
     */
    private int rowHeight;

    private static final int DEFAULT_ROW_HEIGHT = 45;

    private View.OnClickListener groupClickListener =  new GroupClickListener(this);

    private View.OnClickListener childClickListener = new ChildClickListener(this);

    public SubtitleInfoExListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        inflater = (LayoutInflater) LayoutInflater.from(context);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.SubtitleInfoExListView);
        // viewHeight is read as a plain integer of dp, default 45; on a screen of density 2.0, 45
        // becomes 90 px after the conversion below, truncated by the int cast.
        rowHeight = a.getInteger(StyleableResources.SubtitleInfoExListView_viewHeight, DEFAULT_ROW_HEIGHT);

        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , rowHeight, getResources().getDisplayMetrics());

        a.recycle();
    }

    public SubtitleInfoExListView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);

        inflater = (LayoutInflater) LayoutInflater.from(context);

        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , DEFAULT_ROW_HEIGHT, getResources().getDisplayMetrics());
    }

    /**
     * Empties the layout and drops the view and name lists so the next populate starts from
     * nothing; selectedIndexes, database and filePath are kept.
     */
    private void clearViews() {

        removeAllViews();
        groupViews = null;
        childViews = null;
        groupNames = null;
        childNames = null;
        groupNames = null;
    }



    public void setOnClickSubtitleChangeListener(OnSubtitleChangeListener listener) {
        changeListener = listener;
    }

    public Selection getSelectedSubtitleIndexs() {
        return selectedIndexes;
    }

    //------------------------------------------------------------------------------------
    // 자막 로딩
    //------------------------------------------------------------------------------------
    public void setSubtitleFile(SQLiteDatabase db, String path, String sub, boolean isNewSub) {
        // An empty sub does nothing. Otherwise the list is rebuilt only if there is none yet, sub
        // is not already a group name, or isNewSub forces it; in every other case the views and
        // selection stay as they are.
        if (!TextUtils.isEmpty(sub)) {
            if (groupNames == null || !groupNames.contains(sub) || isNewSub) {
                clearViews();

                singleSubtitleMode = true;
                database = db;
                filePath = path;

                ArrayList<String> subList = new ArrayList<String>();
                subList.add(sub);

                // Type 1 treats the single file as a parsed subtitle file, so its tracks arrive
                // later through the parser callback.
                populateSubtitles(1, subList, null);
            }
        }
    }

    public void loadSubtitles(VideoFileInfo file, SQLiteDatabase db, String path) {

        // Picks one source: a subtitle path stored for this file wins; failing that, subtitle
        // files found for the path; only when there are none, the streams inside the media file.
        clearViews();

        singleSubtitleMode = false;
        mediaFile = file;
        database = db;
        filePath = path;

        String otherSub = DbUtil.getSubtitlePathByPath(database, filePath);
        if (TextUtils.isEmpty(otherSub)) {
            ArrayList<String> files = CommonUtil.findSubtitleFiles(filePath);
            if (files.size() > 0) {
                showOuterSubtitles();
            } else {
                showInnerSubtitles();
            }
        } else {
            setOtherSubtitle(otherSub);
        }
    }

    // type: 1 = outer subtitle files, 2 = other subtitle file, 3 = inner subtitle streams
    private void populateSubtitles(int type, ArrayList<String> groupNameList, ArrayList<ArrayList<String>> childNameList) {

        // Single-file mode starts with group 0, track 0 checked; otherwise the saved selection is
        // loaded, and its index is read right below, so it must not be null.
        if (singleSubtitleMode) {
            selectedIndexes = new Selection(0, new ArrayList<Integer>());
            selectedIndexes.indices.add(0);
        } else {
            selectedIndexes = DbUtil.loadSubtitleSelection(database, filePath);
        }

        int selectedGroupIndex = selectedIndexes.index;

        groupNames = groupNameList;
        childNames = childNameList;

        // Null lists become empty so the counts and adds below work; file groups then add one
        // empty child list each.
        if (groupNames == null) groupNames = new ArrayList<String>();
        if (childNames == null) childNames = new ArrayList<ArrayList<String>>();

        groupViews = null;
        groupViews = new ArrayList<View>();
        childViews = null;
        childViews = new ArrayList<ArrayList<View>>();

        int groupSize = getGroupCount();

        for (int i = 0; i < groupSize; i++) {
            String path = (String) getGroupName(i);
            // Groups with an empty name get no header and no rows.
            if (!TextUtils.isEmpty(path)) {
                View groupView = inflater.inflate(LayoutResources.row_subtitle, null);
                groupView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                groupView.setMinimumHeight(rowHeight);

                TextView tv = (TextView) ViewFinder.findView(groupView, android.R.id.text1);
                ImageView check = (ImageView) ViewFinder.findView(groupView, android.R.id.icon1);
                ImageView toggle = (ImageView) ViewFinder.findView(groupView, android.R.id.icon2);

                // Only the group matching the selection starts expanded with its check visible;
                // refreshViews later reads that check to decide which rows to show.
                boolean isExpanded = (i == selectedGroupIndex);
                updateToggleIcon(toggle, isExpanded);
                check.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);

                tv.setText(CommonUtil.getFileName(path));

                String ext = CommonUtil.getExtension(path);
                // For inner streams (type 3) the toggle keeps its layout visibility; for files it
                // is shown only for the "smi" extension.
                if (type != 3) {
                    if (ext.equals("smi")) {
                        toggle.setVisibility(View.VISIBLE);
                    } else {
                        toggle.setVisibility(View.INVISIBLE);
                    }
                }

                // The hashCode becomes the id so the click listeners can find the clicked header
                // by comparing ids.
                groupView.setId(groupView.hashCode());
                groupView.setOnClickListener(groupClickListener);

                groupViews.add(groupView);
                childViews.add(new ArrayList<View>());

                // Files get an empty name list and go to the parser, whose callback adds the names
                // and rows; inner streams already have names, so their rows are built now.
                if (type == 1 || type == 2) {
                    childNames.add(new ArrayList<String>());
                    parseSubtitleFile(path);
                } else {
                    setSubtitleLanguage(i);
                }
            }
        }

        // Lays out whatever views exist now; file groups get their rows when the callback redraws.
        refreshViews();
    }

    private void showOuterSubtitles() {

        Logger.debug(TAG, "FileInfoColumns.FLAG_OUTER_SUBTITLE");

        ArrayList<String> subFiles = CommonUtil.findSubtitleFiles(filePath);

        if (subFiles.size() > 0) {

            populateSubtitles(1, subFiles, null);

            setSubtitleType(1);
        }
    }

    private void setOtherSubtitle(String subFile) {

        Logger.debug(TAG, "FileInfoColumns.FLAG_OTHER_SUBTITLE");

        if (!TextUtils.isEmpty(subFile)) {
            ArrayList<String> subFiles = new ArrayList<String>();
            subFiles.add(subFile);

            populateSubtitles(2, subFiles, null);

            setSubtitleType(2);
        }
    }

    private void showInnerSubtitles() {

        Logger.debug(TAG, "FileInfoColumns.FLAG_INNER_SUBTITLE:" + mediaFile);

        if (mediaFile != null) {
            ArrayList<CodecInfo> subStreams = mediaFile.getSubtitleStreams();
            if (subStreams != null) {
                int size = subStreams.size();
                if (size > 0) {
                    ArrayList<String> groupList = new ArrayList<String>();
                    ArrayList<ArrayList<String>> childList = new ArrayList<ArrayList<String>>();

                    groupList.add(getContext().getString(StringResourceIds.txt_file_subtitle_inner));
                    childList.add(new ArrayList<String>());

                    for (int i = 0; i < size; i++) {
                        String langType = subStreams.get(i).getCodecName() + " #" + subStreams.get(i).getCodecIndex();
                        childList.get(0).add(langType);
                    }

                    populateSubtitles(3, groupList, childList);

                    setSubtitleType(3);
                }
            }
        }
    }

    /**
     * Stores the new type (1 outer, 2 other, 3 inner) for the path, carrying over the top-nibble
     * flag: if the stored value has its top nibble full, the flag is set on the new value,
     * otherwise it is cleared.
     */
    private void setSubtitleType(int value) {

        if (CommonUtil.isTopNibbleFull(DbUtil.getSubtitleTypeByPath(database, filePath))) {
            value = CommonUtil.setNibbleFlag(value, true);
        } else {
            value = CommonUtil.setNibbleFlag(value, false);
        }

        DbUtil.setSubtitleTypeByPath(database, filePath, value);
    }

    private void parseSubtitleFile(String subtitlePath) {
        // A new parser is made for each file; the callback is given this parser so it can read the
        // track names once loadSubtitle reports a result.
        SubtitleController parser = new SubtitleController(getContext());
        parser.setListener(new SubtitleParseCallbackImpl(this, parser));
        parser.loadSubtitle(subtitlePath);
    }

    /* 그룹의 자식 이름마다 체크 항목 뷰를 만든다 */
    final void setSubtitleLanguage(int groupPosition) {
        // Appends one row per child name to childViews.get(groupPosition); a second call for the
        // same group would add the rows again.
        int childSize = getChildSubtitleCount(groupPosition);
        for (int j = 0; j < childSize; j++) {
            CheckedTextView view = (CheckedTextView) inflater.inflate(LayoutResources.row_subtitle_child, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            view.setMinimumHeight(rowHeight);

            String lang = (String) getChildName(groupPosition, j);
            view.setText(lang);
            view.setId(view.hashCode());
            view.setOnClickListener(childClickListener);

            childViews.get(groupPosition).add(view);
        }
    }

    private void addDividerLine() {
        int height = 1;

        View line = inflater.inflate(LayoutResources.innerview_horizontal_line, null);
        addView(line, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, height));
    }

    //------------------------------------------------------------------------------------
    // 뷰 구성
    //------------------------------------------------------------------------------------
    final void refreshViews() {
        // Rebuilds the layout from the cached views: each header, its rows shown only when the
        // header check is visible, then a divider. Only rows of the selected group are checked
        // here; rows elsewhere keep their current state.
        int groupListIndex = selectedIndexes.index;

        removeAllViews();

        if (groupViews != null) {
            int groupViewsCount = groupViews.size();
            for (int i = 0; i < groupViewsCount; i++) {
                View groupView = groupViews.get(i);

                ImageView check = (ImageView) ViewFinder.findView(groupView, android.R.id.icon1);
                boolean isExpanded = (check.getVisibility() == View.VISIBLE);

                addView(groupView);

                int childSize = childViews.get(i).size();
                for (int j = 0; j < childSize; j++) {

                    View view = childViews.get(i).get(j);

                    view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

                    if (groupListIndex == i) {
                        if (selectedIndexes.indices != null) {
                            for (Integer index : selectedIndexes.indices) {
                                if (j == index) {
                                    ((CheckedTextView) view).setChecked(true);
                                }
                            }
                        } else {    // selectedIndexes.indices의 값이 null일 경우 첫번째 아이템 체크
                            // With no index list, the first row is checked and a fresh selection
                            // of track 0 is saved.
                            if (j == 0) {
                                selectedIndexes = new Selection(groupListIndex, new ArrayList<Integer>());
                                selectedIndexes.indices.add(0);
                                DbUtil.saveSubtitleSelection(database, filePath, selectedIndexes);
                                ((CheckedTextView) view).setChecked(true);
                            }
                        }
                    }

                    addView(view);
                }

                addDividerLine();
            }
        }
    }

    /**
     * The toggle's own id records its state, set to the drawable it shows, so toggleChildren can
     * read the state back with getId.
     */
    private void updateToggleIcon(ImageView toggle, boolean isExpanded) {
        if (isExpanded) {
            toggle.setId(DrawableRes.toggle_close);
            toggle.setImageResource(DrawableRes.toggle_close);
        } else {
            toggle.setId(DrawableRes.toggle_open);
            toggle.setImageResource(DrawableRes.toggle_open);
        }
    }

    /**
     * Flips each row of the group between visible and gone; with autoCheck, only the first row is
     * checked. The icon then swaps: a toggle showing open now shows close, and the reverse.
     */
    void toggleChildren(View view, int position, boolean autoCheck) {
        ArrayList<View> childViewList = childViews.get(position);

        if (childViewList != null) {
            for (View v : childViewList) {
                boolean isExpanded = (v.getVisibility() == View.VISIBLE);
                v.setVisibility(isExpanded ? View.GONE : View.VISIBLE);

                if (autoCheck) {
                    ((CheckedTextView) v).setChecked(true);
                    autoCheck = false;
                }
            }
        }

        ImageView toggle = (ImageView) ViewFinder.findView(view, android.R.id.icon2);
        updateToggleIcon(toggle, toggle.getId() == DrawableRes.toggle_open);
    }

    /**
     * Every header except the clicked one loses its check and gets the collapsed icon, and its
     * rows are hidden and unchecked.
     */
    void collapseOtherGroups(View selectedView) {
        if (groupViews != null) {
            int groupSize = groupViews.size();
            for (int i = 0; i < groupSize; i++) {
                if (groupViews.get(i).getId() != selectedView.getId()) {
                    ImageView check = (ImageView) ViewFinder.findView(groupViews.get(i), android.R.id.icon1);
                    ImageView toggle = (ImageView) ViewFinder.findView(groupViews.get(i), android.R.id.icon2);
                    check.setVisibility(View.INVISIBLE);

                    updateToggleIcon(toggle, false);

                    ArrayList<View> list = childViews.get(i);
                    if (list != null) {
                        for (View view : list) {
                            view.setVisibility(View.GONE);
                            ((CheckedTextView) view).setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the current name lists and selection; does nothing when no listener is set.
     */
    final void notifyChangeListener() {
        if (changeListener != null) {
            changeListener.onSelected(groupNames, childNames, selectedIndexes);
        }
    }

    // Group Item methods
    protected int getGroupCount() {
        int count = 0;

        if (groupNames != null) count = groupNames.size();
        return count;
    }

    /**
     * Gives 0 while childNames is null or empty; otherwise position must be a valid index into it.
     */
    protected int getChildSubtitleCount(int position) {
        int count = 0;

        if (childNames != null && childNames.size() > 0) {
            count = childNames.get(position).size();
        }
        return count;
    }

    protected Object getGroupName(int position) {
        Object obj = null;
        if (groupNames != null) obj = groupNames.get(position);
        return obj;
    }

    protected Object getChildName(int groupPosition, int childPosition) {
        Object obj = null;
        // Gives null while childNames is null or empty; otherwise both positions must be valid.
        if (childNames != null && childNames.size() > 0) {
            obj = childNames.get(groupPosition).get(childPosition);
        }
        return obj;
    }
}
