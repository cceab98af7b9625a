/*
 * Full-screen viewer that loads the image URL from the intent into one ImageView through the
 * shared image loader. It hides the progress view when the load completes or fails, and shows a
 * toast on failure. The back button only finishes the activity.
 */
package com.sydevo.xinhua.base.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.XinHuaApplication;

/**
 * 查看大图："image_string" 为图片地址，加载完成前显示进度
 */
public class ImageDetailActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_activity);

		// Declared final so the anonymous loader listener can hide it when the load ends.
		final View pgLoading = findViewById(R.id.imgbox_tools_progress);
		findViewById(R.id.imgbox_tools_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView imgContent = (ImageView) findViewById(R.id.imgbox_img);
		// Depends on XinHuaApplication.onCreate having initialized the shared loader.
		XinHuaApplication.imageLoader.displayImage(getIntent().getStringExtra("image_string"), imgContent, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				pgLoading.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				pgLoading.setVisibility(View.GONE);
				Toast.makeText(ImageDetailActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
