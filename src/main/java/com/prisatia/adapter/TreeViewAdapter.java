/*
 * Feeds an expandable list of playlists in which each TreeNode is one group: its parent string is
 * the group title and its childs are Music items. Group and child rows both use stock one-line
 * Android layouts and show the item's string form, which for Music is the song name. The node list
 * can be replaced through updateTreeNode, which refreshes the view. It can also be read and
 * changed in place through getTreeNode, which hands out the same list object the adapter draws
 * from.
 */
package com.prisatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prisatia.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表：组为列表名，子项为列表中的歌曲
 */
public class TreeViewAdapter extends BaseExpandableListAdapter {

	public static class TreeNode {
		public String parent;
		public List<Music> childs = new ArrayList<Music>();
	}

	private LayoutInflater mInflater;
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	public TreeViewAdapter(Context ctx) {
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Returns the adapter's own list, so changes made through it are what the adapter draws after
	 * the next data-set notification.
	 */
	public List<TreeNode> getTreeNode() {
		return treeNodes;
	}

	public void updateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
		notifyDataSetChanged();
	}

	/**
	 * Empties the current list in place without notifying the view, so the old rows stay on screen
	 * until notifyDataSetChanged runs.
	 */
	public void removeAll() {
		treeNodes.clear();
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, which shift when nodes are added or removed;
		// hasStableIds reports false to match.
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
		return textView(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return textView(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
	}

	/**
	 * Reuses the recycled row when there is one, and concatenates with an empty string, so a null
	 * group title or song name shows as the text "null" instead of throwing.
	 */
	private View textView(int layout, Object item, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
		}
		((TextView) convertView).setText("" + item);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
