/*
 * Downloads one page of blog posts off the main thread, parses the JSON reply into ModelPost
 * objects appended to the list it was given, and refreshes the fragment's adapter. The progress
 * bar is shown before the request and hidden when the reply arrives. Clearing the adapter's
 * loading flag lets the next page be requested, while a failed first page goes to the failure
 * callback instead.
 */
package com.ixtenix.android.blog;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.utilities.ApiClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BlogPostsLoader extends AsyncTask<String, Void, String> {

    final BlogListFragment fragment;
    private StringBuilder logBuilder;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LoadCallback failureListener;
    /**
     * Page 1 is the only one whose null reply reaches the failure callback.
     */
    private int pageNumber;
    private List posts;

    /**
     * The fragment is kept so its productType and adapter are read when the task runs.
     */
    BlogPostsLoader(BlogListFragment fragment, RecyclerView recyclerView, ProgressBar progressBar,
                    List posts, StringBuilder logBuilder, int pageNumber, LoadCallback failureListener) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.posts = posts;
        this.logBuilder = logBuilder;
        this.pageNumber = pageNumber;
        this.failureListener = failureListener;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            System.out.println("PAGE NUMBER =" + pageNumber);
            // Product type "1" pages through recent posts by page number. Any other type pages
            // through that category's posts.
            if (fragment.productType.equals("1"))
                result = ApiClient.fetchUrlContent(ApiConstants.recentPostsUrl + pageNumber);
            else
                result = ApiClient.fetchUrlContent(ApiConstants.categoryPostsUrl + fragment.productType + "&page=" + pageNumber);
        } catch (Exception e) {
            // Any failure, including a network one, is logged and leaves result null for
            // parsePosts.
            Log.e("COG", "Exception during create json to get product list at: " + e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(String result) {
        parsePosts(result);
    }

    protected void parsePosts(String result) {
        // Hidden first, so it goes away on every outcome below.
        progressBar.setVisibility(View.GONE);
        System.out.println("SUB CATEGORY RESULT ="+result);
        if (result != null) {
            try {
                JSONObject mainObject = new JSONObject(result);
                String status = mainObject.getString("status");
                // ok is matched ignoring case; any other status adds nothing and leaves loading
                // set, so no further page is requested.
                if (status.equalsIgnoreCase("ok")) {
                    JSONArray array = mainObject.getJSONArray("posts");
                    JSONObject tempObject;
                    for (int i = 0; i < array.length(); i++) {
                        tempObject = array.getJSONObject(i);
                        // Every field is required. A post missing one, such as an empty categories
                        // or post_views_count array, throws and ends the loop. Posts already added
                        // stay, and the catch below shows them and lets the next page load.
                        ModelPost posts = new ModelPost(tempObject.getInt("id"),
                                tempObject.getString("title"),
                                tempObject.getString("content"),
                                tempObject.getJSONObject("author").getString("nickname"),
                                tempObject.getJSONObject("thumbnail_images").getJSONObject("thumbnail").getString("url"),
                                tempObject.getJSONObject("custom_fields").getJSONArray("post_views_count").getString(0),
                                tempObject.getJSONArray("categories").getJSONObject(0).getString("title"),
                                tempObject.getString("date"),
                                tempObject.getString("url"));
                        this.posts.add(posts);
                    }
                    // refresh the post list
                    fragment.adapter.notifyDataSetChanged();
                    // An empty page is the end of the feed: loading stays set, so no more pages
                    // are requested.
                    if (array.length() > 0)
                        fragment.adapter.finishLoading();

                }
            } catch (JSONException e) {
                // Only JSON errors are caught; a missing status or posts field lands here too and,
                // like a bad post, still refreshes the list and clears loading.
                e.printStackTrace();
                fragment.adapter.notifyDataSetChanged();
                fragment.adapter.finishLoading();
            }
        } else {
            // A null reply is a failed request; on later pages nothing is reported and loading
            // stays set, so scrolling asks for no more.
            if (pageNumber == 1)
                failureListener.onLoadFailed();
        }
    }
}
