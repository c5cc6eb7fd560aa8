/*
 * Part of the stand-in server for the app's own servers (see StandInServer): the passport /
 * sign-in service, a plain stand-in written from its callers (PlugUser, GameSDK, HttpHelper).
 */
package standin;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Accounts, sessions, SMS codes, bound phones, real-name data and pay passwords, kept in memory
 * from the seed accounts of accounts.json and from the requests received. Form POSTs to
 * {@code /user/mobile/*} and {@code /sms/mobile_api/*} on both passport hosts; answers are the
 * envelope, a user is the UserInfo object (its JSONField keys) with SESSION_KEY.
 * <p>
 * SMS codes are not sent anywhere: they are written to standard output as the phone would show
 * them and can be read with {@link #lastSmsCode(String)}.
 */
final class Passport {

	static final Set<String> HOSTS = new HashSet<String>(Arrays.asList(
			"passport.sdkhost.example", "passport.account.example"));

	static final int UNKNOWN_ACCOUNT = 1001;
	static final int WRONG_PASSWORD = 1002;
	static final int SESSION_INVALID = 1003;
	static final int ACCOUNT_EXISTS = 1004;
	static final int WRONG_CODE = 1005;
	static final int BAD_PHONE = 1006;
	static final int PHONE_TAKEN = 1007;
	static final int NO_PHONE = 1008;
	static final int BAD_PARAMS = 1009;
	static final int BAD_REAL_NAME = 1010;

	/** SMS purposes (mobile_refe). */
	private static final int SMS_BIND = 0, SMS_UNBIND = 1, SMS_REGISTER = 2, SMS_FIND_PASSWORD = 3,
			SMS_PAY_PASSWORD = 4;

	/** One account: the UserInfo fields plus what only the server knows. */
	static final class Account {
		final JsonObject info;
		String password;
		String payPassword;
		final JsonArray coupons;
		final JsonArray coinLog;
		final JsonArray scoreLog;

		Account(JsonObject info, String password) {
			this.info = info;
			this.password = password;
			this.coupons = new JsonArray();
			this.coinLog = new JsonArray();
			this.scoreLog = new JsonArray();
		}

		String login() {
			return Data.text(info, "LOGIN_ACCOUNT");
		}

		String userId() {
			return Data.text(info, "USER_ID");
		}

		String phone() {
			return Data.text(info, "PHONE");
		}

		/** Nickname, or the account name when there is none. */
		String displayName() {
			String nick = Data.text(info, "NICK_NAME");
			return nick.isEmpty() ? login() : nick;
		}

		long score() {
			return Data.number(info, "SCORE");
		}

		/** Adds (or with a negative value takes) score points and writes the score record. */
		void changeScore(long delta, String reason) {
			info.addProperty("SCORE", score() + delta);
			JsonObject row = new JsonObject();
			row.addProperty("DATETIME", Data.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
			row.addProperty("REASON", reason);
			row.addProperty("RE_SCORE", (delta >= 0 ? "+" : "") + delta);
			row.addProperty("x_type", delta >= 0 ? 1 : 2);
			scoreLog.add(row);
		}
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** session key → account name */
	private final Map<String, String> sessions = new LinkedHashMap<String, String>();
	/** phone + ":" + purpose → code */
	private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** phone → last code sent */
	private final Map<String, String> lastCodes = new LinkedHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 10001;

	Passport(Data data) {
		for (JsonObject seed : Data.objects(data.accounts)) {
			JsonObject info = new JsonObject();
			for (Map.Entry<String, com.google.gson.JsonElement> e : seed.entrySet()) {
				if (!e.getKey().startsWith("x_")) {
					info.add(e.getKey(), e.getValue().deepCopy());
				}
			}
			Account account = new Account(info, Data.text(seed, "x_password"));
			String pay = Data.text(seed, "x_pay_password");
			account.payPassword = pay.isEmpty() ? null : pay;
			copyInto(seed, "x_coupons", account.coupons);
			copyInto(seed, "x_coin_log", account.coinLog);
			copyInto(seed, "x_score_log", account.scoreLog);
			accounts.put(account.login().toLowerCase(), account);
			try {
				nextUserId = Math.max(nextUserId, Integer.parseInt(account.userId()) + 1);
			} catch (NumberFormatException e) {
				// ids are numbers in the seed file; others are left alone
			}
		}
	}

	private static void copyInto(JsonObject seed, String key, JsonArray target) {
		if (seed.has(key)) {
			for (com.google.gson.JsonElement e : seed.getAsJsonArray(key)) {
				target.add(e.deepCopy());
			}
		}
	}

	// ------------------------------------------------------------------------------------
	// Used by the other parts
	// ------------------------------------------------------------------------------------

	synchronized String lastSmsCode(String phone) {
		return lastCodes.get(phone);
	}

	/** The account of login_account + session_key, or null when the session is not valid. */
	synchronized Account sessionAccount(String login, String sessionKey) {
		if (login == null || sessionKey == null || sessionKey.isEmpty()) {
			return null;
		}
		String owner = sessions.get(sessionKey);
		if (owner == null || !owner.equalsIgnoreCase(login)) {
			return null;
		}
		return accounts.get(owner.toLowerCase());
	}

	synchronized Account byUserId(String userId) {
		for (Account a : accounts.values()) {
			if (a.userId().equals(userId)) {
				return a;
			}
		}
		return null;
	}

	/** Account by name or by bound phone. */
	synchronized Account find(String loginOrPhone) {
		if (loginOrPhone == null || loginOrPhone.isEmpty()) {
			return null;
		}
		Account a = accounts.get(loginOrPhone.toLowerCase());
		if (a != null) {
			return a;
		}
		for (Account candidate : accounts.values()) {
			if (candidate.phone().equals(loginOrPhone)) {
				return candidate;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------------------------
	// Requests
	// ------------------------------------------------------------------------------------

	synchronized void handle(Req r) {
		String p = r.path;
		if (p.endsWith("/user/mobile/login")) {
			login(r);
		} else if (p.endsWith("/user/mobile/register")) {
			register(r);
		} else if (p.endsWith("/user/mobile/user_info") || p.endsWith("/user/mobile/user_info_verify")) {
			userInfo(r);
		} else if (p.endsWith("/user/mobile/other_user_info")) {
			otherUserInfo(r);
		} else if (p.endsWith("/user/mobile/change_info")) {
			changeInfo(r);
		} else if (p.endsWith("/user/mobile/change_password")) {
			changePassword(r);
		} else if (p.endsWith("/user/mobile/logout")) {
			logout(r);
		} else if (p.endsWith("/user/mobile/verify_real_name")) {
			verifyRealName(r);
		} else if (p.endsWith("/sms/mobile_api/sms_send")) {
			smsSend(r);
		} else if (p.endsWith("/sms/mobile_api/sms_verify")) {
			smsVerify(r);
		} else {
			r.notFound();
		}
	}

	private void login(Req r) {
		Account a = find(r.param("login_account"));
		if (a == null) {
			r.json(UNKNOWN_ACCOUNT, "账号不存在", null);
		} else if (!a.password.equals(r.param("password"))) {
			r.json(WRONG_PASSWORD, "密码错误", null);
		} else {
			r.json(0, "登录成功", userObject(a, newSession(a)));
		}
	}

	/**
	 * Plain register (login_account, password) or, with mobile_num, register bound to a phone
	 * whose register SMS code (mobile_refe 2) is given as verify_code.
	 */
	private void register(Req r) {
		String login = r.param("login_account").trim();
		String password = r.param("password");
		String phone = r.param("mobile_num").trim();
		if (!login.matches("[A-Za-z0-9]{6,20}")) {
			r.json(BAD_PARAMS, "账号格式不对，请输入6-20位数字或字母", null);
			return;
		}
		if (!validPassword(password)) {
			r.json(BAD_PARAMS, "密码格式不对，请输入6-20位数字或字母", null);
			return;
		}
		if (find(login) != null) {
			r.json(ACCOUNT_EXISTS, "该账号已被注册", null);
			return;
		}
		if (!phone.isEmpty()) {
			if (phoneOwner(phone) != null) {
				r.json(PHONE_TAKEN, "该手机号已被绑定", null);
				return;
			}
			if (!takeCode(phone, SMS_REGISTER, r.param("verify_code"))) {
				r.json(WRONG_CODE, "验证码错误", null);
				return;
			}
		}
		Account a = create(login, password, phone);
		r.json(0, "注册成功", userObject(a, newSession(a)));
	}

	private void userInfo(Req r) {
		Account a = sessionAccount(r.param("login_account"), r.param("session_key"));
		if (a == null) {
			r.json(SESSION_INVALID, "登录已失效，请重新登录", null);
		} else {
			r.json(0, "OK", userObject(a, r.param("session_key")));
		}
	}

	private void otherUserInfo(Req r) {
		Account a = find(r.param("login_account"));
		if (a == null) {
			r.json(UNKNOWN_ACCOUNT, "账号不存在", null);
			return;
		}
		JsonObject out = new JsonObject();
		for (String key : new String[] { "USER_ID", "LOGIN_ACCOUNT", "NICK_NAME", "SEX", "ICON", "MEMO", "LEVEL" }) {
			if (a.info.has(key)) {
				out.add(key, a.info.get(key).deepCopy());
			}
		}
		r.json(0, "OK", out);
	}

	private void changeInfo(Req r) {
		Account a = sessionAccount(r.param("login_account"), r.param("session_key"));
		if (a == null) {
			r.json(SESSION_INVALID, "登录已失效，请重新登录", null);
			return;
		}
		String nick = r.param("nick_name").trim();
		String sex = r.param("sex").trim();
		String birth = r.param("birth").trim();
		if (nick.length() > 20 || (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2"))
				|| (!birth.isEmpty() && !birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))) {
			r.json(BAD_PARAMS, "资料格式不正确", null);
			return;
		}
		if (!nick.isEmpty()) {
			a.info.addProperty("NICK_NAME", nick);
		}
		if (!sex.isEmpty()) {
			a.info.addProperty("SEX", Integer.parseInt(sex));
		}
		if (!birth.isEmpty()) {
			a.info.addProperty("BIRTH", birth);
		}
		if (r.params.containsKey("icon") && !r.param("icon").isEmpty()) {
			a.info.addProperty("ICON", r.param("icon"));
		}
		if (r.params.containsKey("memo")) {
			a.info.addProperty("MEMO", r.param("memo"));
		}
		r.json(0, "修改成功", userObject(a, r.param("session_key")));
	}

	/** login_account, password (the old one), repassword (the new one). */
	private void changePassword(Req r) {
		Account a = find(r.param("login_account"));
		if (a == null) {
			r.json(UNKNOWN_ACCOUNT, "账号不存在", null);
		} else if (!a.password.equals(r.param("password"))) {
			r.json(WRONG_PASSWORD, "原密码错误", null);
		} else if (!validPassword(r.param("repassword"))) {
			r.json(BAD_PARAMS, "密码格式不对，请输入6-20位数字或字母", null);
		} else {
			a.password = r.param("repassword");
			r.json(0, "密码修改成功", null);
		}
	}

	/** user_id, session_key: ends that session. */
	private void logout(Req r) {
		String key = r.param("session_key");
		String owner = sessions.get(key);
		Account a = owner == null ? null : accounts.get(owner.toLowerCase());
		if (a == null || !a.userId().equals(r.param("user_id"))) {
			r.json(SESSION_INVALID, "登录已失效", null);
		} else {
			sessions.remove(key);
			r.json(0, "已退出登录", null);
		}
	}

	/**
	 * Real name and ID number of the logged-in user (the caller's parameter names are not in
	 * the tree, so the usual spellings are accepted). Stored once; the ID number must be a
	 * valid 18-character resident ID (check digit) or 15 digits.
	 */
	private void verifyRealName(Req r) {
		Account a = sessionAccount(r.param("login_account"), r.param("session_key"));
		if (a == null) {
			r.json(SESSION_INVALID, "登录已失效，请重新登录", null);
			return;
		}
		String name = r.anyParam("real_name", "user_real_name", "true_name", "name", "realname");
		String id = r.anyParam("id_num", "id_card", "idcard", "id_number", "card_no", "idnum").toUpperCase();
		if (!Data.text(a.info, "USER_REAL_NAME").isEmpty()) {
			r.json(BAD_REAL_NAME, "该账号已完成实名认证", null);
		} else if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}|[A-Za-z ]{2,30}")) {
			r.json(BAD_REAL_NAME, "请输入正确的姓名", null);
		} else if (!validIdNumber(id)) {
			r.json(BAD_REAL_NAME, "请输入正确的身份证号码", null);
		} else {
			a.info.addProperty("USER_REAL_NAME", name);
			a.info.addProperty("ID_NUM", id);
			r.json(0, "实名认证成功", userObject(a, r.param("session_key")));
		}
	}

	/** mobile_refe: 0 bind, 1 unbind, 2 register, 3 find password, 4 pay password. */
	private void smsSend(Req r) {
		int purpose = r.intParam("mobile_refe", -1);
		String phone;
		switch (purpose) {
		case SMS_REGISTER: {
			phone = r.param("mobile_num").trim();
			if (!validPhone(phone)) {
				r.json(BAD_PHONE, "请输入正确的手机号码", null);
				return;
			}
			if (phoneOwner(phone) != null) {
				r.json(PHONE_TAKEN, "该手机号已被注册", null);
				return;
			}
			if (!r.param("login_account").isEmpty() && find(r.param("login_account")) != null) {
				r.json(ACCOUNT_EXISTS, "该账号已被注册", null);
				return;
			}
			break;
		}
		case SMS_FIND_PASSWORD: {
			Account a = find(r.param("login_account"));
			if (a == null) {
				r.json(UNKNOWN_ACCOUNT, "账号不存在", null);
				return;
			}
			phone = a.phone();
			if (phone.isEmpty()) {
				r.json(NO_PHONE, "该账号未绑定手机，无法找回密码", null);
				return;
			}
			break;
		}
		case SMS_BIND: {
			Account a = sessionAccount(r.param("login_account"), r.param("session_key"));
			if (a == null) {
				r.json(SESSION_INVALID, "登录已失效，请重新登录", null);
				return;
			}
			phone = r.param("mobile_num").trim();
			if (!validPhone(phone)) {
				r.json(BAD_PHONE, "请输入正确的手机号码", null);
				return;
			}
			if (!a.phone().isEmpty()) {
				r.json(PHONE_TAKEN, "该账号已绑定手机", null);
				return;
			}
			if (phoneOwner(phone) != null) {
				r.json(PHONE_TAKEN, "该手机号已被绑定", null);
				return;
			}
			break;
		}
		case SMS_UNBIND:
		case SMS_PAY_PASSWORD: {
			Account a = sessionAccount(r.param("login_account"), r.param("session_key"));
			if (a == null) {
				r.json(SESSION_INVALID, "登录已失效，请重新登录", null);
				return;
			}
			phone = a.phone();
			if (phone.isEmpty()) {
				r.json(NO_PHONE, "请先绑定手机", null);
				return;
			}
			break;
		}
		default:
			r.json(BAD_PARAMS, "参数错误", null);
			return;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone + ":" + purpose, code);
		lastCodes.put(phone, code);
		String[] what = { "绑定手机", "解除绑定", "注册", "找回密码", "设置支付密码" };
		StandInServer.log("SMS to " + phone + ": 【验证码】" + code + "，您正在" + what[purpose]
				+ "，请勿告诉他人。");
		JsonObject data = new JsonObject();
		data.addProperty("PHONE", mask(phone));
		r.json(0, "验证码已发送", data);
	}

	private void smsVerify(Req r) {
		int purpose = r.intParam("mobile_refe", -1);
		String code = r.param("verify_code").trim();
		switch (purpose) {
		case SMS_REGISTER: {
			String phone = r.param("mobile_num").trim();
			if (phoneOwner(phone) != null) {
				r.json(PHONE_TAKEN, "该手机号已被注册", null);
			} else if (!validPassword(r.param("password"))) {
				r.json(BAD_PARAMS, "密码格式不对，请输入6-20位数字或字母", null);
			} else if (!takeCode(phone, purpose, code)) {
				r.json(WRONG_CODE, "验证码错误", null);
			} else {
				String login = r.param("login_account").trim();
				if (login.isEmpty() || find(login) != null) {
					login = phone;
				}
				Account a = create(login, r.param("password"), phone);
				r.json(0, "注册成功", userObject(a, newSession(a)));
			}
			return;
		}
		case SMS_FIND_PASSWORD: {
			Account a = find(r.param("login_account"));
			if (a == null) {
				r.json(UNKNOWN_ACCOUNT, "账号不存在", null);
			} else if (!validPassword(r.param("password"))) {
				r.json(BAD_PARAMS, "密码格式不对，请输入6-20位数字或字母", null);
			} else if (!takeCode(a.phone(), purpose, code)) {
				r.json(WRONG_CODE, "验证码错误", null);
			} else {
				a.password = r.param("password");
				r.json(0, "密码已重置", null);
			}
			return;
		}
		case SMS_BIND:
		case SMS_UNBIND:
		case SMS_PAY_PASSWORD: {
			Account a = sessionAccount(r.param("login_account"), r.param("session_key"));
			if (a == null) {
				r.json(SESSION_INVALID, "登录已失效，请重新登录", null);
				return;
			}
			String phone = purpose == SMS_BIND ? r.param("mobile_num").trim() : a.phone();
			if (purpose == SMS_PAY_PASSWORD && !r.param("password").matches("\\d{6}")) {
				r.json(BAD_PARAMS, "支付密码为6位数字", null);
			} else if (purpose == SMS_BIND && phoneOwner(phone) != null) {
				r.json(PHONE_TAKEN, "该手机号已被绑定", null);
			} else if (!takeCode(phone, purpose, code)) {
				r.json(WRONG_CODE, "验证码错误", null);
			} else if (purpose == SMS_BIND) {
				a.info.addProperty("PHONE", phone);
				r.json(0, "绑定成功", userObject(a, r.param("session_key")));
			} else if (purpose == SMS_UNBIND) {
				a.info.addProperty("PHONE", "");
				r.json(0, "解绑成功", userObject(a, r.param("session_key")));
			} else {
				a.payPassword = r.param("password");
				a.info.addProperty("COIN_PWD_INIT", 1);
				r.json(0, "支付密码设置成功", userObject(a, r.param("session_key")));
			}
			return;
		}
		default:
			r.json(BAD_PARAMS, "参数错误", null);
		}
	}

	// ------------------------------------------------------------------------------------

	private Account create(String login, String password, String phone) {
		JsonObject info = new JsonObject();
		info.addProperty("USER_ID", String.valueOf(nextUserId++));
		info.addProperty("LOGIN_ACCOUNT", login);
		info.addProperty("NICK_NAME", "");
		info.addProperty("SEX", 0);
		info.addProperty("MEMO", "");
		info.addProperty("ICON", "1");
		info.addProperty("BIRTH", "");
		info.addProperty("SCORE", 0);
		info.addProperty("LEVEL", 1);
		info.addProperty("PHONE", phone == null ? "" : phone);
		info.addProperty("COIN", 0);
		info.addProperty("PROCESS_EXP", 0);
		info.addProperty("UP_EXP", 100);
		info.addProperty("COIN_PWD_INIT", 0);
		info.addProperty("USER_REAL_NAME", "");
		info.addProperty("ID_NUM", "");
		Account a = new Account(info, password);
		accounts.put(login.toLowerCase(), a);
		return a;
	}

	private String newSession(Account a) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		sessions.put(sb.toString(), a.login());
		return sb.toString();
	}

	private static JsonObject userObject(Account a, String sessionKey) {
		JsonObject out = a.info.deepCopy();
		out.addProperty("SESSION_KEY", sessionKey);
		return out;
	}

	private Account phoneOwner(String phone) {
		for (Account a : accounts.values()) {
			if (!phone.isEmpty() && a.phone().equals(phone)) {
				return a;
			}
		}
		return null;
	}

	/** True (and the code used up) when code is the one last sent to phone for purpose. */
	private boolean takeCode(String phone, int purpose, String code) {
		String key = phone + ":" + purpose;
		String expected = smsCodes.get(key);
		if (expected == null || !expected.equals(code)) {
			return false;
		}
		smsCodes.remove(key);
		return true;
	}

	private static boolean validPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	private static boolean validPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,20}");
	}

	private static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	static boolean validIdNumber(String id) {
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String checks = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return checks.charAt(sum % 11) == id.charAt(17);
	}
}
