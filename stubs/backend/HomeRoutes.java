// Part of the stand-in for the app's backend (see BackendServer): the home tab: red packets, claiming, grabbing, stealing, records, prizes, coupons.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.valvitec.wzframe.money.MoneyUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the home tab: red packets, claiming, grabbing, stealing, records, prizes, coupons.
 */
class HomeRoutes {

	/** Rows per page where the request sends no num. */
	private static final int PAGE_SIZE = 20;
	/** status_notes of a prize by its status. */
	private static final String[] PRIZE_NOTES = { "", "填写邮寄信息", "待确认收货", "已领取" };

	/** A prize won in the advert lottery: status "1" needs contact, "2" sent, "3" received. */
	static class Prize {
		String luck_id, mobile, name, img_url, status, realname, contact, address;
		long createtime;
	}

	/** A shop cash coupon held by a phone: status "1" unused, "2" used. */
	static class Coupon {
		String cash_coupon_id, mobile, shopid, cash_coupon_title, cash_coupon_money, cash_coupon_use_money;
		String cash_coupon_notes, status;
		long start_time, end_time;
	}

	private final BackendServer s;
	private final SecureRandom random = new SecureRandom();
	private final List<Prize> prizes = new ArrayList<Prize>();
	private final List<Coupon> coupons = new ArrayList<Coupon>();

	HomeRoutes(BackendServer s) {
		this.s = s;
		for (JsonElement e : s.seed.getAsJsonArray("prizes")) {
			prizes.add(new Gson().fromJson(e, Prize.class));
		}
		for (JsonElement e : s.seed.getAsJsonArray("coupons")) {
			coupons.add(new Gson().fromJson(e, Coupon.class));
		}
		s.routes.put("/homepage/getredlist", this::redList);
		s.routes.put("/homepage/takered", this::take);
		s.routes.put("/homepage/getscrollpic", this::adverts);
		s.routes.put("/homepage/thumbup", this::thumbup);
		s.routes.put("/grab/getgrabshoplist", this::grabShops);
		s.routes.put("/grab/grabred", this::grab);
		s.routes.put("/steal/getstealshoplist", this::stealShops);
		s.routes.put("/steal/getstealredlist", this::stealList);
		s.routes.put("/steal/stealred", this::steal);
		s.routes.put("/steal/getstealedred", this::stolenFromMe);
		s.routes.put("/wallet/gettypedetail", this::typeDetail);
		s.routes.put("/luck/lucklist", this::prizeList);
		s.routes.put("/luck/post", this::prizeContact);
		s.routes.put("/luck/getprize", this::prizeReceived);
		s.routes.put("/cashuser/searchmycouponlist", this::couponList);
	}

	// ---- rules

	private static boolean open(BackendServer.Batch b) {
		return b.opentime <= BackendServer.now();
	}

	/** Whether the user already has a record of this type from the batch. */
	private boolean has(BackendServer.User u, BackendServer.Batch b, String type) {
		for (BackendServer.Record r : s.records) {
			if (r.userid.equals(u.userid) && b.id.equals(r.batchId) && type.equals(r.type)) {
				return true;
			}
		}
		return false;
	}

	/** Another user's claimed or grabbed packet, not stolen yet. */
	private static boolean stealable(BackendServer.User u, BackendServer.Record r) {
		return !r.userid.equals(u.userid) && !r.stolen && ("1".equals(r.type) || "2".equals(r.type));
	}

	/** The batches of a shop of one kind. */
	private List<BackendServer.Batch> batches(BackendServer.Shop shop, String kind) {
		List<BackendServer.Batch> list = new ArrayList<BackendServer.Batch>();
		for (BackendServer.Batch b : s.batches) {
			if (b.shopid.equals(shop.shopid) && kind.equals(b.kind)) {
				list.add(b);
			}
		}
		return list;
	}

