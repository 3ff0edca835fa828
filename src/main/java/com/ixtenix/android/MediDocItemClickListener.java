/*
 * A click handler bound to one list position that asks the create screen to show its remove dialog
 * for the item at that position.
 */
package com.ixtenix.android;

import android.view.View;

class MediDocItemClickListener implements View.OnClickListener
{
  final MediDocCreate activity;
  final int position;
  
  MediDocItemClickListener(MediDocCreate activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  public void onClick(View v)
  {
    this.activity.showRemoveDialog(this.position);
  }
}
