# Stand-in for the app's news, user and weather servers (plus images, share pages and the update download).
# Start: python3 stubs/server/stub_server.py PORT   -> prints "ready PORT"; reached through the JVM's HTTP proxy
# setting, so requests carry the absolute URL in the request line. State is the store that data.py builds, kept in memory.
import copy, datetime, hashlib, json, os, re, struct, sys, threading, uuid, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import data
NEWS_HOSTS = ("news.example", "news-api.example", "news-app.example")
LOCK = threading.RLock()
S = {}


def load():
	global S
	S = copy.deepcopy(data.store)


def now():
	return datetime.datetime.now().strftime("%Y-%m-%d %H:%M")


def to_int(v, d=0):
	try:
		return int(str(v).strip())
	except (TypeError, ValueError):
		return d


class Params(dict):
	"""Form or query parameters; a missing one reads as the default (an empty string)."""

	def get(self, name, default=""):
		return dict.get(self, name, default)


# ---------------------------------------------------------------- store look-ups
def channel(cid):
	return next((c for c in S["channels"] if c["id"] == cid), None)


def article(aid):
	return next((a for a in S["articles"] if a["id"] == aid), None)


def newest(arts):
	return sorted(arts, key=lambda a: (a["time"], a["id"]), reverse=True)


def channel_articles(cid):
	return newest([a for a in S["articles"] if a["channel"] == cid])


def user_by_token(p):
	uid, tok = to_int(p.get("userID", default=-1), -1), p.get("loginToken")
	u = next((u for u in S["users"] if u["userid"] == uid), None)
	return u if u and tok and tok in u.get("tokens", []) else None


def token_refused(p):
	"""True when a user id is given (not -1) but its token does not belong to it."""
	uid = to_int(p.get("userID", default=-1), -1)
	return uid != -1 and user_by_token(p) is None


def like_count(aid):
	return sum(1 for l in S["likes"] if l["article"] == aid)


def comment_count(aid):
	return sum(1 for c in S["comments"] if c["article"] == aid)


def list_item(a):
	"""An article as the list parsers read it: image is a list of URL strings for every type."""
	d = {k: a[k] for k in ("id", "type", "title", "abstract", "time", "display", "group", "source")}
	d["image"] = list(a.get("image", []))
	d["channel"] = a["channel"]
	for k in ("video", "link"):
		if k in a:
			d[k] = a[k]
	return d


def user_map(u, source):
	return {"code": 200, "status": 1, "userid": u["userid"], "nickname": u["nickname"], "realname": u["realname"],
		"phone": u["phone"], "email": u["email"], "logintoken": new_token(u), "avatar": u["avatar"],
		"sex": u["sex"], "source": source}


def new_token(u):
	tok = uuid.uuid4().hex
	u.setdefault("tokens", []).append(tok)
	return tok


# ---------------------------------------------------------------- API endpoints (news.example, news-api.example, news-app.example)
def api_channel(p):
	c = channel(to_int(p.get("channelID"), -1))
	if c is None:
		return {"code": 404, "message": "栏目不存在"}
	page, size = max(0, to_int(p.get("page"), 0)), to_int(p.get("pageSize"), 20)
	size = size if size > 0 else 20
	arts = channel_articles(c["id"])
	out = {"code": 200, "allowComment": c.get("allowComment", 0), "total": len(arts), "page": page, "pageSize": size,
		# The article flag is ignored: the home task sends article=0 and still lists the channel's news.
		"article": [list_item(a) for a in arts[page * size:(page + 1) * size]]}
	if p.get("info") != "0":
		out["info"] = {"id": c["id"], "title": c["title"], "image": c.get("image", "")}
	if page == 0 and p.get("banner") != "0":
		out["banner"] = []
		for aid in c.get("banner", []):
			a = article(aid)
			if a:
				b = {"id": a["id"], "title": a["title"], "type": a["type"],
					"image": [a["image"][0] if a.get("image") else "http://img.news.example/banner%d.jpg" % aid]}
				for k in ("video", "link"):
					if k in a:
						b[k] = a[k]
				out["banner"].append(b)
	if page == 0 and p.get("children") != "0":
		out["children"] = []
		for kid in c.get("children", []):
			k = channel(kid)
			if k:
				out["children"].append({"id": k["id"], "title": k["title"], "image": k.get("image", ""),
					"article_count": len(channel_articles(kid))})
	if c.get("ads"):
		out["ads"], out["ads_url"] = c["ads"], c.get("ads_url", "")
	return out


