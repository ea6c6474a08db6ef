/*
 * Binds HealthKnowledgeBean entries to recycled rows. Each row shows a title with markup stripped,
 * a background image and a red marker icon. setItems swaps the list and triggers a redraw. getView
 * reuses rows through a HealthKnowledgeHolder tag. The marker shows only when the bean's retries
 * is 0 and loaded is true.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.HealthKnowledgeBean;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public final class HealthKnowledgeAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    public List items;

    public HealthKnowledgeAdapter(Context c) {
        items = new ArrayList();
        context = c;
        inflater = LayoutInflater.from(c);
    }

    public final void setItems(List list) {
        items = list;

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list set through setItems gives zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        HealthKnowledgeHolder hkholder;

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_health_knowledge, null);
            hkholder = new HealthKnowledgeHolder();
            hkholder.title = (TextView) view.findViewById(R.id.title);
            hkholder.backgroundImage = (ImageView) view.findViewById(R.id.knowledgeBackground);
            hkholder.redIcon = (ImageView) view.findViewById(R.id.iv_red_icon);
            view.setTag(hkholder);
        } else {
            hkholder = (HealthKnowledgeHolder) view.getTag();
        }
        hkholder.title.setText(TextFormatter.stripMarkup(((HealthKnowledgeBean) items.get(i)).title));
        // The default background is set first, so a recycled row does not keep the previous item's
        // image while the new one loads.
        hkholder.backgroundImage.setImageResource(R.drawable.knowledge_item_background);
        if (((HealthKnowledgeBean) items.get(i)).imgUrl != null) {

            ImageLoaderHelper.displayImage(((HealthKnowledgeBean) items.get(i)).imgUrl, hkholder.backgroundImage, R.drawable.knowledge_item_background);
        } else {
            hkholder.backgroundImage.setImageResource(R.drawable.knowledge_item_background);
        }
        // Every outcome sets the visibility explicitly, because a recycled row may still carry
        // VISIBLE from an earlier item.
        if (((HealthKnowledgeBean) items.get(i)).retries == 0) {
            if (((HealthKnowledgeBean) items.get(i)).loaded) {
                hkholder.redIcon.setVisibility(View.VISIBLE);
            } else {
                hkholder.redIcon.setVisibility(View.GONE);
            }
        } else {
            hkholder.redIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
