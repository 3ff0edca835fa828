package com.ixtenix.android.blog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.R;

/**
 * Shows one blog post, passed as the "PRODUCT" extra: title, author, date and content.
 */
public class BlogDetailPageActivity extends Activity implements View.OnClickListener {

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.blog_detail);
        ModelPost post = getIntent().getParcelableExtra("PRODUCT");
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText(post.getCategory());
        ((TextView) findViewById(R.id.post_title_tv)).setText(Html.fromHtml(post.getTitle()).toString());
        ((TextView) findViewById(R.id.author_tv)).setText(post.getAuthor());
        ((TextView) findViewById(R.id.date_tv)).setText(post.getDate());
        ((TextView) findViewById(R.id.content_tv)).setText(Html.fromHtml(post.getContent()));
    }
}
