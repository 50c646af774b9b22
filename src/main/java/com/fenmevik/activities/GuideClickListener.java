/*
 * Handles the quick guide's two buttons. Previous removes the current guide view and rebuilds it
 * through showQuickGuide. Close hides and removes the guide, turns off the show-guide setting if
 * autoPlay was on, and clears glPlayerActive.
 */
package com.fenmevik.activities;

import android.view.View;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ViewIds;

class GuideClickListener
  implements View.OnClickListener
{
  final GPlayerActivity activity;

  GuideClickListener(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == ViewIds.btn_guide_previous)
    {
      // guideView is nulled after removal, so showQuickGuide starts with no guide view.
      this.activity.glContainer.removeView(this.activity.guideView);
      this.activity.guideView = null;
      this.activity.showQuickGuide();
    }
    else if (paramView.getId() == ViewIds.btn_guide_close)
    {
      if (this.activity.autoPlay)
      {
        this.activity.autoPlay = false;
        PlayerSettings.setGuideShow(this.activity.getBaseContext(), this.activity.autoPlay);
      }
      this.activity.guideView.setVisibility(View.GONE);
      this.activity.glContainer.removeView(this.activity.guideView);
      this.activity.guideView = null;
      this.activity.glPlayerActive = false;
      // Closing resumes playback only if isRestartPending was set. The flag is then cleared, so a later
      // close does not resume again.
      if (this.activity.isRestartPending)
      {
        this.activity.togglePlayback(true);
        this.activity.isRestartPending = false;
      }
    }
  }
}
