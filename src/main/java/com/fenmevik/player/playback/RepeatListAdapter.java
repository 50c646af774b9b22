/*
 * Backs a list of up to three A-B repeat sections, each an IntPair of start and end where 0 means
 * unset. getView binds each row's A, B and delete buttons and copies the section into
 * startPositions and endPositions; the click listeners edit those arrays and call
 * updateRepeatSection, which orders and checks the pair, writes it into sections, saves the whole
 * list through DbUtil and has the player reload. The context must be a GPlayerActivity, as it is
 * cast to one for saving and reloading.
 */
package com.fenmevik.player.playback;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnezo.common.cache.ViewFinder;
import com.solnezo.common.data.IntPair;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;

import java.util.ArrayList;

public class RepeatListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;

    /**
     * Refers to the list given to the constructor, so changes here also change the caller's list.
     */
    ArrayList<IntPair> sections = new ArrayList<>();
    /**
     * Indexed by row position and sized three, so a row past index 2 would be out of range.
     */
    int[]              startPositions = new int[3];
    int[]              endPositions = new int[3];
    /**
     * Result of the last updateRepeatSection, read back by the click listeners to relabel both
     * buttons.
     */
    int                pendingStart = 0;
    int                pendingEnd = 0;

    Context context;

    /**
     * Returns the row's IntPair through getSection rather than ArrayAdapter's own lookup.
     */
    @Override
    public Object getItem(int position) {
        return getSection(position);
    }

    public RepeatListAdapter(Context context, int textViewResourceId, ArrayList<IntPair> objects) {
        super(context, textViewResourceId, objects);

        sections  = objects;
        this.context = context;

        CommonUtil.applyLanguageSetting(this.context);
    }

    public void addSection(IntPair section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    public void insertSection(int position, IntPair section) {
        sections.add(position, section);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    public IntPair getSection(int index) {
        return sections.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void clear() {
        if (sections != null) {
            sections.clear();
        }

        notifyDataSetChanged();
    }

    public ArrayList<IntPair> getSections() {
        return sections;
    }

    /**
     * Tags, labels and new listeners are set on every bind, and the position arrays are refreshed
     * from the section, so each notifyDataSetChanged brings the arrays back in line with sections.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutResources.listitem_repeat, null);
        }

        ImageButton deleteRepeat = (ImageButton) ViewFinder.findView(convertView, ViewIds.delete_repeat);
        Button      rrLeft       = (Button)      ViewFinder.findView(convertView, ViewIds.btn_a);
        Button      rrRight      = (Button)      ViewFinder.findView(convertView, ViewIds.btn_b);

        IntPair section = sections.get(position);

        if(section != null) {
            // The delete tag is a String and the A and B tags are Integers; the listeners read
            // them with parseInt and a cast respectively.
            deleteRepeat.setTag(String.valueOf(position));

            rrLeft.setTag(Integer.valueOf(position));
            rrRight.setTag(Integer.valueOf(position));

            // A value of 0 or less counts as unset and shows the letter; a positive value is
            // divided by 1000 before being formatted as a time.
            if (section.first > 0) {
                startPositions[position] = section.first;

                rrLeft.setBackgroundResource(DrawableRes.btn_player_repeat_left);
                rrLeft.setText(CommonUtil.formatDuration((long) (section.first / 1000)));
                rrLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                startPositions[position] = 0;

                showDefaultLabel(rrLeft);
            }

            if (section.second > 0) {
                endPositions[position] = section.second;

                rrRight.setBackgroundResource(DrawableRes.btn_player_repeat_right);
                rrRight.setText(CommonUtil.formatDuration((long) (section.second / 1000)));
                rrRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                endPositions[position] = 0;

                showDefaultLabel(rrRight);
            }

            // When clicked, delete this whole item.
            //
            deleteRepeat.setOnClickListener(new RepeatDeleteListener(this));

            rrLeft.setOnClickListener(new RepeatStartClickListener(this, rrLeft, rrRight));
            rrRight.setOnClickListener(new RepeatEndClickListener(this, rrRight, rrLeft));

        } else {
            showDefaultLabel(rrLeft);
            showDefaultLabel(rrRight);
        }

        return convertView;
    }

    /**
     * Builds the row's normalized pair in pendingStart and pendingEnd, clears any end that lands
     * inside an earlier row, stores the pair, saves the list and triggers a reload, then refreshes
     * so the arrays are copied back from sections.
     */
    public void updateRepeatSection(int position) {
        pendingStart = startPositions[position];
        pendingEnd = endPositions[position];

        // Both ends set are put in order and a span of 1000 or less is widened to 1100, e.g. start
        // 40000 and end 39500 become 39500 to 40600.
        if (startPositions[position] > 0 && endPositions[position] > 0) {
            int start = startPositions[position];
            int end = endPositions[position];

            if(start > end) {
                pendingStart = end;
                pendingEnd = start;
            } else if (start <= end){
                pendingStart = start;
                pendingEnd = end;
            }

            if (pendingEnd - pendingStart <= 1000) {
                pendingEnd = pendingStart + 1100;
            }
        }

        // Rows after the first are checked against section 0, and row 2 also against section 1; a
        // pending end inside an earlier range, bounds included, is reset to 0 with a toast, e.g. a
        // start of 15000 against 10000 to 20000.
        if (position > 0) {
            if (pendingStart >= sections.get(0).first && pendingStart <= sections.get(0).second) {
                Toast.makeText((GPlayerActivity) context, StringResourceIds.toast_repeat_section_overlap, Toast.LENGTH_SHORT).show();
                pendingStart = 0;
            }

            if (position > 1 && (pendingStart >= sections.get(1).first && pendingStart <= sections.get(1).second)) {
                Toast.makeText((GPlayerActivity) context, StringResourceIds.toast_repeat_section_overlap, Toast.LENGTH_SHORT).show();
                pendingStart = 0;
            }

            if (pendingEnd >= sections.get(0).first && pendingEnd <= sections.get(0).second) {
                Toast.makeText((GPlayerActivity) context, StringResourceIds.toast_repeat_section_overlap, Toast.LENGTH_SHORT).show();
                pendingEnd = 0;
            }

            if (position > 1 && (pendingEnd >= sections.get(1).first && pendingEnd <= sections.get(1).second)) {
                Toast.makeText((GPlayerActivity) context, StringResourceIds.toast_repeat_section_overlap, Toast.LENGTH_SHORT).show();
                pendingEnd = 0;
            }
        }

        // The last row is simply replaced. For an earlier row, one cleared end is stored as is,
        // but with both cleared the row is removed and the next section moves into its place as
        // the pending pair. Row 1 reaches its branch only when a third row exists.
        if (sections.size() == position+1) {
            sections.set(position, new IntPair(pendingStart, pendingEnd));
        } else if (sections.size() > 1) {
            if (position == 0) {
                if (startPositions[0] == 0 || endPositions[0] == 0){
                    if(startPositions[0] == 0 && endPositions[0] == 0)
                    {
                        sections.remove(0);
                        pendingStart = sections.get(0).first;
                        pendingEnd = sections.get(0).second;
                    }
                    sections.set(0, new IntPair(pendingStart, pendingEnd));

                } else {
                    sections.set(position, new IntPair(pendingStart, pendingEnd));
                }
            }
            else if (position == 1 && sections.size() > 2) {
                if (startPositions[1] == 0 || endPositions[1] == 0) {
                    if(startPositions[1] == 0 && endPositions[1] == 0)
                    {
                        sections.remove(1);
                        pendingStart = sections.get(1).first;
                        pendingEnd = sections.get(1).second;
                    }

                    sections.set(0, new IntPair(sections.get(0).first, sections.get(0).second));
                    sections.set(1, new IntPair(pendingStart, pendingEnd));

                } else {
                    sections.set(position, new IntPair(pendingStart, pendingEnd));
                }
            }
        }

        // The whole list is saved for the activity's current file, not just the changed row.
        DbUtil.saveRepeatArray(((GPlayerActivity) this.context).database, ((GPlayerActivity) this.context).filePath, sections);

        if (pendingStart > 0 && pendingEnd > 0){
            ((GPlayerActivity) this.context).loadRepeatRange();
        } else {
            ((GPlayerActivity) this.context).loadStoredItems();

        }

        // Rebinds the rows, which rewrites startPositions and endPositions from sections.
        notifyDataSetChanged();
    }

    /**
     * Buttons are told apart by view id; the early return keeps a button already showing its
     * letter from being restyled.
     */
    public void showDefaultLabel(Button btnButton) {
        if(btnButton.getId() == ViewIds.btn_a) {

            // return if it's been already set.
            if (btnButton.getText().toString().equals("A")) {
                return;
            }

            btnButton.setBackgroundResource(DrawableRes.repeat_l_orange_d);
            btnButton.setText("A");
            btnButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        } else if (btnButton.getId() == ViewIds.btn_b) {

            // return if it's been already set.
            if (btnButton.getText().toString().equals("B")) {
                return;
            }

            btnButton.setBackgroundResource(DrawableRes.repeat_r_orange_d);
            btnButton.setText("B");
            btnButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
    }

    /**
     * Shows only a positive position, and only on a button still showing its letter, so a time
     * already on the button is kept.
     */
    public void showTimeLabel(Button btnButton, int position) {
        if(position > 0) {
            if (btnButton.getId() == ViewIds.btn_a) {
                // only if it still shows the default label.
                if (btnButton.getText().toString().equals("A")) {
                    btnButton.setBackgroundResource(DrawableRes.btn_player_repeat_left);
                    btnButton.setText(CommonUtil.formatDuration((long) (position  / 1000)));
                    btnButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            } else if (btnButton.getId() == ViewIds.btn_b) {
                // only if it still shows the default label.
                if (btnButton.getText().toString().equals("B")) {
                    btnButton.setBackgroundResource(DrawableRes.btn_player_repeat_right);
                    btnButton.setText(CommonUtil.formatDuration((long)(position / 1000)));
                    btnButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            }
        }
    }
}
