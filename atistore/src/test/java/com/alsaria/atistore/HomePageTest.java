package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;
import com.asksira.loopingviewpager.LoopingViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import host.AppHost;

/**
 * S2: the home page builds the slider, the category row, the tags and every module the server's
 * layout lists; its pop-up message, contact-us dialog and pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends ShopScreens {

    private Dialog popUp() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(R.id.show_detail) != null)
                return dialog;
        return null;
    }

    @Test
    public void homePageShowsEveryModuleAndThePopUpOpensItsCategory() throws Exception {
        signedIn();
        launchHome();
        List<String> modules = Arrays.asList(
                "جدیدترین محصولات", "پیشنهاد ویژه", "پرفروش‌ترین‌ها", "کتاب‌های کمک‌درسی", "منتخب فروشگاه", "پیشنهاد برای شما",
                "کوله سبک و محکم است.", "Pars", "انتخاب کوله پشتی مناسب", "ساعت کار فروشگاه در شهریور", "گفتگو با مشاور تحصیلی",
                "راهنمای انتخاب لوازم التحریر", "کوله پشتی طبی با بند قابل تنظیم", "آشنایی با فروشگاه مدرسه سادات",
                "ارسال رایگان سفارش‌های بالای ۵۰۰ هزار تومان در تهران");
        // two slides, three top categories and the "more" entry, four tags
        waitFor(() -> texts(find(R.id.layout)).containsAll(modules) && ((LoopingViewPager) find(R.id.slide_viewpager)).getIndicatorCount() == 2
                && items(R.id.category_list) == 4 && items(R.id.tagRecycler) == 4);
        // the offer ends 72 hours after the server started: its countdown shows 2 days and 23 hours
        View offer = module("پیشنهاد ویژه");
        assertEquals("02", ((TextView) offer.findViewById(R.id.days)).getText().toString());
        assertEquals("23", ((TextView) offer.findViewById(R.id.hours)).getText().toString());

        Dialog popUp = popUp();
        assertTrue(texts(popUp.getWindow().getDecorView()).contains("ثبت‌نام بازگشایی مدارس"));
        open(popUp.findViewById(R.id.show_detail), ProductListFragment.class);
        waitFor(() -> rowsAre("کتاب کمک‌درسی ریاضی هفتم", "کتاب کمک‌درسی علوم هشتم", "رمان نوجوان", "مجموعه داستان کوتاه"));
        assertFalse(popUp.isShowing());
    }

    @Test
    public void aDismissedPopUpStaysAwayOnTheNextStart() {
        launchHome();
        popUp().findViewById(R.id.no).performClick();
        assertTrue(popUp() == null);
        launchHome();
        host.run(1000);
        assertTrue(popUp() == null);
    }

    @Test
    public void aBannerContactUsAndPullToRefresh() throws Exception {
        launchHome();
        // the first banner is the stationery category's
        ViewGroup modules = find(R.id.layout);
        View banner = null;
        for (int i = 0; banner == null; i++)
            banner = modules.getChildAt(i).findViewById(R.id.banner1);
        open(banner, SearchListFragment.class);
        waitFor(() -> rowsAre("دفتر ۱۰۰ برگ", "دفتر فنری ۶۰ برگ", "خودکار آبی، بسته ۱۰ عددی", "مداد مشکی HB"));
        back();

        find(R.id.lin_contact_us).performClick();
        View contact = dialog().getWindow().getDecorView();
        assertTrue(texts(contact).contains("پاسخگویی شنبه تا پنجشنبه، ساعت ۸ تا ۱۶"));
        RecyclerView phones = contact.findViewById(R.id.ContactUs_RecyclerView);
        assertEquals(Arrays.asList("پشتیبانی", "09000000000"), texts(row(phones, 1)));
        dialog().dismiss();

        // someone reviews a product meanwhile: a pull to refresh shows it, with no module doubled
        signUp();
        post("Product-Review-Insert", "ProductId", "12", "Rate", "5", "Review", "زیپ‌ها روان است.");
        int count = modules.getChildCount();
        ((HomeFragment) page()).onRefresh();
        waitFor(() -> shows("زیپ‌ها روان است."));
        assertEquals(count, ((ViewGroup) find(R.id.layout)).getChildCount());
        // a module's More link still opens its list while a refresh is on its way
        ((HomeFragment) page()).onRefresh();
        open(module("جدیدترین محصولات").findViewById(R.id.more_layout), SearchListFragment.class);
        back();

        // offline, a pull only stops the spinner and keeps the page as it is
        post("Product-Review-Insert", "ProductId", "12", "Rate", "4", "Review", "رنگ‌بندی کمی دارد.");
        AppHost.disconnect();
        ((HomeFragment) page()).onRefresh();
        host.run(1500);
        assertTrue(shows("زیپ‌ها روان است.") && !shows("رنگ‌بندی کمی دارد."));
        assertFalse(((SwipeRefreshLayout) find(R.id.swipe_refresh_layout)).isRefreshing());
    }
}