def api_search(p):
	s = p.get("s").strip().lower()
	hits = [] if not s else [a for a in S["articles"] if s in a["title"].lower() or s in a["abstract"].lower()]
	return {"code": 200, "total": len(hits), "article": [list_item(a) for a in newest(hits)[:50]]}


def api_article(p):
	a = article(to_int(p.get("articleID"), -1))
	if a is None:
		return {"code": 404, "message": "文章不存在"}
	u = user_by_token(p)
	out = {k: v for k, v in a.items() if k not in ("album",)}
	out.update({"code": 200, "comment": comment_count(a["id"]), "like": like_count(a["id"]),
		"liked": 1 if u and any(l["article"] == a["id"] and l["userid"] == u["userid"] for l in S["likes"]) else 0})
	if a["type"] == "album":
		out["image"] = copy.deepcopy(a.get("album", []))
	if p.get("saveBW") == "1":
		out["content"] = re.sub(r"<img\b[^>]*>", "", out.get("content", ""), flags=re.I)
	return out


def api_register_device(p):
	tok = p.get("deviceToken").strip()
	if not tok:
		return {"code": 400, "message": "缺少设备号"}
	if not any(d["token"] == tok for d in S["devices"]):
		S["devices"].append({"token": tok, "type": p.get("deviceType", default="android"), "time": now()})
	return {"code": 200, "count": len(S["devices"])}


def api_login_self(p):
	name, pw = p.get("userName").strip(), p.get("userPass")
	u = next((u for u in S["users"] if name and u.get("username") == name or name and u.get("phone") == name), None)
	if u is None or not pw or u.get("password") != pw:
		return {"code": 200, "status": 0, "message": "用户名或密码错误"}
	u["deviceToken"] = p.get("deviceToken") or u.get("deviceToken", "")
	return user_map(u, "self")


def api_login_other(p):
	plat, oid = p.get("platform").strip(), p.get("openID").strip()
	if not plat or not oid:
		return {"code": 200, "status": 0, "message": "缺少平台或账号"}
	u = next((u for u in S["users"] if u.get("source") == plat and u.get("openid") == oid), None)
	if u is None:
		u = {"userid": max([x["userid"] for x in S["users"]] + [0]) + 1, "username": "", "password": "",
			"nickname": p.get("nickName") or plat + "用户", "realname": "", "phone": "", "email": "",
			"avatar": "", "sex": "", "source": plat, "openid": oid, "tokens": []}
		S["users"].append(u)
	u["deviceToken"] = p.get("deviceToken") or u.get("deviceToken", "")
	return user_map(u, plat)


def api_like(p, on):
	u, aid = user_by_token(p), to_int(p.get("articleID"), -1)
	if u is None:
		return {"code": 200, "status": 0, "message": "请先登录"}
	if article(aid) is None:
		return {"code": 200, "status": 0, "message": "文章不存在"}
	mine = [l for l in S["likes"] if l["article"] == aid and l["userid"] == u["userid"]]
	if on and not mine:
		S["likes"].append({"userid": u["userid"], "article": aid})
	if not on:
		S["likes"] = [l for l in S["likes"] if l not in mine]
	return {"code": 200, "status": 1, "like": like_count(aid), "liked": 1 if on else 0}


def api_comment(p):
	u, aid, text = user_by_token(p), to_int(p.get("articleID"), -1), p.get("content").strip()
	if u is None:
		return {"code": 200, "status": 0, "message": "请先登录"}
	if article(aid) is None:
		return {"code": 200, "status": 0, "message": "文章不存在"}
	if not text:
		return {"code": 200, "status": 0, "message": "评论内容不能为空"}
	S["comments"].append({"id": max([c["id"] for c in S["comments"]] + [0]) + 1, "article": aid,
		"userid": u["userid"], "nickname": u["nickname"], "source": "手机客户端", "time": now(), "content": text})
	return {"code": 200, "status": 1, "comment": comment_count(aid)}


