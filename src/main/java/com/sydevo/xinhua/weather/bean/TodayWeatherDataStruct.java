/*
 * Holds today's description, low and high temperatures and two icon paths. The constructor makes
 * each icon path absolute by prepending a fixed site root, and getWeather joins low and high with
 * "/".
 */
package com.sydevo.xinhua.weather.bean;

import java.io.Serializable;

public class TodayWeatherDataStruct implements Serializable {

	public String strDesc;
	public String strTempL;
	public String strTempH;
	public String strTempLImage;
	public String strTempHImage;

	public TodayWeatherDataStruct(String strDesc, String strTempl, String strTemph, String strTemplImage, String strTemphImage) {

		this.strDesc = strDesc;
		this.strTempL = strTempl;
		this.strTempH = strTemph;
		this.strTempLImage = "http://www.weather.com.cn/" + strTemplImage;
		this.strTempHImage = "http://www.weather.com.cn/" + strTemphImage;
	}

	public String getWeather() {
		return strTempL + "/" + strTempH;
	}

}
