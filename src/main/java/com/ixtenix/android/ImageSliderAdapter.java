/*
 * Supplies the slider pager with one fragment per position, built by
 * ImageSliderHome.SwipeFragment, and takes the page count from the length of
 * ImageSliderHome.slideNames.
 */
package com.ixtenix.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ImageSliderAdapter
  extends FragmentPagerAdapter
{
  public ImageSliderAdapter(FragmentManager fragmentManager)
  {
    super(fragmentManager);
  }
  
  public Fragment getItem(int position)
  {
    return ImageSliderHome.SwipeFragment.newInstance(position);
  }
  
  public int getCount()
  {
    return ImageSliderHome.slideNames.length;
  }
}
