package com.ixtenix.android.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ixtenix.android.R;

/**
 * 
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(android.support.v4.view.ViewPager)} providing it the ViewPager this layout is being used for.
 */

@SuppressLint("NewApi")
public class SlidingTabLayout extends HorizontalScrollView {


    /**
     * A tabViewLayoutId of 0 means default TextView tabs are built by createTabView.
     */
    private int tabViewLayoutId , tabTitleViewId;

    /**
     * Text size is in sp and paddings are in dp, converted to pixels when tabs are built. A
     * tabTextWidth of 0 leaves the width unset.
     */
    private int tabTextSize = 14, paddingBottom =  16,paddingTop =  16, paddingLeft =  16, paddingRight =  16,tabTextWidth = 0;
    /**
     * This initializer runs before the constructor body but after the view's super constructor, so
     * getResources() is available.
     */
    private int tabTextColor = getResources().getColor(R.color.black);
    private String tabFontPath = "fonts/opensans_bold.ttf";
	 private int scrollOffset;
	
	 
	 /**
     * The {@link SlidingTabStrip} holding the tab views of this layout.
     */
    final SlidingTabStrip tabStrip;

	 ViewPager viewPager;

	    /**
	     * An optional {@link ViewPager.OnPageChangeListener} which will receive and forward all
	     * page change events.
	     */
	     ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
    	this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);
        
        
        // Converts 24 dp to pixels, e.g. 72 px at density 3.0.
        scrollOffset = (int) (24 *  getResources().getDisplayMetrics().density); 
        tabStrip = new SlidingTabStrip(context);
        
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
    
    
    /**
     * Builds one tab per adapter page, so viewPager and its adapter must be set.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);
        

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
               
        	if(tabViewLayoutId !=0){
        		// Inflate, find and set title of tab view.
            	tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleViewId);

        	}
        	
        	//inflate from layout id if failed create tab programmatically
        	if(tabView == null){
        		
        		tabView = createTabView(getContext());
        	}
        	
        	//if tab title view is missing assign tab title view
        	if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                    tabTitleView = (TextView) tabView;
             }
        	
        	 //set the title of tab view
        	tabTitleView.setText(adapter.getPageTitle(i));
        	
        	// set click listener of tab view
        	tabView.setOnClickListener(tabClickListener);
        	
        	//add view to strip
        	tabStrip.addView(tabView);

        
        }
    }
    
    
  
   
    /**
     * Scrolls so the tab's left edge plus positionOffset (in pixels) sits scrollOffset from the
     * left. E.g. left 300, offset 0, scrollOffset 72 gives scrollTo(228). The first tab at rest
     * aligns to 0.
     */
    void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();

        // return if tab strip is empty or selected position is an invalid data
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);

        if (selectedChild != null) {
        	int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    
    /**
     * Create a default view for a tab
     */
    protected TextView createTabView(final Context context) {
        TextView textView = new TextView(context);
       
       
        textView.setTextColor(tabTextColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), tabFontPath));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
 
        // The selectableItemBackground theme attribute is only resolved on API 11 and up.
        if (Build.VERSION.SDK_INT >= 11) {
            // set background
            final TypedValue value = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    value, true);
            textView.setBackgroundResource(value.resourceId);
           
        }

        // setWidth takes pixels, not dp.
        if(tabTextWidth != 0) textView.setWidth(tabTextWidth);
        /*
         * set left , top , right & bottom padding
         */
       
        int paddingLeftPx  = (int) (paddingLeft * getResources().getDisplayMetrics().density);
        int paddingTopPx  = (int) (paddingTop * getResources().getDisplayMetrics().density);
        int paddingRightPx  = (int) (paddingRight * getResources().getDisplayMetrics().density);
        int paddingBottomPx  = (int) (paddingBottom * getResources().getDisplayMetrics().density);
        
        textView.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx);
        return textView;
    }
    
    /**
     * Set tab padding
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTabPadding(int left, int top, int right, int bottom){
    	// Padding, text style, color and width apply only to tabs created later, so set them
    	// before setViewPager.
    	paddingBottom =  bottom;
        paddingLeft =  left;
        paddingRight =  right;
        paddingTop =  top;
    }
    
    /**
     * Set tab text font size && path
     * @param tabTextSize
     */
    public void setTabTextStyle(int tabTextSize, String tabFontPath){
    	this.tabTextSize = tabTextSize;
    	// The font path is relative to the app's assets folder.
    	this.tabFontPath = tabFontPath; 
    }
    
   
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Restores the scroll position for the current page once the view is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Set the custom {@link ColorProvider} which provides the colors for the indicator.
     *
     * @param customTabColorizer the custom indicator color provider.
     */
    public void setCustomTabColorizer(ColorProvider customTabColorizer) {
    	tabStrip.setCustomTabColorizer(customTabColorizer);
    }

    /**
     * Sets the colors to be used for the tab dividers.
     *
     * @param colors the array of colors to set.
     */
    public void setDividerColors(final int... colors) {
    	tabStrip.setDividerColors(colors);
    }


    /**
     * Set the {@link ViewPager.OnPageChangeListener} interface to listen for page changes
     * on the {@link android.support.v4.view.ViewPager}.
     *
     * @param listener listener to set
     */
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {pageChangeListener = listener;}


    /**
     * Set the colors to be used for tab indicators.
     */
    public void setSelectedIndicatorColors(int... colors){
    	tabStrip.setSelectedIndicatorColors(colors);
    }
    
    /**
	 * Set tab text color
	 */
	public void setTextColor(int color){
		tabTextColor = color;
	}
    /*
     * Set tab width
     */
    public void setTextWidth(int tabWidth){
    	tabTextWidth = tabWidth;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(final ViewPager viewPager) {
    	// Old tabs are removed first so calling this again does not stack a second set.
    	tabStrip.removeAllViews();
        this.viewPager = viewPager;

        if (viewPager != null) {
            // This replaces whatever single listener the pager had.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener(this));
            populateTabs();
        }
    }

}
