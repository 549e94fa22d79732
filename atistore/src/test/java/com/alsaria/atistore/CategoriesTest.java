/*
 * Tests the category browser on top of ShopScreens, which launches the app and gives the page
 * finders and the waits. categories reads the current ListView's names through its adapter, and
 * category builds one row for tapping. openLevel taps a row and waits until the next page lists
 * the expected names, whether as categories or as a leaf's products. One test goes down from the
 * bottom bar and back. The other starts from the home page's category row and from a tag.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.ui.Shopping.ProductCategoriesFragment;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * S3: the category browser, level by level down to a leaf's products, from the bottom bar and
 * from the home page's category row and tags (categories holding products of the tag).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends ShopScreens {

    private List<String> categories() {
        ListView list = find(R.id.list);
        List<String> names = new ArrayList<>();
        // Gives an empty list while the page has no ListView or adapter yet, so waitFor keeps
        // polling instead of throwing.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            names.add(((TextView) category(i).findViewById(R.id.category_name)).getText().toString());
        return names;
    }

    private View category(int position) {
        ListView list = find(R.id.list);
        // A null convertView makes the adapter build a fresh row each call, carrying the row's own
        // click listener.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.root);
    }

    private void openLevel(View row, Class<? extends Fragment> type, String... names) {
        open(row, type);
        // A level may be another category list or a leaf's product list, so either match ends the
        // wait.
        waitFor(() -> categories().equals(Arrays.asList(names)) || rowsAre(names));
    }

    @Test
    public void bottomBarCategoriesGoDownToALeafsProductsAndTheHeaderGoesBack() {
        launchHome();
        ((BottomNavigationView) host.current().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_categorys);
        waitFor(() -> page() instanceof ProductCategoriesFragment && categories().equals(Arrays.asList("لوازم التحریر", "کتاب", "پوشاک و کیف")));
        openLevel(category(0), ProductCategoriesFragment.class, "دفتر", "نوشت‌افزار");
        openLevel(category(1), ProductListFragment.class, "خودکار آبی، بسته ۱۰ عددی", "مداد مشکی HB");
        // At a leaf the header title is the leaf's name, and the address line holds its parent's
        // name.
        assertEquals("نوشت‌افزار", ((TextView) find(R.id.header_title)).getText().toString());
        assertEquals("لوازم التحریر", ((TextView) find(R.id.txt_address1)).getText().toString());

        find(R.id.back).performClick();
        // Back returns to the middle level with its header title restored to the parent.
        waitFor(() -> page() instanceof ProductCategoriesFragment && categories().equals(Arrays.asList("دفتر", "نوشت‌افزار")));
        assertEquals("لوازم التحریر", ((TextView) find(R.id.header_title)).getText().toString());
    }

    @Test
    public void homeCategoryRowAndTagsOpenTheirCategories() {
        launchHome();
        // Both home rows have to be filled before a row can be tapped.
        waitFor(() -> items(R.id.category_list) == 4 && items(R.id.tagRecycler) == 4);
        RecyclerView row = find(R.id.category_list);
        openLevel(row(row, 1).findViewById(R.id.category), ProductCategoriesFragment.class, "کتاب کمک‌درسی", "داستان");
        back();

        // the "gift" tag: only the categories that hold products with it, down to its products
        RecyclerView tags = find(R.id.tagRecycler);
        assertEquals("هدیه", ((TextView) row(tags, 3).findViewById(R.id.keyword)).getText().toString());
        // The tag shows only the categories that hold products with it, so "لوازم التحریر" is
        // missing here.
        openLevel(row(tags, 3).findViewById(R.id.keyword_layout), ProductCategoriesFragment.class, "کتاب", "پوشاک و کیف");
        assertTrue(shows("هدیه"));
        openLevel(category(0), ProductCategoriesFragment.class, "داستان");
        openLevel(category(0), ProductListFragment.class, "رمان نوجوان", "مجموعه داستان کوتاه");
    }
}