def api_comment_view(p):
	aid = to_int(p.get("articleID"), -1)
	page, size = max(0, to_int(p.get("page"), 0)), to_int(p.get("pageSize"), 20)
	size = size if size > 0 else 20
	cs = sorted([c for c in S["comments"] if c["article"] == aid], key=lambda c: (c["time"], c["id"]), reverse=True)
	return {"code": 200, "total": len(cs), "comments": [{k: c[k] for k in ("nickname", "source", "time", "content")}
		for c in cs[page * size:(page + 1) * size]]}


def api_version(p):
	out = {"code": 200}
	out.update(S["version"])
	return out


def api_feedback(p):
	text = p.get("content").strip()
	if not text:
		return {"code": 400, "message": "内容不能为空"}
	if token_refused(p):
		return {"code": 403, "message": "请重新登录"}
	S["feedback"].append({"userid": to_int(p.get("userID", default=-1), -1), "type": p.get("type"),
		"contact": p.get("contact"), "content": text, "time": now()})
	return {"code": 200, "count": len(S["feedback"])}


def api_rank(p):
	star = to_int(p.get("rank"), 0)
	if not 1 <= star <= 5:
		return {"code": 400, "message": "请评个分吧"}
	if token_refused(p):
		return {"code": 403, "message": "请重新登录"}
	S["ratings"].append({"userid": to_int(p.get("userID", default=-1), -1), "star": star,
		"title": p.get("rankTitle"), "content": p.get("rankDetail"),
		"device": p.get("userDevice"), "time": now()})
	return {"code": 200, "count": len(S["ratings"])}


API = {"channel": api_channel, "search": api_search, "article": api_article, "register_device": api_register_device,
	"login_self": api_login_self, "login_other": api_login_other, "like": lambda p: api_like(p, True),
	"like_cancel": lambda p: api_like(p, False), "comment": api_comment, "comment_view": api_comment_view,
	"version": api_version, "feedback": api_feedback, "rank": api_rank}


# ---------------------------------------------------------------- weather (www.weather.com.cn)
def weather(path):
	m = re.search(r"(\d{9})", path)
	w = S.get("weather", {}).get(m.group(1)) if m else None
	if w is None:
		return 404, {"code": 404}
	if "/cityinfo/" in path:
		return 200, {"weatherinfo": {"city": w["city"], "cityid": m.group(1), "weather": w["weather"],
			"temp1": w["temp1"], "temp2": w["temp2"], "img1": w["img1"], "img2": w["img2"], "ptime": w["ptime"]}}
	day = datetime.date.today()
	f1 = [{"fa": d[0], "fb": d[1], "fc": d[2], "fd": d[3], "date": (day + datetime.timedelta(i)).isoformat()}
		for i, d in enumerate(w["days"])]
	return 200, {"c": {"c1": m.group(1), "c3": w["city"]}, "f": {"f0": day.strftime("%Y%m%d") + "0800", "f1": f1}}


