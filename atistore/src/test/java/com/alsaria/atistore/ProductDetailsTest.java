/*
 * Robolectric tests that drive the product details page of the launched app against the local
 * store server. Each test signs in, reaches the home page and finds a product through the search
 * list before acting on it. Variant choice is checked on screen (price, toasts) and then in the
 * server's cart answer. Photos are checked through the pager and the full-screen slider, and
 * favourites, reviews and stock notices through follow-up posts to the server as the same person.
 * The ShopScreens helpers wait on visible conditions, so the steps rarely depend on fixed delays.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;
import com.alsaria.atistore.ui.Shopping.ProductImageSliderFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * S5: product details: variants and their prices, adding the chosen one, photos and the
 * full-screen slider, favourite, share, discount tiers, reviews, related products, notify-me.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest extends ShopScreens {

    /** Finds a product through the search list and opens its details. */
    private void openProduct(String term, String name) {
        // The search page is opened only when it is not already on top. In the third test, two
        // backs leave the search list below the details pages, so the second product is searched
        // for from there without opening it again.
        if (!(page() instanceof SearchListFragment)) {
            open(find(R.id.lyt_header_search), SearchListFragment.class);
            // Waits for the first, unfiltered load of ten rows, so that the term's answer and not
            // that load fills the list checked next.
            waitFor(() -> productRows().size() == 10);
        }
        EditText box = find(R.id.edt_term);
        box.setText(term);
        // The keyboard's search action starts the query. With a single name, rowsAre requires
        // exactly one row, which must be that product.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rowsAre(name));
        // row() binds the first row through the adapter when the list has not laid it out, so the
        // tap works before layout.
        open(row(find(R.id.RecyclerView_productList), 0).findViewById(R.id.product_details), ProductDetailsFragment.class);
        // Seeing the name proves this product's details have arrived, not just that the fragment
        // exists.
        waitFor(() -> shows(name));
    }

    /**
     * Read with contains by callers, since the text carries formatting around the number.
     */
    private String price() {
        return ((TextView) find(R.id.final_price)).getText().toString();
    }

    @Test
    public void aChosenVariantShowsItsPriceAndGoesToTheCart() throws Exception {
        signedIn();
        launchHome();
        openProduct("مانتو", "مانتو مدرسه");
        RecyclerView colours = find(R.id.variant_list), sizes = find(R.id.sub_variant_list);
        // the first size in stock is chosen by itself; its price has come once the cart's minus is hidden
        waitFor(() -> items(R.id.variant_list) == 2 && find(R.id.cart_minus).getVisibility() == View.GONE);
        // 650,000 is the price of the size chosen by itself in the first colour.
        assertTrue(price().contains("650,000"));
        row(colours, 1).findViewById(R.id.variant_layout).performClick();
        // The colour name is read back from the same tapped row to tie the click to the grey
        // variant.
        assertEquals("طوسی", ((TextView) row(colours, 1).findViewById(R.id.color_name)).getText().toString());
        // size 38 in grey is sold out
        row(sizes, 0).findViewById(R.id.variant_layout).performClick();
        // The refusal arrives only as a toast, read through the custom toast layout.
        assertEquals("این گزینه موجود نیست", toast());
        row(sizes, 2).findViewById(R.id.variant_layout).performClick();
        // The third size in grey is the one priced 700,000; the price is awaited because it comes
        // from the server.
        waitFor(() -> price().contains("700,000"));

        find(R.id.add_to_cart).performClick();
        // The count of 1 appears once the add has been answered.
        waitFor(() -> "1".equals(((TextView) find(R.id.count)).getText().toString()));
        String cart = post("PersonCart-List");
        // Checks that the screen's choice reached the server: variant 923 under the name colour,
        // dash, size 42.
        assertTrue(cart.contains("\"ProductVariantId\":923") && cart.contains("\"ProductVariantName\":\"طوسی - 42\""));
    }

    @Test
    public void photosOpenTheFullScreenSliderAndTheProductIsFavouredAndShared() throws Exception {
        signedIn();
        launchHome();
        openProduct("کوله", "کوله پشتی مدرسه");
        ViewPager photos = find(R.id.pager);
        // two photos and the product's video
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 3);
        // instantiateItem builds the second page directly, so its image can be tapped whether or
        // not the pager has created it yet.
        View second = (View) photos.getAdapter().instantiateItem(photos, 1);
        open(second.findViewById(R.id.image), ProductImageSliderFragment.class);
        ViewPager slider = find(R.id.pager);
        // The slider holds two items against the details pager's three, so the video is left out,
        // and it opens on the tapped photo at index 1.
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(1, slider.getCurrentItem());
        back();

        find(R.id.btn_favorit_header).performClick();
        // The trailing comma after 11 keeps ids such as 110 from matching.
        waitFor(() -> answerHas("\"Id\":11,", "Person-FavoriteProduct-List", "PageNumber", "1"));

        find(R.id.btn_menu_header).performClick();
        dialog().findViewById(R.id.LinearLayout_share).performClick();
        // Sharing goes through a chooser, so the real share intent is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the product name, a sentence, and the product link built with Id 11.
        assertEquals("کوله پشتی مدرسه را در فروشگاه مدرسه سادات ببینید\nhttps://www.store.example/Product/?Id=11",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void discountTiersReviewsRelatedProductsAndNotifyMe() throws Exception {
        signedIn();
        launchHome();
        openProduct("دفتر ۱۰۰", "دفتر ۱۰۰ برگ");
        // The first tier's row shows its range, its percentage and its unit price; 42,750 is
        // 45,000 less 5%.
        waitFor(() -> texts(find(R.id.product_discount_list)).containsAll(java.util.Arrays.asList("10 تا 49 عدد", "%5", "42,750 تومان ")));

        find(R.id.send_review).performClick();
        Dialog review = dialog();
        review.findViewById(R.id.send).performClick();
        // Sending with neither rating nor text is refused with this toast.
        assertEquals("لطفا امتیاز یا نظر خود را وارد کنید", toast());
        ((RatingBar) review.findViewById(R.id.rate)).setRating(4);
        ((EditText) review.findViewById(R.id.message)).setText("جلد محکمی دارد");
        review.findViewById(R.id.send).performClick();
        waitFor(() -> "نظر شما با موفقیت ثبت شد".equals(toast()));
        // The server's first review page for product 1 must now hold the typed text.
        assertTrue(post("Product-Review-List", "ProductId", "1", "RowspPage", "5", "PageNumber", "1").contains("\"Review\":\"جلد محکمی دارد\""));

        waitFor(() -> items(R.id.product_related_list) == 2);
        RecyclerView related = find(R.id.product_related_list);
        // The related product opens another ProductDetailsFragment, so open(), which compares
        // classes, would return at once; the instance is kept to wait for a different one.
        ProductDetailsFragment first = (ProductDetailsFragment) page();
        row(related, 0).findViewById(R.id.itemVerticalProduct_LinearLayout_product).performClick();
        waitFor(() -> page() != first && page().getView() != null && shows("دفتر فنری خط‌دار"));
        back();
        // Two backs lead through the first details page to the search list, which openProduct then
        // reuses.
        back();

        // an out-of-stock product offers notify-me instead of the cart
        openProduct("مداد مشکی", "مداد مشکی HB");
        waitFor(() -> shows("ناموجود"));
        // With no stock, the add-to-cart control is gone and the notices button takes its place.
        assertEquals(View.GONE, find(R.id.add_to_cart).getVisibility());
        find(R.id.notices).performClick();
        waitFor(() -> "عملیات با موفقیت انجام شد".equals(toast()));
        // After the tap, the server holds a stock notice for product 4 and no offer notice.
        assertEquals("{\"Existing\":true,\"Offer\":false}", post("PersonNotifyProduct-Detail", "ProductId", "4"));
        // the menu's stock switch answers before the saved settings have arrived
        find(R.id.btn_menu_header).performClick();
        Dialog menu = dialog();
        menu.findViewById(R.id.existing).performClick();
        // The dialog must close on the tap even though the settings it shows have not loaded yet.
        waitFor(() -> !menu.isShowing());
    }
}
