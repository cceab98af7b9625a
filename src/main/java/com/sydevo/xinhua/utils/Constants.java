/*
 * Collects the app's fixed settings as static fields: server endpoint addresses, outside page
 * addresses, numeric channel ids, the two channel type codes, cache key names and the page size.
 * Most server endpoints are built by appending an api path to HOST_URL when the class initialises,
 * so changing that one base moves all of them together. SHARE_URL and the outside page addresses
 * are written out in full and do not follow HOST_URL. The int channel ids carry no structure
 * beyond their values, though several groups are near-consecutive; for example, the travel ids run
 * 698 to 702 under suffixes 2, 3, 4, 5 and 7. Each cache key field holds a string equal to its own
 * name.
 */
package com.sydevo.xinhua.utils;

/**
 * 终端数据配置
 */
public class Constants {

    /**
     * 基础地址
     */
    public static final String HOST_URL = "http://news-app.example/";

    /**
     * 欢迎页地址
     */
    public static final String WELCOME_URL = HOST_URL + "api/app_cover.php";

    /**
     * 栏目信息地址
     */
    public static final String CHANNEL_INFO = HOST_URL + "api/channel.php";

    /**
     * 内容信息地址
     */
    public static final String NEWS_INFO = HOST_URL + "api/article.php";

    /**
     * 点赞内容
     */
    public static final String NEWS_LIKE = HOST_URL + "api/like.php";

    /**
     * 取消点赞
     */
    public static final String NEWS_CANCEL_LIKE = HOST_URL + "api/like_cancel.php";

    /**
     * 发表评论
     */
    public static final String NEWS_COMMENT = HOST_URL + "api/comment.php";

    /**
     * 查看评论
     */
    public static final String NEWS_COMMENT_LIST = HOST_URL + "api/comment_view.php";

    /**
     * 用户登录地址
     */
    public static final String USER_LOGIN_URL = HOST_URL + "api/login_self.php";

    /**
     * 第三方登录地址
     */
    public static final String USER_LOGIN_3RD_URL = HOST_URL + "api/login_other.php";

    /**
     * 用户注册地址
     */
    public static final String USER_REGISTER_URL = HOST_URL + "api/register.php";

    /**
     * 用户找回密码
     */
    public static final String USER_FIND_PASSWORD = HOST_URL + "api/retrieve_password.php";

    /**
     * 用户信息接口
     */
    public static final String USER_INFO_URL = HOST_URL + "api/userinfo.php";

    /**
     * 用户头像接口
     */
    public static final String USER_HEAD = HOST_URL + "api/upload_avatar.php";

    /**
     * 用户编辑接口
     */
    public static final String USER_EDIT_URL = HOST_URL + "api/edit_user.php";

    /**
     * 密码编辑接口
     */
    public static final String USER_EDIT_PASS_URL = HOST_URL + "api/edit_password.php";

    /**
     * 检查更新地址
     */
    public static final String UPDATE_INFO = HOST_URL + "api/version.php";

    /**
     * 意见反馈
     */
    public static final String FEEDBACK = HOST_URL + "api/feedback.php";

    /**
     * Bare channel id with no doc comment. At 4 it lies far below the 667 to 710 range that most
     * other channel ids in this class fall in.
     */
    public static final int CHANNEL_ID_GD = 4;

    /**
     * 新华社要闻地址
     */
    public static final String CHANNEL_ID_XINHUA_PUBLISH = HOST_URL + "xinhuanews/nanxiong.php";

    /**
     * 中国网事列表
     */
    public static final String CHANNEL_ID_XINHUA_CHINA = "http://www.zhongguowangshi.com/api/open/List.aspx?siteid=167&wt=%E4%B8%AD%E5%9B%BD%E7%BD%91%E4%BA%8B";

    /**
     * 政府公开栏目
     */
    public static final int CHANNEL_ID_GOV_OPEN_1 = 673;
    /**
     * 政府公开栏目
     */
    public static final int CHANNEL_ID_GOV_OPEN_2 = 674;
    /**
     * 政府公开栏目
     */
    public static final int CHANNEL_ID_GOV_OPEN_3 = 676;
    /**
     * 政府公开栏目
     */
    public static final int CHANNEL_ID_GOV_OPEN_4 = 677;
    /**
     * 政府公开栏目
     */
    public static final int CHANNEL_ID_GOV_OPEN_5 = 678;
    /**
     * 政府公开栏目
     */
    public static final int CHANNEL_ID_GOV_OPEN_6 = 679;
    /**
     * 政府公开-网上问政
     */
    public static final String CHANNEL_ID_GOV_OPEN_7 = "http://wsbs.sg.gov.cn/website/wangban/zmhd/wlwz.jsp";
    /**
     * 政府公开-城市网站
     */
    public static final String CHANNEL_ID_GOV_OPEN_8 = "http://www.gdnx.gov.cn/website/city/";
    /**
     * 政府公开-留言列表
     */
    public static final String CHANNEL_ID_GOV_OPEN_9 = "http://wsbs.sg.gov.cn/website/onlineService/personalbusiness!findLeaveWordList.action?hot=5";


