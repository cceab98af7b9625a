/*
 * Lets a signed-in user type feedback and submit it through UploadFeedbackTask, reporting the
 * outcome with toasts. The submit handler checks, in order, that no upload is running, that the
 * text is non-empty, and that the shared UserInfoDataStruct instance has a user id other than -1.
 * Only then does it mark an upload as running and start the task. The task reports back through
 * uploadListener, which clears the running flag and either closes the screen on result code 200 or
 * keeps the text for another try.
 */
package com.sydevo.xinhua.right.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.right.asynctask.UploadFeedbackTask;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;

import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    private Context mContext;
    private TextView tvContent;

    /**
     * Blocks a second upload while one is in progress; it is set just before the task starts and
     * cleared in uploadListener whatever the result.
     */
    private Boolean bUploadState = false;
    private INotifyCommon uploadListener = new INotifyCommon() {
        @Override
        public void notifyChange(Map<String, Object> mData, int resultCode) {
            bUploadState = false;
            // Only 200 counts as success; any other code leaves the entered text in place so the
            // user can resubmit.
            if(resultCode == 200){
                Toast.makeText(mContext, "提交成功！", Toast.LENGTH_LONG).show();
                tvContent.setText("");
                finish();
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }else{
                Toast.makeText(mContext, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_setting_feedback_activity);
        mContext = this;
        initView();
    }

    private void initView()
    {
        initTitle();
        initContent();
    }

    private void initTitle()
    {
        ImageView imgBack = (ImageView)findViewById(R.id.app_title_activity_left_img);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        ((TextView)findViewById(R.id.app_title_activity_text)).setText("意见反馈");

        findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);
    }

    private void initContent()
    {
        tvContent = (TextView)findViewById(R.id.system_setting_feedback_content);

        TextView tvSubmit = (TextView)findViewById(R.id.system_setting_feedback_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bUploadState){
                    Toast.makeText(mContext, "正在上传中，请稍后！", Toast.LENGTH_SHORT).show();
                }else{
                    String strContent = tvContent.getText().toString();
                    // Whitespace-only text passes this check, since only zero length is rejected.
                    if(strContent == null || strContent.length() == 0){
                        Toast.makeText(mContext, "内容为空！", Toast.LENGTH_SHORT).show();
                    }else{
                        UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
                        // An id of -1 is taken as not logged in, and no upload starts.
                        if(userInfo.iUserId == -1) {
                            Toast.makeText(mContext, "请先登录！", Toast.LENGTH_LONG).show();
                        }else{
                            // Set before execute so a second tap during the upload reaches the
                            // in-progress branch above.
                            bUploadState = true;
                            UploadFeedbackTask uploadTask = new UploadFeedbackTask(uploadListener, strContent);
                            uploadTask.execute();
                        }
                    }
                }
            }
        });
    }
}
