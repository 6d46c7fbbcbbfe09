/*
 * Recharge screen on which the user picks an amount in yuan from preset rows or a free-entry box,
 * sees how many dubi that buys, picks an Alipay payment type and moves on to PayConfirmActivity.
 * The fields money, dubi, isOtherMoney and payType are shared state. The preset click listener,
 * the edit box's TextWatcher and onActivityResult write them, and the title's next button reads
 * them when it builds the confirmation bundle. onCreate must set the layout before init() runs,
 * because init() injects the views that every later method touches.
 */
package com.quadania.dudu.ui.alipay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.util.Utils;
import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.third.payment.util.FactoryUtil;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.DisplayUtil;
import com.quadania.dudu.widget.ClearEditText;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

public class PayDetailActivity extends DuduActivity {

    /**
     * Keyboard service fetched in init(); chooseMoney uses it to hide the keyboard for preset rows
     * and to show it for the custom-amount box.
     */
    InputMethodManager im;

    /**
     * Keys for chooseMoney; each preset key equals its amount in yuan, and -1 stands for the
     * custom-amount row.
     */
    private static final int MONEY_CHOOSE_1 = 1;
    private static final int MONEY_CHOOSE_10 = 10;
    private static final int MONEY_CHOOSE_50 = 50;
    private static final int MONEY_CHOOSE_100 = 100;
    private static final int MONEY_CHOOSE_500 = 500;
    private static final int MONEY_CHOOSE_OTHER = -1;
    /**
     * White marks the selected row's texts; the blue and orange colors restore the dubi and money
     * texts of unselected rows.
     */
    private static final int WHITE_COLOR = Color.parseColor("#ffffff");
    private static final int DUBI_COLOR = Color.parseColor("#2bb7fc");
    private static final int MONEY_COLOR = Color.parseColor("#ffaa42");

    /**
     * Row positions that select the top, middle or bottom background drawable in setPressState and
     * setNormalState.
     */
    private static final int LAYOUT_UP_BG = 100;
    private static final int LAYOUT_MIDDLE_BG = 101;
    private static final int LAYOUT_DOWN_BG = 102;

    /**
     * Rates handed to discount(); 100 divided by each rate, rounded up, gives the dubi percentage
     * per yuan.
     */
    private static final double BILI_99 = 0.99;
    private static final double BILI_97 = 0.97;
    private static final double BILI_95 = 0.95;

    /**
     * Evaluates to ceil(101.0101...) = 102, the same figure discount(BILI_99) returns.
     */
    final int bili_500 = (int) Math.ceil(10000.00 / 99.00);

    /**
     * Dubi amount sent to the confirmation screen; the TextWatcher sets it while typing and the
     * next button recomputes it from money.
     */
    int dubi;
    /**
     * True only while the custom-amount row is selected; it makes the next button re-check the
     * edit box against money.
     */
    boolean isOtherMoney;
    int duduId;
    /**
     * Chosen amount in whole yuan; init() starts it at 10, and the next button accepts only values
     * from 1 to 99999.
     */
    int money;
    /**
     * 1 means Alipay quick pay and 2 means Alipay web pay; init() and onActivityResult always
     * leave it at one of these two.
     */
    int payType;
    String txzAccount;
    String duihuanStr;

