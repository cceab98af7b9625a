/*
 * Collects a 1–5 star rating, a title and a detail text, then uploads them with AppRemarkTask in
 * the background. Star clicks set remark and redraw the stars. The submit click checks the inputs
 * in a fixed order, and bUploadState stops a second task from starting while one is running.
 * uploadListener receives the task's result code, clears the flag, and closes the screen when the
 * code is 200.
 */
package com.sydevo.xinhua.right.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.right.asynctask.AppRemarkTask;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRemarkActivity extends BaseActivity
{
	private Context mContext;
	/**
	 * 0 means no star has been chosen; submit refuses while it stays 0.
	 */
	private int remark = 0;
	/**
	 * Set in onCreate before initView, because initView shows it in the top text and submit sends
	 * it.
	 */
	private String userDevice;
	
	private ImageView imgStar1, imgStar2, imgStar3, imgStar4, imgStar5;
	
	/**
	 * Set to true only just before the task starts and back to false only in uploadListener, so it
	 * stays true until the callback runs.
	 */
	private Boolean bUploadState = false;   //false 没上传操作 true 上传中
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_app_remark_activity);
		
		this.mContext = this;
		userDevice = android.os.Build.MODEL;
		
		initView();
	}

	private void initView()
	{
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			}
		});
		
		TextView tvTop = (TextView) findViewById(R.id.app_remark_top);
		tvTop.setText("手机型号：" + userDevice + ", 应用版本：" +  XinHuaApplication.strVersion);
		
		TextView textTitle = (TextView) findViewById(R.id.app_title_activity_text);
		textTitle.setText("应用评分");
		
		ImageView imgRightTitle = (ImageView) findViewById(R.id.app_title_activity_right_img);
		imgRightTitle.setVisibility(View.GONE);
		
		this.imgStar1 = (ImageView) findViewById(R.id.app_remark_star_1);
		this.imgStar2 = (ImageView) findViewById(R.id.app_remark_star_2);
		this.imgStar3 = (ImageView) findViewById(R.id.app_remark_star_3);
		this.imgStar4 = (ImageView) findViewById(R.id.app_remark_star_4);
		this.imgStar5 = (ImageView) findViewById(R.id.app_remark_star_5);
		
		// Each star fills itself and the stars before it with rating and empties the rest with
		// rating1. For example, tapping star 3 fills stars 1–3, empties 4–5 and sets remark to 3.
		imgStar1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				imgStar1.setImageResource(R.drawable.rating);
				imgStar2.setImageResource(R.drawable.rating1);
				imgStar3.setImageResource(R.drawable.rating1);
				imgStar4.setImageResource(R.drawable.rating1);
				imgStar5.setImageResource(R.drawable.rating1);
				
				remark = 1;
			}
		});
		
		imgStar2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				imgStar1.setImageResource(R.drawable.rating);
				imgStar2.setImageResource(R.drawable.rating);
				imgStar3.setImageResource(R.drawable.rating1);
				imgStar4.setImageResource(R.drawable.rating1);
				imgStar5.setImageResource(R.drawable.rating1);
				
				remark = 2;
			}
		});
		
		imgStar3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				imgStar1.setImageResource(R.drawable.rating);
				imgStar2.setImageResource(R.drawable.rating);
				imgStar3.setImageResource(R.drawable.rating);
				imgStar4.setImageResource(R.drawable.rating1);
				imgStar5.setImageResource(R.drawable.rating1);
				
				remark = 3;
			}
		});
		
		imgStar4.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				imgStar1.setImageResource(R.drawable.rating);
				imgStar2.setImageResource(R.drawable.rating);
				imgStar3.setImageResource(R.drawable.rating);
				imgStar4.setImageResource(R.drawable.rating);
				imgStar5.setImageResource(R.drawable.rating1);
				
				remark = 4;
			}
		});
		
		imgStar5.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				imgStar1.setImageResource(R.drawable.rating);
				imgStar2.setImageResource(R.drawable.rating);
				imgStar3.setImageResource(R.drawable.rating);
				imgStar4.setImageResource(R.drawable.rating);
				imgStar5.setImageResource(R.drawable.rating);
				
				remark = 5;
			}
		});
		
		LinearLayout linearSubmit = (LinearLayout) findViewById(R.id.app_remark_submit);
		linearSubmit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// The checks run in order: logged in (iUserId is not -1), detail present, title
				// present, star chosen. The first one that fails shows a toast and returns. Only
				// an exactly empty string fails, so text made only of spaces passes.
				EditText remarkDetail = (EditText) findViewById(R.id.app_remark_detail);
				String rankDetail = remarkDetail.getText().toString();
				
				UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
				if(userInfo.iUserId == -1)
				{
					Toast.makeText(mContext, "请先登录！", 3000).show();
					return;
				}
				
				if(rankDetail.equals(""))
				{
					Toast.makeText(mContext, "请输入评分详情！", 3000).show();
					return;
				}
				
				EditText remarkTitle = (EditText) findViewById(R.id.app_remark_title);
				String rankTitle = remarkTitle.getText().toString();
				
				if(rankTitle.equals(""))
				{
					Toast.makeText(mContext, "请输入评分标题！", 3000).show();
					return;
				}
				
				if(remark == 0)
				{
					Toast.makeText(mContext, "请评个分吧", 3000).show();
					return;
				}
				
				Map<String, String> mParam = new HashMap<String, String>();
				mParam.put("rankDetail", String.valueOf(rankDetail));
				mParam.put("rankTitle", String.valueOf(rankTitle));
				mParam.put("rank", String.valueOf(remark));
				mParam.put("userID", String.valueOf(userInfo.iUserId));
				mParam.put("loginToken", String.valueOf(userInfo.strToken));
				mParam.put("userDevice", String.valueOf(userDevice));
				
				// Free text and the device model go through toURLEncoded. The rank, user id,
				// token, app id and key are appended as they are.
				String strParams = "rankDetail=" + toURLEncoded(String.valueOf(rankDetail));
				strParams += "&rankTitle=" + toURLEncoded(String.valueOf(rankTitle));
				strParams += "&rank=" + String.valueOf(remark);
				strParams += "&userID=" + String.valueOf(userInfo.iUserId);
				strParams += "&loginToken=" + String.valueOf(userInfo.strToken);
				strParams += "&userDevice=" + toURLEncoded(userDevice);
				strParams += "&appID=" + XinHuaApplication.APP_ID;
				strParams += "&appKey=" + XinHuaApplication.APP_KEY;
				
				// This check runs after validation, so a second tap during an upload only shows a
				// toast and starts no new task.
				if(bUploadState)
				{
					Toast.makeText(mContext, "正在上传中，请稍后！", 1000).show();
				}
				else
				{
					bUploadState = true;
					AppRemarkTask uploadTask = new AppRemarkTask(uploadListener, rankTitle, rankDetail, String.valueOf(remark), userDevice);
					uploadTask.execute();
				}
			}
		});
	}
	
	/**
	 * The flag is cleared before the branch so that a retry is possible after either outcome. On
	 * failure the form stays filled in and can be resubmitted.
	 */
	private INotifyCommon uploadListener = new INotifyCommon()
	{
		@Override
		public void notifyChange(Map<String, Object> mData, int resultCode)
		{
			bUploadState = false;
			
			if(resultCode == 200)
			{
				Toast.makeText(mContext, "评分成功！", 3000).show();
				AppRemarkActivity.this.finish();
				AppRemarkActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
			}
			else
			{
				Toast.makeText(mContext, "提交失败，请重试！", 1000).show();
			}
		}
	};
	
	/**
	 * Returns "" for null or empty input and for any exception during encoding. Otherwise it
	 * returns the UTF-8 form-encoded text; for example, "a b" becomes "a+b".
	 */
	public static String toURLEncoded(String text)
	{
		String result = "";
		
		if(text == null || text.equals(""))
		{
			return result;
		}
	
		try
		{	
			result=URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
		}
		catch(Exception ede)
		{
			
		}
		
		return result;
	}
	
	/**
	 * Reads the int "code" from the JSON text. 200 shows the success toast and closes the screen
	 * the same way uploadListener does; any other code shows a failure toast. It throws
	 * JSONException if the text is not a JSON object or has no int "code".
	 */
	private void parseRet(String strJsonData) throws JSONException
	{
		JSONObject json = new JSONObject(strJsonData);
		
		int code = json.getInt("code");
		if(code != 200)
		{
			Toast.makeText(mContext, "评分失败，请稍后重试！", 1000).show();
			return;
		}
		
		Toast.makeText(mContext, "评分成功！", 3000).show();
		AppRemarkActivity.this.finish();
		AppRemarkActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
	}
}