	/** Packets left to grab for the user in the shop's open grab batches. */
	private int grabNum(BackendServer.User u, BackendServer.Shop shop) {
		int num = 0;
		for (BackendServer.Batch b : batches(shop, "grab")) {
			if (open(b) && b.rest_num > 0 && !has(u, b, "2")) {
				num += b.rest_num;
			}
		}
		return num;
	}

	private int stealNum(BackendServer.User u, BackendServer.Shop shop) {
		int num = 0;
		for (BackendServer.Record r : s.records) {
			if (r.shopid.equals(shop.shopid) && stealable(u, r)) {
				num++;
			}
		}
		return num;
	}

	/** One share of what remains: the fixed amount, or a random one leaving at least 1 fen per packet left. */
	private long share(BackendServer.Batch b) {
		if (b.rest_num == 1) {
			return b.rest_money;
		}
		if ("2".equals(b.type)) {
			return b.rest_money / b.rest_num;
		}
		long upper = Math.min(b.rest_money - (b.rest_num - 1), 2 * b.rest_money / b.rest_num - 1);
		return 1 + (long) (random.nextDouble() * Math.max(upper, 1));
	}

	/** Takes a share from the batch into the user's wallet as a record of the type. */
	private BackendServer.Record takeShare(BackendServer.User u, BackendServer.Batch b, String type) {
		long money = share(b);
		b.rest_money -= money;
		b.rest_num--;
		u.balance += money;
		return record(u, b.shopid, b.id, type, money);
	}

	private BackendServer.Record record(BackendServer.User u, String shopid, String batchId, String type, long money) {
		BackendServer.Record r = new BackendServer.Record();
		r.id = s.newId();
		r.userid = u.userid;
		r.shopid = shopid;
		r.batchId = batchId;
		r.type = type;
		r.money = money;
		r.time = BackendServer.now();
		s.records.add(r);
		return r;
	}

	private BackendServer.Batch batch(String id) {
		for (BackendServer.Batch b : s.batches) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** The batch's records of a type, in the order they happened. */
	private List<BackendServer.Record> records(BackendServer.Batch b, String type) {
		List<BackendServer.Record> list = new ArrayList<BackendServer.Record>();
		for (BackendServer.Record r : s.records) {
			if (b.id.equals(r.batchId) && type.equals(r.type)) {
				list.add(r);
			}
		}
		return list;
	}

	/** The user's newest records first (of one type, or stolen from them with type "stolen"). */
	private List<BackendServer.Record> newestFirst(BackendServer.User u, String type) {
		List<BackendServer.Record> list = new ArrayList<BackendServer.Record>();
		for (BackendServer.Record r : s.records) {
			boolean mine = "stolen".equals(type) ? "3".equals(r.type) && u.userid.equals(r.fromUserid)
					: type.equals(r.type) && r.userid.equals(u.userid);
			if (mine) {
				list.add(r);
			}
		}
		Collections.reverse(list);
		return list;
	}

	// ---- reply pieces

	private static String logo(BackendServer.User u) {
		return u == null ? "" : u.headsulpture;
	}

	/** The shop fields shared by RedInfo and ShopInfoBean; state "1" when the user likes it. */
	private Map<String, Object> shopRow(BackendServer.User u, BackendServer.Shop shop) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("shopid", shop.shopid);
		row.put("shopname", shop.shopname);
		row.put("shopimg", shop.shopimg);
		row.put("shoplogo", shop.shoplogo);
		row.put("shopaddr", shop.shopaddr);
		row.put("shoptel", shop.shoptel);
		row.put("good_num", s.likeCount(shop.shopid));
		row.put("state", s.likes.contains(u.userid + ":" + shop.shopid) ? "1" : "0");
		row.put("shop_adv_picurl", shop.shop_adv_picurl);
		row.put("shop_adv_text", shop.shop_adv_text);
		return row;
	}

