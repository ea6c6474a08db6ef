/*
 * Binds prize entries, read as UserInfoBean2, to recycled lottery rows that show an image, a grade
 * label and a name. getView parses the grade from the email field and treats one fixed label as
 * grade -1. It then compares the grade with a cut-off chosen by mode: 7 when mode is 0, and 11
 * otherwise. Grades below the cut-off load the prize image from note, and the rest show a fixed
 * drawable. Grade 11 hides both the image and the grade label. Every other grade shows a numeral
 * label followed by a fixed suffix.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendera.bean.UserInfoBean2;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public final class LotteryFiveAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList prizes;
    /**
     * 0 selects a grade cut-off of 7, and any other value selects 11. Only the constructor sets
     * it.
     */
    private int mode = 0;
    private Context context;

    public LotteryFiveAdapter(Context context1, ArrayList arrayList, int max) {
        mode = max;

        context = context1;
        // Held by reference. A null list makes getCount throw NullPointerException.
        prizes = arrayList;
        inflater = LayoutInflater.from(context1);
    }

    @Override
    public final int getCount() {
        return prizes.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the actual element at i, unlike the other adapters in this package, which return
        // null.
        return prizes.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
    	LotteryFiveHolder holder;
        if (view == null) {

            view = inflater.inflate(R.layout.lottery_five_item, null);
            holder = new LotteryFiveHolder(this);

            holder.image = (ImageView) view.findViewById(R.id.lottery_five_image);
            holder.grade = (TextView) view.findViewById(R.id.lottery_five_grade);
            holder.name = (TextView) view.findViewById(R.id.lottery_five_name);
            view.setTag(holder);
        } else {
            holder = (LotteryFiveHolder) view.getTag();
        }

        // -1 marks the fixed reward; 11 is used when the grade cannot be parsed
        int grade = 0;
        try {
            // A null email throws NullPointerException here, and the NumberFormatException handler
            // below does not catch it.
            if (((UserInfoBean2) prizes.get(position)).email.equals("固定奖励")) {
                grade = -1;
            } else {
                // For example, "3" gives grade 3, while "abc" jumps to the handler.
                grade = Integer.valueOf(((UserInfoBean2) prizes.get(position)).email);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            grade = 11;
        }

        Logger.log("LotteryFiveAdapter", (new StringBuilder("position = ")).append(position).toString());

        // Example: with mode 0, grade 8 fails 8 < 7 and shows the integral_2 drawable. With mode
        // 1, grade 8 passes 8 < 11 and loads the image from note. Grade -1 passes under either
        // mode.
        if (grade < ((mode == 0) ? 7 : 11)) {
            String photoUrl = ((UserInfoBean2) prizes.get(position)).note;
            if (photoUrl != null) {
                Logger.log("LotteryFiveAdapter", (new StringBuilder("path = ")).append(photoUrl).toString());

                ImageLoaderHelper.displayImage(photoUrl, holder.image, R.drawable.detail_default);
            }

            holder.name.setText(((UserInfoBean2) prizes.get(position)).phone);
        } else {
            holder.image.setImageResource(R.drawable.integral_2);
            holder.name.setText(((UserInfoBean2) prizes.get(position)).phone);
        }

        // Grade 11 covers both a parsed 11 and text that could not be parsed, so both hide the
        // image and the grade label.
        if (grade == 11) {
        	holder.image.setVisibility(View.GONE);
        	holder.grade.setVisibility(View.GONE);
        	holder.name.setText(((UserInfoBean2) prizes.get(position)).phone);
        } else {
        	// Visibility is restored explicitly because a recycled row may have been hidden by the
        	// branch above.
        	holder.image.setVisibility(View.VISIBLE);
        	holder.grade.setVisibility(View.VISIBLE);
            if (grade == -1) {
            	holder.grade.setText("固定奖励");
            } else {
            	// Grades 1 to 10 each map to their own numeral. Any other value, including 0 and
            	// 11, falls through to the last label.
            	holder.grade.setText((new StringBuilder(String.valueOf(grade == 1 ? "一" :
                        grade == 2 ? "二" : grade == 3 ? "三" : grade == 4 ? "四" :
                                grade == 5 ? "五" : grade == 6 ? "六" : grade == 7 ? "七" : grade == 8 ? "八" : grade == 9 ? "九" :
                                        grade == 10 ? "十" : grade == 11 ? "十一" : "十一"))).append("等奖").toString());
            }
        }

        return view;
    }
}
