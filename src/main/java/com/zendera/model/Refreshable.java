package com.zendera.model;

/**
 * 包含刷新的接口
 *
 */
public interface Refreshable {
	
    /**
	 * 刷新
	 */
	void refresh();
	
}
