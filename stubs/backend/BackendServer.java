// Stand-in for the app's backend (the real server can't be had): a small in-process HTTP server
// that answers the app's requests from state kept in memory, seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvitec.wzframe.net.BaseRequestBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the app's backend: POST with a flat JSON body, signed as BaseRequestBean.sign
 * signs it; replies {code, msg, ...} with the field names of the app's response classes.
 */
public class BackendServer {

	/** One endpoint: the request's params in, the reply's fields out (or a Refusal thrown). */
	interface Handler {
		Map<String, Object> handle(Map<String, String> p);
	}

	/** A refused request: answered with this code and msg. */
	static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** An account. */
	static class User {
		String userid, mobile, password, nickname = "", headsulpture = "";
		String isShop = "0", shopId = "", isDailiren = "0";
		/** Push device token bound to the account. */
		String deviceTokens = "";
		/** Registration packet (fen) not yet reported to the app; "0" once reported. */
		String firstRed = "0";
		/** Wallet balance in fen. */
		long balance;
	}

	/** A shop (seeded, or opened through /mime/uploadshopnew). Field names are the JSON keys of the seed; owner is the owner's phone. */
	static class Shop {
		String shopid, owner = "", shopname = "", shopaddr = "", shoptel = "", shoplogo = "", shopimg = "";
		String shoprate = "", shop_adv_text = "", shop_adv_picurl = "", advpic_url = "";
		/** "1" open, "0" under review. */
		String status = "1";
		/** Packet-funding balance in fen. */
		long balance;
	}

	/** A batch of packets a shop put up: kind "take" ones users claim, "grab" ones they grab. */
	static class Batch {
		String id, shopid, kind = "take", notes = "";
		/** "1" random shares of the total, "2" a fixed amount each. */
		String type = "1";
		long total_money, rest_money;
		int total_num, rest_num;
		/** When it opens, epoch seconds (0 = open now). */
		long opentime;
	}

	/** Money that came into a user's wallet: type "1" claimed, "2" grabbed, "3" stolen. */
	static class Record {
		String id, userid, shopid, batchId, type, fromUserid;
		long money, time;
		boolean stolen, biggest;
	}

	/** A withdrawal to Alipay (WalletRoutes); listed as type 6 in /wallet/gettypedetail. */
	static class Withdrawal {
		String userid, alipayaccount;
		long money, createtime;
	}

	/** An order paid through Alipay: ordertype "1" a shop's recharge (WalletRoutes), "2" a user paying a shop. */
	static class Order {
		String orderid, payseq, ordertype, userid, shopid, payType = "1";
		long amount, time;
		boolean paid;
	}

	/** An SMS code issued for a phone and purpose. */
	static class Code {
		final String value;
		final long expiresAt;

