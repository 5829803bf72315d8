/*
 * Drives the charge screen under Robolectric against the store inherited from AppScreensTest. Each
 * test signs in, opens ChargeActivity directly or through a SchameFilterActivity link, taps
 * product rows and pay-dialog channel rows, then reads the Order appended to store.orders and the
 * balance the screens show. The helpers charge, row and pay wait with ScreenDriver.idleUntil until
 * the list has an adapter or the order count grows. PayTask.answerPaid sets the Alipay answer, and
 * the @After step resets it so one test's setting cannot reach the next. An order is paid by
 * calling store.markPaid before the screens are checked for the new balance.
 */
package com.ui.activity.trade;

import static alrenia.fanmugua.www.ScreenDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ui.AppScreensTest;
import com.ui.activity.SchameFilterActivity;
import com.ui.activity.UIWebViewActivity;
import com.ui.activity.longcartoon.NovelImagesActivity;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.ScreenDriver;
import alrenia.fanmugua.www.dto.NovelDetailDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Models.Order;

/**
 * Charging coins: the products, the pay channels (WeChat and Alipay answer unpaid here, UnionPay
 * opens its page), a paid order's coins and bill, the wallet, and the ways in from a priced
 * chapter and from a link.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest extends AppScreensTest {

    @Before
    public void signIn() {
        // Orders placed after this sign-in carry this account's userid, "103", as the assertions
        // check.
        ScreenDriver.signIn("13800000003");   // 读者C, no coins
    }

    /** Alipay answers unpaid again (the charge screens are closed as every test's). */
    @After
    public void unpaid() {
        PayTask.answerPaid(false);
    }

    /**
     * Rows cannot be read before the RecyclerView has an adapter, so every test opens the screen
     * through this wait.
     */
    private ChargeActivity charge(Intent intent) {
        ChargeActivity screen = ScreenDriver.open(ChargeActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ScreenDriver.idleUntil(() -> list.getAdapter() != null);
        return screen;
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A hand-made layout pass at 1080 by 4000 pixels, with an unspecified height spec, makes
        // the RecyclerView create its children; without it getChildAt returns null. Position is a
        // child index, so only rows laid out inside those 4000 pixels can be reached. Row 0 is the
        // balance header and rows 1 to 5 are the products.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    /** Picks the product card at position and pays through the channel row (null: WeChat, the default). */
    private Order pay(Activity screen, int position, Integer channel) {
        // The new order is looked up at the old count, so this helper assumes nothing else adds an
        // order while it waits.
        int orders = store.orders.size();
        row(screen, position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null channel leaves the dialog's default channel selected.
        if (channel != null) {
            dialog.findViewById(channel).performClick();
        }
        dialog.findViewById(R.id.tv_pay).performClick();
        // Returns the first order added after the tap, at index orders.
        ScreenDriver.idleUntil(() -> store.orders.size() > orders);
        return store.orders.get(orders);
    }

    @Test
    public void chargeFromTheMeTabLeavesTheOrderUnpaid() {
        ChargeActivity screen = charge(new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class));
        assertEquals("0 瓜币", text(row(screen, 0), R.id.tv_balance));
        assertEquals("6元", text(row(screen, 1), R.id.tv_title));
        assertEquals("3000瓜币\n最受欢迎", text(row(screen, 2), R.id.tv_desc));
        assertEquals("158元", text(row(screen, 5), R.id.tv_title));

        // Row 2 is the 3000-coin product, which the order records as productid 2.
        row(screen, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("购买:  3000瓜币", text(dialog.getWindow().getDecorView(), R.id.tv_coins));
        dialog.findViewById(R.id.tv_pay).performClick();
        // WeChat is not installed under Robolectric, so the screen only toasts and the order stays
        // at state 1, which this test takes as unpaid.
        ScreenDriver.idleUntil(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // Index 0 holds the first order placed in this test.
        Order order = store.orders.get(0);
        assertEquals("103", order.userid);
        assertEquals(2, order.productid);
        assertEquals("wechat", order.mode);
        assertEquals(1, order.state);
        assertTrue(row(screen, 2).isSelected());
        assertEquals("0 瓜币", text(row(screen, 0), R.id.tv_balance));
    }

    @Test
    public void alipayAnswersUnpaidAndUnionPayOpensItsPage() {
        ChargeActivity screen = charge(new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class));
        // answerPaid is still false here, so Alipay answers with the cancel toast and the order
        // keeps state 1.
        Order alipay = pay(screen, 1, R.id.view_alipay);
        ScreenDriver.idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("alipay", alipay.mode);
        assertEquals(1, alipay.state);

        // Each pay makes a new order, even on the same screen.
        Order unionpay = pay(screen, 1, R.id.view_union_pay);
        // peek waits without consuming the intent; getNextStartedActivity then takes it. The
        // extras are matched through toString, so only the URL with this order's orderNum is
        // checked, not the key that holds it.
        ScreenDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UIWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("unionpay.html?orderNum=" + unionpay.orderNum));
        assertEquals(1, unionpay.state);
    }

    @Test
    public void aPaidOrderRaisesTheCoinsAndIsBilled() {
        ChargeActivity screen = charge(new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class));
        Order order = pay(screen, 1, R.id.view_union_pay);
        // Row 1 is the 6元 product, which buys 600 coins.
        store.markPaid(order.orderNum);   // the bank's notice
        // the UnionPay page's way back
        Robolectric.buildActivity(SchameFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fanmugua:///unionpaySuccess"))).setup();
        // The balance updates only after the unionpaySuccess link is handled, so the test waits
        // for the text instead of reading it at once.
        ScreenDriver.idleUntil(() -> text(row(screen, 0), R.id.tv_balance).equals("600 瓜币"));
        assertEquals("600 瓜币", text(row(screen, 0), R.id.tv_balance));

        // A freshly built wallet loads its balance later, so an empty text means it has not
        // arrived yet.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ScreenDriver.idleUntil(() -> text(wallet.getWindow().getDecorView(), R.id.tv_balance).length() > 0);
        assertEquals("600 瓜币", text(wallet.getWindow().getDecorView(), R.id.tv_balance));
        wallet.findViewById(R.id.tv_bill).performClick();
        // BillsActivity is built from the intent the bill tap started, so it gets the wallet's
        // extras.
        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ScreenDriver.idleUntil(() -> ((RecyclerView) bills.findViewById(R.id.recycler_view)).getAdapter() != null);
        assertEquals("600瓜币", text(row(bills, 0), R.id.tv_title));
        assertEquals("+600", text(row(bills, 0), R.id.tv_money));
        assertEquals("银联", text(row(bills, 0), R.id.tv_pay_method));
    }

    @Test
    public void aPricedChapterLeadsHereAndOpensOncePaid() {
        // The reader has no coins, so opening section 3 of novel 1001 leads to ChargeActivity with
        // the novel as the serializable "novel" extra and a toast.
        Robolectric.buildActivity(SchameFilterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fanmugua:///noveldetail?type=0&novelid=1001&section=3"))).setup();
        ScreenDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", ((NovelDetailDto) intent.getSerializableExtra("novel")).NovelId);
        assertEquals("瓜币不足，请充值", ShadowToast.getTextOfLatestToast());

        ChargeActivity screen = charge(intent);
        // This is set before the tap so the Alipay call answers paid.
        PayTask.answerPaid(true);
        // Alipay's answer waits on the main looper while its notice pays the order at the server
        int orders = store.orders.size();
        row(screen, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_alipay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay).performClick();
        // Polls on wall-clock time with Thread.yield for up to 15 seconds instead of idling the
        // looper. If no order appears, store.orders.get(orders) throws IndexOutOfBoundsException.
        long end = System.currentTimeMillis() + 15000;
        while (store.orders.size() == orders && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        store.markPaid(store.orders.get(orders).orderNum);
        // Once the order is paid, the charge screen opens the chapter in NovelImagesActivity.
        ScreenDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(NovelImagesActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(570, store.user("103").coinnum);   // 600, less the chapter's 30
    }

    @Test
    public void aLinkToAPlanOpensItsPayDialog() {
        // productId 9 is the 158元 plan in row 5. With autoPay the pay dialog opens without a tap.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)
                .putExtra("productId", 9).putExtra("autoPay", true);
        ChargeActivity screen = charge(link);
        assertTrue(row(screen, 5).isSelected());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("158", text(dialog.getWindow().getDecorView(), R.id.tv_money));
    }
}
