package com.fenmevik.activities;

import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.fragments.GLoadingFragment;

/**
 * Calls dismissAllowingStateLoss() on the GLoadingFragment instance only when a fragment tagged GOMBRIDGE_LAYOUT_NAMES[5]
 * is present.
 */
class LoadingDismissTask
  implements Runnable
{
  final AbBaseActivity activity;

  LoadingDismissTask(AbBaseActivity paramAbBaseActivity)
  {
    this.activity = paramAbBaseActivity;
  }

  @Override
  public void run()
  {
    if (this.activity.getSupportFragmentManager().findFragmentByTag(AppConstants.GOMBRIDGE_LAYOUT_NAMES[5]) != null)
      GLoadingFragment.getInstance().dismissAllowingStateLoss();
  }
}
