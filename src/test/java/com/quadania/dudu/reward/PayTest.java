package com.quadania.dudu.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.google.gson.JsonObject;
import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.http.HttpStandIn;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.alipay.PayConfirmActivity;
import com.quadania.dudu.ui.alipay.PayDetailActivity;
import com.quadania.dudu.ui.alipay.PayTypeActivity;
import com.quadania.dudu.ui.alipay.PayWebActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Recharge Dudu coins with Alipay, from the "充值" entry of the user's own page (MeFragment):
 * amount, pay type, confirm, order, payment. Billing stays unpaid.
 */
public class PayTest extends FreshProcess {

	static final long ME = 10003; // giant account test@giant, accid 5550003

	@After
	public void unpaid() {
		AliPay.setPaidForTest(false);
	}

	@Test
	public void rechargeWithAlipayCancelledStaysUnpaid() throws Exception {
		Activity detail = openPayDetail(ME);
		assertTrue(detail instanceof PayDetailActivity);
		assertEquals("test@giant", text(detail, R.id.txz_edit));
		assertEquals("10003", text(detail, R.id.dudu_id_tv));
		detail.findViewById(R.id.pay_money_50).performClick();
		// At this amount 50 coins cost 50 yuan.
		assertEquals("50嘟币 50元", text(detail, R.id.dubi_50) + " " + text(detail, R.id.money_50));

		// pay type: Alipay fast pay
		detail.findViewById(R.id.pay_type).performClick();
		// The pay type screen is started for a result. Its answer is handed back by hand, and the
		// detail label follows it.
		ShadowActivity.IntentForResult typeIntent = shadowOf(detail).getNextStartedActivityForResult();
		Activity type = Robolectric.buildActivity(PayTypeActivity.class, typeIntent.intent).setup().get();
		type.findViewById(R.id.fast_pay).performClick();
		shadowOf(detail).receiveResult(typeIntent.intent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
		assertEquals("支付宝快捷支付", text(detail, R.id.pay_type_tv));

		Activity confirm = next(detail, R.id.btn_title2);
		assertTrue(confirm instanceof PayConfirmActivity);
		assertEquals("50.00 元", text(confirm, R.id.confirm_money_tv));
		assertEquals("50.00 嘟币", text(confirm, R.id.confirm_dubi_tv));
		// The balance is read before paying so a cancelled payment can be shown to leave it
		// unchanged.
		long coins = DuduNet.get().server().account(ME).coins;
		confirm.findViewById(R.id.btn_title2).performClick();
		awaitToast();
		assertEquals("支付失败。交易状态码:用户中途取消支付操作(6001)", ShadowToast.getTextOfLatestToast());
		assertTrue(confirm.isFinishing());
		assertTrue(detail.isFinishing());

		JsonObject order = lastOrder();
		assertEquals("50", order.get("fee").getAsString());
		// Fast pay orders carry "alipaydut". Web pay orders carry "alipaydirect" (see the network
		// test).
		assertEquals("alipaydut", order.get("paytype").getAsString());
		assertEquals("test@giant", order.get("account").getAsString());
		assertEquals("5550003", order.get("passport").getAsString());
		assertEquals("测试用户", order.get("rolename").getAsString());
		assertEquals("嘟嘟正式区", order.get("zonename").getAsString());
		assertFalse(order.get("paid").getAsBoolean());
		assertEquals(coins, DuduNet.get().server().account(ME).coins);
	}

	@Test
	public void paidAnswerWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
		AliPay.setPaidForTest(true);
		Activity detail = openPayDetail(ME);
		detail.findViewById(R.id.pay_type).performClick();
		ShadowActivity.IntentForResult typeIntent = shadowOf(detail).getNextStartedActivityForResult();
		Activity type = Robolectric.buildActivity(PayTypeActivity.class, typeIntent.intent).setup().get();
		type.findViewById(R.id.fast_pay).performClick();
		shadowOf(detail).receiveResult(typeIntent.intent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
		Activity confirm = next(detail, R.id.btn_title2);
		confirm.findViewById(R.id.btn_title2).performClick();
		awaitToast();
		// the order server's own signature is not the payment service's: not taken as paid
		assertEquals("签名校验失败", ShadowToast.getTextOfLatestToast());
		// A refused signature shows no success dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(confirm.isFinishing());
		assertFalse(lastOrder().get("paid").getAsBoolean());
	}

	@Test
	public void amountAndPassportAreChecked() throws Exception {
		Activity detail = openPayDetail(ME);
		// "other" with nothing typed
		detail.findViewById(R.id.pay_other).performClick();
		// With "other" chosen and nothing typed, the confirm screen does not open.
		assertNull(next(detail, R.id.btn_title2));
		assertEquals("请输入一个有效金额", ShadowToast.getTextOfLatestToast());

		EditText money = (EditText) detail.findViewById(R.id.money_edit);
		// Typing 100000 is refused, and the field is clipped to 99999, the largest accepted
		// amount.
		money.setText("100000");
		assertEquals("单笔充值金额不能超过10万元", ShadowToast.getTextOfLatestToast());
		assertEquals("99999", money.getText().toString());

		money.setText("500");
		// At 500 yuan the rate shows （99折） and 510 coins. The confirm intent must carry the same
		// 500 and 510.
		assertEquals("（99折）", text(detail, R.id.show_bili));
		assertEquals("可兑换 510 嘟币", text(detail, R.id.show_dubi));
		Intent confirm = shadowOfNext(detail, R.id.btn_title2);
		assertEquals(500, confirm.getIntExtra("money", 0));
		assertEquals(510, confirm.getIntExtra("dubi", 0));

		// no passport: refused, and the screen closes
		((TextView) detail.findViewById(R.id.txz_edit)).setText("");
		assertNull(next(detail, R.id.btn_title2));
		assertEquals("巨人通行证无效!", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void withoutNetworkConfirmOpensWirelessSettingsThenWebPay() throws Exception {
		Activity detail = openPayDetail(ME);
		// no Alipay client on the phone: web pay is the default
		assertEquals("支付宝网页支付", text(detail, R.id.pay_type_tv));
		Intent intent = shadowOfNext(detail, R.id.btn_title2);
		ActivityController<PayConfirmActivity> controller = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup();
		Activity confirm = controller.get();

		ConnectivityManager cm = (ConnectivityManager) confirm.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// The active network is kept so it can be put back. Null stands for no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		confirm.findViewById(R.id.btn_title2).performClick();
		AppStart.run(300);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(confirm).getNextStartedActivity().getAction());
		// a second tap before coming back does nothing
		confirm.findViewById(R.id.btn_title2).performClick();
		AppStart.run(300);
		assertNull(shadowOf(confirm).getNextStartedActivity());
		// Orders before the retry. Exactly one must be added once the network is back.
		int orders = HttpStandIn.start().orders().size();

		// back from the settings with a network: the order is made and the web pay page opens
		shadowOf(cm).setActiveNetworkInfo(network);
		// Pause and resume stand for coming back from the wireless settings.
		controller.pause().resume();
		confirm.findViewById(R.id.btn_title2).performClick();
		Intent web = awaitStarted(confirm);
		assertEquals(PayWebActivity.class.getName(), web.getComponent().getClassName());
		JsonObject order = lastOrder();
		assertEquals(orders + 1, HttpStandIn.start().orders().size());
		assertEquals("alipaydirect", order.get("paytype").getAsString());
		// The web pay page gets the order id as the "order" query parameter.
		assertEquals(HttpStandIn.PAY_WEB_URL + "?order=" + order.get("orderId").getAsString(), web.getStringExtra("url"));
		assertFalse(order.get("paid").getAsBoolean());
	}

	@Test
	public void accountWithoutGiantPassportCannotRecharge() throws Exception {
		// Account 10004 has no giant passport, so the "充值" tap opens nothing.
		Activity next = openPayDetail(10004);
		assertNull(next);
		assertEquals("不好意思，您的账号暂不支持充值!", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the app as that account, opens its own page from the menu and taps "充值". */
	private static Activity openPayDetail(long id) throws Exception {
		MainActivity main = AppStart.startAs(id);
		main.findViewById(R.id.btn_me).performClick();
		AppStart.run(500);
		return next(main, R.id.tv_me_pay);
	}

	/** Taps the view and returns the screen it opens, or null when it opens none. */
	private static Activity next(Activity from, int viewId) throws Exception {
		Intent next = shadowOfNext(from, viewId);
		if (next == null) {
			return null;
		}
		Activity act = AppStart.open(next);
		AppStart.run(200);
		return act;
	}

	/** Taps the view and returns the intent of the screen it opens, or null. */
	private static Intent shadowOfNext(Activity from, int viewId) throws Exception {
		// Empties the queue of intents started before this tap, one per call, so the intent
		// returned below belongs to this tap.
		while (shadowOf(from).getNextStartedActivity() != null) {
			// what was started before this tap
		}
		from.findViewById(viewId).performClick();
		AppStart.run(300);
		return shadowOf(from).getNextStartedActivity();
	}

	private static Intent awaitStarted(Activity from) throws Exception {
		// Runs the app in 100 ms steps for at most 10 s of wall-clock time. Returns null on
		// timeout.
		long end = System.currentTimeMillis() + 10000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			AppStart.run(100);
			next = shadowOf(from).getNextStartedActivity();
		}
		return next;
	}

	private static void awaitToast() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Clears the last toast so an older one cannot end the wait. On timeout nothing fails
		// here; the caller's assertion does.
		ShadowToast.reset();
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			AppStart.run(100);
		}
	}

	private static JsonObject lastOrder() {
		List<JsonObject> orders = HttpStandIn.start().orders();
		// On an empty list this asks for index −1 and throws, so a test fails when no order was
		// made.
		return orders.get(orders.size() - 1);
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