	/** The GetRedR fields of a packet batch. */
	private Map<String, Object> packetReply(String msg, BackendServer.Shop shop, BackendServer.Batch b) {
		Map<String, Object> reply = BackendServer.ok(msg);
		reply.put("advpic_url", shop.advpic_url);
		reply.put("notes", b == null ? "" : b.notes);
		if (b != null) {
			reply.put("total_money", String.valueOf(b.total_money));
			reply.put("total_num", String.valueOf(b.total_num));
			reply.put("rest_num", String.valueOf(b.rest_num));
		}
		return reply;
	}

	// ---- endpoints

	/** Shops where the user has packets to claim (or one opening later), and the grab/steal badges. */
	private Map<String, Object> redList(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int canGrab = 0, canSteal = 0;
		for (BackendServer.Shop shop : s.shops) {
			if (!"1".equals(shop.status)) {
				continue;
			}
			canGrab += grabNum(u, shop) > 0 ? 1 : 0;
			canSteal += stealNum(u, shop);
			int available = 0;
			long next = Long.MAX_VALUE;
			for (BackendServer.Batch b : batches(shop, "take")) {
				if (b.rest_num > 0 && !has(u, b, "1")) {
					if (open(b)) {
						available++;
					} else {
						next = Math.min(next, b.opentime);
					}
				}
			}
			if (available == 0 && next == Long.MAX_VALUE) {
				continue;
			}
			Map<String, Object> row = shopRow(u, shop);
			row.put("availablenum", String.valueOf(available));
			row.put("countdowntime", available > 0 ? "0" : String.valueOf(next));
			rows.add(row);
		}
		Map<String, Object> reply = BackendServer.ok("获取红包列表成功");
		reply.put("can_steal", String.valueOf(canSteal));
		reply.put("can_grab", String.valueOf(canGrab));
		reply.put("datalist", rows);
		return reply;
	}

	/** Claims one packet of the shop from the first open batch the user has not claimed from. */
	private Map<String, Object> take(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		BackendServer.Shop shop = s.shop(BackendServer.param(p, "shopid"));
		for (BackendServer.Batch b : batches(shop, "take")) {
			if (open(b) && b.rest_num > 0 && !has(u, b, "1")) {
				List<Map<String, Object>> logos = new ArrayList<Map<String, Object>>();
				for (BackendServer.Record other : records(b, "1")) {
					Map<String, Object> logo = new LinkedHashMap<String, Object>();
					logo.put("user_logo", logo(s.userById(other.userid)));
					logos.add(logo);
				}
				BackendServer.Record r = takeShare(u, b, "1");
				Map<String, Object> reply = packetReply("领取成功", shop, b);
				reply.put("money", String.valueOf(r.money));
				reply.put("if_get", "1");
				reply.put("datainfo", logos);
				return reply;
			}
		}
		throw new BackendServer.Refusal(1, "暂无可领取的红包");
	}

	private Map<String, Object> adverts(Map<String, String> p) {
		Map<String, Object> reply = BackendServer.ok("获取广告成功");
		reply.put("datalist", s.seed.getAsJsonArray("adverts").deepCopy());
		return reply;
	}

	/** type "1" likes the shop, "2" takes the like back; state "1" when liked now. */
	private Map<String, Object> thumbup(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		BackendServer.Shop shop = s.shop(BackendServer.param(p, "shop_id"));
		String like = u.userid + ":" + shop.shopid;
		String type = BackendServer.param(p, "type");
		if ("1".equals(type)) {
			s.likes.add(like);
		} else if ("2".equals(type)) {
			s.likes.remove(like);
		} else {
			throw new BackendServer.Refusal(1, "操作类型错误");
		}
		Map<String, Object> reply = BackendServer.ok("1".equals(type) ? "点赞成功" : "已取消点赞");
		reply.put("state", s.likes.contains(like) ? "1" : "0");
		return reply;
	}