    UserModule userModule;
    TitleModule titleModule;
    @ViewInject(R.id.dudu_id_tv)
    TextView duduIdText;
    @ViewInject(R.id.pay_dudu_id)
    RelativeLayout duduIdLayout;
    @ViewInject(R.id.pay_type)
    RelativeLayout payTypeLayout;
    @ViewInject(R.id.pay_type_tv)
    TextView payTypeText;
    @ViewInject(R.id.pay_money_1)
    RelativeLayout money1Layout;
    @ViewInject(R.id.pay_money_10)
    RelativeLayout money10Layout;
    @ViewInject(R.id.pay_money_50)
    RelativeLayout money50Layout;
    @ViewInject(R.id.pay_money_100)
    RelativeLayout money100Layout;
    @ViewInject(R.id.pay_money_500)
    RelativeLayout money500Layout;
    @ViewInject(R.id.pay_other)
    RelativeLayout otherLayout;
    @ViewInject(R.id.pay_money_edit)
    RelativeLayout moneyEditLayout;
    @ViewInject(R.id.money_edit)
    ClearEditText moneyEdit;
    @ViewInject(R.id.dubi_1)
    TextView dubi1Text;
    @ViewInject(R.id.dubi_10)
    TextView dubi10Text;
    @ViewInject(R.id.dubi_50)
    TextView dubi50Text;
    @ViewInject(R.id.dubi_100)
    TextView dubi100Text;
    @ViewInject(R.id.dubi_500)
    TextView dubi500Text;
    @ViewInject(R.id.money_1)
    TextView money1Text;
    @ViewInject(R.id.money_10)
    TextView money10Text;
    @ViewInject(R.id.money_50)
    TextView money50Text;
    @ViewInject(R.id.money_100)
    TextView money100Text;
    @ViewInject(R.id.money_500)
    TextView money500Text;
    @ViewInject(R.id.other_money)
    TextView otherMoneyText;
    @ViewInject(R.id.other_arrow)
    TextView otherArrowText;
    @ViewInject(R.id.txz_edit)
    TextView txzEdit;
    @ViewInject(R.id.show_bili)
    TextView showBiliText;
    @ViewInject(R.id.show_dubi)
    TextView showDubiText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_detail);
        init();
    }

    /**
     * Handler for the title's next button: validates the account and amount, then passes account,
     * duduId, money, dubi and payType to PayConfirmActivity under the keys used below.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the account text at click time, so edits made after init() filled the field
            // are used.
            txzAccount = txzEdit.getText().toString();
            // An empty account shows the toast and closes this screen instead of only refusing the
            // click.
            if (txzAccount.equals("")) {
                Toast.makeText(context, "巨人通行证无效!", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Limits money to 1..99999; the -1 or 0 left by choosing the custom row fails here
            // until a number is typed.
            if (money > 0 && money < 100000) {
                // For the custom row, the box must still hold exactly the number money was parsed
                // from; an empty box fails.
                if (isOtherMoney && (moneyEdit.getText().toString().equals("") || (Integer.valueOf(moneyEdit.getText().toString()) != (int) money))) {
                    Toast.makeText(context, "请输入一个有效金额", Toast.LENGTH_LONG).show();
                } else {
                    // Recomputed here because preset clicks never set dubi; for example money 500
                    // gives 510 and money 100 gives 100.
                    dubi = discountMoney(money);
                    Intent it = new Intent();
                    it.setClass(context, PayConfirmActivity.class);
                    // The id comes back from the label init() filled with userModule.getDuduId(),
                    // so it parses as an int.
                    duduId = Integer.parseInt(duduIdText.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putString("txzAccount", txzAccount);
                    bundle.putInt("duduId", duduId);
                    bundle.putInt("money", money);
                    bundle.putInt("dubi", dubi);
                    bundle.putInt("payType", payType);
                    it.putExtras(bundle);
                    activity.startActivity(it);
                }
            } else {
                Toast.makeText(context, "请输入一个有效金额", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Shared handler for the payment-type row and the six amount rows. Each preset case highlights
     * its row through chooseMoney and then stores the amount.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_type:
                    Intent it = new Intent();
                    it.setClass(context, PayTypeActivity.class);
                    it.putExtra("extra", 1);
                    // Request code 1001 must match the check in onActivityResult, which also
                    // expects result code 1002.
                    activity.startActivityForResult(it, 1001);
                    break;
                case R.id.pay_money_1:
                    chooseMoney(MONEY_CHOOSE_1);
                    money = 1;
                    isOtherMoney = false;
                    break;
                case R.id.pay_money_10:
                    chooseMoney(MONEY_CHOOSE_10);
                    money = 10;
                    isOtherMoney = false;
                    break;
                case R.id.pay_money_50:
                    chooseMoney(MONEY_CHOOSE_50);
                    money = 50;
                    isOtherMoney = false;
                    break;
                case R.id.pay_money_100:
                    chooseMoney(MONEY_CHOOSE_100);
                    money = 100;
                    isOtherMoney = false;
                    break;
                case R.id.pay_money_500:
                    chooseMoney(MONEY_CHOOSE_500);
                    money = 500;
                    isOtherMoney = false;
                    break;
                case R.id.pay_other:
                    chooseMoney(MONEY_CHOOSE_OTHER);
                    // The setText below runs the TextWatcher at once, and an empty box sets money
                    // to 0. Either way money ends at 0 or -1, and both fail the next button's
                    // range check until the user types.
                    money = -1;
                    moneyEdit.setText("");
                    isOtherMoney = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One-time setup in a fixed order: inject views, build the title and its next button, settle
     * payType, wire the rows, select 10 yuan by default, attach the amount watcher, then register
     * with FactoryUtil.
     */
    private void init() {
        // Fills every @ViewInject field; any earlier use of those views would see null.
        InjectHelper.init(this, activity);
        titleModule = new TitleModule(activity, "充值");
        // Keeps the keyboard closed on entry; chooseMoney opens it only for the custom row.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        userModule = UserModule.getInstance();
        txzAccount = userModule.getGiantAccount();

        // Pins the title's edit button to the right edge with a 15dp right margin and reuses it as
        // the next-step button.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, 0, DisplayUtil.dip2px(context, 15), 0);
        titleModule.btnEdit.setLayoutParams(lp);
        titleModule.btnEdit.setBackgroundResource(R.drawable.pay_next_step_bg);
        titleModule.btnEdit.setVisibility(View.VISIBLE);
        titleModule.btnEdit.setOnClickListener(nextClickListener);

        duduIdText.setText(String.valueOf(userModule.getDuduId()));
        if (getIntent() != null) {
            // Missing extra defaults to 100, which falls to the installed-app check below like any
            // value other than 1 or 2.
            payType = getIntent().getIntExtra("PayType", 100);
            if (payType == 1) { // 支付宝快捷支付
                payTypeText.setText("支付宝快捷支付");
            } else if (payType == 2) { // 支付宝网页支付
                payType = 2;
                payTypeText.setText("支付宝网页支付");
            } else {
                // With no explicit choice, quick pay is chosen when either Alipay check reports an
                // installed component; otherwise web pay.
                if (Utils.isExistMsp(context) || Utils.isExistClient(context)) {
                    McLog.d("系统中安装了快捷支付，则默认支付宝快捷支付");
                    payType = 1;
                    payTypeText.setText("支付宝快捷支付");
                } else {
                    McLog.d("系统中没有安装快捷支付，则默认支付宝网页支付");
                    payType = 2;
                    payTypeText.setText("支付宝网页支付");
                }
            }
        } else {
            // Same fallback as above, for when no launch intent is present.
            if (Utils.isExistMsp(context) || Utils.isExistClient(context)) {
                McLog.d("-----系统中安装了快捷支付，则默认支付宝快捷支付");
                payType = 1;
                payTypeText.setText("支付宝快捷支付");
            } else {
                McLog.d("-----系统中没有安装快捷支付，则默认支付宝网页支付");
                payType = 2;
                payTypeText.setText("支付宝网页支付");
            }
        }
        payTypeLayout.setOnClickListener(onClickListener);

        // 隐藏精确金额编辑框
        moneyEditLayout.setVisibility(View.GONE);
        // All six amount rows and the payment-type row share onClickListener, which tells them
        // apart by view id.
        money1Layout.setOnClickListener(onClickListener);
        money10Layout.setOnClickListener(onClickListener);
        money50Layout.setOnClickListener(onClickListener);
        money100Layout.setOnClickListener(onClickListener);
        money500Layout.setOnClickListener(onClickListener);
        otherLayout.setOnClickListener(onClickListener);
        txzEdit.setText(txzAccount);
        // 默认选中10元
        chooseMoney(MONEY_CHOOSE_10);
        // Mirrors the default highlight; isOtherMoney keeps its default false, so the next button
        // skips the edit-box check.
        money = 10;

        // 精确金额编辑框
        moneyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit of the custom box and recomputes money and dubi. The discount
                // labels show only for amounts of 500 or more.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Integer.valueOf throws for non-numeric text or values beyond int range,
                        // which the catch below handles.
                        money = Integer.valueOf(s.toString());
                        // Amounts of 100000 or more are clamped to 99999, the largest value the
                        // next button accepts.
                        if (money >= 100000) {
                            Toast.makeText(context, "单笔充值金额不能超过10万元", Toast.LENGTH_LONG).show();
                            // This setText calls the watcher again with "99999" before the outer
                            // call goes on; the outer call then sets money itself.
                            moneyEdit.setText("99999");
                            money = 99999;
                        }
                        // Below 500 one yuan buys one dubi and no discount labels show; for
                        // example 499 gives dubi 499.
                        if (money < 500) {
                            dubi = money;
                            showBiliText.setVisibility(View.INVISIBLE);
                            showDubiText.setVisibility(View.INVISIBLE);
                        } else if (money >= 500 && money < 1000) {
                            dubi = discountMoney(money);
                            showBiliText.setText("（99折）");
                            showBiliText.setVisibility(View.VISIBLE);
                            showDubiText.setText("可兑换 " + dubi + " 嘟币");
                            showDubiText.setVisibility(View.VISIBLE);
                        } else if (money >= 1000 && money < 2000) {
                            dubi = discountMoney(money);
                            showBiliText.setText("（97折）");
                            showBiliText.setVisibility(View.VISIBLE);
                            showDubiText.setText("可兑换 " + dubi + " 嘟币");
                            showDubiText.setVisibility(View.VISIBLE);
                        } else if (money >= 2000 && money < 100000) {
                            dubi = discountMoney(money);
                            showBiliText.setText("（95折）");
                            showBiliText.setVisibility(View.VISIBLE);
                            showDubiText.setText("可兑换 " + dubi + " 嘟币");
                            showDubiText.setVisibility(View.VISIBLE);
                        } else {
                            dubi = money;
                        }

                    } catch (Exception e) {
                        // Clearing the box calls the watcher again with empty text, which zeroes
                        // money and dubi; the toast assumes the failure came from an oversized
                        // number.
                        e.printStackTrace();
                        moneyEdit.setText("");
                        money = 0;
                        showBiliText.setVisibility(View.INVISIBLE);
                        showDubiText.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, "单笔充值金额不能超过10万元", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An empty box leaves money 0, which the next button rejects.
                    money = 0;
                    dubi = 0;
                    showBiliText.setVisibility(View.INVISIBLE);
                    showDubiText.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Adds this activity to the FactoryUtil singleton.
        FactoryUtil.getInstance().addActivity(activity);
    }

    /**
     * Highlights exactly one of the six rows and resets the other five. Presets hide and defocus
     * the edit box and close the keyboard, the custom key shows the box and opens the keyboard,
     * and any other key changes nothing.
     */
    private void chooseMoney(int moneyChoose) {
        switch (moneyChoose) {
            case MONEY_CHOOSE_1: // 1元
                // Position constants choose the drawable shape per row: top for 1 yuan, middle for
                // 10 to 500, bottom for the custom row.
                setPressState(money1Layout, dubi1Text, money1Text, false, LAYOUT_UP_BG);
                setNormalState(money10Layout, dubi10Text, money10Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money50Layout, dubi50Text, money50Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money100Layout, dubi100Text, money100Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money500Layout, dubi500Text, money500Text, false, LAYOUT_MIDDLE_BG);
                // The custom row passes isOther true, so its arrow view gets a background swap
                // instead of a text color.
                setNormalState(otherLayout, otherMoneyText, otherArrowText, true, LAYOUT_DOWN_BG);
                // Hiding the box leaves its text in place; isOtherMoney being false makes the next
                // button ignore it.
                moneyEditLayout.setVisibility(View.GONE);
                moneyEdit.clearFocus();
                im.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
                break;
            case MONEY_CHOOSE_10: // 10元
                setNormalState(money1Layout, dubi1Text, money1Text, false, LAYOUT_UP_BG);
                setPressState(money10Layout, dubi10Text, money10Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money50Layout, dubi50Text, money50Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money100Layout, dubi100Text, money100Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money500Layout, dubi500Text, money500Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(otherLayout, otherMoneyText, otherArrowText, true, LAYOUT_DOWN_BG);
                moneyEditLayout.setVisibility(View.GONE);
                moneyEdit.clearFocus();
                im.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
                break;
            case MONEY_CHOOSE_50: // 50元
                setNormalState(money1Layout, dubi1Text, money1Text, false, LAYOUT_UP_BG);
                setNormalState(money10Layout, dubi10Text, money10Text, false, LAYOUT_MIDDLE_BG);
                setPressState(money50Layout, dubi50Text, money50Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money100Layout, dubi100Text, money100Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money500Layout, dubi500Text, money500Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(otherLayout, otherMoneyText, otherArrowText, true, LAYOUT_DOWN_BG);
                moneyEditLayout.setVisibility(View.GONE);
                moneyEdit.clearFocus();
                im.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
                break;
            case MONEY_CHOOSE_100: // 100元
                setNormalState(money1Layout, dubi1Text, money1Text, false, LAYOUT_UP_BG);
                setNormalState(money10Layout, dubi10Text, money10Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money50Layout, dubi50Text, money50Text, false, LAYOUT_MIDDLE_BG);
                setPressState(money100Layout, dubi100Text, money100Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money500Layout, dubi500Text, money500Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(otherLayout, otherMoneyText, otherArrowText, true, LAYOUT_DOWN_BG);
                moneyEditLayout.setVisibility(View.GONE);
                moneyEdit.clearFocus();
                im.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
                break;
            case MONEY_CHOOSE_500: // 500元
                setNormalState(money1Layout, dubi1Text, money1Text, false, LAYOUT_UP_BG);
                setNormalState(money10Layout, dubi10Text, money10Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money50Layout, dubi50Text, money50Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money100Layout, dubi100Text, money100Text, false, LAYOUT_MIDDLE_BG);
                setPressState(money500Layout, dubi500Text, money500Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(otherLayout, otherMoneyText, otherArrowText, true, LAYOUT_DOWN_BG);
                moneyEditLayout.setVisibility(View.GONE);
                moneyEdit.clearFocus();
                im.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
                break;
            case MONEY_CHOOSE_OTHER: // 其它金额
                setNormalState(money1Layout, dubi1Text, money1Text, false, LAYOUT_UP_BG);
                setNormalState(money10Layout, dubi10Text, money10Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money50Layout, dubi50Text, money50Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money100Layout, dubi100Text, money100Text, false, LAYOUT_MIDDLE_BG);
                setNormalState(money500Layout, dubi500Text, money500Text, false, LAYOUT_MIDDLE_BG);
                setPressState(otherLayout, otherMoneyText, otherArrowText, true, LAYOUT_DOWN_BG);
                moneyEditLayout.setVisibility(View.VISIBLE);
                // Makes the box focusable before requesting focus, so requestFocus and
                // showSoftInput can reach it.
                moneyEdit.setFocusable(true);
                moneyEdit.setFocusableInTouchMode(true);
                // Clearing first makes requestFocus a fresh focus change even if the box already
                // held focus.
                moneyEdit.clearFocus();
                moneyEdit.requestFocus();
                im.showSoftInput(moneyEdit, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 设置选中状态
     * 
     * @param layout
     *            布局
     * @param dubiText
     *            标题文本
     * @param moneyText
     *            子文本
     * @param isOther
     *            其它金额
     */
    private void setPressState(RelativeLayout layout, TextView dubiText, TextView moneyText, boolean isOther, int layoutPos) {
        // Picks the pressed drawable by row position; an unknown position leaves the background
        // unchanged.
        if (layoutPos == LAYOUT_UP_BG) {
            layout.setBackgroundResource(R.drawable.pay_item_up_press);
        } else if (layoutPos == LAYOUT_MIDDLE_BG) {
            layout.setBackgroundResource(R.drawable.pay_item_middle_press);
        } else if (layoutPos == LAYOUT_DOWN_BG) {
            layout.setBackgroundResource(R.drawable.pay_item_down_press);
        }
        dubiText.setTextColor(WHITE_COLOR);
        // For the custom row moneyText is the arrow, so it swaps background; for presets it turns
        // the amount text white.
        if (isOther) {
            moneyText.setBackgroundResource(R.drawable.contact_item_down);
        } else {
            moneyText.setTextColor(WHITE_COLOR);
        }
    }

    /**
     * 设置正常状态
     * 
     * @param layout
     *            布局
     * @param dubiText
     *            标题文本
     * @param moneyText
     *            子文本
     * @param isOther
     *            其它金额
     */
    private void setNormalState(RelativeLayout layout, TextView dubiText, TextView moneyText, boolean isOther, int layoutPos) {
        // Inverse of setPressState: normal drawable by position, blue dubi text, orange amount
        // text or the up arrow.
        if (layoutPos == LAYOUT_UP_BG) {
            layout.setBackgroundResource(R.drawable.pay_item_up);
        } else if (layoutPos == LAYOUT_MIDDLE_BG) {
            layout.setBackgroundResource(R.drawable.pay_item_middle);
        } else if (layoutPos == LAYOUT_DOWN_BG) {
            layout.setBackgroundResource(R.drawable.pay_item_down);
        }
        dubiText.setTextColor(DUBI_COLOR);
        if (isOther) {
            moneyText.setBackgroundResource(R.drawable.contact_item_up);
        } else {
            moneyText.setTextColor(MONEY_COLOR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment-type picker's result (request 1001, result 1002) with data changes
        // payType; any other result leaves it as it was.
        if (requestCode == 1001 && resultCode == 1002) {
            if (data != null) {
                // A missing extra yields 200 and falls to the installed-app check, like any value
                // other than 1 or 2.
                payType = data.getIntExtra("PayType", 200);
                if (payType == 1) {
                    payTypeText.setText("支付宝快捷支付");
                } else if (payType == 2) {
                    payType = 2;
                    payTypeText.setText("支付宝网页支付");
                } else {
                    // 再次判断用户是否安装快捷支付
                    if (Utils.isExistMsp(context) || Utils.isExistClient(context)) {
                        // Same quick-pay or web-pay fallback as init(), re-run because the
                        // installed apps may have changed.
                        McLog.d("系统中安装了快捷支付，则默认支付宝快捷支付");
                        payType = 1;
                        payTypeText.setText("支付宝快捷支付");
                    } else {
                        McLog.d("系统中没有安装快捷支付，则默认支付宝网页支付");
                        payType = 2;
                        payTypeText.setText("支付宝网页支付");
                    }

                }
            }
        }
        // Calls the parent last, after payType and its label are updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将金额（单位：元）折算成嘟币值，500元以下不折算
     * @param payMoney 金额（单位：元）
     * @return 嘟币值（单位：个）
     */
    private int discountMoney(int payMoney) {
        // Zero and negative inputs give 0, amounts from 1 to 499 or from 100000 up come back
        // unchanged, and each tier multiplies by the discount() percentage and then divides by 100
        // with truncation, for example 1000 times 104 over 100 gives 1040.
        if (payMoney <= 0) {
            payMoney = 0;
        } else if (payMoney >= 500 && payMoney < 1000) {
            // Multiplying before dividing keeps the percentage exact; 99999 times 106 is 10599894,
            // well within int range.
            payMoney = payMoney * discount(BILI_99) / 100;
        } else if (payMoney >= 1000 && payMoney < 2000) {
            payMoney = payMoney * discount(BILI_97) / 100;
        } else if (payMoney >= 2000 && payMoney < 100000) {
            payMoney = payMoney * discount(BILI_95) / 100;
        }
        return payMoney;
    }

    /**
     * 折扣率（单位：%）
     * @param biliValue 折扣率值
     * @return 折扣率（单位：%）
     */
    private int discount(double biliValue) {
        // Rounds up the reciprocal as a percentage: 0.99 gives 102, 0.97 gives 104, 0.95 gives
        // 106.
        return (int) Math.ceil(100.00 / biliValue);
    }
}
