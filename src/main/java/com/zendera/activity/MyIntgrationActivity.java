/*
 * Shows the user's total points and the points rule text, and links to the points detail, points
 * rule and grade rule screens. onCreate shows a loading dialog and asks client for the total.
 * handleMessage fills in the total on 100166 or shows an error toast on 100167, and dismisses the
 * dialog in both cases. The rule text comes from a string resource array, not from the network.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.control.MyInterationControl;
import com.zendera.json.JsonParser;
import com.zendera.config.SessionState;
import com.zendera.util.Logger;
import com.obtevo.R;

public class MyIntgrationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackBtn;
    private TextView txtTitle;
    private TextView mShowRuleTextView;
    private TextView mTotalIntegration;
    private String SnString;
    private Button mCheckDetail;
    private Button mCheckIntegration;
    private Button mCheckGrade;
    private ScrollView sView;
    private MyInterationControl client;

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("MyIntgrationActivity", "msg.what = " + msg.what);
        // Replies that arrive after onDestroy stop here, before any nulled view is touched.
        if (destroyed) {
            return;
        }
        switch (msg.what) {
            case 100166:
                // 解析总积分数据
                SnString = JsonParser.parseTotalIntegral(client.result);
                mTotalIntegration.setText(SnString);
                dismissLoadingDialog();
                break;
            case 100167:
                dismissLoadingDialog();
                Toast.makeText(MyIntgrationActivity.this, "获取数据失败",
                        Toast.LENGTH_SHORT).show();
                Logger.warn("MyIntgrationActivity", "获取积分明细失败...");
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent mIntent = new Intent();
                mIntent.setClass(this, UserMainActivity2.class);
                startActivity(mIntent);
                finish();
                break;
            // This and the next two buttons open screens without finishing, so pressing back there
            // returns here; only the back button finishes and goes to UserMainActivity2.
            case R.id.click_jf_detail:
                mIntent = new Intent();
                mIntent.setClass(this, MyJFDetailActivity.class);
                startActivity(mIntent);
                break;
            case R.id.click_integration:
                mIntent = new Intent();
                mIntent.setClass(this, ShowIntegrationRuleActivity.class);
                startActivity(mIntent);
                break;
            case R.id.click_grade:
                mIntent = new Intent();
                mIntent.setClass(this, ShowGradeRuleActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integration);
        sView = (ScrollView) findViewById(R.id.integration_scrollview);
        mBackBtn = (ImageView) findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txtHeaderString);
        txtTitle.setText("我的积分");
        mShowRuleTextView = (TextView) findViewById(R.id.show_jf_rule);
        mTotalIntegration = (TextView) findViewById(R.id.total_integration);
        mCheckDetail = (Button) findViewById(R.id.click_jf_detail);
        mCheckIntegration = (Button) findViewById(R.id.click_integration);
        mCheckGrade = (Button) findViewById(R.id.click_grade);
        mCheckDetail.setOnClickListener(this);
        mCheckIntegration.setOnClickListener(this);
        mCheckGrade.setOnClickListener(this);

        client = new MyInterationControl(this, handler);
        // The dialog is shown before the request is sent, so it is already up when a reply
        // dismisses it.
        showLoadingDialog("正在获取积分...");
        client.loadIntegral(SessionState.userId);

        // 动态读取规则数组数据
        String sum = "";
        String[] arrayRule = getResources().getStringArray(
                R.array.integration_rules);
        // Entries are joined with no separator, so any line breaks must be inside the resource
        // strings themselves.
        for (String array : arrayRule) {
            sum += array;
        }
        if (sum != null) {
            mShowRuleTextView.setText(sum);
        }
    }

    /**
     * 物理按钮点击事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)// 返回键
        {
            Intent mIntent = new Intent();
            mIntent.setClass(this, UserMainActivity2.class);
            startActivity(mIntent);
            finish();
        }
        // True for every key, so all key presses are consumed, not only back.
        return true;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes pending replies so none is handled during or after teardown.
            handler.removeCallbacksAndMessages(null);
        }
        // A failure while dismissing the dialog is logged instead of stopping the rest of
        // onDestroy.
        try {
            dismissLoadingDialog();
        } catch (Exception e) {
            Logger.warn("MyIntgrationActivity", "取消Dialog");
        }
        super.onDestroy();
        sView = null;
        mBackBtn = null;
        txtTitle = null;
        mTotalIntegration = null;
        SnString = null;
        mCheckDetail = null;
        mCheckIntegration = null;
        mCheckGrade = null;
        client = null;
        handler = null;
        System.gc();
    }
}
