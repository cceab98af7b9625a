/*
 * Callback through which background tasks deliver a result map and an integer code.
 */
package com.sydevo.xinhua.base.interfaces;

import java.util.Map;

/**
 * 通用结果回调
 */
public interface INotifyCommon {
	public void notifyChange(Map<String, Object> mData, int resultCode);
}
