/*
 * Scrolls the create screen's image strip one page to the right; 66 is View.FOCUS_RIGHT.
 */
package com.ixtenix.android;

class ScrollToEndRunnable implements Runnable
{
  final MediDocCreate activity;
  
  ScrollToEndRunnable(MediDocCreate activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    this.activity.imagesScrollView.pageScroll(66);
  }
}
