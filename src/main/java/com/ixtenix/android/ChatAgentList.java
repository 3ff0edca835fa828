package com.ixtenix.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.adapter.ChatAgentAdapter;

import java.util.ArrayList;

/**
 * This class shows the list of chat agents passed in the intent under the
 * given title.
 * 
 * 
 */

public class ChatAgentList extends Activity implements OnClickListener {

	/**
	 * This is the default initializer of this class, it initializes the view
	 * for this activity
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_agent_list);
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		backIv.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		// The title comes from the TITLE extra. A missing extra shows an empty title.
		titleTv.setText(getIntent().getStringExtra("TITLE"));
		ListView agentList = (ListView) findViewById(R.id.list_lv);
		// The agents come from the CHATAGENT extra and go to the adapter as is. A missing extra
		// gives null here.
		ArrayList agents = this.getIntent().getParcelableArrayListExtra("CHATAGENT");
		agentList.setAdapter(new ChatAgentAdapter(this, agents));
	}

	/**
	 * This method closes the activity without a transition animation
	 */

	private void closeActivity()
	{
		// Same no-animation close as on the other screens.
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * This method handles the back button pressed event
	 */

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		closeActivity();
	}

	/**
	 * This method handles all click events for this activity
	 */

	public void onClick(View v)
	{
		if (v.getId() == R.id.back_iv)
		{
			closeActivity();
		}
	}

}
