package com.ixtenix.android.blog;

import android.os.AsyncTask;
import android.util.Log;

import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.utilities.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the blog category index, then builds the blog home tabs. Without a reply only the recent
 * posts tab shows.
 */
class BlogCategoriesLoader extends AsyncTask<Void, Void, String> {
    final BlogHomePage home;

    BlogCategoriesLoader(BlogHomePage home) {
        this.home = home;
    }

    @Override
    protected String doInBackground(Void... params) {
        return ApiClient.fetchUrlContent(ApiConstants.categoryIndexUrl);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONObject mainObject = new JSONObject(result);
                if (mainObject.getString("status").equalsIgnoreCase("ok")) {
                    JSONArray array = mainObject.getJSONArray("categories");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject category = array.getJSONObject(i);
                        home.categories.add(new ModelBlogCategory(category.getString("id"), category.getString("title")));
                    }
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during parsing the blog categories at: " + e.getMessage());
            }
        }
        home.setupPages();
    }
}
