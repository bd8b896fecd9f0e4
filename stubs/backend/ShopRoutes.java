// Part of the stand-in for the app's backend (see BackendServer): shops: detail, rankings, paying a shop, opening a shop, the owner's screens.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of shops: detail, rankings, paying a shop, opening a shop, the owner's screens.
 * A shop's owner is the phone it was applied for (or seeded with); an open shop's owner account
 * gets is_shop "1" and its shop_id at login.
 */
class ShopRoutes {

	private static final int PAGE = 20;

	private final BackendServer s;
	/** Phone -> shop-application code that /sendmsg/check accepted, for the upload to send again. */
	private final Map<String, String> checked = new HashMap<String, String>();
	/** When each batch a shop sent through /wallet/sendred was sent, epoch seconds. */
	private final Map<String, Long> sentAt = new HashMap<String, Long>();
	private final List<JsonObject> invoices = new ArrayList<JsonObject>();

	ShopRoutes(BackendServer s) {
		this.s = s;
		for (JsonElement e : s.seed.getAsJsonArray("invoices")) {
			invoices.add(e.getAsJsonObject());
		}
		s.routes.put("/homepage/shopdetail", this::shopDetail);
		s.routes.put("/homepage/getshopname", this::shopName);
		s.routes.put("/ranking/getshopranking", this::shopRanking);
		s.routes.put("/ranking/getuserranking", this::userRanking);
		s.routes.put("/payorder/appuserpay", this::pay);
		s.routes.put("/mime/myshop", this::myShop);
		s.routes.put("/wallet/sendred", this::sendRed);
		s.routes.put("/sendmsg/check", this::checkCode);
		s.routes.put("/mime/shoptypenew", this::shopTypes);
		s.routes.put("/mime/uploadshopnew", this::upload);
		s.routes.put("/redshop/getadvertisementlist", this::adverts);
		s.routes.put("/mime/invoicelist", this::invoices);
	}

	/** Marks the user as the owner of the open shop applied for (or seeded) with the user's phone. */
	static void linkOwner(BackendServer s, BackendServer.User u) {
		for (BackendServer.Shop shop : s.shops) {
			if (shop.owner.equals(u.mobile) && "1".equals(shop.status)) {
				u.isShop = "1";
				u.shopId = shop.shopid;
			}
		}
	}

	private BackendServer.Shop openShop(String shopid) {
		BackendServer.Shop shop = s.shop(shopid);
		if (!"1".equals(shop.status)) {
			throw new BackendServer.Refusal(1, "商家不存在");
		}
		return shop;
	}

	/** The open shop of the logged-in owner. */
	private BackendServer.Shop ownShop(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		for (BackendServer.Shop shop : s.shops) {
			if (shop.owner.equals(u.mobile) && "0".equals(shop.status)) {
				throw new BackendServer.Refusal(1, "店铺正在审核中");
			}
		}
		if (!"1".equals(u.isShop)) {
			throw new BackendServer.Refusal(1, "您还没有开通店铺");
		}
		return s.shop(u.shopId);
	}

	/** One page of rows with its total_page. */
	private static Map<String, Object> paged(String msg, List<Map<String, Object>> all, Map<String, String> p) {
		Map<String, Object> reply = BackendServer.ok(msg);
		BackendServer.page(reply, "datalist", all, p, PAGE);
		return reply;
	}

	/** Money a shop sent as packets, fen; since > 0 counts only batches sent through /wallet/sendred from then on. */
	private long sent(String shopid, long since) {
		long sum = 0;
		for (BackendServer.Batch b : s.batches) {
			Long at = sentAt.get(b.id);
			if (b.shopid.equals(shopid) && (since == 0 || at != null && at >= since)) {
				sum += b.total_money;
			}
		}
		return sum;
	}

