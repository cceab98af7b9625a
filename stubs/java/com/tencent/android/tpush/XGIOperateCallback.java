/*
 * Stand-in for the XG push client (result of a register call), written from this app's calls,
 * not the real library.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object token, int iFlag);

	void onFail(Object data, int iErrCode, String strMsg);
}
