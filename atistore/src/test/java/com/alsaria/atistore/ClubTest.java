/*
 * Places an order for a new person over the API on a club store, launches the app as a guest and
 * checks that the club page hides the score and loads the club web page with PersonId "0". It then
 * signs in from the page's link and expects the score earned by that order, the web page reloaded
 * with the person's id and store type in its headers, and the same score in the drawer. Helpers
 * such as newPerson, page, v, click, type, until and dialog come from AccountTestBase.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Club.ClubFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Profile.SignUp_SingInFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import stubs.store.StoreServer;

/**
 * S12: the club page of a club store shows the person's club score from the server's person
 * settings over the store's club page; a guest gets a sign-in link instead.
 */
public class ClubTest extends AccountTestBase {

    @Test
    public void guestSignsInFromTheClubAndSeesTheScoreOfItsOrders() throws Exception {
        // The store type is set before the app starts, and the wait below expects launch to land
        // on ClubFragment.
        System.setProperty(StoreServer.STORE_TYPE_PROPERTY, "c");
        int id = newPerson("09120000030", "Nima", "");
        // an order of 456,000 (2 × 180,000, 10% VAT, 15,000 packing, 45,000 post) earns 4 points of 100,000
        String address = StorePeople.post(id, "Person-Address-Insert", "PlaceId=3&PhoneNumber=02100000001&Address=Azadi+St&MapLocation=&PostalCode=");
        StorePeople.post(id, "PersonCart-InsertEdit3", "Mod=0&ProductId=5&ProductVariantId=&ProductVariantName=&ProductCount=2");
        // "Status":1 in the reply marks the order as placed; the score shown later depends on it.
        assertTrue(StorePeople.post(id, "order-insert-cart", "PersonAddressId=" + address + "&DeliveryType=1&DiscountCode=&Description=&DeliveryCost=0&PaymentType=3&IsCreditUsed=false").contains("\"Status\":1"));

        host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && page() instanceof ClubFragment, 30000));
        // As a guest the score is hidden and the web page gets PersonId "0".
        assertEquals(View.GONE, v(R.id.aticlub_score).getVisibility());
        ShadowWebView web = shadowOf((WebView) v(R.id.webView_club));
        assertEquals("https://www.store.example/UP/Club", web.getLastLoadedUrl());
        assertEquals("0", web.getLastAdditionalHttpHeaders().get("PersonId"));

        click(R.id.login_aticlub);
        assertTrue(until(() -> page() instanceof SignUp_SingInFragment));
        type(R.id.activity_SingIn_EditText_MobileNumber, "09120000030");
        click(R.id.activity_SingIn_Button_Submit);
        assertTrue(until(() -> v(R.id.activity_SingIn_LinearLayout_Password).isShown()));
        type(R.id.activity_SingIn_EditText_Password, "secret1");
        click(R.id.activity_SingIn_Button_Submit);
        // The page must come back to ClubFragment with the score visible, proving sign-in returns
        // to where it started.
        assertTrue(until(() -> page() instanceof ClubFragment && v(R.id.aticlub_score).isShown()));
        assertEquals("امتیاز باشگاه شما: 4 امتیاز", text(v(R.id.aticlub_score)));
        assertEquals(View.GONE, v(R.id.login_aticlub).getVisibility());
        // The WebView is looked up again, as the page after sign-in may hold a new view.
        web = shadowOf((WebView) v(R.id.webView_club));
        assertEquals("https://www.store.example/UP/Club", web.getLastLoadedUrl());
        // After sign-in the headers carry the person's id and the store type set at the start.
        assertEquals("" + id, web.getLastAdditionalHttpHeaders().get("PersonId"));
        assertEquals("c", web.getLastAdditionalHttpHeaders().get("StoreType"));

        // the drawer's club item carries the same score
        click(R.id.menu_icon);
        assertTrue(until(() -> text(dialog().findViewById(R.id.menu_aticlub)).contains("4 امتیاز")));
    }
}
