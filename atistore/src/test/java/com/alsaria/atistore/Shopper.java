package com.alsaria.atistore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Browser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Profile.ProfileFragment;
import com.alsaria.atistore.ui.Shopping.ChooseAddressFragment;
import com.alsaria.atistore.ui.Shopping.PaymentFragment;
import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;
import com.alsaria.atistore.ui.Shopping.ShoppingCartFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.AppHost;
import stubs.store.StoreServer;

/**
 * A shopper driving the store app from its launcher against the server replacement: signs up
 * through the sign-in screen (the SMS code read from the server), fills the cart from the home
 * page's product rows and the product details, goes on to the address and payment pages, and reads
 * the screen. Shared by the cart, address, payment and order-result tests.
 */
class Shopper {
    static final String TEHRAN = "تهران، تهران، خیابان آزادی، پلاک ۱";

    final AppHost host = new AppHost();
    final StoreServer server;

    Shopper() throws Exception {
        server = StoreServer.start(StoreServer.DEFAULT_PORT);
    }

    void stop() {
        server.stop();
    }

    void await(String what, BooleanSupplier condition) {
        assertTrue(what, host.runUntil(condition, 15000));
    }

    HomeActivity home() {
        return (HomeActivity) host.current();
    }

    /** The page on top in the home shell. */
    Fragment page() {
        return home().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
    }

    boolean onPage(Class<?> type) {
        return host.current() instanceof HomeActivity && type.isInstance(page()) && page().getView() != null;
    }

    <T extends View> T view(int id) {
        return page().getView().findViewById(id);
    }

