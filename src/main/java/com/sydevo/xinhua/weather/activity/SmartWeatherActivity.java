/*
 * Shows a four-day weather screen. The first day's description and temperature come from the
 * serializable "today" extra. The next three days come from a forecast fetched by
 * GetSmartWeatherTask, which reports back through notifyWeather. That callback fills the rows only
 * on result code 1 with a non-null list, so a failed fetch leaves those rows as laid out.
 */
package com.sydevo.xinhua.weather.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.weather.asynctask.GetSmartWeatherTask;
import com.sydevo.xinhua.weather.bean.SmartWeatherDataStruct;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeather;

import java.util.Calendar;
import java.util.List;

/**
 * 天气：今天的概况 (来自 "today")，以及之后三天的白天/夜间天气图标和温度。
 */
public class SmartWeatherActivity extends BaseActivity {

	/** 预报地址 (f/f1 格式，第一项为今天) */
	private static final String WEATHER_FORECAST = "http://www.weather.com.cn/data/forecast/" + Constants.WEATHER_AREA + ".html";

	private static final String[] WEEK_NAMES = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * One row per following day, with columns for weekday label, day icon, night icon and
	 * temperature text, in the order renderNextDays indexes them.
	 */
	private static final int[][] DAY_VIEWS = {
			{ R.id.weather_day2_weekname, R.id.weather_day2_day_weather, R.id.weather_day2_night_weather, R.id.weather_day2_temp_content },
			{ R.id.weather_day3_weekname, R.id.weather_day3_day_weather, R.id.weather_day3_night_weather, R.id.weather_day3_temp_content },
			{ R.id.weather_day4_weekname, R.id.weather_day4_day_weather, R.id.weather_day4_night_weather, R.id.weather_day4_temp_content } };

	private INotifySmartWeather notifyWeather = new INotifySmartWeather() {
		@Override
		public void notifyChange(List<SmartWeatherDataStruct> lWeatherData, int resultCode) {
			if (resultCode == 1 && lWeatherData != null) {
				renderNextDays(lWeatherData);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_activity);

		findViewById(R.id.weather_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// 今天的天气未取到时为 null
		TodayWeatherDataStruct todayItem = (TodayWeatherDataStruct) getIntent().getSerializableExtra("today");
		if (todayItem != null) {
			((TextView) findViewById(R.id.weather_day1_total_desc)).setText(todayItem.strDesc);
			((TextView) findViewById(R.id.weather_day1_temp_content)).setText(todayItem.getWeather());
		}

		GetSmartWeatherTask weatherTask = new GetSmartWeatherTask(notifyWeather, WEATHER_FORECAST);
		weatherTask.execute();
	}

	/** 预报的第 1 项是今天，其后三项依次显示 */
	private void renderNextDays(List<SmartWeatherDataStruct> lWeatherData) {
		Calendar calendar = Calendar.getInstance();
		// Stops after three rows or when the list runs out; with a two-item list only the first
		// row is filled.
		for (int i = 0; i < DAY_VIEWS.length && i + 1 < lWeatherData.size(); i++) {
			SmartWeatherDataStruct wItem = lWeatherData.get(i + 1);
			// The calendar moves one day per row, so row i shows today plus i+1 days. DAY_OF_WEEK
			// runs from 1 (Sunday) to 7, hence the -1 to index WEEK_NAMES; for example, Saturday
			// (7) gives 星期六.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			((TextView) findViewById(DAY_VIEWS[i][0])).setText(WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			((ImageView) findViewById(DAY_VIEWS[i][1])).setImageResource(getWeatherIcon(wItem.strTempDImage, R.drawable.d00));
			((ImageView) findViewById(DAY_VIEWS[i][2])).setImageResource(getWeatherIcon(wItem.strTempNImage, R.drawable.n00));
			((TextView) findViewById(DAY_VIEWS[i][3])).setText(wItem.getWeather());
		}
	}

	/** 图标名 d00..d31 / n00..n31 对应 R.drawable 中的同名图片 */
	private int getWeatherIcon(String strName, int iDefault) {
		try {
			// Looks up the static R.drawable field named by strName. A null or unknown name
			// throws, and the method falls back to iDefault.
			return R.drawable.class.getField(strName).getInt(null);
		} catch (Exception e) {
			return iDefault;
		}
	}
}