	/** Shops with grab packets left: grab_num for the user now, or when the next batch opens. */
	private Map<String, Object> grabShops(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (BackendServer.Shop shop : s.shops) {
			long next = Long.MAX_VALUE;
			boolean any = false;
			for (BackendServer.Batch b : batches(shop, "grab")) {
				if (b.rest_num > 0) {
					any = true;
					if (!open(b)) {
						next = Math.min(next, b.opentime);
					}
				}
			}
			if (!any || !"1".equals(shop.status)) {
				continue;
			}
			int grabNum = grabNum(u, shop);
			Map<String, Object> row = shopRow(u, shop);
			row.put("grab_num", String.valueOf(grabNum));
			row.put("steal_num", String.valueOf(stealNum(u, shop)));
			row.put("countdowntime", grabNum > 0 || next == Long.MAX_VALUE ? "0" : String.valueOf(next));
			rows.add(row);
		}
		Map<String, Object> reply = BackendServer.ok("获取商家列表成功");
		reply.put("datalist", rows);
		return reply;
	}

	/**
	 * Grabs a share of the shop's open grab batch. A batch used up answers if_grab "0"; a user
	 * grabs once per batch.
	 */
	private Map<String, Object> grab(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		BackendServer.Shop shop = s.shop(BackendServer.param(p, "shopid"));
		BackendServer.Batch soldOut = null;
		boolean grabbed = false;
		for (BackendServer.Batch b : batches(shop, "grab")) {
			if (!open(b)) {
				continue;
			}
			if (has(u, b, "2")) {
				grabbed = true;
			} else if (b.rest_num == 0) {
				soldOut = b;
			} else {
				BackendServer.Record r = takeShare(u, b, "2");
				BackendServer.Record biggest = null;
				for (BackendServer.Record other : records(b, "2")) {
					other.biggest = false;
					biggest = biggest == null || other.money > biggest.money ? other : biggest;
				}
				biggest.biggest = true;
				return grabReply("抢红包成功", shop, b, "1", r.money);
			}
		}
		if (soldOut != null) {
			return grabReply("红包已抢光", shop, soldOut, "0", 0);
		}
		throw new BackendServer.Refusal(1, grabbed ? "您已经抢过该商家的红包了" : "该商家暂无红包可抢");
	}

	private Map<String, Object> grabReply(String msg, BackendServer.Shop shop, BackendServer.Batch b, String ifGrab, long money) {
		List<Map<String, Object>> grabbers = new ArrayList<Map<String, Object>>();
		for (BackendServer.Record r : records(b, "2")) {
			BackendServer.User who = s.userById(r.userid);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("user_logo", logo(who));
			row.put("nick_name", BackendServer.shownName(who));
			row.put("grab_time", String.valueOf(r.time));
			row.put("grab_money", String.valueOf(r.money));
			row.put("if_biggest", r.biggest ? "1" : "0");
			grabbers.add(row);
		}
		Map<String, Object> reply = packetReply(msg, shop, b);
		reply.put("if_grab", ifGrab);
		reply.put("grab_money", String.valueOf(money));
		reply.put("datalist", grabbers);
		return reply;
	}

	/** Shops where other users have packets the user can steal. */
	private Map<String, Object> stealShops(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (BackendServer.Shop shop : s.shops) {
			int stealNum = stealNum(u, shop);
			if (stealNum == 0) {
				continue;
			}
			Map<String, Object> row = shopRow(u, shop);
			row.put("steal_num", String.valueOf(stealNum));
			row.put("grab_num", String.valueOf(grabNum(u, shop)));
			row.put("countdowntime", "0");
			rows.add(row);
		}
		Map<String, Object> reply = BackendServer.ok("获取商家列表成功");
		reply.put("datalist", rows);
		return reply;
	}