    boolean shown(int id) {
        View v = page() == null || page().getView() == null ? null : page().getView().findViewById(id);
        return v != null && v.isShown();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Whether the page on top shows this text. */
    boolean onScreen(String text) {
        return find(page().getView(), text) != null;
    }

    <T extends View> T dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.txtToast)).getText().toString();
    }

    void tab(int item) {
        HomeActivity.navView.setSelectedItemId(item);
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Taps the row of the list in the open dialog (places, person groups) as the user would. */
    void pickInDialog(int row) {
        await("a list in a dialog", () -> {
            ListView list = dialogView(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > row;
        });
        ListView list = dialogView(R.id.list);
        list.getAdapter().getView(row, null, list).findViewById(R.id.radioButton_select).performClick();
    }

    /** From the launcher to the home page, then signs up with the mobile number through the profile tab. */
    void signUp(String mobile) {
        host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        await("the home page", () -> onPage(HomeFragment.class));
        tab(R.id.navigation_profile);
        await("the sign-in page", () -> shown(R.id.activity_SingIn_Button_Submit));
        type(view(R.id.activity_SingIn_EditText_MobileNumber), mobile);
        view(R.id.activity_SingIn_Button_Submit).performClick();
        await("the sign-up form", () -> shown(R.id.activity_SignUp_SingIn_Button_SignUp));
        type(view(R.id.activity_SignUp_SingIn_EditText_FirstName), "سارا");
        type(view(R.id.activity_SignUp_SingIn_EditText_LastName), "احمدی");
        type(view(R.id.activity_SignUp_SingIn_EditText_Password), "secret1");
        view(R.id.activity_SignUp_SingIn_TextView_Place).performClick();
        pickInDialog(0);
        view(R.id.tv_person_group).performClick();
        pickInDialog(0);
        view(R.id.activity_SignUp_SingIn_Button_SignUp).performClick();
        await("the SMS code dialog", () -> dialogView(R.id.code) != null && server.lastSmsCode(mobile) != null);
        type(dialogView(R.id.code), String.valueOf(server.lastSmsCode(mobile)));
        dialogView(R.id.submit).performClick();
        await("the profile after sign-up", () -> onPage(ProfileFragment.class));
    }

    static View find(View v, String text) {
        if (v == null || !v.isShown())
            return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Opens the product from the home page's rows and adds it to the cart on its details page. */
    void addToCart(String product) {
        tab(R.id.navigation_home);
        await("«" + product + "» on the home page", () -> onPage(HomeFragment.class) && onScreen(product));
        View v = find(page().getView(), product);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        await("the details of " + product, () -> onPage(ProductDetailsFragment.class) && shown(R.id.add_to_cart) && onScreen(product));
        view(R.id.add_to_cart).performClick();
        await(product + " in the cart", () -> shown(R.id.continue_buy));
        view(R.id.continue_buy).performClick();
        await("back on the home page", () -> onPage(HomeFragment.class));
    }

    /** The cart from the bottom bar, once its total is in. */
    void openCart() {
        tab(R.id.navigation_shoppingCart);
        await("the cart and its total", () -> onPage(ShoppingCartFragment.class) && shown(R.id.list) && !text(R.id.total_price).isEmpty());
    }

    /** The row of a list on the page that shows this text, once it is there. */
    View row(int listId, String text) {
        View[] row = new View[1];
        await("the row " + text, () -> (row[0] = findRow(listId, text)) != null);
        return row[0];
    }

    /** The row of a list on the page that shows this text, scrolled into view as the user would, or null. */
    View findRow(int listId, String text) {
        RecyclerView list = shown(listId) ? view(listId) : null;
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.run(100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && find(holder.itemView, text) != null)
                return holder.itemView;
        }
        return null;
    }

    /** On the address page: adds an address in the province and city of those rows of the place lists. */
    void addAddress(int province, int city, String address) {
        view(R.id.ActivityChooseAddress_Button_AddAddress).performClick();
        await("the add-address page", () -> shown(R.id.ActivityAddAddress_Button_Save));
        view(R.id.ActivityAddAddress_TextView_Province).performClick();
        pickInDialog(province);
        view(R.id.ActivityAddAddress_TextView_City).performClick();
        pickInDialog(city);
        type(view(R.id.ActivityAddAddress_EditText_DetailAddress), address);
        type(view(R.id.ActivityAddAddress_EditText_PhoneNumber), "02166000000");
        view(R.id.ActivityAddAddress_Button_Save).performClick();
        await("the address list", () -> onPage(ChooseAddressFragment.class));
    }

    /** Chooses the address shown as this text and the delivery (R.id.Post or R.id.FastsSending). */
    void chooseDelivery(String address, int delivery) {
        row(R.id.ActivityChooseAddress_ListView_AddressList, address).findViewById(R.id.address).performClick();
        await("the delivery types", () -> shown(delivery));
        view(delivery).performClick();
    }

    /** Signs up, fills the cart with a book and a notebook (225,000 toman, over the minimum for credit) and goes on to the address page. */
    void toAddressPage(String mobile) {
        signUp(mobile);
        addToCart("کتاب کمک‌درسی ریاضی هفتم");
        addToCart("دفتر ۱۰۰ برگ");
        openCart();
        view(R.id.choose_address).performClick();
        await("the address page", () -> onPage(ChooseAddressFragment.class) && shown(R.id.ActivityChooseAddress_Button_AddAddress));
    }

    /** As far as the address page, then adds an address in Tehran and opens the payment page with that delivery. */
    void toPayment(String mobile, int delivery) {
        toAddressPage(mobile);
        addAddress(0, 0, "خیابان آزادی، پلاک ۱");
        chooseDelivery(TEHRAN, delivery);
        view(R.id.invoiceAndPayment).performClick();
        await("the invoice", () -> onPage(PaymentFragment.class) && shown(R.id.online_payment) && !text(R.id.total_price).isEmpty());
    }

    /**
     * Places the order with the online payment chosen and returns the intent that opens the gateway
     * in the browser (the host's runUntil would drop it, as it follows only the app's activities).
     */
    Intent payOnline() {
        view(R.id.order_insert).performClick();
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction()))
                return started;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("no browser opened");
    }

    /** The gateway's return link, opened as the browser opens it: resolved to the app's activity. */
    void returnFromGateway(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        RuntimeEnvironment.getApplication().startActivity(intent.setClassName(target.packageName, target.name));
    }
}
