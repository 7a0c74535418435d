/*
 * Expandable-list adapter for a two-level tree. children.get(i) holds the children of
 * groups.get(i), so both lists must stay index-aligned. Both kinds of row go through bind, which
 * sets the category name and colours the row orange when its gc_id matches the current one.
 * setGoodsListBean swaps all three inputs and redraws.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodsStyleBean;

import java.util.List;

/**
 * The store's goods categories: groups and their child categories, the current gc_id highlighted.
 * It keeps the caller's lists by reference (the caller passes the same child list again), and a
 * group whose children have not arrived has none.
 */
public class GoodsStyleAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<GoodsStyleBean> groups;
    private List<List<GoodsStyleBean>> children;
    /**
     * Id of the category to highlight. Null highlights nothing.
     */
    private String gc_id;

    public GoodsStyleAdapter(Context context, List<GoodsStyleBean> groups, List<List<GoodsStyleBean>> children, String gc_id) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
        this.gc_id = gc_id;
    }

    /**
     * Replaces the stored references and redraws. Passing the same child list again after filling
     * it in place is enough to show newly arrived children.
     */
    public void setGoodsListBean(List<GoodsStyleBean> groups, List<List<GoodsStyleBean>> children, String gc_id) {
        this.groups = groups;
        this.children = children;
        this.gc_id = gc_id;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null group list shows an empty tree.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards each missing case. With 3 groups and a child list of size 1, groups 1 and 2
        // report 0 children and expand to nothing.
        if (children == null || groupPosition >= children.size() || children.get(groupPosition) == null) {
            return 0;
        }
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // getGroup and getChild have no guards; the list calls them only for positions within the
        // counts above.
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods_style_group, parent, false);
        }
        // Both row layouts must have a TextView root, because bind receives the row cast directly.
        bind((TextView) convertView, groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods_style_child, parent, false);
        }
        bind((TextView) convertView, children.get(groupPosition).get(childPosition));
        return convertView;
    }

    private void bind(TextView textView, GoodsStyleBean bean) {
        textView.setText(bean.getGc_name());
        // gc_id sits on the left of equals, so a bean with a null gc_id simply shows the normal
        // colour.
        boolean current = gc_id != null && gc_id.equals(bean.getGc_id());
        textView.setTextColor(ContextCompat.getColor(mContext, current ? R.color.orange : R.color.colorContent));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable, or ExpandableListView does not deliver child clicks.
        return true;
    }
}
