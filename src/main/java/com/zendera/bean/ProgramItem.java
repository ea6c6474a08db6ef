package com.zendera.bean;

/**
 * 节目 (剧集) 信息: number 为集数, points 为观看所需积分, selected 为当前选中.
 */
public final class ProgramItem {
	public int id;
	public String url;
	public String name;
	public String compere;
	public String type;
	public String introduce;
	public int points;
	public int number;
	/**
	 * Defaults to false; nothing here keeps only one item selected.
	 */
	public boolean selected;
}
