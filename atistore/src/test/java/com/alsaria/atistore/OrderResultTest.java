/*
 * Each test brings a fresh shopper to payment, pays online so the shop leaves for the browser,
 * then hands HomeActivity a gateway return link. The result must open in a new HomeActivity on
 * OrderResultFragment with the bottom navigation hidden. A paid link shows the transaction code
 * and a way to track orders, and a failed one shows the failure without it.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Shopping.OrderResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * S9: after the online gateway the browser opens the app's return link
 * (atistore://onlinepayment_result/{status}/{transaction code}); HomeActivity shows the order
 * result for it, paid or failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
public class OrderResultTest {
    private Shopper s;
    /**
     * The activity that left for the gateway, kept to prove the return link opens a different one.
     */
    private HomeActivity shop;

    @Before
    public void payOnline() throws Exception {
        s = new Shopper();
        // FastsSending is the delivery chosen on the way to payment.
        s.toPayment("09120000005", R.id.FastsSending);
        shop = s.home();
        s.payOnline();
    }

    @After
    public void stop() {
        s.stop();
    }

    private void awaitResult() {
        s.await("the order result", () -> s.home() != shop && s.onPage(OrderResultFragment.class));
        assertNotSame(shop, s.home());
        // HomeActivity.navView is a static field, so it points to the navigation of the new
        // activity.
        assertFalse(HomeActivity.navView.isShown());
    }

    @Test
    public void paidReturnLinkShowsTheTransactionAndLeadsHome() {
        // Status 1 means paid; 487215360 is the transaction code expected on the screen.
        s.returnFromGateway("atistore://onlinepayment_result/1/487215360");
        awaitResult();
        assertTrue(s.onScreen("487215360"));
        assertTrue(s.onScreen("سفارش شما ثبت شد و به زودی پردازش می‌شود."));
        assertTrue(s.onScreen("سفارش شما با موفقیت ثبت شد. برای پیگیری به بخش سفارش‌های من مراجعه کنید."));
        assertTrue(s.onScreen("پیگیری سفارش‌ها"));

        // The result page's back button must lead home with the bottom navigation shown again.
        s.view(R.id.back).performClick();
        s.await("the home page", () -> s.onPage(HomeFragment.class) && HomeActivity.navView.isShown());
    }

    @Test
    public void failedReturnLinkShowsTheFailure() {
        // Status 0 means the payment failed, so no order tracking button is offered.
        s.returnFromGateway("atistore://onlinepayment_result/0/0");
        awaitResult();
        assertTrue(s.onScreen("تراکنش ناموفق"));
        assertTrue(s.onScreen("پرداخت انجام نشد. در صورت کسر مبلغ، وجه به حساب شما بازگردانده می‌شود."));
        assertFalse(s.onScreen("پیگیری سفارش‌ها"));
    }
}