	/** Other users' packets at one shop that can be stolen. */
	private Map<String, Object> stealList(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		BackendServer.Shop shop = s.shop(BackendServer.param(p, "shopid"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		long total = 0;
		for (BackendServer.Record r : s.records) {
			if (r.shopid.equals(shop.shopid) && stealable(u, r)) {
				BackendServer.User owner = s.userById(r.userid);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("nick_name", BackendServer.shownName(owner));
				row.put("red_id", r.id);
				row.put("red_money", String.valueOf(r.money));
				row.put("type", r.type);
				row.put("user_logo", logo(owner));
				rows.add(row);
				total += r.money;
			}
		}
		Map<String, Object> reply = BackendServer.ok("获取红包列表成功");
		reply.put("datalist", rows);
		reply.put("total_money", String.valueOf(total));
		reply.put("total_num", String.valueOf(rows.size()));
		return reply;
	}

	/** Steals another user's packet: its money (as much as they still have) moves to the thief. */
	private Map<String, Object> steal(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		String redid = BackendServer.param(p, "redid");
		BackendServer.Record r = null;
		for (BackendServer.Record each : s.records) {
			if (each.id.equals(redid)) {
				r = each;
			}
		}
		if (r == null || "3".equals(r.type)) {
			throw new BackendServer.Refusal(1, "红包不存在");
		}
		if (r.userid.equals(u.userid)) {
			throw new BackendServer.Refusal(1, "不能偷自己的红包");
		}
		BackendServer.Shop shop = s.shop(r.shopid);
		BackendServer.Batch b = batch(r.batchId);
		if (r.stolen) {
			Map<String, Object> reply = packetReply("红包已被偷", shop, b);
			reply.put("if_get", "0");
			return reply;
		}
		BackendServer.User victim = s.userById(r.userid);
		long money = Math.min(r.money, victim.balance);
		r.stolen = true;
		victim.balance -= money;
		u.balance += money;
		BackendServer.Record theft = record(u, r.shopid, r.batchId, "3", money);
		theft.fromUserid = victim.userid;
		Map<String, Object> reply = packetReply("偷红包成功", shop, b);
		reply.put("if_get", "1");
		reply.put("money", String.valueOf(money));
		return reply;
	}

	/** Who stole from the user: newest first, with the total. */
	private Map<String, Object> stolenFromMe(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		long total = 0;
		for (BackendServer.Record r : newestFirst(u, "stolen")) {
			BackendServer.User thief = s.userById(r.userid);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("createtime", String.valueOf(r.time));
			row.put("nick_name", BackendServer.shownName(thief));
			row.put("red_money", String.valueOf(r.money));
			row.put("shopname", s.shop(r.shopid).shopname);
			row.put("user_logo", logo(thief));
			rows.add(row);
			total += r.money;
		}
		Map<String, Object> reply = BackendServer.ok("获取被偷记录成功");
		reply.put("total_money", String.valueOf(total));
		BackendServer.page(reply, "datalist", rows, p, PAGE_SIZE);
		return reply;
	}

	/** The user's records of one type (1 claimed, 2 grabbed, 3 stolen, 6 withdrawals), newest first. */
	private Map<String, Object> typeDetail(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		String type = BackendServer.param(p, "type");
		String typeName = null;
		for (JsonElement e : s.seed.getAsJsonArray("red_types")) {
			if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
				typeName = e.getAsJsonObject().get("type_name").getAsString();
			}
		}
		if (typeName == null) {
			throw new BackendServer.Refusal(1, "记录类型错误");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		long total = 0;
		if ("6".equals(type)) {
			for (int i = s.withdrawals.size() - 1; i >= 0; i--) {
				BackendServer.Withdrawal w = s.withdrawals.get(i);
				if (w.userid.equals(u.userid)) {
					rows.add(detailRow(w.createtime, typeName, w.money, "", w.alipayaccount));
					total += w.money;
				}
			}
		} else {
			for (BackendServer.Record r : newestFirst(u, type)) {
				BackendServer.Shop shop = s.shop(r.shopid);
				rows.add(detailRow(r.time, typeName, r.money, shop.shoplogo, shop.shopname));
				total += r.money;
			}
		}
		Map<String, Object> reply = BackendServer.ok("获取记录成功");
		reply.put("total_money", String.valueOf(total));
		BackendServer.page(reply, "datainfo", rows, p, PAGE_SIZE);
		return reply;
	}

	private static Map<String, Object> detailRow(long time, String typeName, long money, String logo, String name) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("createtime", String.valueOf(time));
		row.put("type_name", typeName);
		// The screen shows this amount as it comes: yuan text.
		row.put("money", MoneyUtils.formatMoney(String.valueOf(money)));
		row.put("logo", logo);
		row.put("name", name);
		return row;
	}

	/** The user's lottery prizes, newest first. */
	private Map<String, Object> prizeList(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		List<Prize> mine = new ArrayList<Prize>(prizes);
		Collections.sort(mine, (a, b) -> Long.compare(b.createtime, a.createtime));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Prize prize : mine) {
			if (prize.mobile.equals(u.mobile)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("createtime", String.valueOf(prize.createtime));
				row.put("img_url", prize.img_url);
				row.put("luck_id", prize.luck_id);
				row.put("name", prize.name);
				row.put("status", prize.status);
				row.put("status_notes", PRIZE_NOTES[Integer.parseInt(prize.status)]);
				rows.add(row);
			}
		}
		Map<String, Object> reply = BackendServer.ok("获取中奖记录成功");
		reply.put("datalist", rows);
		return reply;
	}

