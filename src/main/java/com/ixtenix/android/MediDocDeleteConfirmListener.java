/*
 * Confirm-button handler for deleting a medi-doc. It starts MediDocUpdateTask with DeleteMedidocs,
 * which is both the action name and the endpoint.
 */
package com.ixtenix.android;

import android.content.DialogInterface;

/**
 * When the user confirms the deletion of current medi-doc.
 */
class MediDocDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MediDocUpdate context;

    MediDocDeleteConfirmListener(MediDocUpdate context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new MediDocUpdateTask(this.context).execute("DeleteMedidocs");
    }
}
