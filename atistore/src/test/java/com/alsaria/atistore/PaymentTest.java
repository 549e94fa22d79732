package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Shopping.OrderResultFragment;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * S8: the invoice and payment page takes a discount code (a wrong one is refused), uses the
 * shopper's credit, and places the order by cash, card to card or the online gateway, which opens
 * in the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
public class PaymentTest {
    private Shopper s;

    @Before
    public void start() throws Exception {
        s = new Shopper();
    }

    @After
    public void stop() {
        s.stop();
    }

    private void applyCode(String code, String answer) {
        Shopper.type(s.view(R.id.discount_code), code);
        s.view(R.id.apply_discount_code).performClick();
        s.await("the answer " + answer, () -> s.toast().equals(answer));
    }

    @Test
    public void onlinePaymentWithACodeAndCreditOpensTheGatewayForTheRest() {
        s.toPayment("09120000003", R.id.Post);
        assertEquals("307,500", s.text(R.id.total_price)); // 225,000 + packaging 15,000 + post 45,000 + VAT 22,500
        assertTrue(((RadioButton) s.view(R.id.online_payment)).isChecked());
        // one gateway: no gateway chooser; the 50,000 credit is short of the total: no paying by credit alone
        assertFalse(s.shown(R.id.online_payment_type));
        assertFalse(s.shown(R.id.credit_payment));

        // cash is refused for the post, online stays chosen
        s.view(R.id.cash_payment).performClick();
        s.await("the refusal", () -> s.host.texts().contains("امکان پرداخت در محل برای سفارش‌های پستی وجود ندارد"));
        s.dialogView(R.id.confirm).performClick();
        assertTrue(((RadioButton) s.view(R.id.online_payment)).isChecked());

        applyCode("MADRESE5", "کد تخفیف معتبر نیست");
        assertEquals("307,500", s.text(R.id.total_price));
        // a code typed but not applied keeps the order back, and the button stays usable
        s.view(R.id.order_insert).performClick();
        s.await("the unapplied code", () -> s.toast().equals("کد تخفیف وارد شده را اعمال نکرده‌اید"));
        assertTrue(s.view(R.id.order_insert).isClickable());

        applyCode("MADRESE10", "کد تخفیف اعمال شد");
        assertEquals("22,500-", s.text(R.id.discount));
        assertEquals("282,750", s.text(R.id.total_price));
        // the 50,000 sign-up credit pays part of it
        ((SwitchButton) s.view(R.id.credit_switch)).setChecked(true);
        s.await("the rest to pay", () -> s.text(R.id.payment_type_price).equals("232,750"));

        Intent browser = s.payOnline();
        Uri gateway = browser.getData();
        assertEquals("www.store-payments.example", gateway.getHost());
        assertEquals("232750", gateway.getQueryParameter("Amount"));
        assertEquals("1", gateway.getQueryParameter("IPGType"));
        assertTrue(Long.parseLong(gateway.getQueryParameter("OrderId")) > 0);
        HomeActivity shop = s.home();
        s.await("the app leaving for the browser", shop::isFinishing);
    }

    @Test
    public void cardToCardShowsTheAccountAndCashPlacesTheOrder() {
        s.toPayment("09120000004", R.id.FastsSending);
        s.view(R.id.deposit_payment).performClick();
        assertTrue(s.onScreen("0000-0000-0000-0000"));
        assertTrue(s.onScreen("IR000000000000000000000000"));
        s.view(R.id.lyt_detail_card_no).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0000-0000-0000-0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // by bike cash is taken
        s.view(R.id.cash_payment).performClick();
        assertEquals("تایید", s.text(R.id.order_insert_textView));
        assertEquals("302,500", s.text(R.id.payment_type_price));
        s.view(R.id.order_insert).performClick();
        s.await("the order result", () -> s.onPage(OrderResultFragment.class));
        assertTrue(s.onScreen("سفارش شما ثبت شد و به زودی پردازش می‌شود."));
        assertTrue(s.onScreen("نتیجه سفارش"));

        s.view(R.id.back).performClick();
        s.await("the home page", () -> s.onPage(HomeFragment.class) && HomeActivity.navView.isShown());
        s.tab(R.id.navigation_shoppingCart);
        s.await("the emptied cart", () -> s.shown(R.id.nothing_found_message) && !s.shown(R.id.store_footer));
    }
}
