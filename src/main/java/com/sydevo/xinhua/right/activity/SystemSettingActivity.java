/*
 * Builds the settings screen: an eleven-row list whose row position selects the action taken in
 * the click listener. Most rows open another activity. Two rows flip a push or no-image setting,
 * one runs a version check, and one clears the cache. Cache work runs on plain background threads
 * that post results to mHandler as message 0 (computed size) or 1 (deletion result). mHandler
 * updates row 2 and the clear-cache dialog on the main thread. onCreate must build the list and
 * adapter before creating the Handler, and the Handler before starting the size thread.
 */
package com.sydevo.xinhua.right.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.asynctask.GetVersionTask;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.right.adapter.SettintListAdapter;
import com.sydevo.xinhua.right.bean.SettingItemDataStruct;
import com.sydevo.xinhua.third.sharesdk.ShareAllActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.BasicCache;
import com.sydevo.xinhua.utils.CleanCacheUtils;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.PushUtils;
import com.sydevo.xinhua.utils.SaveBwUtils;
import com.sydevo.xinhua.utils.UpdateManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统设置页面
 */
public class SystemSettingActivity extends BaseActivity{

    private Context mContext;//上下文
    private SettintListAdapter setAdapter;//适配器
    /**
     * Built in getListData in the order the click switch and the Handler depend on; position 2 is
     * the cache row whose description the Handler overwrites.
     */
    private List<SettingItemDataStruct> lData;//数据
    /**
     * Created in initHandler; both background runnables post their results through it, so it must
     * exist before any thread is started.
     */
    private Handler mHandler;//Handler
    /**
     * Set each time clearCache builds the dialog; the positive-button listener and Handler case 1
     * both act on this instance.
     */
    private AlertDialog alertDialog;//提示框
    /**
     * Set in showUpdateDialog from the force value of the version response; true only when that
     * value parses to 1.
     */
    private Boolean bForce = false;//是否强制更新

