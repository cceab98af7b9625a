/*
 * Fetches a multi-day forecast from the URL given at construction on a background thread, parses
 * it into one SmartWeatherDataStruct per array entry, and hands the list plus a status code to the
 * listener on the UI thread. doInBackground writes iRetCode before onPostExecute reads it. A
 * failed request or a malformed top-level structure yields a null list with code 2.
 */
package com.sydevo.xinhua.weather.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.utils.HttpUtils;
import com.sydevo.xinhua.weather.bean.SmartWeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeather;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSmartWeatherTask extends AsyncTask<Void, Void, List<SmartWeatherDataStruct>> {

	/**
	 * Held weakly so a pending task does not keep the listener alive; if the listener has been
	 * collected, the result is dropped.
	 */
	private WeakReference<INotifySmartWeather>  context;
	private String strUrl = "";
	/**
	 * Stays 1 unless the fetch or the parse throws, in which case doInBackground sets it to 2.
	 */
	private int iRetCode = 1;

	public GetSmartWeatherTask(INotifySmartWeather context, String strUrl) {

		this.context = new WeakReference<INotifySmartWeather>(context);
		this.strUrl = strUrl;
	}

	/**
	 * Expects an object under "f" holding the array "f1"; either key missing throws and discards
	 * the whole list. Within an entry, a non-integer temperature keeps 未知, while fc=25 becomes
	 * "25℃".
	 */
	private List<SmartWeatherDataStruct> parseWeatherData(String strData) throws JSONException {

		List<SmartWeatherDataStruct> lWeatherData = new ArrayList<SmartWeatherDataStruct>();

		JSONObject jsonWeatherAll = new JSONObject(strData);
		JSONObject jsonWeatherMain = jsonWeatherAll.getJSONObject("f");
		JSONArray jsonWeatherList = jsonWeatherMain.getJSONArray("f1");

		// "fc"/"fd": day/night temperature, "fa"/"fb": day/night weather icon code
		for(int i=0; i < jsonWeatherList.length(); i++) {
			JSONObject jsonWeatherItem = jsonWeatherList.getJSONObject(i);
			String strDayTemp = "未知";
			try {
				strDayTemp = jsonWeatherItem.getInt("fc") + "℃";
			} catch (Exception e) {
			}
			String strNightTemp = "未知";
			try {
				strNightTemp = jsonWeatherItem.getInt("fd") + "℃";
			} catch (Exception e) {
			}
			String strDayImage = "00";
			// getString throws when the key is absent, so only an empty value falls back to "00";
			// a missing key aborts the whole parse.
			if(jsonWeatherItem.getString("fa") != null && jsonWeatherItem.getString("fa").length() != 0) {
				strDayImage = jsonWeatherItem.getString("fa");
			}
			String strNightImage = "00";
			if(jsonWeatherItem.getString("fb") != null && jsonWeatherItem.getString("fb").length() != 0) {
				strNightImage = jsonWeatherItem.getString("fb");
			}

			SmartWeatherDataStruct wItem = new SmartWeatherDataStruct(strDayTemp, strNightTemp, strDayImage, strNightImage);
			lWeatherData.add(wItem);
		}

		return lWeatherData;
	}

	@Override
	protected List<SmartWeatherDataStruct> doInBackground(Void... params) {

		List<SmartWeatherDataStruct> lWeatherData = null;

		try {
			// Any exception from the request or from parsing leaves lWeatherData null.
			String jsonWeatherRetObject = HttpUtils.sendPlantGet(strUrl, "");

			lWeatherData = parseWeatherData(jsonWeatherRetObject);
		} catch (Exception e) {
			iRetCode = 2;
		}

		return lWeatherData;
	}

	@Override
	protected void onPostExecute(List<SmartWeatherDataStruct> wItem) {
		if (!isCancelled() && context != null
				&& context.get() != null) {
			context.get().notifyChange(wItem, iRetCode);
		}
	}

}
