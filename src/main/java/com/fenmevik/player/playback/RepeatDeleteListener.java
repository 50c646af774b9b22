/*
 * Removes one repeat section when its delete button is tapped, saves the remaining list for the
 * current file, and has the player activity reload either the repeat range or its stored items.
 */
package com.fenmevik.player.playback;

import android.view.View;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.utils.DbUtil;

class RepeatDeleteListener implements View.OnClickListener {
    final RepeatListAdapter adapter;

    RepeatDeleteListener(RepeatListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // getView stores this tag as a String, unlike the Integer tags on the A and B buttons,
        // hence the parse.
        int intPosition = Integer.parseInt((String) view.getTag());
        if (adapter.sections.size() > 0) {
            adapter.sections.remove(intPosition);
        }

        adapter.notifyDataSetChanged();
        DbUtil.saveRepeatArray(((GPlayerActivity) adapter.context).database, ((GPlayerActivity) adapter.context).filePath, adapter.sections);

        if(adapter.sections.size() > 0) {
            // Only a first section whose ends are both at least 1 is loaded as a repeat range.
            if(adapter.sections.get(0).first >= 1 && adapter.sections.get(0).second >= 1) {
                ((GPlayerActivity) adapter.context).loadRepeatRange();
            } else {
                ((GPlayerActivity) adapter.context).loadStoredItems();
            }
        }
        else {
            if(PlayerSettings.isRepeatOptionSave((GPlayerActivity) adapter.context) == true) {
                ((GPlayerActivity) adapter.context).resumeFromSaved = true;
            }

            ((GPlayerActivity) adapter.context).loadStoredItems();
        }
    }
}
