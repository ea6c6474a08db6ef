/*
 * Shows a list of ExchangeProduct entries, each as an image, a price, a name and a description.
 * setItems swaps in a new list and asks the list view to redraw. getView inflates
 * medical_product_list_item for each new row, caches its views in a MedicalProductViewHolder tag
 * and refills them from the entry at the position.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.ExchangeProduct;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.util.List;

/**
 * 产品列表数据适配器
 * 
 */
public final class MedicalProductAdapter extends BaseAdapter
{
	private LayoutInflater inflater    = null;
	private List           items       = null;
	private Context        context     = null;
	
	public MedicalProductAdapter(Context context, List items)
	{
		this.inflater = LayoutInflater.from(context);
		this.context  = context;
		this.items    = items;
    }
	
	/**
	 * Replaces the backing list and calls notifyDataSetChanged so attached list views redraw
	 * against it. getCount reads its size, so the list must not be null.
	 */
	public void setItems(List items)
	{
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		MedicalProductViewHolder holder = null;
		
		// Any non-null convertView is taken to carry the MedicalProductViewHolder tag set below.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.medical_product_list_item, null);
			
			holder = new MedicalProductViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgProduct);
			holder.priceView = (TextView)  convertView.findViewById(R.id.tv_pro_price);
			holder.nameView  = (TextView)  convertView.findViewById(R.id.productName);
			holder.descView  = (TextView)  convertView.findViewById(R.id.productMianFunc);

			convertView.setTag(holder);
		}
		else
		{
			holder = (MedicalProductViewHolder) convertView.getTag();
		}

		// Load product image, or show the placeholder when there is none.
		if (((ExchangeProduct) this.items.get(position)).imageUrl != null)
		{
			// product_list_no_img is handed to the loader as the placeholder for this image view.
			ImageLoaderHelper.displayImage(((ExchangeProduct) this.items.get(position)).imageUrl, holder.imageView, R.drawable.product_list_no_img);
		}
		else
		{
			holder.imageView.setImageResource(R.drawable.video_list_no_img);
		}
		// The price is prefixed with the label 价格 (price) and a full-width colon.
		holder.priceView.setText("价格：" + ((ExchangeProduct) this.items.get(position)).price);
		holder.nameView.setText(((ExchangeProduct) this.items.get(position)).name);
		holder.descView.setText(((ExchangeProduct) this.items.get(position)).description);

		return convertView;
	}
}
