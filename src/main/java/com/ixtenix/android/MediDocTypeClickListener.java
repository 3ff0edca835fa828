package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

/**
 * When a category of reports is clicked.
 * Open MediDocsReportList on that category or open MediDocCreate page with empty contents to get
 * the very first report.
 */
class MediDocTypeClickListener implements View.OnClickListener {

    final MediDocsTypeList context;
    /**
     * This is the number of documents in the category, as fetched with the category list.
     */
    final int count;
    final String category;

    MediDocTypeClickListener(MediDocsTypeList context, int count, String category) {
        this.context = context;
        this.count = count;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // A category with documents opens its list. An empty one goes straight to the create
        // screen, and the category is not passed along.
        if (this.count > 0) {
            intent = new Intent(context, MediDocsReportList.class);
            intent.putExtra("CATEGORY", this.category);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
        else {
            intent = new Intent(context, MediDocCreate.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }
}
