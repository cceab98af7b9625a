/*
 * Callback through which background tasks deliver parsed channel page data and a result code.
 */
package com.sydevo.xinhua.base.interfaces;

import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;

/**
 * 栏目内容回调
 */
public interface INotifyGovOpen {
	public void notifyChange(SubPageContentDataStruct subData, int resultCode);
}