    /**
     * Runs off the UI thread and adds up the bytes of the app's cache, databases, shared_prefs,
     * image-loader disk cache, external cache and files directories, then posts the result as
     * message 0.
     */
    private Runnable calcCacheSizeThread = new Runnable() {
        @Override
        public void run() {
            int filesize = 0;
            filesize = computeDirectorySize(mContext.getCacheDir(), filesize);
            filesize = computeDirectorySize(new File("/data/data/" + mContext.getPackageName() + "/databases"), filesize);
            filesize = computeDirectorySize(new File("/data/data/" + mContext.getPackageName() + "/shared_prefs"), filesize);
            filesize = computeDirectorySize(XinHuaApplication.imageLoader.getDiskCache().getDirectory(), filesize);
            // The external cache directory counts only when external storage is mounted; otherwise
            // it is left out of the total.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filesize = computeDirectorySize(mContext.getExternalCacheDir(), filesize);
            }
            filesize = computeDirectorySize(mContext.getFilesDir(), filesize);

            // Converts bytes to megabytes with two decimals, for example 3,670,016 / 1,048,576 =
            // 3.5, formatted as 3.50M.
            Double dFileSize = filesize / (1024.0 * 1024);
            DecimalFormat df = new DecimalFormat("#0.00");
            String size = df.format(dFileSize) + "M";
            // The view is not touched here; the string goes to the Handler, which changes row 2 on
            // the main thread.
            Message msg = mHandler.obtainMessage();
            msg.what = 0;
            msg.obj = size;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Runs off the UI thread after the user confirms in clearCache, passing the image-loader disk
     * cache path to CleanCacheUtils and posting its returned size string as message 1.
     */
    private Runnable deleteCacheThread = new Runnable() {
        @Override
        public void run() {
            String strFileSize = CleanCacheUtils.cleanApplicationData(mContext,
                    XinHuaApplication.imageLoader.getDiskCache().getDirectory().getAbsolutePath());
            Message msg = mHandler.obtainMessage();
            msg.obj = strFileSize;
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 检查版本回调
     * */
    private INotifyCommon notifyVersion = new INotifyCommon() {
        @Override
        public void notifyChange(Map<String, Object> mData, int resultCode) {
            // On resultCode 1, mData is handed to showUpdateDialog, which reads its version, url,
            // description and force keys; any other code only shows a toast with the current
            // version.
            if(resultCode == 1) {
                showUpdateDialog(mData);
            } else {
                Toast.makeText(mContext, "当前版本是:"+XinHuaApplication.strVersion+", 已是最新版本！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.system_setting_activity);

        // Set first because the adapter, dialogs and toasts created by the calls below all use it.
        mContext = this;
        // initView creates lData and setAdapter, which the Handler reads when message 0 arrives;
        // initHandler must then run before initCacheSize starts the thread that posts to it.
        initView();
        initHandler();
        initCacheSize();
    }

    /**
     * 初始化Handler
     * */
    private void initHandler() {
        // Created on the UI thread during onCreate, so it binds to the main looper and
        // handleMessage runs where list and dialog changes are allowed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String strFileSize = msg.obj.toString();
                        // Replaces the loading placeholder of the cache row with the computed size
                        // string and redraws the list.
                        SettingItemDataStruct sItem = lData.get(2);
                        sItem.strDesc = strFileSize;
                        lData.set(2, sItem);
                        setAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // Deletion finished: the dialog is closed, the freed size is shown, and
                        // the cache row is reset to 0M.
                        strFileSize = (String) msg.obj;
                        try {
                            // 恢复mShowing，使对话框可以被关闭
                            Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(alertDialog, true);
                        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                        }
                        // Dialog dismissal checks mShowing, so the flag is restored above first;
                        // any reflection exception is swallowed and dismiss is still called.
                        alertDialog.dismiss();
                        // The M suffix is appended here, so a returned string of 3.5 reads
                        // 清除缓存3.5M.
                        Toast.makeText(mContext, "清除缓存"+strFileSize+"M", Toast.LENGTH_SHORT).show();
                        sItem = lData.get(2);
                        sItem.strDesc = "0M";
                        lData.set(2, sItem);
                        setAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 初始化标题 内容
     * */
    private void initView() {
        initTitle();
        initContent();
    }

    /**
     * 初始化标题
     * */
    private void initTitle() {

        ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

            }
        });

        //设置标题栏文字
        TextView tvTitle = (TextView) findViewById(R.id.app_title_activity_text);
        tvTitle.setText("设置");

        //设置标题栏退出按钮
        ImageView imgRight = (ImageView) findViewById(R.id.app_title_activity_right_img);
        // The listener is attached, but the button is set to GONE at the end of initTitle, so it
        // cannot be tapped while hidden.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
                // Logout runs only for a logged-in user. It clears the stored password and sends
                // the "com.sydevo.xinhua.logout" broadcast so that receivers registered for that
                // action can react.
                if(userInfo.isLogin()) {
                    userInfo.logoutUser();
                    writeUserInfo();
                    Toast.makeText(mContext, "注销成功", Toast.LENGTH_SHORT).show();
                    sendLogoutBroadcast();
                }
            }
        });
        //隐藏退出按钮
		imgRight.setVisibility(View.GONE);
    }

    /**
     * 写入用户信息
     * */
    private void writeUserInfo() {
        //缓存实例
        BasicCache basicCache = BasicCache.getInstance(mContext);
        //写入
        basicCache.WriteSharedPreferences(Constants.CACHE_USER_PASS,"");
    }

    /**
     * 发送注销广播
     * */
    private void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.sydevo.xinhua.logout");
        sendBroadcast(intent);
    }
    /**
     * 获取列表数据
     * */
    private List<SettingItemDataStruct> getListData() {
        // Each entry's position equals its case number in initContent's switch, so adding or
        // reordering items here needs matching changes there and in the Handler's use of position
        // 2.
        lData = new ArrayList<SettingItemDataStruct>();

        SettingItemDataStruct sItem = new SettingItemDataStruct("软件分享", "", R.drawable.setting_2, 1);
        lData.add(sItem);
        SettingItemDataStruct sItem1 = new SettingItemDataStruct("推送设置", "", R.drawable.setting_3, 0);
        lData.add(sItem1);
        // Starts with loading text that message 0 later replaces with the measured size.
        SettingItemDataStruct sItem2 = new SettingItemDataStruct("清理缓存", "正在加载中...", R.drawable.setting_4, 2);
        lData.add(sItem2);
        SettingItemDataStruct sItem3 = new SettingItemDataStruct("更新版本", "", R.drawable.setting_5, 1);
        lData.add(sItem3);
        SettingItemDataStruct sItem4 = new SettingItemDataStruct("意见反馈", "", R.drawable.setting_6, 1);
        lData.add(sItem4);
        SettingItemDataStruct sItem5 = new SettingItemDataStruct("应用评分", "", R.drawable.setting_7, 1);
        lData.add(sItem5);
        SettingItemDataStruct sItem6 = new SettingItemDataStruct("新手教程", "", R.drawable.setting_9, 1);
        lData.add(sItem6);
        SettingItemDataStruct sItem7 = new SettingItemDataStruct("应用推荐", "", R.drawable.setting_10, 1);
        lData.add(sItem7);
        SettingItemDataStruct sItem8 = new SettingItemDataStruct("2G/3G无图模式", "", R.drawable.setting_10, 3);
        lData.add(sItem8);
		SettingItemDataStruct sItem9 = new SettingItemDataStruct("常见问题", "", R.drawable.setting_10, 1);
        lData.add(sItem9);
        SettingItemDataStruct sItem10 = new SettingItemDataStruct("关于", "", R.drawable.setting_10, 1);
        lData.add(sItem10);
        return lData;
    }

