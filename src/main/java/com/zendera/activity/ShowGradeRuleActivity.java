/*
 * Shows a static page of grade rules. onCreate sets the header text, loads the grade_rules string
 * array, joins its entries and shows the result in a single TextView. The back image is the only
 * click source, and any click finishes the activity.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevo.R;

public class ShowGradeRuleActivity extends BaseActivity implements View.OnClickListener {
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
		headerText.setText("等级制度");
		ruleText = (TextView) findViewById(R.id.show_rule);
		
		String[] ruleStrings = getResources().getStringArray(R.array.grade_rules);
		String ruleString = "";
        for(String temp : ruleStrings) {
        	// Entries are concatenated with no separator, so any spacing or line breaks must
        	// already be in the resource strings; an empty array shows an empty text.
        	ruleString += temp;
        }
		if(ruleString != null) ruleText.setText(ruleString);
	}
}
