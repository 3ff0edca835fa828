/*
 * Row click handler that opens MediDocView for one document, passing the MediDoc object itself as
 * the MEDIDOC extra. MediDoc must be Serializable or Parcelable for putExtra to accept it. Request
 * code 12 lets the report list know when the viewer returns.
 */
package com.ixtenix.android;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.constant.MediDoc;

/**
 * When a row of medi-doc-report is clicked.
 * Open MediDocView page.
 */
class MediDocsReportOpenListener implements View.OnClickListener {

    final MediDocsReportList context;
    final MediDoc doc;

    MediDocsReportOpenListener(MediDocsReportList context, MediDoc doc) {
        this.context = context;
        this.doc = doc;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, MediDocView.class);
        intent.putExtra("MEDIDOC", doc);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivityForResult(intent, 12);
    }
}
