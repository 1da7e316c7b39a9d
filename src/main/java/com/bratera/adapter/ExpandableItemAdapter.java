/*
 * Backs a two-level expandable list. Group i is labelled groupNames[i], and its children are the
 * Items in children.get(i), each child row showing the item's name and detail. The group count
 * comes from the names array, so the children list must hold an entry, which may be null or empty,
 * for every group index; otherwise the lookups throw IndexOutOfBoundsException.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分组的ListView公共适配器
 *
 */
public class ExpandableItemAdapter extends BaseExpandableListAdapter {
  private LayoutInflater inflater = null;
  private String[] groupNames = null;
  /**
   * This initial empty list is replaced by whatever list the constructor receives.
   */
  private List<List<Item>> children = new ArrayList<List<Item>>();
  private Context context;

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return getChildItem(groupPosition, childPosition);
  }

  @Override
  public Object getGroup(int groupPosition) {
    // Returns the group's list of child items, not its name.
    return getChildList(groupPosition);
  }

  /**
   * 构造函数
   *
   * @param groupNames 分组名数组
   * @param children 所有子项列表的列表
   */
  public ExpandableItemAdapter(Context context, String[] groupNames, List<List<Item>> children) {
    this.context = context;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.groupNames = groupNames;
    this.children = children;
  }

  @Override
  public int getGroupCount() {
    return groupNames.length;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // A null or empty child list counts as zero children, so that group expands to nothing instead
    // of failing on a null list.
    return children.get(groupPosition) == null || children.get(groupPosition).size() == 0 ? 0 : children.get(groupPosition).size();
  }

  public List<Item> getChildList(int groupPosition) {
    return children.get(groupPosition);
  }

  public Item getChildItem(int groupPosition, int childPosition) {
    return children.get(groupPosition).get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids repeat across groups, for example the first child of every group has id 0, and
    // hasStableIds reports false.
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.group_item_layout, null);
    }
    // The holder is built fresh on each call and never stored as the view tag, so the views are
    // looked up again on every bind.
    GroupViewHolder holder = new GroupViewHolder();
    holder.nameView = (TextView) convertView.findViewById(R.id.group_name);
    holder.nameView.setText(groupNames[groupPosition]);
    holder.countView = (TextView) convertView.findViewById(R.id.group_count);
    // The count label is always cleared to empty text.
    holder.countView.setText("");
    return convertView;
  }
  
  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.child_item_layout, null);
    }
    ChildViewHolder holder = new ChildViewHolder();
    holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
    // getChildItem is looked up once for the name and again for the detail, and it throws if
    // childPosition is past the end of the group's list.
    holder.nameView.setText(getChildItem(groupPosition, childPosition).getName());
    holder.detailView = (TextView) convertView.findViewById(R.id.item_detail);
    holder.detailView.setText(getChildItem(groupPosition, childPosition).getDetail());
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * 二级列表（子项）载体,可调用子项扩展属性
   */
  private class ChildViewHolder {
    TextView nameView;
    TextView detailView;
  }

  /**
   * 一级列表（分组）载体,可调用分组扩展属性
   */
  private class GroupViewHolder {
    TextView nameView;
    TextView countView;
  }
}
