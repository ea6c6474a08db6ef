/*
 * Public-field page image record with id, type, time, image path, image name, an imageL value and
 * a remark.
 */
package com.zendera.bean;

public final class PageImgBean {
	public int id;
	public String type;
	public String time;
	public String imagePath;
	public String imageName;
	public String imageL;
	public String remark;
	
	@Override
	public final String toString() {
		// Leaves out imageL and remark.
		return "PageImgBean [id=" + id + ", type=" + type + ", time=" + time
				+ ", imagePath=" + imagePath + ", imageName=" + imageName + "]";
	}
}
