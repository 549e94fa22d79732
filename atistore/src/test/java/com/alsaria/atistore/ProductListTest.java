/*
 * Robolectric tests for the product lists the home page leads to. They cover the search page with
 * its term, sort and filter dialogs, and adding to the cart from a row. They also cover the lists
 * behind the favourites and most-ordered tiles and behind a module's more link, plus the brand and
 * tag lists. Server state that a list reads is set up first by direct posts as the signed-up
 * person, and only then is that list opened.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.ui.Shopping.BrandListFragment;
import com.alsaria.atistore.ui.Shopping.ProductCategoriesFragment;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;
import com.alsaria.atistore.ui.Shopping.TagListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * S4: the product list: term search, sort, filter and adding from a row; the favourites, most
 * ordered and module lists; the brand and tag lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends ShopScreens {

    /**
     * Fires the keyboard's search action after typing; callers then wait on rowsAre.
     */
    private void search(String term) {
        EditText box = find(R.id.edt_term);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void openSearch() {
        open(find(R.id.lyt_header_search), SearchListFragment.class);
        // Ten rows mark the first, unfiltered load, so a later search is not overwritten by it.
        waitFor(() -> productRows().size() == 10);
    }

    @Test
    public void searchSortAndFilter() {
        launchHome();
        openSearch();
        search("دفتر");
        waitFor(() -> rowsAre("دفتر ۱۰۰ برگ", "دفتر فنری ۶۰ برگ"));
        find(R.id.sort_icon).performClick();
        dialog().findViewById(R.id.low_price).performClick();
        // Sorting by low price reverses the default order, putting the spiral notebook first.
        waitFor(() -> rowsAre("دفتر فنری ۶۰ برگ", "دفتر ۱۰۰ برگ"));
        ((EditText) find(R.id.edt_term)).setText("");
        find(R.id.filter_icon).performClick();
        ((CompoundButton) dialog().findViewById(R.id.offer_switch)).setChecked(true);
        waitFor(() -> rowsAre("خودکار آبی، بسته ۱۰ عددی"));
    }

    @Test
    public void aRowAddsToTheCartButNotAProductThatNeedsAVariant() throws Exception {
        signedIn();
        launchHome();
        openSearch();
        search("خودکار");
        waitFor(() -> rowsAre("خودکار آبی، بسته ۱۰ عددی"));
        View row = row(find(R.id.RecyclerView_productList), 0);
        row.findViewById(R.id.ProductListItem_ImageView_add).performClick();
        // Both the row's count and the server cart must show the product. The comma after 3 keeps
        // ids such as 30 from matching.
        waitFor(() -> texts(row).contains("1") && answerHas("\"ProductId\":3,", "PersonCart-List"));
        row.findViewById(R.id.ProductListItem_ImageView_cartPlus).performClick();
        // The plus control raises the same row and cart line to 2.
        waitFor(() -> texts(row).contains("2") && answerHas("\"ProductCount\":2", "PersonCart-List"));

        search("مانتو");
        waitFor(() -> rowsAre("مانتو مدرسه"));
        View coat = row(find(R.id.RecyclerView_productList), 0);
        coat.findViewById(R.id.ProductListItem_ImageView_add).performClick();
        // A fixed run instead of a wait, because the check is that nothing changes; a condition to
        // wait for would never come.
        host.run(1500);
        assertEquals(View.GONE, coat.findViewById(R.id.ProductListItem_LinearLayout_addToCart).getVisibility());
        // A product that needs a variant keeps its add control hidden and never reaches the cart.
        assertFalse(post("PersonCart-List").contains("\"ProductId\":9,"));
    }

    @Test
    public void favouritesMostOrderedAndAModulesMore() throws Exception {
        signedIn();
        launchHome();
        open(find(R.id.lin_favorite), ProductListFragment.class);
        // An empty favourites list shows the nothing-found message. Going back and reopening makes
        // the page load again after the inserts.
        waitFor(() -> find(R.id.nothing_found_message).getVisibility() == View.VISIBLE);
        back();
        post("Person-FavoriteProduct-Insert", "ProductId", "5");
        post("Person-FavoriteProduct-Insert", "ProductId", "11");
        open(find(R.id.lin_favorite), ProductListFragment.class);
        // The later insert, product 11, comes first.
        waitFor(() -> rowsAre("کوله پشتی مدرسه", "کتاب کمک‌درسی ریاضی هفتم"));
        back();

        post("PersonCart-InsertEdit2", "Mod", "0", "ProductId", "7");
        String address = post("Person-Address-Insert", "PlaceId", "3", "PhoneNumber", "02100000001", "Address", "خیابان مدرسه، پلاک ۱");
        // The address insert answers the new address id, which the order uses. Ordering product 7
        // puts it into the most-ordered list.
        post("order-insert-cart", "PersonAddressId", address, "DeliveryType", "1", "DeliveryCost", "0", "PaymentType", "3");
        open(find(R.id.lin_most_orders), ProductListFragment.class);
        waitFor(() -> rowsAre("رمان نوجوان"));
        back();

        // The module's more link opens the search list limited to that module's products.
        open(module("کتاب‌های کمک‌درسی").findViewById(R.id.more_layout), SearchListFragment.class);
        waitFor(() -> rowsAre("کتاب کمک‌درسی ریاضی هفتم", "کتاب کمک‌درسی علوم هشتم"));
    }

    @Test
    public void brandAndTagListsOpenTheirProducts() {
        launchHome();
        open(module("برندها").findViewById(R.id.more_layout), BrandListFragment.class);
        waitFor(() -> items(R.id.list) == 3);
        RecyclerView brands = find(R.id.list);
        // The second brand row is read before tapping to confirm which brand opens.
        assertTrue(texts(row(brands, 1)).contains("کیان"));
        open(row(brands, 1), SearchListFragment.class);
        waitFor(() -> rowsAre("دفتر فنری ۶۰ برگ", "کتاب کمک‌درسی ریاضی هفتم", "کتاب کمک‌درسی علوم هشتم", "کوله پشتی مدرسه"));
        back();
        // Two backs return from the brand's products, through the brand list, to the home page.
        back();

        find(R.id.menu_icon).performClick();
        open(dialog().findViewById(R.id.menu_tag), TagListFragment.class);
        waitFor(() -> items(R.id.list) == 4);
        RecyclerView tags = find(R.id.list);
        open(row(tags, 0).findViewById(R.id.keyword_layout), ProductCategoriesFragment.class);
        // The first tag leads to categories showing stationery and no books, so the tag filters
        // them.
        waitFor(() -> shows("لوازم التحریر") && !shows("کتاب"));
    }
}
