/*
 * Shows each entry of programs as a cell with its number, using program_select as background when
 * the entry's selected flag is set and program_normal otherwise. Rows are recycled through a
 * ProgramItemHolder in the view tag, and setPrograms swaps in a new list and redraws.
 */
package com.zendera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendera.bean.ProgramItem;
import com.obtevo.R;

import java.util.List;

public final class ProgramAdapter extends BaseAdapter {

  /**
   * Public and cast to ProgramItem per row; assigning it directly skips the redraw that
   * setPrograms triggers.
   */
  public List programs = null;
  Context     context;

  LayoutInflater inflater;

  public ProgramAdapter(Context context, List programs) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.programs = programs;
  }

  public void setPrograms(List programs) {
    this.programs = programs;
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return programs.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself as an Integer, not the ProgramItem.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ProgramItemHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.program_list_item, null);
      holder = new ProgramItemHolder();
      holder.numberView = (TextView) convertView.findViewById(R.id.programNumber);
      convertView.setTag(holder);
    } else {
      holder = (ProgramItemHolder) convertView.getTag();
    }

    // Appending "" makes text, since an int passed to setText is read as a resource id.
    holder.numberView.setText(((ProgramItem) programs.get(position)).number + "");
    // Background is set on both branches, so a recycled cell never keeps an earlier selection.
    if (((ProgramItem) programs.get(position)).selected) {
      convertView.setBackgroundResource(R.drawable.program_select);
    } else {
      convertView.setBackgroundResource(R.drawable.program_normal);
    }
    return convertView;
  }

}
