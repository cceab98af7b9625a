/*
 * Callback through which the forecast list and its result code reach the caller.
 */
package com.sydevo.xinhua.weather.interfaces;

import com.sydevo.xinhua.weather.bean.SmartWeatherDataStruct;

import java.util.List;

/**
 * 天气预报回调
 */
public interface INotifySmartWeather {
	public void notifyChange(List<SmartWeatherDataStruct> lWeather, int resultCode);
}
