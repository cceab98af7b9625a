/*
 * Callback carrying one day's weather item and a result code.
 */
package com.sydevo.xinhua.weather.interfaces;

import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;

/**
 * 今日天气回调
 */
public interface INotifySmartWeatherToday {
	public void notifyChange(TodayWeatherDataStruct wItem, int resultCode);
}
