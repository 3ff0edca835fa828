/*
 * Runnable that pages the activity's image scroll view one page to the right; 66 is
 * View.FOCUS_RIGHT.
 */
package com.ixtenix.android;

class ScrollToBottomRunnable implements java.lang.Runnable {

   final MyMedicineOrder activity;

   ScrollToBottomRunnable(MyMedicineOrder mymedicineorder) {
      this.activity = mymedicineorder;
   }

   public void run() {
      activity.imagesScrollView.pageScroll(66);
   }
}
