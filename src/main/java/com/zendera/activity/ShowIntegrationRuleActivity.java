/*
 * Shows a static rules page built from the integration_rules string array. onCreate sets the
 * header, joins the array entries in order and shows the result in one TextView. Clicking the back
 * image, the only registered click source, finishes the activity.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevo.R;

public class ShowIntegrationRuleActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView headerText;
	private TextView ruleText;

	@Override
	public final void handleMessage(Message msg) {
	}

	/**点击事件处理
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	/**创建Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rule_activity);	
		
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		headerText = (TextView)findViewById(R.id.txtHeaderString);
		headerText.setText("积分制度");
		ruleText = (TextView) findViewById(R.id.show_rule);
		
		String[] ruleStrings = getResources().getStringArray(R.array.integration_rules);
		String ruleString = "";
        for(String temp : ruleStrings) {
        	// Entries are joined with no separator, e.g. "A" and "B" become "AB", so the resource
        	// strings must carry their own line breaks.
        	ruleString += temp;
        }
		if(ruleString != null) ruleText.setText(ruleString);
	}
}
