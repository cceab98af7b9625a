# The stand-in news/user/weather servers' starting store (`store`), loaded by stub_server.py.
import datetime

IMG = "http://img.news.example/"
BASE = datetime.datetime(2015, 6, 30, 18, 0)
TYPES = ["text", "richtext", "video", "link", "album"]
articles = []


def add(aid, ch, typ, title, abstract, source="南雄新闻网", display="normal"):
	t = BASE - datetime.timedelta(minutes=47 * (3000 - aid))
	a = {"id": aid, "channel": ch, "type": typ, "title": title, "abstract": abstract,
		"time": t.strftime("%Y-%m-%d %H:%M"), "display": display, "group": 0,
		"image": [], "source": source, "content": ""}
	body = "<p>%s</p><p>本报讯（记者 林晓）%s，相关部门表示将继续做好后续工作。</p>" % (abstract, title)
	if typ == "text":
		a["content"] = body
	elif typ == "richtext":
		a["image"] = [IMG + "r%d.jpg" % aid]
		a["content"] = body.replace("</p><p>", '</p><p><img src="%sr%d_1.jpg"/></p><p>' % (IMG, aid), 1) \
			+ '<p><img src="%sr%d_2.jpg" /></p>' % (IMG, aid)
	elif typ == "video":
		a["image"] = [IMG + "v%d.jpg" % aid]
		a["video"] = "http://video.news.example/v%d.mp4" % aid
	elif typ == "link":
		a["image"] = [IMG + "l%d.jpg" % aid]
		a["link"] = "http://share.news-app.example/topic.php?id=%d" % aid
	elif typ == "album":
		a["album"] = [{"url": IMG + "al%d_%d.jpg" % (aid, k), "title": "%s（图%d）" % (title, k)} for k in range(1, 5)]
		a["image"] = [x["url"] for x in a["album"][:3]]
	articles.append(a)


HOME = ["南雄市召开2015年经济工作会议", "珠玑古巷迎来寻根问祖高峰", "梅岭古驿道修缮工程完工", "南雄银杏节开幕在即",
	"帽子峰林场森林覆盖率再创新高", "南雄烟叶喜获丰收", "雄州街道开展环境卫生整治", "南雄中学高考再传佳绩",
	"南雄工业园新增三家企业投产", "坪田银杏林美景图集", "三影塔景区完成夜景亮化", "南雄黄烟收购工作全面启动",
	"全市安全生产大检查部署会召开", "南雄市新农村建设现场会举行", "珠玑镇举办民俗文化节", "南雄板鸭走俏珠三角",
	"乌迳古道徒步活动吸引众多游客", "南雄恐龙化石展在博物馆开展", "全市春耕生产有序推进", "南雄市举行义务植树活动",
	"浈江河堤加固工程通过验收", "南雄市城区新建两座公园", "古市镇农民专业合作社成立", "南雄市开展禁毒宣传月活动",
	"南雄至韶关城际公交开通"]
for i, t in enumerate(HOME):
	add(1001 + i, 667, TYPES[i % 5], t, "%s，各界群众广泛关注。" % t, display="big" if i % 5 == 1 else "normal")
for i in range(22):
	add(1101 + i, 669, ["text", "richtext", "text", "album"][i % 4], "南雄要闻：%s（%d）" % (HOME[(i + 5) % 25], i + 1),
		"南雄要闻摘要%d：%s" % (i + 1, HOME[(i + 3) % 25]))
for i, t in enumerate(["南雄新闻联播", "珠玑古巷宣传片", "梅关古道航拍", "南雄银杏视频"]):
	add(1201 + i, 670, "video", t, "视频：%s" % t, source="南雄电视台")
