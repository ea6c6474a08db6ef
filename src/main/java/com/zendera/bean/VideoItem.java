package com.zendera.bean;

/**
 * 视频列表项 (VIDEO_LIST 表一行): type 为分类 0/1/2, state 为已看标记 (1 = 已看),
 * unread 为列表红点 (一天内的新视频).
 */
public final class VideoItem {
	public int id;
	public int total;
	public String time;
	public int type;
	public int typeId;
	public String name;
	public String imageUrl;
	public String imageL;
	public String videoUrl;
	public String introduction;
	public int state;
	/**
	 * Only stored here; this class does not apply the one-day rule.
	 */
	public boolean unread;
}
