/*
 * Holds one settings row: title, description, icon resource id and a type code that
 * SettintListAdapter uses to choose how the row is drawn.
 */
package com.sydevo.xinhua.right.bean;

/**
 * 设置列表条目：type 0 开关, 1 跳转, 2 显示描述
 */
public class SettingItemDataStruct {
	public String strTitle;
	public String strDesc;
	public int iIcon;
	public int iType;

	public SettingItemDataStruct(String strTitle, String strDesc, int iIcon, int iType) {
		this.strTitle = strTitle;
		this.strDesc = strDesc;
		this.iIcon = iIcon;
		this.iType = iType;
	}
}
