package com.zaldevel.utils;

/**
 * 对话框按钮的动作
 */
public interface DialogAction {

	/**
	 * @return 是否关闭对话框
	 */
	boolean action();
}