    /**
     * 民生服务
     */
    public static final int CHANNEL_ID_PEOPLE_1 = 688;
    /**
     * 民生服务-火车票
     */
    public static final String CHANNEL_ID_PEOPLE_2_1 = "http://train.qunar.com/";
    /**
     * 民生服务-机票
     */
    public static final String CHANNEL_ID_PEOPLE_2_2 = "http://flight.qunar.com/";
    /**
     * 民生服务-汽车票
     */
    public static final String CHANNEL_ID_PEOPLE_2_3 = "http://touch.qunar.com/h5/bus?bd_source=qunar";
    /**
     * 民生服务-人力资源
     */
    public static final String CHANNEL_ID_PEOPLE_3 = "http://www.gdhrss.gov.cn/publicfiles/business/htmlfiles/gdjy/index.html";
    /**
     * 民生服务-交通违章
     */
    public static final String CHANNEL_ID_PEOPLE_4 = "http://m.weizhang8.cn/";
    /**
     * 民生服务-社会保险
     */
    public static final String CHANNEL_ID_PEOPLE_5 = "http://www.gdsi.gov.cn/";

    /**
     * 旅游栏目
     */
    public static final int CHANNEL_ID_TRAVEL_2 = 698;
    /**
     * 旅游栏目
     */
    public static final int CHANNEL_ID_TRAVEL_3 = 699;
    /**
     * 旅游栏目
     */
    public static final int CHANNEL_ID_TRAVEL_4 = 700;
    /**
     * 旅游栏目
     */
    public static final int CHANNEL_ID_TRAVEL_5 = 701;
    /**
     * 旅游栏目
     */
    public static final int CHANNEL_ID_TRAVEL_7 = 702;

    /**
     * The _8_ ids run 693 to 696 and the _3_ ids run 685 to 686. The digits in each name do not
     * equal the values, so look values up by field name rather than deriving them from the suffix.
     */
    public static final int CHANNEL_ID_8_1 = 693;
    public static final int CHANNEL_ID_8_2 = 694;
    public static final int CHANNEL_ID_8_3 = 695;
    public static final int CHANNEL_ID_8_4 = 696;
    public static final int CHANNEL_ID_3_1 = 685;
    public static final int CHANNEL_ID_3_2 = 686;

    /**
     * Highest channel id in this class, at 710.
     */
    public static final int CHANNEL_ID_7 = 710;

    /**
     * These two ids, 492 and 493, sit apart from the 667 to 710 block used by the index, news,
     * government, people and travel fields.
     */
    public static final int CHANNEL_ID_RUYUAN_STORY = 492;
    public static final int CHANNEL_ID_RUYUAN_LOVE = 493;

    /**
     * 首页栏目
     */
    public static final int CHANNEL_ID_INDEX = 667;

    /**
     * 新闻大图
     */
    public static final int CHANNEL_ID_NEWS_BIG = 669;

    /**
     * 新闻焦点
     */
    public static final int CHANNEL_ID_NEWS_FOCUS = 670;

    /**
     * 分享地址
     */
    public static final String SHARE_URL = "http://share.news-app.example/v.php";

    /**
     * 接口类型：文档
     */
    public static final int CHANNEL_TYPE_ARTICLE = 0;

    /**
     * 接口类型：目录
     */
    public static final int CHANNEL_TYPE_CHILD = 1;

    /**
     * 微信验证接口
     */
    public static final String WECHAT_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * 微信用户信息接口
     */
    public static final String WECHAT_USER_INFO_URL = "http://api.weixin.qq.com/sns/userinfo";

    /**
     * 内容搜索接口
     */
    public static final String CONTENT_SEARCH = Constants.HOST_URL + "api/search.php";

    /**
     * 天气地址
     */
    public static final String WEATHER_INFO = "http://php.weather.sina.com.cn/xml.php?city=%C1%FA%C3%C5&password=YOUR_WEATHER_PASSWORD&day=";

    /**
     * 今日天气地址
     */
    public static final String WEATHER_TODAY = "http://www.weather.com.cn/data/cityinfo/101280207.html";

    /**
     * 天气区域
     */
    public static final String WEATHER_AREA = "101280207";

    /**
     * 应用排行
     */
    public static final String APP_RANK = HOST_URL + "api/rank.php";

    /**
     * 记录缓存
     */
    public static String CACHE_USER_SOURCE = "CACHE_USER_SOURCE";

    /**
     * 记录缓存
     */
    public static String CACHE_USER_NAME = "CACHE_USER_NAME";

    /**
     * 记录缓存
     */
    public static String CACHE_USER_PASS = "CACHE_USER_PASS";

    /**
     * 初次启动
     */
    public static String CACHE_FIRST_START = "CACHE_FIRST_START";
    /**
     * 记录缓存
     */
    public static String CACHE_FINAL_STARTUP = "CACHE_FINAL_STARTUP";

    /**
     * 获得用户信息的token
     */
    public static String CACHE_USER_TOKEN = "CACHE_USER_TOKEN";

    /**
     * wechat_access_token
     */
    public static String CACHE_WECHAT_TOKEN = "CACHE_WECHAT_TOKEN";

    /**
     * wechat_expires_in
     */
    public static String CACHE_WECHAT_EXPIRE = "CACHE_WECHAT_EXPIRE";

    /**
     * wechat_refresh_token
     */
    public static String CACHE_WECHAT_TOKEN_REFRESH = "CACHE_WECHAT_TOKEN_REFRESH";

    /**
     * wechat_openid
     */
    public static String CACHE_WECHAT_OPENID = "CACHE_WECHAT_OPENID";

    /**
     * 分页大小
     */
    public static final int PAGE_SIZE = 20;

}
