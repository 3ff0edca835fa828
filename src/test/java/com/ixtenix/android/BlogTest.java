package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtenix.android.blog.BlogDetailPageActivity;
import com.ixtenix.android.blog.BlogHomePage;
import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.stub.server.ServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blog: recent and category tabs with paged posts, and a post's page. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {
    @Rule public ServerRule backend = new ServerRule();

    /** Opens the blog as Home's drawer row does, with no extras. */
    static BlogHomePage blog() {
        return Robolectric.buildActivity(BlogHomePage.class, new Intent(RuntimeEnvironment.getApplication(), BlogHomePage.class)).setup().get();
    }

    /** The post list of the selected tab once it holds this many posts. */
    static RecyclerView posts(BlogHomePage blog, int count) throws Exception {
        ViewPager pager = (ViewPager) blog.findViewById(R.id.viewpager);
        until(() -> pager.getAdapter() != null);
        RecyclerView list = (RecyclerView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.recyclerview);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recentPostsLoadPageByPageAndEachCategoryHasItsTab() throws Exception {
        BlogHomePage blog = blog();
        // The recent feed holds 5 posts, 3 a page: the second page loads as the list nears its end.
        RecyclerView recent = posts(blog, 5);
        TabLayout tabs = (TabLayout) blog.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Recent", tabs.getTabAt(0).getText().toString());
        assertEquals("Fitness", tabs.getTabAt(2).getText().toString());
        View first = recent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Drink water, not juice", text(first, R.id.textViewTitle));
        assertEquals("Nutrition", text(first, R.id.textViewCategory));

        ((ViewPager) blog.findViewById(R.id.viewpager)).setCurrentItem(2);
        RecyclerView fitness = posts(blog, 2);
        assertEquals("Stretching before a run", text(fitness.findViewHolderForAdapterPosition(0).itemView, R.id.textViewTitle));
    }

    @Test
    public void aPostWithoutItsCategoryEndsItsPageAndTheNextPageStillLoads() throws Exception {
        String[] pages = new String[3];
        for (int page = 1; page <= 3; page++)
            pages[page - 1] = ApiClient.fetchUrlContent(ApiConstants.recentPostsUrl + page);
        JSONObject first = new JSONObject(pages[0]);
        first.getJSONArray("posts").getJSONObject(1).put("categories", new JSONArray());
        pages[0] = first.toString();
        backend.server.onGet("/riseup/api/get_recent_posts/", (request, caller) -> pages[request.optInt("page") - 1]);
        // the first page keeps the post before it; the second page follows
        RecyclerView recent = posts(blog(), 3);
        assertEquals("Drink water, not juice", text(recent.findViewHolderForAdapterPosition(0).itemView, R.id.textViewTitle));
        assertEquals("Walking 10,000 steps", text(recent.findViewHolderForAdapterPosition(1).itemView, R.id.textViewTitle));
    }

    @Test
    public void aTappedPostOpensWithItsTitleAuthorDateAndContent() throws Exception {
        BlogHomePage blog = blog();
        posts(blog, 5).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted(blog);
        BlogDetailPageActivity post = Robolectric.buildActivity(BlogDetailPageActivity.class, intent).setup().get();
        assertEquals("Stretching before a run", shown(post, R.id.post_title_tv));
        assertEquals("Rahul", shown(post, R.id.author_tv));
        assertEquals("2026-11-12 09:00:00", shown(post, R.id.date_tv));
        assertEquals("Warm up for five minutes first.", shown(post, R.id.content_tv).trim());
    }

    @Test
    public void withoutTheServerOnlyTheRecentTabShowsAndOffersARetry() throws Exception {
        backend.server.stop();
        BlogHomePage blog = blog();
        ViewPager pager = (ViewPager) blog.findViewById(R.id.viewpager);
        until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(1, pager.getAdapter().getCount());
        View retry = pager.getChildAt(0).findViewById(R.id.retry_tv);
        until(() -> retry.getVisibility() == View.VISIBLE);
        backend.server = com.ixtenix.stub.server.BackendServer.start();
        retry.performClick();
        posts(blog, 5);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
