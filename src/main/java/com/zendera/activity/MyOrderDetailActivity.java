/*
 * Shows a grid of order categories and opens the matching detail screen when one is tapped.
 * onCreate builds one CheckItemBean for each entry of the parallel icons and titles arrays,
 * leaving out the last entry when the session is not logged in, and hands the list to
 * MainGridAdapter. onItemClick maps each grid position to an activity class and a type extra,
 * which openDetail puts into the Intent it starts.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.adapter.MainGridAdapter;
import com.zendera.bean.CheckItemBean;
import com.zendera.config.SessionState;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailActivity extends BaseActivity
  implements AdapterView.OnItemClickListener
{
  /**
   * icons and titles are read by the same index, so both must keep the same length and order.
   */
  private static final int[] icons = { 
    R.drawable.icon_second_order,
    R.drawable.icon_interg_order,
    R.drawable.icon_interg_prize,
    R.drawable.icon_money_order,
    R.drawable.icon_coin_prize,
    R.drawable.icon_coin_present, 
    R.drawable.icon_new_referral, 
    R.drawable.icon_new_member };
  private static final String[] titles = { 
    "商品购买", 
    "积分兑换", 
    "积分抽奖", 
    "限时抢购",
    "吉祥币抽奖", 
    "吉祥币充值赠品", 
    "推荐礼包", 
    "新人礼包" };
  private GridView detailGrid;
  private ImageView backButton;
  private TextView titleText;
  private MainGridAdapter orderAdapter;
  private List items;
  /**
   * These constants name grid positions; referral is 6 and newMember is 7, matching the order of
   * titles.
   */
  public final int productOrder = 0;
  public final int integralExchange = 1;
  public final int integralLottery = 2;
  public final int limitedBuy = 3;
  public final int coinLottery = 4;
  public final int coinGift = 5;
  public final int newMember = 7;
  public final int referral = 6;

  @Override
  public final void handleMessage(Message paramMessage)
  {
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_order_detail);
    this.titleText = ((TextView)findViewById(R.id.txtHeaderString));
    this.backButton = ((ImageView)findViewById(R.id.back));
    this.detailGrid = ((GridView)findViewById(R.id.gv_detial));
    this.items = new ArrayList();
    // 未登录时不显示最后一项
    int i = 0;
    if (!SessionState.loggedIn)
    	i = 1;
    // Logged in, all 8 entries are built; logged out, only 7, so position 7 cannot be tapped.
    for (int j = 0; j < icons.length - i; j++)
    {
      CheckItemBean localOrderItemBean = new CheckItemBean();
      // The count field receives the icon's drawable id.
      localOrderItemBean.count = icons[j];
      localOrderItemBean.name = titles[j];
      this.items.add(localOrderItemBean);
    }
    this.orderAdapter = new MainGridAdapter(this, this.items);
    this.detailGrid.setAdapter(this.orderAdapter);
    this.titleText.setText("订单详情");
    this.backButton.setOnClickListener(new OrderDetailCloseListener(this));
    this.detailGrid.setOnItemClickListener(this);
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Positions 0, 1 and 3 open ProductOrderDetailActivity with types 0, 1 and 2; positions 4, 5
    // and 2 open AwardOrderDetailActivity with types 0, 1 and 2; case 7 falls through to the call
    // after the switch.
    switch (paramInt)
    {
    default:
      return;
    case 0:
      openDetail(ProductOrderDetailActivity.class, 0);
      return;
    case 1:
      openDetail(ProductOrderDetailActivity.class, 1);
      return;
    case 2:
      openDetail(AwardOrderDetailActivity.class, 2);
      return;
    case 3:
      openDetail(ProductOrderDetailActivity.class, 2);
      return;
    case 4:
      openDetail(AwardOrderDetailActivity.class, 0);
      return;
    case 5:
      openDetail(AwardOrderDetailActivity.class, 1);
      return;
    case 6:
      openDetail(NewMemberActivity.class, 1);
      return;
    case 7:
    }
    // Reached only for position 7, since every other case returns.
    openDetail(NewMemberActivity.class, 0);
  }
  
  private void openDetail(Class<?> classObject, int type)
  {
    Intent localIntent = new Intent(this, classObject);
    localIntent.putExtra("type", type);
    startActivity(localIntent);
  }
  
}
