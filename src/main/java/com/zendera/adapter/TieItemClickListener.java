/*
 * Click listener for one post row of ActivityListAdapter. It reads the bean at its stored position
 * from the adapter's items and puts that bean's id under tie_id and the adapter's current userName
 * under tie_user_name in a Bundle. It then starts TieDetailInfoActivity2 with those extras from
 * the adapter's context.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendera.activity.TieDetailInfoActivity2;
import com.zendera.bean.ProductDetailBean;
import com.zendera.util.Logger;

final class TieItemClickListener implements View.OnClickListener {
    final ActivityListAdapter adapter;
    private final int position;

    TieItemClickListener(ActivityListAdapter activityListAdapter, int position2) {
        this.adapter = activityListAdapter;
        this.position = position2;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        Logger.debug("TieListAdapter", "tie_id = " + ((ProductDetailBean) this.adapter.items.get(this.position)).getId());
        Bundle bundle = new Bundle();
        bundle.putInt("tie_id", ((ProductDetailBean) this.adapter.items.get(this.position)).getId());
        bundle.putString("tie_user_name", this.adapter.userName);
        intent.putExtras(bundle);
        intent.setClass(this.adapter.context, TieDetailInfoActivity2.class);
        this.adapter.context.startActivity(intent);
    }
}
