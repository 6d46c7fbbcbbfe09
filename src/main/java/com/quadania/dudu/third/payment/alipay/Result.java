package com.quadania.dudu.third.payment.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of one payment as answered by the payment SDK, a string of the form
 * resultStatus={9000};memo={...};result={partner="..."&...&success="true"&sign_type="RSA"&sign="..."}.
 * parseResult() fills resultStatus with the status text (e.g. "操作成功(9000)"), memo, and
 * isSignOk, which is true when the signature of the result does NOT verify against Keys.PUBLIC
 * (the name reads the other way round; AlipayUtil relies on this meaning).
 */
public class Result {

	/**
	 * A status code not listed here shows as "其他错误".
	 */
	static final Map<String, String> sResultStatus = new HashMap<String, String>();

	static {
		sResultStatus.put("9000", "操作成功");
		sResultStatus.put("4000", "系统异常");
		sResultStatus.put("4001", "数据格式不正确");
		sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		sResultStatus.put("4004", "该用户已解除绑定");
		sResultStatus.put("4005", "绑定失败或没有绑定");
		sResultStatus.put("4006", "订单支付失败");
		sResultStatus.put("4010", "重新绑定账户");
		sResultStatus.put("6000", "支付服务正在进行升级操作");
		sResultStatus.put("6001", "用户中途取消支付操作");
		sResultStatus.put("7001", "网页支付失败");
	}

	String mResult;

	public String resultStatus;
	public String memo;
	public String result;
	public boolean isSignOk = false;

	public Result(String rawResult) {
		this.mResult = rawResult;
	}

	/**
	 * The result={...} part of the answer (the signed order outcome), "" when absent.
	 */
	public String getResult() {
		return getContent(mResult, "result=");
	}

	public void parseResult() {
		// A null answer parses like an empty one: status "其他错误()", empty memo and result.
		String src = mResult == null ? "" : mResult;
		String status = getContent(src, "resultStatus=");
		String text = sResultStatus.get(status);
		// e.g. status 9000 gives "操作成功(9000)", 1234 gives "其他错误(1234)".
		resultStatus = (text == null ? "其他错误" : text) + "(" + status + ")";
		memo = getContent(src, "memo=");
		result = getResult();
		// Only a result with a signature can be checked; an answer without one (cancelled,
		// failed) carries nothing to verify.
		isSignOk = result.contains("&sign=") && !checkSign(result);
	}

	/**
	 * Verifies the sign="..." of the result over the text before &sign_type=, with SHA1withRSA
	 * and the payment service's public key.
	 */
	static boolean checkSign(String result) {
		try {
			int signTypeIndex = result.indexOf("&sign_type=");
			if (signTypeIndex < 0) {
				return false;
			}
			// The signed text is everything before &sign_type=, so sign_type and sign are not part
			// of it.
			String content = result.substring(0, signTypeIndex);
			String sign = getQuoted(result, "sign=");
			if (sign == null) {
				return false;
			}
			byte[] keyBytes = Base64.decode(Keys.PUBLIC, Base64.DEFAULT);
			PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The text between the braces after key, e.g. key "memo=" in "a={1};memo={x};b={2}" gives
	 * "x"; "" when the key is absent.
	 */
	static String getContent(String src, String key) {
		if (src == null) {
			return "";
		}
		int start = src.indexOf(key + "{");
		if (start < 0) {
			return "";
		}
		// Skips the key and its '{'.
		start += key.length() + 1;
		int end = src.lastIndexOf("}");
		// The result part itself may contain braces, so the content runs to the brace that closes
		// this field: the one before the next ";key={" or the last brace.
		int next = src.indexOf("};", start);
		if (next >= 0 && next < end) {
			end = next;
		}
		// A field with no closing brace after its '{' gives "".
		if (end < start) {
			return "";
		}
		return src.substring(start, end);
	}

	/**
	 * The quoted value after key, e.g. key "sign=" in a&sign="xyz" gives xyz; null when absent.
	 */
	static String getQuoted(String src, String key) {
		// The key must follow '&' and be quoted, so "&sign=\"" cannot match "&sign_type=".
		int start = src.indexOf("&" + key + "\"");
		if (start < 0) {
			return null;
		}
		// Skips the '&', the key and the opening quote, hence key.length() + 2.
		start += key.length() + 2;
		int end = src.indexOf("\"", start);
		if (end < 0) {
			return null;
		}
		return src.substring(start, end);
	}

}
