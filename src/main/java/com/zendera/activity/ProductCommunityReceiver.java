/*
 * Dispatches the broadcasts ProductCommunityActivity receives by comparing the intent action with
 * four action constants on that class; any other action is only logged.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendera.bean.ProductDetailBean;
import com.zendera.util.Logger;

final class ProductCommunityReceiver extends BroadcastReceiver {
	  final ProductCommunityActivity activity;
  
  ProductCommunityReceiver(ProductCommunityActivity activity) {
    this.activity = activity;
  }
  
  public final void onReceive(Context context, Intent intent) {
    String broadAction = intent.getAction().toString();
    Logger.info("ProductCommunityActivity", "接收到广播 = " + broadAction);
    if (broadAction.equals(ProductCommunityActivity.newTieAction)) {
      this.activity.refresh();
      this.activity.bindAdapter();
    } else if (broadAction.equals(ProductCommunityActivity.clickProAction)){
    	// A missing position defaults to 0 and selects the entry of topTies whose id is used to
    	// open ProductIntroductionactivity2.
    	int pos = intent.getIntExtra("position", 0);
        Intent proIntent = new Intent();
        proIntent.putExtra("product_id", ((ProductDetailBean) activity.topTies.get(pos)).getId());
        proIntent.setClass(activity, ProductIntroductionactivity2.class);
        activity.startActivity(proIntent);
    } else if(broadAction.equals(ProductCommunityActivity.loadImageAction)){
    	// start_index is stored as newCount and end_index as oldCount, each defaulting to 0.
    	activity.newCount = intent.getIntExtra("start_index", 0);
    	activity.oldCount = intent.getIntExtra("end_index", 0);
    } else if(broadAction.equals(ProductCommunityActivity.updateTieAction)){
    	// type, position and sub_id default to -1 and are passed to updateTieStatus unchanged.
    	int state = intent.getIntExtra("type", -1);
    	int pos = intent.getIntExtra("position", -1);
    	int tieId = intent.getIntExtra("sub_id", -1);
    	activity.updateTieStatus(state, pos, tieId);
    	
    }
  }
}