add(1205, 670, "album", "视频新闻截图集锦", "本周视频新闻精彩画面")
SIMPLE = {
	685: ("招商引资", ["南雄精细化工园招商推介会举行", "南雄签约项目总投资超50亿元"]),
	720: ("园区介绍", ["南雄产业转移工业园简介", "园区基础设施建设进展", "园区企业服务中心启用"]),
	721: ("投资指南", ["在南雄投资的优惠政策", "企业落户办事流程", "投资咨询联系方式"]),
	693: ("南雄概况", ["南雄地理位置与区划", "南雄历史沿革", "南雄人口与民族"]),
	694: ("人文南雄", ["珠玑巷与广府文化", "南雄名人录", "南雄方言趣谈"]),
	695: ("民俗风情", ["南雄舞龙舞狮习俗", "珠玑巷姓氏文化", "南雄传统婚俗"]),
	696: ("南雄风光", ["坪田银杏秋色", "梅岭雪景", "帽子峰云海"]),
	4: ("广东发布", ["广东发布：全省防汛工作部署", "广东发布：高温天气提示", "广东发布：交通出行提醒"]),
	710: ("公益广告", ["文明南雄从我做起", "珍惜水资源公益图集", "关爱留守儿童"]),
	673: ("公示公告", ["南雄市2015年招考公务员公告", "关于城区道路改造的公示", "南雄市土地征收公告"]),
	674: ("政府文件", ["南雄市人民政府关于加强安全生产的通知", "南雄市城乡规划管理办法"]),
	675: ("政务动态", ["市政府召开常务会议", "市领导调研重点项目"]),
	676: ("总结报告", ["南雄市2014年政府工作报告", "南雄市上半年经济运行分析"]),
	677: ("财政信息", ["南雄市2015年财政预算", "南雄市财政收支情况公开"]),
	678: ("重大项目", ["韶赣高速南雄段建设进展", "南雄城区供水改造项目"]),
	679: ("发展规划", ["南雄市十二五规划纲要", "南雄市旅游发展总体规划"]),
	698: ("旅游景点", ["珠玑古巷景区", "梅关古道景区", "三影塔"]),
	699: ("交通指南", ["自驾游南雄路线", "南雄火车站列车时刻", "南雄汽车站班次"]),
	700: ("酒店住宿", ["雄州大酒店", "珠玑古巷客栈", "坪田农家乐"]),
	701: ("特色美食", ["南雄板鸭", "南雄酸笋", "珠玑巷米饼"]),
	702: ("特产购物", ["南雄银杏果", "南雄黄烟", "南雄香菇"]),
}
aid = 2001
for ch, (name, titles) in SIMPLE.items():
	for i, t in enumerate(titles):
		typ = "album" if ch in (696, 710) and i == 1 or ch == 4 and i == 0 else ("richtext" if i == 0 else "text")
		add(aid, ch, typ, t, "%s：%s的详细介绍。" % (name, t))
		aid += 1
HOTLINE = [("报警求助", "110"), ("火警", "119"), ("医疗急救", "120"), ("交通事故", "122"), ("市长热线", "0751-3822345"),
	("南雄市人民医院", "0751-3822120"), ("南雄供电局", "95598"), ("南雄自来水公司", "0751-3812233"),
	("南雄汽车客运站", "0751-3823456"), ("南雄市消费者投诉", "12315")]
for i, (n, tel) in enumerate(HOTLINE):
	add(2910 - i, 688, "text", n, tel, source="便民服务")

CH = {667: "首页", 669: "南雄要闻", 670: "视频新闻", 686: "企业之窗", 688: "热线电话"}
channels = []
for cid in [667, 669, 670, 686, 688] + list(SIMPLE):
	c = {"id": cid, "title": CH.get(cid) or SIMPLE[cid][0], "image": IMG + "ch%d.png" % cid,
		"allowComment": 0 if cid in (688, 673, 674, 675, 676, 677, 678, 679) else 1}
	channels.append(c)
byid = {c["id"]: c for c in channels}
byid[667]["banner"] = [1002, 1005, 1003, 1004]
byid[669]["banner"] = [1102, 1104]
byid[685]["children"] = [720, 721]
byid[710]["ads"] = IMG + "ads710.jpg"
byid[710]["ads_url"] = "http://share.news-app.example/ad.php?id=710"

users = [
	{"userid": 1, "username": "zhangsan", "password": "123456", "nickname": "张三", "realname": "张三",
		"phone": "13800000001", "email": "zhangsan@example.com", "avatar": IMG + "avatar1.png", "sex": "男",
		"source": "self", "tokens": ["token-zhangsan"]},
	{"userid": 2, "username": "lisi", "password": "654321", "nickname": "李四", "realname": "李四",
		"phone": "13800000002", "email": "lisi@example.com", "avatar": IMG + "avatar2.png", "sex": "女",
		"source": "self", "tokens": ["token-lisi"]},
	{"userid": 3, "username": "", "password": "", "nickname": "QQ用户王五", "realname": "", "phone": "",
		"email": "", "avatar": IMG + "avatar3.png", "sex": "男", "source": "QQ", "openid": "qq-10001", "tokens": []},
]
comments = [
	{"id": 1, "article": 1001, "userid": 2, "nickname": "李四", "source": "手机客户端", "time": "2015-06-30 19:05", "content": "会议精神要落实到位！"},
	{"id": 2, "article": 1001, "userid": 1, "nickname": "张三", "source": "手机客户端", "time": "2015-06-30 20:12", "content": "期待南雄发展越来越好。"},
]
store = {
	"channels": channels, "articles": articles, "users": users, "comments": comments,
	"likes": [{"userid": 2, "article": 1001}], "devices": [], "feedback": [], "ratings": [],
	"version": {"version": "1.0.0", "url": "http://news-app.example/download/nanxiong.apk",
		"description": "1.0.0：首个版本", "force": 0},
	"weather": {"101280207": {"city": "南雄", "weather": "多云", "temp1": "18℃", "temp2": "27℃",
		"img1": "d1.gif", "img2": "n1.gif", "ptime": "08:00",
		"days": [["01", "01", 27, 18], ["07", "02", 25, 19], ["03", "03", 24, 17], ["00", "01", 29, 20], ["08", "07", 26, 21]]}},
}
