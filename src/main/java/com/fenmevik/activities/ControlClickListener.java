/*
 * Click listener that opens the activity's quick guide for any view it is attached to; the clicked
 * view is ignored.
 */
package com.fenmevik.activities;

import android.view.View;

class ControlClickListener
  implements View.OnClickListener
{
  final GPlayerActivity activity;

  ControlClickListener(GPlayerActivity paramGPlayerActivity)
  {
    this.activity = paramGPlayerActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.showQuickGuide();
  }
}
