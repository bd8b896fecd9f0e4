// Part of the stand-in for the app's backend (see BackendServer): the wallet and mine tabs: balance, withdrawals, recharge, consumption, profile.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.valvitec.wzframe.money.MoneyUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the wallet and mine tabs: balance, withdrawals, recharge, consumption, profile.
 */
class WalletRoutes {

	/** Rows per page of /myforc/consumelist (the request sends no num). */
	private static final int CONSUME_PAGE = 10;

	private final BackendServer s;
	private final JsonObject withdraw;

	WalletRoutes(BackendServer s) {
		this.s = s;
		withdraw = s.seed.getAsJsonObject("withdraw");
		s.routes.put("/wallet/gethomepage", this::homepage);
		s.routes.put("/withdraw/calculationmoney", this::calculation);
		s.routes.put("/withdraw/withdraw", this::withdraw);
		s.routes.put("/recharge/getrechargeparm", this::rechargeOptions);
		s.routes.put("/payorder/payorder", this::payOrder);
		s.routes.put("/myforc/consumelist", this::consumeList);
		s.routes.put("/mime/changename", this::changeName);
		s.routes.put("/mime/isshop", this::isShop);
		s.routes.put("/mime/changepic", this::changePicture);
	}

	/** Balance, withdraw threshold and the total of each packet type the user got. */
	private Map<String, Object> homepage(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
		for (JsonElement e : s.seed.getAsJsonArray("red_types")) {
			String type = e.getAsJsonObject().get("type").getAsString();
			if ("6".equals(type)) {
				continue;
			}
			long sum = 0;
			for (BackendServer.Record r : s.records) {
				if (r.userid.equals(u.userid) && type.equals(r.type)) {
					sum += r.money;
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("type", type);
			row.put("type_name", e.getAsJsonObject().get("type_name").getAsString());
			row.put("total_money", String.valueOf(sum));
			types.add(row);
		}
		Map<String, Object> reply = BackendServer.ok("获取钱包信息成功");
		reply.put("balance", String.valueOf(u.balance));
		reply.put("notes", withdraw.get("notes").getAsString());
		reply.put("notes_num", withdraw.get("min_money").getAsString());
		reply.put("datainfo", types);
		return reply;
	}

	/** The amount (fen) to withdraw, checked against the minimum and the balance. */
	private long withdrawAmount(BackendServer.User u, String value) {
		long money = BackendServer.fen(value, Long.MIN_VALUE, "金额格式不正确");
		long min = withdraw.get("min_money").getAsLong();
		if (money < min) {
			throw new BackendServer.Refusal(1, "提现金额不能低于" + MoneyUtils.formatMoney(String.valueOf(min)) + "元");
		}
		if (money > u.balance) {
			throw new BackendServer.Refusal(1, "余额不足");
		}
		return money;
	}

	/** The fee (fen, rounded up) of a withdrawal. */
	private long fee(long money) {
		return new BigDecimal(withdraw.get("fee_rate").getAsString()).multiply(BigDecimal.valueOf(money))
				.setScale(0, RoundingMode.CEILING).longValue();
	}

	private Map<String, Object> calculation(Map<String, String> p) {
		long money = withdrawAmount(s.user(p), BackendServer.param(p, "money"));
		long fee = fee(money);
		Map<String, Object> reply = BackendServer.ok("计算成功");
		reply.put("actual_money", String.valueOf(money - fee));
		reply.put("deduction_fee", "扣除手续费" + MoneyUtils.formatMoney(String.valueOf(fee)) + "元");
		reply.put("fee_money", String.valueOf(fee));
		return reply;
	}

	/** Takes the amount off the balance and records the withdrawal, to be paid out after review. */
	private Map<String, Object> withdraw(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		if (BackendServer.param(p, "alipayaccount").isEmpty() || BackendServer.param(p, "realname").isEmpty()) {
			throw new BackendServer.Refusal(1, "请填写支付宝账号和实名");
		}
		long money = withdrawAmount(u, BackendServer.param(p, "withdrawmoney"));
		BackendServer.Withdrawal w = new BackendServer.Withdrawal();
		w.userid = u.userid;
		w.alipayaccount = BackendServer.param(p, "alipayaccount");
		w.money = money;
		w.createtime = BackendServer.now();
		u.balance -= money;
		s.withdrawals.add(w);
		return BackendServer.ok("提现申请已提交，请等待审核");
	}

	private Map<String, Object> rechargeOptions(Map<String, String> p) {
		s.user(p);
		Map<String, Object> reply = BackendServer.ok("获取充值金额成功");
		reply.put("product_list", s.seed.getAsJsonArray("recharge_options").deepCopy());
		return reply;
	}

	/** A recharge order of the user's shop (if any), paid through Alipay under payseq. */
	private Map<String, Object> payOrder(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		long amount = BackendServer.fen(BackendServer.param(p, "amount"), Long.MIN_VALUE, "金额格式不正确");
		if (amount <= 0) {
			throw new BackendServer.Refusal(1, "充值金额必须大于0");
		}
		BackendServer.Order o = new BackendServer.Order();
		o.orderid = s.newId();
		o.payseq = "R" + BackendServer.now() + o.orderid;
		o.ordertype = "1";
		o.userid = u.userid;
		o.shopid = u.shopId;
		o.amount = amount;
		o.time = BackendServer.now();
		s.orders.add(o);
		Map<String, Object> reply = BackendServer.ok("下单成功");
		reply.put("ordertype", o.ordertype);
		reply.put("payseq", o.payseq);
		reply.put("orderid", o.orderid);
		reply.put("amount", String.valueOf(o.amount));
		reply.put("callbackurl", s.seed.getAsJsonObject("payment").get("notify_url").getAsString());
		return reply;
	}

	/** The user's paid payments at shops, newest first. */
	private Map<String, Object> consumeList(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (int i = s.orders.size() - 1; i >= 0; i--) {
			BackendServer.Order o = s.orders.get(i);
			if (o.paid && "2".equals(o.ordertype) && o.userid.equals(u.userid)) {
				BackendServer.Shop shop = s.shop(o.shopid);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("createtime", String.valueOf(o.time));
				// The screen shows this amount as it comes: yuan text.
				row.put("money", MoneyUtils.formatMoney(String.valueOf(o.amount)));
				row.put("shoplogo", shop.shoplogo);
				row.put("shopname", shop.shopname);
				row.put("type", o.payType);
				all.add(row);
			}
		}
		Map<String, Object> reply = BackendServer.ok("获取消费记录成功");
		BackendServer.page(reply, "datalist", all, p, CONSUME_PAGE);
		return reply;
	}

	private Map<String, Object> changeName(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		if (BackendServer.param(p, "nickname").isEmpty()) {
			throw new BackendServer.Refusal(1, "昵称不能为空");
		}
		u.nickname = BackendServer.param(p, "nickname");
		return BackendServer.ok("修改昵称成功");
	}

	/** The uploaded avatar (stored and served by BackendServer) becomes the user's head picture. */
	private Map<String, Object> changePicture(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		if (BackendServer.param(p, "headsulpture").isEmpty()) {
			throw new BackendServer.Refusal(1, "请选择头像");
		}
		u.headsulpture = BackendServer.param(p, "headsulpture");
		Map<String, Object> reply = BackendServer.ok("修改头像成功");
		reply.put("headsulpture", u.headsulpture);
		return reply;
	}

	private Map<String, Object> isShop(Map<String, String> p) {
		BackendServer.User u = s.user(p);
		Map<String, Object> reply = BackendServer.ok("获取用户状态成功");
		reply.put("is_shop", u.isShop);
		reply.put("shop_id", u.shopId);
		reply.put("is_dailiren", u.isDailiren);
		return reply;
	}
}
