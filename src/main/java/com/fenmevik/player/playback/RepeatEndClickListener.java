/*
 * Toggles the B point of one repeat row: a button showing a time is reset to B and that row's end
 * set to 0, while a button showing B takes the player's current position. The adapter then orders,
 * checks and saves the section, and both buttons are relabeled from its result.
 */
package com.fenmevik.player.playback;

import android.view.View;
import android.widget.Button;

import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.utils.CommonUtil;

class RepeatEndClickListener implements View.OnClickListener {
    final RepeatListAdapter     adapter;
    private final Button        endButton;
    private final Button        startButton;

    RepeatEndClickListener(RepeatListAdapter adapter, Button end, Button start) {
        this.adapter = adapter;
        this.endButton = end;
        this.startButton = start;
    }
    
    @Override
    public void onClick(View view) {
        int intPosition = (Integer) view.getTag();
        int currentPosition = 0;

        if (!endButton.getText().toString().equals("B")) {
            adapter.showDefaultLabel(endButton);
            adapter.endPositions[intPosition] = 0;
        } else {
            currentPosition = ((GPlayerActivity) adapter.context).getCurrentPosition();
            adapter.showTimeLabel(endButton, currentPosition);
            adapter.endPositions[intPosition] = currentPosition;
        }

        adapter.updateRepeatSection(intPosition);

        // The pending values may come back swapped or widened, e.g. a start of 50000 with a new
        // end of 20000 returns as 20000 to 50000, so both labels are rewritten.
        if (adapter.pendingStart > 0 && adapter.pendingEnd > 0) {
            startButton.setText(CommonUtil.formatDuration((long) (adapter.pendingStart / 1000)));
            endButton.setText(CommonUtil.formatDuration((long)(adapter.pendingEnd / 1000)));
        }
    }
}
