/*
 * Fetches today's conditions from the fixed Constants.WEATHER_TODAY address on a background
 * thread. It parses the "weatherinfo" object into a TodayWeatherDataStruct and passes that, with a
 * status code, to a weakly held listener on the UI thread. Any failure gives a null result and
 * code 2.
 */
package com.sydevo.xinhua.weather.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.HttpUtils;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;
import com.sydevo.xinhua.weather.interfaces.INotifySmartWeatherToday;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmartWeatherTodayTask extends AsyncTask<Void, Void, TodayWeatherDataStruct> {

	private WeakReference<INotifySmartWeatherToday>  context;
	private int iRetCode = 1;

	public GetSmartWeatherTodayTask(INotifySmartWeatherToday context) {

		this.context = new WeakReference<INotifySmartWeatherToday>(context);
	}

	/**
	 * Every field is read with getString, so a single missing key throws and no partial result is
	 * built.
	 */
	private TodayWeatherDataStruct parseWeatherData(String strData) throws JSONException {

		JSONObject jsonWeatherAll = new JSONObject(strData);
		JSONObject jsonWeatherDetail = jsonWeatherAll.getJSONObject("weatherinfo");
		String strDesc = jsonWeatherDetail.getString("weather");
		String strTempL = jsonWeatherDetail.getString("temp1");
		String strTempH = jsonWeatherDetail.getString("temp2");
		String strTempLImage = jsonWeatherDetail.getString("img1");
		String strTempHImage = jsonWeatherDetail.getString("img2");

		return new TodayWeatherDataStruct(strDesc, strTempL, strTempH, strTempLImage, strTempHImage);
	}

	@Override
	protected TodayWeatherDataStruct doInBackground(Void... params) {

		TodayWeatherDataStruct wItem = null;

		try {
			String jsonWeatherRetObject = HttpUtils.sendPlantGet(Constants.WEATHER_TODAY, "");

			wItem = parseWeatherData(jsonWeatherRetObject);
		} catch (Exception e) {
			iRetCode = 2;
		}

		return wItem;
	}

	@Override
	protected void onPostExecute(TodayWeatherDataStruct wItem) {
		// Delivery is skipped when the task was cancelled or the listener has been collected.
		if (!isCancelled() && context != null
				&& context.get() != null) {
			context.get().notifyChange(wItem, iRetCode);
		}
	}

}
