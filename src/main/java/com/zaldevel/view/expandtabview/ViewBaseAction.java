package com.zaldevel.view.expandtabview;

/**
 * 
 * 动作接口,设置view 操作时的动画效果
 * 
 */
public interface ViewBaseAction {

	/**
	 * 显示动画
	 */
	public void show();

	/**
	 * 隐藏动画
	 */
	public void hide();

}
