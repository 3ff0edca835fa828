/*
 * Plain holder of an icon view and a label view, tied to a ChatAgentAdapter.
 */
package com.ixtenix.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolderBase
{
  ImageView iconView;
  TextView labelView;
  final ChatAgentAdapter adapter;

  ItemViewHolderBase(ChatAgentAdapter agentAdapter)
  {
    adapter = agentAdapter;
  }
}
