/*
 * Positive-button handler of the city prompt: it closes the dialog and starts the CityList
 * activity from the adapter's context with intent flag 65536.
 */
package com.ixtenix.android.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixtenix.android.CityList;

class CityDialogClickListener implements DialogInterface.OnClickListener
{
  final RecentOrderAdapter adapter;

  CityDialogClickListener(RecentOrderAdapter recentOrderAdapter)
  {
    adapter = recentOrderAdapter;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent(adapter.context, CityList.class);
    intent.addFlags(65536);
    adapter.context.startActivity(intent);
  }
}
