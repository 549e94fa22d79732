package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.Shopping.ChooseAddressFragment;
import com.alsaria.atistore.ui.Shopping.ShoppingCartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * S6: the cart from the bottom bar lists the lines with their counts and the invoice total, changes
 * counts and removes lines on the server, and checks the minimum order for using credit before the
 * address page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
public class CartTest {
    private static final String CASE = "جامدادی دو زیپ", NOTEBOOK = "دفتر ۱۰۰ برگ";
    private Shopper s;

    @Before
    public void start() throws Exception {
        s = new Shopper();
        s.signUp("09120000001");
    }

    @After
    public void stop() {
        s.stop();
    }

    private void tap(View row, int id) {
        row.findViewById(id).performClick();
    }

    private void awaitTotal(String total) {
        s.await("the total " + total, () -> s.text(R.id.total_price).equals(total));
    }

    @Test
    public void cartChangesCountsAndChecksTheMinimumOrderBeforeTheAddress() {
        s.addToCart(CASE); // sold in pairs: 2 × 75,000
        s.addToCart(NOTEBOOK);
        s.openCart();
        assertEquals("195,000", s.text(R.id.total_price));
        View notebook = s.row(R.id.list, NOTEBOOK);
        tap(notebook, R.id.cart_plus);
        s.await("two notebooks", () -> ((TextView) notebook.findViewById(R.id.cart_count)).getText().toString().equals("2"));
        awaitTotal("240,000");
        assertTrue(notebook.findViewById(R.id.cart_minus).isShown());

        // over the minimum for credit: straight on to the address page
        s.view(R.id.choose_address).performClick();
        s.await("the address page", () -> s.onPage(ChooseAddressFragment.class));
        s.view(R.id.back).performClick();
        s.await("the cart again", () -> s.onPage(ShoppingCartFragment.class));

        tap(notebook, R.id.cart_minus);
        awaitTotal("195,000");
        assertFalse(notebook.findViewById(R.id.cart_minus).isShown());
        // under the minimum with credit to use: the server's question, and yes goes on
        s.view(R.id.choose_address).performClick();
        s.await("the minimum-order question", () -> s.dialogView(R.id.yes) != null);
        assertTrue(s.host.texts().contains("برای استفاده از اعتبار، حداقل مبلغ سفارش 200,000 تومان است. ادامه می‌دهید؟"));
        s.dialogView(R.id.yes).performClick();
        s.await("the address page with the total", () -> s.onPage(ChooseAddressFragment.class) && "195,000".equals(s.text(R.id.total_price)));
    }

    @Test
    public void leavingTheCartBeforeItsListAnswersOrFails() {
        s.addToCart(NOTEBOOK);
        // back before the list answers, then before it fails with the server gone: the home page stays
        for (int i = 0; i < 2; i++) {
            if (i == 1)
                s.stop();
            s.tab(R.id.navigation_shoppingCart);
            s.home().getSupportFragmentManager().executePendingTransactions();
            assertTrue(s.onPage(ShoppingCartFragment.class));
            s.home().onBackPressed();
            s.home().getSupportFragmentManager().executePendingTransactions();
            s.host.run(1000);
            assertTrue(s.onPage(HomeFragment.class));
        }
    }

    @Test
    public void countsOverTheStockAreRefusedAndDeletedLinesLeaveTheCart() {
        s.addToCart(NOTEBOOK);
        s.addToCart(CASE);
        s.openCart();
        View notebook = s.row(R.id.list, NOTEBOOK);
        // an exact count from the count dialog: 10 notebooks reach the 5% tier of the discount table
        tap(notebook, R.id.cart_count);
        Shopper.type(s.dialogView(R.id.productCartCount), "10");
        s.dialogView(R.id.submit).performClick();
        awaitTotal("577,500");
        assertEquals("427,500 تومان", ((TextView) notebook.findViewById(R.id.product_total_price)).getText().toString());
        // more than the 120 in stock: refused, the count stays
        tap(notebook, R.id.cart_count);
        Shopper.type(s.dialogView(R.id.productCartCount), "500");
        s.dialogView(R.id.submit).performClick();
        s.await("the refusal", () -> s.toast().equals("موجودی بیشتری از این محصول وجود ندارد"));
        assertEquals("10", ((TextView) notebook.findViewById(R.id.cart_count)).getText().toString());

        // the pencil case is at its minimum: its trash icon removes the line
        View pencilCase = s.row(R.id.list, CASE);
        assertTrue(pencilCase.findViewById(R.id.cart_delete_icon).isShown());
        assertFalse(pencilCase.findViewById(R.id.cart_minus).isShown());
        tap(pencilCase, R.id.cart_delete_icon);
        s.dialogView(R.id.yes).performClick();
        awaitTotal("427,500");
        assertNull(s.findRow(R.id.list, CASE));
        // the list drawn again after the delete keeps the notebook's changed count and total
        View notebookAgain = s.row(R.id.list, NOTEBOOK);
        assertEquals("10", ((TextView) notebookAgain.findViewById(R.id.cart_count)).getText().toString());
        assertEquals("427,500 تومان", ((TextView) notebookAgain.findViewById(R.id.product_total_price)).getText().toString().trim());
        // and the delete button removes the last one
        tap(s.row(R.id.list, NOTEBOOK), R.id.delete);
        s.dialogView(R.id.yes).performClick();
        s.await("the empty cart", () -> s.shown(R.id.nothing_found_message) && !s.shown(R.id.store_footer));
    }
}
