/*
 * Shows a fixed layout under a title bar that has its own title text, a left image that closes the
 * screen with a slide transition, and a hidden right image; nothing else is wired up.
 */
package com.sydevo.xinhua.right.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;

public class SettingNewUserActivity extends BaseActivity {
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_setting_new_user_activity);
        initView();
    }

    private void initView()
    {
        ImageView imgBack = (ImageView)findViewById(R.id.app_title_activity_left_img);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                finish();
                // Runs right after finish() to replace the default exit animation.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        ((TextView)findViewById(R.id.app_title_activity_text)).setText("新手教程");

        findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);
    }
}