# ---------------------------------------------------------------- images, download, pages
def png(seed, w=96, h=72):
	d = hashlib.md5(seed.encode()).digest()
	c1, c2 = bytes(d[0:3]), bytes(d[3:6])
	rows = b"".join(b"\0" + b"".join(c1 if (x // 12 + y // 12) % 2 else c2 for x in range(w)) for y in range(h))

	def chunk(t, b):
		return struct.pack(">I", len(b)) + t + b + struct.pack(">I", zlib.crc32(t + b) & 0xffffffff)
	return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) \
		+ chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")


def apk(name):
	"""A valid (empty) ZIP archive whose comment pads it to 64 KB, so a download shows progress."""
	comment = (("stand-in package " + name + " ") * 4000).encode()[:65000]
	return b"PK\x05\x06" + b"\0" * 16 + struct.pack("<H", len(comment)) + comment


def page(host, path, q):
	title = "页面 " + host + path
	a = article(to_int(q.get("a"), -1)) if q.get("a") else None
	if a is None and q.get("id"):
		a = article(to_int(q.get("id"), -1))
	body = "<h1>%s</h1><p>%s</p>" % ((a["title"], a["abstract"]) if a else (title, "stand-in page"))
	return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body>%s</body></html>" % (
		a["title"] if a else title, body)


# ---------------------------------------------------------------- HTTP
class Handler(BaseHTTPRequestHandler):
	protocol_version = "HTTP/1.1"
	server_version = "StubServer/1.0"

	def log_message(self, fmt, *args):
		if os.environ.get("STUB_LOG"):
			sys.stderr.write("stub: " + fmt % args + "\n")

	def send(self, status, body, ctype="application/json; charset=utf-8"):
		if not isinstance(body, bytes):
			body = (json.dumps(body, ensure_ascii=False) if not isinstance(body, str) else body).encode("utf-8")
		self.send_response(status)
		self.send_header("Content-Type", ctype)
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		if self.command != "HEAD":
			self.wfile.write(body)

	def target(self):
		u = urlsplit(self.path)
		host = u.hostname if u.scheme else (self.headers.get("Host") or "").split(":")[0]
		return (host or "").lower(), u.path or "/", u.query

	def do_GET(self):
		self.handle_any(b"")

	def do_HEAD(self):
		self.handle_any(b"")

	def do_POST(self):
		if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
			raw = b""
			while True:
				n = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
				raw += self.rfile.read(n) if n else b""
				self.rfile.readline()
				if n == 0:
					break
		else:
			n = to_int(self.headers.get("Content-Length"), 0)
			raw = self.rfile.read(n) if n > 0 else b""
		self.handle_any(raw)

	def handle_any(self, raw):
		try:
			host, path, query = self.target()
			with LOCK:
				self.route(host, path, query, raw)
		except Exception as e:  # a bug in the stub answers 500 with the reason, never a hang
			self.send(500, {"code": 500, "message": repr(e)})

	def route(self, host, path, query, raw):
		p = Params()
		for src in (query, raw.decode("utf-8", "replace") if "json" not in (self.headers.get("Content-Type") or "") else ""):
			for k, v in parse_qs(src, keep_blank_values=True, encoding="utf-8").items():
				p.setdefault(k, v[0])
		low = path.lower()
		if low.startswith("/__"):
			return self.control(low.strip("/"), raw)
		if re.search(r"\.(png|jpe?g|gif)$", low):
			return self.send(200, png(host + path), "image/png")
		if low.endswith(".apk") and "/download/" in low:
			return self.send(200, apk(path.rsplit("/", 1)[-1]), "application/vnd.android.package-archive")
		if host == "www.weather.com.cn":
			code, body = weather(path)
			return self.send(code, body)
		m = re.match(r"^/api/([a-z_]+)\.php$", low)
		if host in NEWS_HOSTS and m:
			fn = API.get(m.group(1))
			return self.send(200, fn(p) if fn else {"code": 404, "message": "unknown api " + m.group(1)})
		if host in NEWS_HOSTS + ("stub.example",) and low.startswith("/api/"):
			return self.send(200, {"code": 404, "message": "unknown api"})
		return self.send(200, page(host, path, p), "text/html; charset=utf-8")

	def control(self, name, raw):
		if name == "__reset__":
			load()
			return self.send(200, {"code": 200})
		if name == "__state__":
			return self.send(200, S)
		if name == "__set__":
			try:
				patch = json.loads(raw.decode("utf-8") or "{}")
			except ValueError:
				return self.send(400, {"code": 400, "message": "body is not JSON"})
			for k, v in patch.items():
				if isinstance(v, dict) and isinstance(S.get(k), dict):
					S[k].update(v)
				else:
					S[k] = v
			return self.send(200, {"code": 200})
		return self.send(404, {"code": 404})


def main():
	port = int(sys.argv[1]) if len(sys.argv) > 1 else 18099
	load()
	srv = ThreadingHTTPServer(("127.0.0.1", port), Handler)
	srv.daemon_threads = True
	print("ready %d" % srv.server_address[1], flush=True)
	try:
		srv.serve_forever()
	except KeyboardInterrupt:
		pass


if __name__ == "__main__":
	main()