    /**
     * 初始化缓存大小
     * */
    private void initCacheSize() {
        // Starts a new thread on each call; its result arrives later through mHandler as message
        // 0.
        new Thread(calcCacheSizeThread).start();
    }

    /**
     * Adds the length of each file under the directory to filesize and returns the new total.
     * Subdirectories are walked into through this same method. A null, missing
     * or non-directory argument returns filesize unchanged, which lets the calls in
     * calcCacheSizeThread be chained.
     */
    public int computeDirectorySize(File directory, int filesize)
    {
        if ((directory != null) && (directory.exists()) && (directory.isDirectory()))
        {
            File[] files = directory.listFiles();
            for (File file : files) {
                // Files add their length, cast back to int after each addition; directories
                // recurse with the running total. For example, starting at 1000, a 100-byte file
                // plus a subfolder holding a 50-byte file returns 1150.
                filesize = file.isDirectory() ? computeDirectorySize(file, filesize) : (int)(filesize + file.length());
            }
        }
        return filesize;
    }

    /**
     * 初始化内容
     * */
    private void initContent() {
        ListView lvContent = (ListView) findViewById(R.id.system_setting_list);
        setAdapter = new SettintListAdapter(mContext, getListData());
        lvContent.setAdapter(setAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int index, long sec) {
                switch (index) {
                    case 0:
                        //软件分享
                        showShare();
                        break;
                    case 1:
                        //推送设置
                        togglePush();
                        break;
                    case 2:
                        //清理缓存
                        clearCache();
                        break;
                    case 3:
                        //版本更新
                        checkVersion();
                        break;
                    case 4:
                        //意见反馈
                        startFeedback();
                        break;
                    case 5:
                        //应用评分
                        showScoreMarket();
                        break;
                    case 6:
                        //新手教程
                        showNewUser();
                        break;
                    case 7:
                        //应用推荐
                        showAppRecommend();
                        break;
                    case 8:
                        //2G/3G无图模式
                        switch2G3G();
						break;
					case 9:
                        //常见问题
                        showFAQ();
                        break;
                    case 10:
                        //关于
                        showAbout();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 软件分享
     * */
    private void showShare() {
        // ShareAllActivity receives a title, the setting_share_app text, shareType 1, a share link
        // and a thumbnail address as extras.
        Intent intent = new Intent();
        intent.setClass(mContext, ShareAllActivity.class);
        intent.putExtra("title","大美南雄");      //设置title
        intent.putExtra("text",getResources().getString(R.string.setting_share_app));   //设置内容分享
        intent.putExtra("shareType",1) ;
        intent.putExtra("shareUrl","http://share.app.example");  //分享链接
        intent.putExtra("thumb","http://download.example/img/thumb.png");   //分享缩略图
        startActivity(intent);
    }

    /**
     * 启用或停止推送
     * */
    private void togglePush() {
        // Flips the push state reported by PushUtils, then redraws the list so rows are rendered
        // again after the change.
        if(PushUtils.isPushEnabled(mContext)) {
            PushUtils.stopPush(mContext);
        } else {
            PushUtils.startPush(mContext);
        }
        setAdapter.notifyDataSetChanged();
    }

    /**
     * 清除缓存
     * */
    private void clearCache() {

        // The dialog starts with its progress bar hidden and can be cancelled; after confirmation
        // it becomes non-cancellable so it stays up while deletion runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(getResources().getString(R.string.app_name));
        View textDialog=(LayoutInflater.from(mContext)).inflate(R.layout.system_setting_delete_cache_dialog, null);
        final ProgressBar pb = (ProgressBar) textDialog.findViewById(R.id.dialog_progressBar);
        final TextView tt = (TextView) textDialog.findViewById(R.id.dialog_textView);
        pb.setVisibility(View.GONE);
        tt.setText("是否确认删除系统缓存？");
        builder.setView(textDialog);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pb.setVisibility(View.VISIBLE);
                tt.setText("正在删除 缓存");
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                try {
                    // With mShowing false, the dismiss that follows a button click finds the
                    // dialog already closed and leaves it on screen with its progress bar; Handler
                    // case 1 sets the flag back before dismissing.
                    Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.set(dialog, false);
                } catch (Exception e) {
                }
                // Hiding the positive button keeps a second tap from starting another deletion
                // thread.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                new Thread(deleteCacheThread).start();
            }
        });
        // Stored in the field before show so the button listener and the Handler can reach this
        // dialog.
        alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * 检查版本
     * */
    private void checkVersion() {
        // The task reports its outcome through notifyVersion, which either opens the update dialog
        // or shows a toast.
        GetVersionTask versionTask = new GetVersionTask(notifyVersion);
        versionTask.execute();
    }

    /**
     * 显示更新对话框
     *
     * @param mData
     *            数据
     */
    private void showUpdateDialog(Map<String, Object> mData) {
        String strVersion = mData.get("version").toString();
        String strUrl = mData.get("url").toString();
        String strDesc = mData.get("description").toString();
        // force is parsed as an integer, so the value "1" gives iForce 1 and bForce true; any
        // other number gives false.
        int iForce = Integer.parseInt(mData.get("force").toString());
        if (iForce == 1) {
            bForce = true;
        } else {
            bForce = false;
        }
        // UpdateManager also receives iForce directly; any exception thrown by checkUpdate is
        // caught and ignored.
        UpdateManager manager = new UpdateManager(mContext, strVersion,
                strUrl, strDesc, iForce, 0);
        // 检查软件更新
        try {
            manager.checkUpdate();
        } catch (Exception e) {
        }
    }

    /**
     * 启动意见反馈
     * */
    private void startFeedback() {
        // Opens the feedback screen with the left-in slide that all the other screen launches
        // below also use.
        Intent intent = new Intent();
        intent.setClass(mContext, FeedbackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 显示新手教程
     * */
    private void showNewUser() {
        Intent intent = new Intent();
        intent.setClass(mContext, SettingNewUserActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

	/**
     * 显示关于界面
     * */
    private void showAbout() {
        Intent intent = new Intent();
        intent.setClass(mContext, AboutUsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 显示app推荐界面
     * */
    private void showAppRecommend(){
        Intent intent = new Intent();
        // WebNewsDetailActivity loads the page given in the url extra under the given title;
        // showFAQ below follows the same pattern with another page.
        intent.setClass(mContext,WebNewsDetailActivity.class);
        intent.putExtra("url", "http://download.example/");
        intent.putExtra("title", "应用推荐");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

	private void showFAQ(){
        Intent intent = new Intent();
        intent.setClass(mContext,WebNewsDetailActivity.class);
        intent.putExtra("url", "http://portal.example/qa/app.php");
        intent.putExtra("title", "常见问题");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    /**
     * 应用市场评分
     */
    private void showScoreMarket() {
        // Opens the rating screen instead of calling a market intent directly.
        Intent intent = new Intent();
        intent.setClass(mContext, AppRemarkActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * 2G/3G无图模式
     */
    private void switch2G3G() {
        // Flips the no-image mode stored by SaveBwUtils, redraws the list, and confirms the switch
        // with a toast.
        if(SaveBwUtils.saveBwEnabled(mContext)) {
            SaveBwUtils.disable(mContext);
        } else {
            SaveBwUtils.enable(mContext);
        }
        setAdapter.notifyDataSetChanged();
        Toast.makeText(mContext, "切换成功", Toast.LENGTH_SHORT).show();

    }
}
