/*
 * Tests the checkout's address page through a Shopper, which start creates fresh for each test and
 * takes to that page, and which stop ends afterwards. The first test adds two addresses and picks
 * each one. It checks which delivery types are offered and at what cost, then follows the bike
 * choice onto the invoice. The second test walks the refusals for a missing address, province,
 * form fields and delivery type, then edits an address and deletes it. awaitToast and
 * Shopper.await poll until the screen matches, so the server's answers can arrive in their own
 * time.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaria.atistore.ui.Shopping.ChooseAddressFragment;
import com.alsaria.atistore.ui.Shopping.PaymentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * S7: on the address page the shopper adds addresses (province and city from the server's places),
 * picks one, and gets the delivery types that reach it with the server's cost; the choice goes on
 * to the invoice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
public class AddressTest {
    /**
     * The row text for addAddress(1, 1, "کوچه گل، پلاک ۲"): the province, the city and the detail
     * joined by "، ".
     */
    private static final String KASHAN = "اصفهان، کاشان، کوچه گل، پلاک ۲";
    private Shopper s;

    @Before
    public void start() throws Exception {
        s = new Shopper();
        // The account for this number has no addresses yet, which the first check of each test
        // relies on.
        s.toAddressPage("09120000002");
    }

    @After
    public void stop() {
        s.stop();
    }

    private void awaitToast(String text) {
        // The label goes into the wait's description, and the check compares the whole toast text
        // exactly.
        s.await("the toast " + text, () -> s.toast().equals(text));
    }

    @Test
    public void addressesAreAddedAndChosenWithTheirDeliveryCost() {
        s.await("no address yet", () -> s.onScreen("هنوز آدرسی ثبت نکرده‌اید"));
        // Province 0, city 0 is the store's city, giving the row Shopper.TEHRAN; indices 1, 1 give
        // KASHAN.
        s.addAddress(0, 0, "خیابان آزادی، پلاک ۱");
        s.addAddress(1, 1, "کوچه گل، پلاک ۲");
        assertFalse(s.onScreen("هنوز آدرسی ثبت نکرده‌اید"));

        // out of the store's city only the post goes
        s.chooseDelivery(KASHAN, R.id.Post);
        // Costs are shown with comma grouping, so 45000 reads "45,000".
        assertTrue(s.onScreen("ارسال با پست (45,000 تومان)"));
        assertFalse(s.shown(R.id.FastsSending));

        // in the store's city the bike courier goes too
        s.chooseDelivery(Shopper.TEHRAN, R.id.FastsSending);
        // Both types are offered here, and the cost line shows only the chosen bike price.
        assertTrue(s.onScreen("ارسال با پست (45,000 تومان)"));
        assertTrue(s.onScreen("ارسال با پیک (40,000 تومان)"));
        assertTrue(s.onScreen("هزینه ارسال: 40,000 تومان"));

        s.view(R.id.invoiceAndPayment).performClick();
        s.await("the invoice", () -> s.onPage(PaymentFragment.class) && !s.text(R.id.total_price).isEmpty());
        assertEquals("40,000", s.text(R.id.delivery_cost));
        assertEquals("302,500", s.text(R.id.total_price)); // 225,000 + packaging 15,000 + bike 40,000 + VAT 22,500
    }

    @Test
    public void incompleteAddressesAndChoicesAreRefusedAndAddressesEditedAndDeleted() {
        // Tapped before any address is chosen, so the page refuses.
        s.view(R.id.invoiceAndPayment).performClick();
        awaitToast("لطفا آدرس تحویل را انتخاب کنید");

        s.view(R.id.ActivityChooseAddress_Button_AddAddress).performClick();
        s.await("the add-address page", () -> s.shown(R.id.ActivityAddAddress_Button_Save));
        // The city picker refuses while no province is set.
        s.view(R.id.ActivityAddAddress_TextView_City).performClick();
        awaitToast("ابتدا استان را انتخاب کنید");
        // Saving the empty form is refused with one toast naming all four required fields.
        s.view(R.id.ActivityAddAddress_Button_Save).performClick();
        awaitToast("لطفا استان، شهر، نشانی و شماره تلفن را وارد کنید");
        s.view(R.id.back).performClick();
        s.await("the address page", () -> s.onPage(ChooseAddressFragment.class));

        s.addAddress(0, 1, "میدان اصلی");
        String shahriar = "تهران، شهریار، میدان اصلی";
        // Province 0, city 1 gives this row text; tapping the row's address picks it and asks for
        // its delivery types.
        s.row(R.id.ActivityChooseAddress_ListView_AddressList, shahriar).findViewById(R.id.address).performClick();
        s.await("the delivery types", () -> s.shown(R.id.Post));
        s.view(R.id.invoiceAndPayment).performClick();
        // An address without a delivery type is refused in the same way.
        awaitToast("لطفا نحوه ارسال را انتخاب کنید");

        // edit: the form comes filled from the server, and the change shows in the list
        s.row(R.id.ActivityChooseAddress_ListView_AddressList, shahriar).findViewById(R.id.edit).performClick();
        s.await("the address form filled", () -> s.shown(R.id.ActivityAddAddress_ImageButton_delete) && s.onScreen("میدان اصلی"));
        // The city label is filled from the saved address, not left for picking again.
        assertEquals("شهریار", s.text(R.id.ActivityAddAddress_TextView_City));
        Shopper.type(s.view(R.id.ActivityAddAddress_EditText_DetailAddress), "میدان اصلی، پلاک ۵");
        s.view(R.id.ActivityAddAddress_Button_Save).performClick();

        // delete
        s.row(R.id.ActivityChooseAddress_ListView_AddressList, shahriar + "، پلاک ۵").findViewById(R.id.edit).performClick();
        s.await("the address form", () -> s.shown(R.id.ActivityAddAddress_ImageButton_delete));
        s.view(R.id.ActivityAddAddress_ImageButton_delete).performClick();
        // Deleting asks for confirmation first, in a dialog.
        s.dialogView(R.id.yes).performClick();
        s.await("no address left", () -> s.onPage(ChooseAddressFragment.class) && s.onScreen("هنوز آدرسی ثبت نکرده‌اید"));
    }
}