		Code(String value, long expiresAt) {
			this.value = value;
			this.expiresAt = expiresAt;
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String SEED_FILE = "stubs/backend/seed.json";
	/** Where the update apk (seed "apk") is downloaded from, the path of versioninfo.download. */
	private static final String APK_PATH = "/download/wzred.apk";

	private final HttpServer server;
	final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** Paths whose request carries no signature (its request bean adds none, or Alipay posts it). */
	final Set<String> unsigned = new HashSet<String>(Arrays.asList("/mime/changepic", "/payorder/alipaynotify"));
	/** Uploaded files by the path they are served at. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The seed file, one section per kind of data. */
	final JsonObject seed;
	private final SecureRandom random = new SecureRandom();

	// Seeded data
	private final JsonObject versioninfo;
	private final String firstRedAmount;
	private final int codeValidity;

	// State
	private final Map<String, User> usersByMobile = new HashMap<String, User>();
	private final Map<String, User> usersByToken = new HashMap<String, User>();
	/** Codes by purpose + ":" + mobile; purposes "1" register, "2" reset, "3" shop, "login". */
	private final Map<String, Code> codes = new HashMap<String, Code>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private int nextUserId = 10001;
	final List<Shop> shops = new ArrayList<Shop>();
	final List<Batch> batches = new ArrayList<Batch>();
	final List<Record> records = new ArrayList<Record>();
	/** Likes as userid + ":" + shopid. */
	final Set<String> likes = new HashSet<String>();
	final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
	/** Orders by creation; a paid "2" order is a consumption of its user (/myforc/consumelist). */
	final List<Order> orders = new ArrayList<Order>();
	private int nextId = 1;

	private BackendServer(JsonObject seed) throws IOException {
		this.seed = seed;
		versioninfo = seed.getAsJsonObject("versioninfo");
		JsonObject accounts = seed.getAsJsonObject("accounts");
		firstRedAmount = accounts.get("first_red").getAsString();
		codeValidity = accounts.get("code_validity").getAsInt();

		routes.put("/vercheck/latestappver", this::latestAppVer);
		routes.put("/sendmsg/send", this::sendCode);
		routes.put("/sendmsg/sendsinginorregister", this::sendLoginCode);
		routes.put("/login/usernamelogin", this::passwordLogin);
		routes.put("/login/usersinginorregister", this::codeLogin);
		routes.put("/register/registe", this::register);
		routes.put("/login/logout", this::logout);
		routes.put("/login/changepwd", this::changePassword);
		routes.put("/add/addtokensforuser", this::addDeviceToken);
		routes.put("/payorder/alipaynotify", this::alipayNotify);
		for (JsonElement shop : seed.getAsJsonArray("shops")) {
			shops.add(GSON.fromJson(shop, Shop.class));
		}
		for (JsonElement batch : seed.getAsJsonArray("batches")) {
			batches.add(GSON.fromJson(batch, Batch.class));
		}
		new HomeRoutes(this);
		new ShopRoutes(this);
		new WalletRoutes(this);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	/** Starts a server on a free loopback port, seeded from stubs/backend/seed.json. */
	public static BackendServer start() throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
		return new BackendServer(JsonParser.parseString(text).getAsJsonObject());
	}

	/** "http://127.0.0.1:<port>", the value for AppConfig.serverAddress. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS code sent to the phone (any purpose), as the phone would receive it; null if none. */
	public synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	/** Sets the update info's update_ver: "1" update, "2" forced update, "3" none. */
	public synchronized void setUpdateVer(String updateVer) {
		versioninfo.addProperty("update_ver", updateVer);
	}

	/** The names of the shops applied for and still under review (as the operator sees them). */
	public synchronized List<String> shopsUnderReview() {
		List<String> names = new ArrayList<String>();
		for (Shop shop : shops) {
			if ("0".equals(shop.status)) {
				names.add(shop.shopname);
			}
		}
		return names;
	}

	// ---- transport

	private synchronized void serve(HttpExchange ex) throws IOException {
		if ("GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().equals(APK_PATH)) {
			byte[] apk = Files.readAllBytes(Paths.get(seed.get("apk").getAsString()));
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
			return;
		}
		byte[] file = files.get(ex.getRequestURI().getPath());
		if ("GET".equals(ex.getRequestMethod()) && file != null) {
			ex.sendResponseHeaders(200, file.length);
			ex.getResponseBody().write(file);
			ex.close();
			return;
		}
		Map<String, Object> reply;
		try {
			reply = dispatch(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Content-Type"),
					readBody(ex.getRequestBody()));
		} catch (Refusal r) {
			reply = new LinkedHashMap<String, Object>();
			reply.put("code", r.code);
			reply.put("msg", r.getMessage());
		}
		byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Map<String, Object> dispatch(String path, String contentType, byte[] body) throws IOException {
		Handler handler = routes.get(path);
		if (handler == null) {
			throw new Refusal(-404, "未知接口 " + path);
		}
		Map<String, String> uploaded = new HashMap<String, String>();
		Map<String, String> params = contentType != null && contentType.startsWith("multipart/form-data")
				? parseMultipart(contentType, body, uploaded)
				: contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
				? parseForm(new String(body, StandardCharsets.UTF_8)) : parseParams(new String(body, StandardCharsets.UTF_8));
		String signature = params.get("signature");
		if (!unsigned.contains(path) && (signature == null || !signature.equals(BaseRequestBean.sign(params)))) {
			throw new Refusal(-2, "签名错误");
		}
		params.putAll(uploaded);
		return handler.handle(params);
	}

	private static byte[] readBody(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/**
	 * A multipart/form-data body: its text fields as params; each file is stored (served by GET at
	 * its URL) and its URL put in uploaded under the file's field name.
	 */
	private Map<String, String> parseMultipart(String contentType, byte[] body, Map<String, String> uploaded) {
		Map<String, String> params = new HashMap<String, String>();
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head) {
				continue;
			}
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
			if (file.find()) {
				String url = "/files/" + newId() + "/" + file.group(1);
				files.put(url, value);
				uploaded.put(name.group(1), address() + url);
			} else {
				params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** A form-urlencoded body (as Alipay's notice comes) as params. */
	private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** The body's flat JSON object as strings (JSON null stays null); an unreadable body gives no params. */
	private static Map<String, String> parseParams(String body) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			JsonElement json = JsonParser.parseString(body);
			if (json.isJsonObject()) {
				for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
					params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
				}
			}
		} catch (RuntimeException e) {
			params.clear();
		}
		return params;
	}

	// ---- helpers for handlers

	/** A new id for a batch, record, order... */
	synchronized String newId() {
		return String.valueOf(nextId++);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	Shop shop(String shopid) {
		for (Shop shop : shops) {
			if (shop.shopid.equals(shopid)) {
				return shop;
			}
		}
		throw new Refusal(1, "商家不存在");
	}

	/** The name a list shows for a user: the nickname, else the phone with its middle hidden ("" for no user). */
	static String shownName(User u) {
		if (u == null) {
			return "";
		}
		return u.nickname.isEmpty() ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.nickname;
	}

	/** A whole number of fen, at least min, as the app sends it ("150" or "150.0"); else refused with msg. */
	static long fen(String value, long min, String msg) {
		try {
			long fen = new BigDecimal(value).longValueExact();
			if (fen >= min) {
				return fen;
			}
		} catch (RuntimeException e) {
			// falls through
		}
		throw new Refusal(1, msg);
	}

	/** How many users like the shop. */
	int likeCount(String shopid) {
		int count = 0;
		for (String like : likes) {
			if (like.endsWith(":" + shopid)) {
				count++;
			}
		}
		return count;
	}

	/** Puts the requested page (param "page", 1-based, of "num" rows or size) of rows under key, and total_page. */
	static void page(Map<String, Object> reply, String key, List<?> rows, Map<String, String> p, int size) {
		int num = param(p, "num").isEmpty() ? size : Math.max(1, Integer.parseInt(param(p, "num")));
		int page = param(p, "page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(param(p, "page")));
		int from = Math.min(rows.size(), (page - 1) * num);
		reply.put(key, new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + num))));
		reply.put("total_page", (rows.size() + num - 1) / num);
	}

	static Map<String, Object> ok(String msg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", 0);
		reply.put("msg", msg);
		return reply;
	}

	static String param(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	/** The user whose token the request carries. */
	User user(Map<String, String> p) {
		String token = param(p, "token");
		User u = token.isEmpty() ? null : usersByToken.get(token);
		if (u == null) {
			throw new Refusal(-11, "请重新登录");
		}
		return u;
	}

	/** The account with this userid (null if none). */
	User userById(String userid) {
		for (User u : usersByMobile.values()) {
			if (u.userid.equals(userid)) {
				return u;
			}
		}
		return null;
	}

	private static String mobile(Map<String, String> p, String key) {
		String mobile = param(p, key);
		if (!mobile.matches("1\\d{10}")) {
			throw new Refusal(1, "手机号格式不正确");
		}
		return mobile;
	}

	private Map<String, Object> issueCode(String purpose, String mobile) {
		String value = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + mobile, new Code(value, System.currentTimeMillis() + codeValidity * 1000L));
		lastCodes.put(mobile, value);
		Map<String, Object> reply = ok("验证码已发送，请注意查收");
		reply.put("validitytime", String.valueOf(codeValidity));
		return reply;
	}

	/** Checks the code sent for the purpose and uses it up. */
	void useCode(String purpose, String mobile, String given) {
		Code code = codes.get(purpose + ":" + mobile);
		if (code == null || !code.value.equals(given)) {
			throw new Refusal(1, "验证码错误");
		}
		if (System.currentTimeMillis() >= code.expiresAt) {
			throw new Refusal(1, "验证码已过期，请重新获取");
		}
		codes.remove(purpose + ":" + mobile);
	}

	private User createUser(String mobile, String password) {
		User u = new User();
		u.userid = String.valueOf(nextUserId++);
		u.mobile = mobile;
		u.password = password;
		u.firstRed = firstRedAmount;
		u.balance += Long.parseLong(firstRedAmount);
		usersByMobile.put(mobile, u);
		return u;
	}

	/** Logs the user in with a new token: the reply's userinfo (reports the registration packet once). */
	private Map<String, Object> loggedIn(User u, String msg) {
		String token = UUID.randomUUID().toString().replace("-", "");
		usersByToken.put(token, u);
		ShopRoutes.linkOwner(this, u);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("token", token);
		info.put("mobile", u.mobile);
		info.put("userid", u.userid);
		info.put("nickname", u.nickname);
		info.put("is_shop", u.isShop);
		info.put("shop_id", u.shopId);
		info.put("first_red", u.firstRed);
		info.put("is_dailiren", u.isDailiren);
		info.put("headsulpture", u.headsulpture);
		u.firstRed = "0";
		Map<String, Object> reply = ok(msg);
		reply.put("userinfo", info);
		return reply;
	}

	// ---- endpoints

	private Map<String, Object> latestAppVer(Map<String, String> p) {
		Map<String, Object> reply = ok("获取版本信息成功");
		reply.put("versioninfo", versioninfo.deepCopy());
		return reply;
	}

	/** codetype 1 register (phone must be new), 2 reset password (phone must exist), 3 shop application. */
	private Map<String, Object> sendCode(Map<String, String> p) {
		String mobile = mobile(p, "mobile");
		String type = param(p, "codetype");
		if ("1".equals(type) && usersByMobile.containsKey(mobile)) {
			throw new Refusal(1, "该手机号已注册");
		}
		if ("2".equals(type) && !usersByMobile.containsKey(mobile)) {
			throw new Refusal(1, "该手机号未注册");
		}
		if (!type.matches("[123]")) {
			throw new Refusal(1, "验证码类型错误");
		}
		return issueCode(type, mobile);
	}

	private Map<String, Object> sendLoginCode(Map<String, String> p) {
		return issueCode("login", mobile(p, "mobile"));
	}

	private Map<String, Object> passwordLogin(Map<String, String> p) {
		User u = usersByMobile.get(param(p, "username"));
		if (u == null) {
			throw new Refusal(1, "用户不存在");
		}
		if (u.password == null || !u.password.equals(param(p, "password"))) {
			throw new Refusal(1, "密码错误");
		}
		return loggedIn(u, "登录成功");
	}

	/** Sign in with an SMS code; a new phone gets an account. */
	private Map<String, Object> codeLogin(Map<String, String> p) {
		String mobile = mobile(p, "mobile");
		useCode("login", mobile, param(p, "msgcode"));
		User u = usersByMobile.get(mobile);
		if (u == null) {
			return loggedIn(createUser(mobile, null), "注册成功");
		}
		return loggedIn(u, "登录成功");
	}

	/** codetype 1 registers a new phone, 2 sets a new password for an existing one; both log in. */
	private Map<String, Object> register(Map<String, String> p) {
		String mobile = mobile(p, "mobile");
		String type = param(p, "codetype");
		String password = param(p, "password");
		User u = usersByMobile.get(mobile);
		if ("1".equals(type) && u != null) {
			throw new Refusal(1, "该手机号已注册");
		}
		if ("2".equals(type) && u == null) {
			throw new Refusal(1, "用户不存在");
		}
		if (!type.matches("[12]")) {
			throw new Refusal(1, "验证码类型错误");
		}
		if (password.isEmpty()) {
			throw new Refusal(1, "请输入密码");
		}
		useCode(type, mobile, param(p, "msgcode"));
		if (u == null) {
			return loggedIn(createUser(mobile, password), "注册成功");
		}
		u.password = password;
		return loggedIn(u, "密码重置成功");
	}

	private Map<String, Object> logout(Map<String, String> p) {
		user(p);
		usersByToken.remove(param(p, "token"));
		return ok("已退出登录");
	}

	private Map<String, Object> addDeviceToken(Map<String, String> p) {
		user(p).deviceTokens = param(p, "device_tokens");
		return ok("设备已绑定");
	}

	/** The device token bound to the phone's account. */
	public synchronized String deviceToken(String phone) {
		return usersByMobile.get(phone).deviceTokens;
	}

	/** Alipay's notice that the order with this trade no was paid: marked paid once; a recharge credits the shop. */
	private Map<String, Object> alipayNotify(Map<String, String> p) {
		for (Order o : orders) {
			if (o.payseq.equals(param(p, "out_trade_no")) && "TRADE_SUCCESS".equals(param(p, "trade_status")) && !o.paid) {
				o.paid = true;
				if ("1".equals(o.ordertype) && !o.shopid.isEmpty()) {
					shop(o.shopid).balance += o.amount;
				}
			}
		}
		return ok("success");
	}

	private Map<String, Object> changePassword(Map<String, String> p) {
		User u = user(p);
		if (u.password == null || !u.password.equals(param(p, "oldpwd"))) {
			throw new Refusal(1, "原密码错误");
		}
		if (param(p, "newpwd").isEmpty()) {
			throw new Refusal(1, "请输入新密码");
		}
		u.password = param(p, "newpwd");
		return ok("密码修改成功");
	}
}