	/** The latest packet records at the shop. */
	private Map<String, Object> shopDetail(Map<String, String> p) {
		String shopid = openShop(BackendServer.param(p, "shopid")).shopid;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = s.records.size() - 1; i >= 0 && rows.size() < PAGE; i--) {
			BackendServer.Record r = s.records.get(i);
			BackendServer.User u = s.userById(r.userid);
			if (r.shopid.equals(shopid) && u != null) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("nick_name", BackendServer.shownName(u));
				row.put("red_id", r.id);
				row.put("red_money", String.valueOf(r.money));
				row.put("type", r.type);
				row.put("user_logo", u.headsulpture);
				rows.add(row);
			}
		}
		Map<String, Object> reply = BackendServer.ok("获取店铺详情成功");
		reply.put("datalist", rows);
		return reply;
	}

	/** A scanned shop code: the shop to pay. */
	private Map<String, Object> shopName(Map<String, String> p) {
		BackendServer.Shop shop;
		try {
			shop = openShop(BackendServer.param(p, "shopid"));
		} catch (BackendServer.Refusal r) {
			throw new BackendServer.Refusal(1, "无效的商家二维码");
		}
		Map<String, Object> reply = BackendServer.ok("获取商家信息成功");
		reply.put("shopid", shop.shopid);
		reply.put("shopname", shop.shopname);
		return reply;
	}

	/** Open shops by the packet money they sent, most first; total_red is all shops' total. */
	private Map<String, Object> shopRanking(Map<String, String> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		long total = 0;
		for (BackendServer.Shop shop : s.shops) {
			if (!"1".equals(shop.status)) {
				continue;
			}
			long money = sent(shop.shopid, 0);
			total += money;
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("biglogo", shop.shopimg);
			row.put("goodnum", s.likeCount(shop.shopid));
			row.put("red_money", String.valueOf(money));
			row.put("shopaddr", shop.shopaddr);
			row.put("shopid", shop.shopid);
			row.put("shoplogo", shop.shoplogo);
			row.put("shopname", shop.shopname);
			row.put("shoptel", shop.shoptel);
			rows.add(row);
		}
		sortByMoney(rows);
		Map<String, Object> reply = paged("获取店铺排行成功", rows, p);
		reply.put("total_red", String.valueOf(total));
		return reply;
	}

	/** Users by the money they claimed (type 1), stole (2) or grabbed (3). */
	private Map<String, Object> userRanking(Map<String, String> p) {
		String type = BackendServer.param(p, "type");
		String recordType = "1".equals(type) ? "1" : "2".equals(type) ? "3" : "3".equals(type) ? "2" : null;
		if (recordType == null) {
			throw new BackendServer.Refusal(1, "排行类型错误");
		}
		Map<String, Long> sums = new LinkedHashMap<String, Long>();
		for (BackendServer.Record r : s.records) {
			if (recordType.equals(r.type)) {
				Long sum = sums.get(r.userid);
				sums.put(r.userid, (sum == null ? 0 : sum) + r.money);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Long> e : sums.entrySet()) {
			BackendServer.User u = s.userById(e.getKey());
			if (u != null) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("red_money", String.valueOf(e.getValue()));
				row.put("user_logo", u.headsulpture);
				row.put("nick_name", BackendServer.shownName(u));
				rows.add(row);
			}
		}
		sortByMoney(rows);
		return paged("获取用户排行成功", rows, p);
	}

	private static void sortByMoney(List<Map<String, Object>> rows) {
		Collections.sort(rows, (a, b) -> Long.compare(Long.parseLong((String) b.get("red_money")),
				Long.parseLong((String) a.get("red_money"))));
	}

	/**
	 * An order to pay a shop, paid through Alipay under payseq. red_flag "1": the shop's balance
	 * can't fund the packet the payment would earn (the amount x the shop's concession, 10 - shoprate 折).
	 */
	private Map<String, Object> pay(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		BackendServer.Shop shop = openShop(BackendServer.param(p, "shop_id"));
		long amount = BackendServer.fen(BackendServer.param(p, "pay_amount"), 1, "金额不正确");
		long packet = BigDecimal.valueOf(amount).multiply(BigDecimal.TEN.subtract(new BigDecimal(shop.shoprate)))
				.divide(BigDecimal.TEN, 0, RoundingMode.DOWN).longValue();
		BackendServer.Order o = new BackendServer.Order();
		o.orderid = s.newId();
		o.payseq = "P" + BackendServer.now() + o.orderid;
		o.ordertype = "2";
		o.userid = u.userid;
		o.shopid = shop.shopid;
		o.payType = BackendServer.param(p, "pay_type");
		o.amount = amount;
		o.time = BackendServer.now();
		s.orders.add(o);
		Map<String, Object> reply = BackendServer.ok("下单成功");
		reply.put("amount", String.valueOf(amount));
		reply.put("callbackurl", s.seed.getAsJsonObject("payment").get("notify_url").getAsString());
		reply.put("orderid", o.orderid);
		reply.put("pay_type", o.payType);
		reply.put("payseq", o.payseq);
		reply.put("red_flag", shop.balance < packet ? "1" : "0");
		reply.put("shop_id", shop.shopid);
		return reply;
	}

	/** The owner's figures: paid payments, customers (returning = paid more than once), packets sent. */
	private Map<String, Object> myShop(Map<String, String> p) {
		BackendServer.Shop shop = ownShop(p);
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		long today = midnight.getTimeInMillis() / 1000;
		long todayMoney = 0, allMoney = 0;
		Map<String, Integer> before = new HashMap<String, Integer>(), todays = new HashMap<String, Integer>();
		for (BackendServer.Order o : s.orders) {
			if (o.paid && "2".equals(o.ordertype) && o.shopid.equals(shop.shopid)) {
				allMoney += o.amount;
				Map<String, Integer> counts = o.time >= today ? todays : before;
				todayMoney += o.time >= today ? o.amount : 0;
				counts.put(o.userid, counts.containsKey(o.userid) ? counts.get(o.userid) + 1 : 1);
			}
		}
		int rise = 0, back = 0, returning = 0;
		Map<String, Integer> all = new HashMap<String, Integer>(before);
		for (Map.Entry<String, Integer> e : todays.entrySet()) {
			if (before.containsKey(e.getKey())) {
				back++;
			} else {
				rise++;
			}
			all.put(e.getKey(), all.containsKey(e.getKey()) ? all.get(e.getKey()) + e.getValue() : e.getValue());
		}
		for (int n : all.values()) {
			returning += n > 1 ? 1 : 0;
		}
		Map<String, Object> reply = BackendServer.ok("获取店铺信息成功");
		reply.put("shopid", shop.shopid);
		reply.put("shopimg", shop.shopimg);
		reply.put("today_back_consumer", String.valueOf(back));
		reply.put("today_consume_money", String.valueOf(todayMoney));
		reply.put("today_send_red", String.valueOf(sent(shop.shopid, today)));
		reply.put("today_rise_consumer", String.valueOf(rise));
		reply.put("his_send_red", String.valueOf(sent(shop.shopid, 0)));
		reply.put("his_consume_money", String.valueOf(allMoney));
		reply.put("his_consumer_num", String.valueOf(all.size()));
		reply.put("his_back_consumer", String.valueOf(returning));
		reply.put("back_rate", (all.isEmpty() ? 0 : returning * 100 / all.size()) + "%");
		reply.put("balance", String.valueOf(shop.balance));
		return reply;
	}

	/** The owner's shop puts up num packets for users to claim: type 1 random shares of money, 2 money / num each. */
	private Map<String, Object> sendRed(Map<String, String> p) {
		BackendServer.Shop shop = ownShop(p);
		String type = BackendServer.param(p, "type");
		long money = BackendServer.fen(BackendServer.param(p, "money"), 1, "金额不正确");
		int num;
		try {
			num = Integer.parseInt(BackendServer.param(p, "num"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		if (num <= 0 || money < num || !type.matches("[12]") || "2".equals(type) && money % num != 0) {
			throw new BackendServer.Refusal(1, "红包金额或个数不正确");
		}
		if (shop.balance < money) {
			throw new BackendServer.Refusal(1, "可用红包余额不足，请先充值");
		}
		shop.balance -= money;
		BackendServer.Batch b = new BackendServer.Batch();
		b.id = "s" + s.newId();
		b.shopid = shop.shopid;
		b.type = type;
		b.notes = BackendServer.param(p, "notes");
		b.total_money = money;
		b.rest_money = money;
		b.total_num = num;
		b.rest_num = num;
		s.batches.add(b);
		sentAt.put(b.id, BackendServer.now());
		return BackendServer.ok("红包已发出");
	}

	/** Checks the shop-application code (codetype 3); the upload then sends the pair again. */
	private Map<String, Object> checkCode(Map<String, String> p) {
		String mobile = BackendServer.param(p, "mobile");
		s.useCode("3", mobile, BackendServer.param(p, "msgcode"));
		checked.put(mobile, BackendServer.param(p, "msgcode"));
		return BackendServer.ok("验证成功");
	}

	private Map<String, Object> shopTypes(Map<String, String> p) {
		Map<String, Object> reply = BackendServer.ok("获取店铺分类成功");
		reply.put("datalist", s.seed.getAsJsonArray("shop_categories").deepCopy());
		return reply;
	}

	/** The category rate (折) of a small category, null if there is none with that id. */
	private String categoryRate(String smallid) {
		for (JsonElement big : s.seed.getAsJsonArray("shop_categories")) {
			for (JsonElement small : big.getAsJsonObject().getAsJsonArray("content")) {
				if (small.getAsJsonObject().get("smallid").getAsString().equals(smallid)) {
					return small.getAsJsonObject().get("sale_fee_rate").getAsString();
				}
			}
		}
		return null;
	}

	/** An application to open a shop, with its logo and big image: stored under review. */
	private Map<String, Object> upload(Map<String, String> p) {
		s.user(p);
		String mobile = BackendServer.param(p, "mobile");
		if (!BackendServer.param(p, "msgcode").equals(checked.get(mobile))) {
			throw new BackendServer.Refusal(1, "验证码错误");
		}
		String[] keys = { "shopname", "shopaddr", "shoptel", "shoplogo", "shopimg" };
		for (String key : keys) {
			if (BackendServer.param(p, key).isEmpty()) {
				throw new BackendServer.Refusal(1, "请填写完整的店铺信息");
			}
		}
		String max = categoryRate(BackendServer.param(p, "shoptype"));
		BigDecimal rate;
		try {
			rate = new BigDecimal(BackendServer.param(p, "shoprate"));
		} catch (NumberFormatException e) {
			rate = BigDecimal.ZERO;
		}
		if (max == null || rate.signum() <= 0 || rate.compareTo(new BigDecimal(max)) > 0) {
			throw new BackendServer.Refusal(1, "店铺分类或折扣比例不正确");
		}
		int last = 0;
		for (BackendServer.Shop shop : s.shops) {
			if (shop.owner.equals(mobile)) {
				throw new BackendServer.Refusal(1, "该手机号已申请过店铺");
			}
			last = Math.max(last, Integer.parseInt(shop.shopid));
		}
		BackendServer.Shop shop = new BackendServer.Shop();
		shop.shopid = String.valueOf(last + 1);
		shop.owner = mobile;
		shop.shopname = BackendServer.param(p, "shopname");
		shop.shopaddr = BackendServer.param(p, "shopaddr");
		shop.shoptel = BackendServer.param(p, "shoptel");
		shop.shoprate = rate.toPlainString();
		shop.shoplogo = BackendServer.param(p, "shoplogo");
		shop.shopimg = BackendServer.param(p, "shopimg");
		shop.status = "0";
		s.shops.add(shop);
		checked.remove(mobile);
		return BackendServer.ok("申请已提交，请等待审核");
	}

	/** A shop's advert images by their sort. */
	private Map<String, Object> adverts(Map<String, String> p) {
		String shopid = openShop(BackendServer.param(p, "shop_id")).shopid;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonElement e : s.seed.getAsJsonArray("shop_adverts")) {
			JsonObject adv = e.getAsJsonObject();
			if (adv.get("shopid").getAsString().equals(shopid)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("sort", adv.get("sort").getAsString());
				row.put("adv_url", adv.get("adv_url").getAsString());
				rows.add(row);
			}
		}
		Collections.sort(rows, (a, b) -> Integer.compare(Integer.parseInt((String) a.get("sort")),
				Integer.parseInt((String) b.get("sort"))));
		Map<String, Object> reply = BackendServer.ok("获取广告成功");
		reply.put("datalist", rows);
		return reply;
	}

	/** The invoices the owner's shop asked for, newest first. */
	private Map<String, Object> invoices(Map<String, String> p) {
		BackendServer.Shop shop = ownShop(p);
		if (!shop.shopid.equals(BackendServer.param(p, "shopid"))) {
			throw new BackendServer.Refusal(1, "无权查看该店铺的发票");
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject invoice : invoices) {
			if (invoice.get("shopid").getAsString().equals(shop.shopid)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "order_id", "invoice_money", "createtime", "status" }) {
					row.put(key, invoice.get(key).getAsString());
				}
				rows.add(row);
			}
		}
		Collections.sort(rows, (a, b) -> Long.compare(Long.parseLong((String) b.get("createtime")),
				Long.parseLong((String) a.get("createtime"))));
		Map<String, Object> reply = BackendServer.ok("获取发票记录成功");
		reply.put("datainfo", rows);
		return reply;
	}
}
