/*
 * Mutable holder for one day of weather text whose getters substitute placeholders. The
 * description, Chuanyi and ShuShi texts return 暂无 when null, and the latter two also when empty.
 * getTempData returns 未知 unless both degrees are usable, and getWeek turns a yyyy-MM-dd date into
 * a weekday name.
 */
package com.sydevo.xinhua.weather.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeatherDataStruct {

	/**
	 * Defaults to 暂无, and the getter also maps a null that was set explicitly back to it.
	 */
	private String strWeatherDesc = "暂无";
	private String strMaxDegree;
	private String strMinDegree;
	private String strChuanyiDesc = "暂无";
	private String strShuShiDesc = "暂无";
	private String strWeekDayDesc;

	public String getWeatherDesc() {
		return (strWeatherDesc == null) ? "暂无" : strWeatherDesc;
	}
	public void setWeatherDesc(String strWeatherDesc) {
		this.strWeatherDesc = strWeatherDesc;
	}
	public String getMaxDegree() {
		return this.strMaxDegree;
	}
	public void setMaxDegree(String strMaxDegree) {
		this.strMaxDegree = strMaxDegree;
	}
	public String getMinDegree() {
		return this.strMinDegree;
	}
	public void setMinDegree(String strMinDegree) {
		this.strMinDegree = strMinDegree;
	}
	public String getChuanyiDesc() {
		return ((strChuanyiDesc == null) || (strChuanyiDesc.length() == 0)) ? "暂无" : strChuanyiDesc;
	}
	public void setChuanyiDesc(String strChuanyiDesc) {
		this.strChuanyiDesc = strChuanyiDesc;
	}

	public String getShuShiDesc() {
		return ((strShuShiDesc == null) || (strShuShiDesc.length() == 0)) ? "暂无" : strShuShiDesc;
	}
	public void setShuShiDesc(String strShuShiDesc) {
		this.strShuShiDesc = strShuShiDesc;
	}

	public String getWeekDayDesc() {
		return strWeekDayDesc;
	}
	public void setWeekDayDesc(String strWeekDayDesc) {
		this.strWeekDayDesc = strWeekDayDesc;
	}

	public String getTempData() {

		String strTempDate = "未知";

		// If either degree is null, empty or the literal 暂无, the result is 未知; otherwise min "18"
		// and max "25" give "18°/25°".
		if((strMaxDegree == null) || (strMaxDegree.length() == 0) || (strMaxDegree.equals("暂无")) || (strMinDegree == null) || (strMinDegree.length() == 0) || (strMinDegree.equals("暂无"))) {
			return strTempDate;
		}

		return strMinDegree + "°/" + strMaxDegree + "°";
	}

	/**
	 * Expects strWeekDayDesc in yyyy-MM-dd form. Null, empty or unparseable gives 未知.
	 */
	public String getWeek() {
		String Week="未知";

		if((strWeekDayDesc == null) || (strWeekDayDesc.length() == 0)) {
			return Week;
		}

		// SimpleDateFormat is lenient by default, so out-of-range day or month values roll over
		// into a valid date instead of failing.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(strWeekDayDesc));
			// Cleared so that the branches below append the weekday to an empty string;
			// DAY_OF_WEEK is always 1 to 7, so exactly one branch matches.
			Week = "";
		} catch (ParseException e) {
			// A parse error prints the stack trace and returns 未知.
			e.printStackTrace();
			return Week;
		}

		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			Week += "星期天";
		} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			Week += "星期一";
		} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			Week += "星期二";
		} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			Week += "星期三";
		} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			Week += "星期四";
		} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			Week += "星期五";
		} else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			Week += "星期六";
		}

		return Week;
	}

}