	/** The user's prize in the given status. */
	private Prize prize(BackendServer.User u, Map<String, String> p, String status, String wrongStatus) {
		for (Prize prize : prizes) {
			if (prize.luck_id.equals(BackendServer.param(p, "luckid")) && prize.mobile.equals(u.mobile)) {
				if (!status.equals(prize.status)) {
					throw new BackendServer.Refusal(1, wrongStatus);
				}
				return prize;
			}
		}
		throw new BackendServer.Refusal(1, "奖品不存在");
	}

	/** The winner's name and phone for delivery; the prize is then sent. */
	private Map<String, Object> prizeContact(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		Prize prize = prize(u, p, "1", "该奖品已提交过邮寄信息");
		if (BackendServer.param(p, "realname").isEmpty() || !BackendServer.param(p, "mobile").matches("1\\d{10}")) {
			throw new BackendServer.Refusal(1, "请填写正确的姓名和手机号");
		}
		if (BackendServer.param(p, "address").isEmpty()) {
			throw new BackendServer.Refusal(1, "请填写邮寄地址");
		}
		prize.realname = BackendServer.param(p, "realname");
		prize.contact = BackendServer.param(p, "mobile");
		prize.address = BackendServer.param(p, "address");
		prize.status = "2";
		return BackendServer.ok("提交成功，奖品将尽快寄出");
	}

	private Map<String, Object> prizeReceived(Map<String, String> p) {
		prize(s.user(p), p, "2", "该奖品不能确认收货").status = "3";
		return BackendServer.ok("已确认收到奖品");
	}

	/** The user's coupons; an unused one past its end time is expired ("3"). */
	private Map<String, Object> couponList(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Coupon c : coupons) {
			if (!c.mobile.equals(u.mobile)) {
				continue;
			}
			BackendServer.Shop shop = s.shop(c.shopid);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("cash_coupon_id", c.cash_coupon_id);
			row.put("cash_coupon_money", c.cash_coupon_money);
			row.put("cash_coupon_notes", c.cash_coupon_notes);
			row.put("cash_coupon_title", c.cash_coupon_title);
			row.put("cash_coupon_use_money", c.cash_coupon_use_money);
			row.put("start_time", String.valueOf(c.start_time));
			row.put("end_time", String.valueOf(c.end_time));
			row.put("shop_addr", shop.shopaddr);
			row.put("shop_logo", shop.shoplogo);
			row.put("shop_name", shop.shopname);
			row.put("status", "1".equals(c.status) && c.end_time < BackendServer.now() ? "3" : c.status);
			rows.add(row);
		}
		Map<String, Object> reply = BackendServer.ok("获取代金券成功");
		BackendServer.page(reply, "datalist", rows, p, PAGE_SIZE);
		return reply;
	}
}
