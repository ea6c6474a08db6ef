package com.zendera.model;

/**
 * RedPacketDialog 的持有者 (抢红包界面) 交给对话框的回调。
 * 调用方的实现 (HBaoCallback) 不带任何方法, 对话框不用它; 关闭按钮只关闭对话框。
 */
public interface ClaimListener {
}
