/*
 * Toggles the A point of one repeat row: a button showing a time is reset to A and that row's
 * start set to 0, while a button showing A takes the player's current position. The adapter then
 * orders, checks and saves the section, and both buttons are relabeled from its result.
 */
package com.fenmevik.player.playback;

import android.view.View;
import android.widget.Button;

import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.utils.CommonUtil;

class RepeatStartClickListener implements View.OnClickListener {
    final RepeatListAdapter     adapter;
    private final Button        startButton;
    private final Button        endButton;

    RepeatStartClickListener(RepeatListAdapter adapter, Button start, Button end) {
        this.adapter = adapter;
        this.startButton = start;
        this.endButton = end;
    }

    @Override
    public void onClick(View view) {
        int     intPosition = (Integer) view.getTag();
        int     currentPosition = 0;

        if (!startButton.getText().toString().equals("A")) {
            adapter.showDefaultLabel(startButton);
            adapter.startPositions[intPosition] = 0;
        } else {
            currentPosition = ((GPlayerActivity) adapter.context).getCurrentPosition();
            adapter.showTimeLabel(startButton, currentPosition);
            adapter.startPositions[intPosition] = currentPosition;
        }

        adapter.updateRepeatSection(intPosition);

        // The pending pair may differ from what was tapped, e.g. A at 30000 with B at 30500 comes
        // back with an end of 31100, which is then shown on the B button.
        if (adapter.pendingStart > 0 && adapter.pendingEnd > 0) {
            startButton.setText(CommonUtil.formatDuration((long) (adapter.pendingStart / 1000)));
            endButton.setText(CommonUtil.formatDuration((long) (adapter.pendingEnd / 1000)));
        }
    }
}
