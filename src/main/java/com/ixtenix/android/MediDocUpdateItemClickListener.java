/*
 * A click handler bound to one list position that asks the update screen to show its remove dialog
 * for the item at that position.
 */
package com.ixtenix.android;

import android.view.View;

class MediDocUpdateItemClickListener
  implements View.OnClickListener
{
  final MediDocUpdate activity;
  final int position;
  
  MediDocUpdateItemClickListener(MediDocUpdate activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  public void onClick(View v)
  {
    this.activity.showRemoveDialog(this.position);
  }
}
