/*
 * Runs on the UI thread from GPlayerItemHandler to keep repeat playback within its stored ranges.
 * Once the position reaches repeatEndMs, it steps to the next of up to three ranges in
 * mRepeatRanges and seeks to that range's start.
 */
package com.fenmevik.activities;

import com.solnezo.common.data.IntPair;

class ItemSwitchTask
  implements Runnable
{
  final GPlayerItemHandler handler;

  ItemSwitchTask(GPlayerItemHandler paramGPlayerItemHandler)
  {
    this.handler = paramGPlayerItemHandler;
  }

  @Override
  public void run()
  {
    int i = this.handler.activity.getCurrentPosition();
    // The range has ended once repeatEndMs is at or below the current position; earlier positions
    // leave playback alone.
    if (this.handler.activity.repeatEndMs <= i)
    {
      // Move on to the next repeat range once the current one has ended
      if (this.handler.activity.mRepeatRanges.size() > 1)
      {
        // The current range is found by matching repeatStartMs against each range's first value.
        // Example with ranges (1000,2000) and (5000,6000): start 1000 becomes 5000 to 6000, and
        // start 5000 goes back to 1000 to 2000. With a third range, index 1 moves to index 2 and
        // index 2 wraps to index 0.
        if (this.handler.activity.repeatStartMs == ((IntPair)this.handler.activity.mRepeatRanges.get(0)).first)
        {
          this.handler.activity.repeatStartMs = ((IntPair)this.handler.activity.mRepeatRanges.get(1)).first;
          this.handler.activity.repeatEndMs = ((IntPair)this.handler.activity.mRepeatRanges.get(1)).second;
        }
        else if (this.handler.activity.repeatStartMs == ((IntPair)this.handler.activity.mRepeatRanges.get(1)).first)
        {
          if (this.handler.activity.mRepeatRanges.size() == 3)
          {
            this.handler.activity.repeatStartMs = ((IntPair)this.handler.activity.mRepeatRanges.get(2)).first;
            this.handler.activity.repeatEndMs = ((IntPair)this.handler.activity.mRepeatRanges.get(2)).second;
          }
          else if (this.handler.activity.mRepeatRanges.size() == 2)
          {
            this.handler.activity.repeatStartMs = ((IntPair)this.handler.activity.mRepeatRanges.get(0)).first;
            this.handler.activity.repeatEndMs = ((IntPair)this.handler.activity.mRepeatRanges.get(0)).second;
          }
        }
        else if ((this.handler.activity.mRepeatRanges.size() > 2) && (this.handler.activity.repeatStartMs == ((IntPair)this.handler.activity.mRepeatRanges.get(2)).first))
        {
          this.handler.activity.repeatStartMs = ((IntPair)this.handler.activity.mRepeatRanges.get(0)).first;
          this.handler.activity.repeatEndMs = ((IntPair)this.handler.activity.mRepeatRanges.get(0)).second;
        }
      }
      // With a single range, or a start that matches no range, the bounds stay unchanged and the
      // seek simply restarts the current range.
      this.handler.activity.seekTo(this.handler.activity.repeatStartMs);
    }
  }
}
