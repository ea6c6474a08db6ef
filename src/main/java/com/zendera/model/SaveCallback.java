package com.zendera.model;

/**
 * InputDialog 保存时回调, 传入输入框中的文字
 */
public interface SaveCallback {

	/**
	 * Called from the save click before the dialog closes. text is never null but may be empty.
	 */
	void onSave(String text);
}
