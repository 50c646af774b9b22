/*
 * Subtitle selection listener that stores a non-null Selection as the activity's subtitleInfo and
 * reloads subtitles through initSubtitle2. The two list arguments are ignored, and a null
 * selection changes nothing.
 */
package com.fenmevik.activities;

import java.util.ArrayList;

import com.solnezo.common.data.Selection;
import com.solnezo.common.view.OnSubtitleChangeListener;

class GPlayerSelectionListener
  implements OnSubtitleChangeListener
{
  final GPlayerActivity activity;

  GPlayerSelectionListener(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void onSelected(ArrayList<String> paramArrayList1, ArrayList<ArrayList<String>> paramArrayList, Selection paramSelection)
  {
    if (paramSelection != null)
    {
      this.activity.subtitleInfo = paramSelection;
      this.activity.initSubtitle2();
    }
  }
}
