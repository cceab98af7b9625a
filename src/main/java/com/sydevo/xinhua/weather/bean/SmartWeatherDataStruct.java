/*
 * Holds one forecast day as display strings. The constructor prefixes the icon codes, so "01" is
 * stored as "d01" and "n01".
 */
package com.sydevo.xinhua.weather.bean;

public class SmartWeatherDataStruct {

	public String strTempD;
	public String strTempN;
	public String strTempDImage;
	public String strTempNImage;

	public SmartWeatherDataStruct(String strTempD, String strTempN, String strTempDImage, String strTempNImage) {

		this.strTempD = strTempD;
		this.strTempN = strTempN;
		this.strTempDImage = "d" + strTempDImage;
		this.strTempNImage = "n" + strTempNImage;
	}

	/**
	 * For example, "25℃" and "18℃" give "25℃~18℃".
	 */
	public String getWeather() {
		return strTempD + "~" + strTempN;
	}

}
