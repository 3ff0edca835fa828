package com.ixtenix.android.blog;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.ProductHomePagerAdapter;
import com.ixtenix.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Blog home: a tab of recent posts, then one tab per blog category from the category index. Each
 * tab is a BlogListFragment.
 */
public class BlogHomePage extends AppCompatActivity implements View.OnClickListener {
    ViewPager viewPager;
    List categories = new ArrayList();

    /**
     * The recent posts tab (product type "1") comes first, then the categories in index order.
     */
    final void setupPages() {
        ProductHomePagerAdapter adapter = new ProductHomePagerAdapter(getSupportFragmentManager());
        adapter.addPage(newListFragment("1"), getString(R.string.recent_posts));
        for (Object item : categories) {
            ModelBlogCategory category = (ModelBlogCategory) item;
            adapter.addPage(newListFragment(category.getId()), category.getTitle());
        }
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    private BlogListFragment newListFragment(String productType) {
        Bundle args = new Bundle();
        args.putString("PRODUCT_TYPE", productType);
        BlogListFragment fragment = new BlogListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_home);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.blog);
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        new BlogCategoriesLoader(this).execute();
    }
}
