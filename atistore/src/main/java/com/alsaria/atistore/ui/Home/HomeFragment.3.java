package com.alsaria.atistore.ui.Home;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.image.RoundedCornersTransformation;
import com.alsaria.atistore.model.ModuleLayout;
import com.alsaria.atistore.ui.Shopping.BrandListFragment;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds the home screen from the module list the server returns for the current store type; each
 * module becomes one view appended in server order. A swipe-to-refresh calls for the same rebuild
 * through OnRefreshListener.
 */
public class HomeFragment extends BaseFragment implements  SwipeRefreshLayout.OnRefreshListener{

    View view;
    /**
     * When true, the call skips the full-screen progress bar because the swipe spinner is already
     * showing; the response handlers stop the spinner either way.
     */
    private boolean isRefresh=false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int indexAdpterVideo=0;
    private List<ModuleLayout> moduleLayoutList = null;

    /**
     * Lists indexed by module position j. The loop appends one entry per module, including modules
     * that add no view, so index j here always refers to moduleLayoutList.get(j).
     */
    private ArrayList<Integer> pageNumber = new ArrayList<>();
    private ArrayList<Integer> productBannerPageNumbers= new ArrayList<>(1);
    private ArrayList<ProductAdapter> productAdapters= new ArrayList<>();
    /**
     * Unlike productAdapters, this list and videoAdapters only grow for brand (24) and video
     * slider (22) modules, so their indexes count modules of that type and do not line up with j.
     */
    private ArrayList<ProductBrandAdapter> productBrandAdapters= new ArrayList<>();
    private ArrayList<VideoAdapter> videoAdapters= new ArrayList<>();

    /**
     * Requests the module layout for the store type and rebuilds the home layout from it. Success
     * clears and rebuilds the layout. Failure only stops the spinners and logs, so the views from
     * the last successful load stay on screen.
     */
    private void loadBlocks() {
        if (!isRefresh) {
            progressBarShow();}
        // Store type "l" in any case maps to "3"; every other value maps to "1". StoreType must be
        // non-null, since this line runs outside the try block below.
        String StoreType = appSettingFragment.StoreType.toLowerCase().equals("l") ? "3" : "1";
        service.ModuleLayout_List(StoreType)
                .enqueue(new Callback<List<ModuleLayout>>() {
                    @Override
                    public void onResponse(Call<List<ModuleLayout>> call, Response<List<ModuleLayout>> response) {
                        // Any exception while building, such as a null body, a bad color string or
                        // a non-numeric category id, is logged below. It stops the loop, so only
                        // the modules before the failing one are shown. The finally block still
                        // clears both spinners.
                        try {
                            // The fragment's view must already exist when the response arrives.
                            // Removing all views first makes a reload replace the modules instead
                            // of appending a second copy.
                            LinearLayout Layout = view.findViewById(R.id.layout);
                            Layout.removeAllViews();
                            // On a non-2xx response the body is null; size() then throws, and the
                            // catch below handles it.
                            moduleLayoutList = response.body();
                            // Placeholders are appended before the switch. A module with an
                            // unknown ModuleId, or a type-6 module hidden for a signed-out user,
                            // still takes its slot at index j.
                            for (int j = 0; j < moduleLayoutList.size(); j++) {
                                    pageNumber.add(1);
                                    productBannerPageNumbers.add(1);
                                    productAdapters.add(null);
                                    // ModuleId values that match no case add no view, but keep the
                                    // placeholders added above.
                                    switch (moduleLayoutList.get(j).ModuleId) {

                                        case 1: //Products with More Link

                                            // If the fragment has been detached by the time the
                                            // response arrives, getActivity() returns null and the
                                            // exception lands in the catch below. Inflating
                                            // without a parent drops the root element's layout_*
                                            // attributes, so addView gives the view the
                                            // LinearLayout's default layout params.
                                            View viewModuleProductWithoutMetaData = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title = viewModuleProductWithoutMetaData.findViewById(R.id.title);
                                            title.setText(moduleLayoutList.get(j).Title);
                                            // Lambdas need an effectively final copy of the loop
                                            // index. The click reads moduleLayoutList at click
                                            // time, not at build time.
                                            int finalJj = j;
                                            RelativeLayout more = viewModuleProductWithoutMetaData.findViewById(R.id.more_layout);
                                            more.setOnClickListener(view1 -> {
                                                showMoreItemLayout(moduleLayoutList.get(finalJj).Title, moduleLayoutList.get(finalJj).Id);
                                            });
                                            Layout.addView(viewModuleProductWithoutMetaData);
                                            RecyclerView recyclerView = viewModuleProductWithoutMetaData.findViewById(R.id.list);
                                            // Hands the attached module view, its list and its
                                            // position j to moduleList, which fills the
                                            // RecyclerView.
                                            moduleList(viewModuleProductWithoutMetaData, recyclerView, moduleLayoutList.get(j), j);
                                            break;
                                        case 2: //Products with More Link

                                            View viewModuleProductWithoutMetaDataWithoutMoreLink = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);

                                            TextView title2 = viewModuleProductWithoutMetaDataWithoutMoreLink.findViewById(R.id.title);
                                            title2.setText(moduleLayoutList.get(j).Title);

                                            RelativeLayout more2 = viewModuleProductWithoutMetaDataWithoutMoreLink.findViewById(R.id.more_layout);
                                            int finalJ = j;
                                            more2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showMoreItemLayout(moduleLayoutList.get(finalJ).Title, moduleLayoutList.get(finalJ).Id);
                                                }
                                            });
                                            Layout.addView(viewModuleProductWithoutMetaDataWithoutMoreLink);
                                            RecyclerView recyclerView2 = viewModuleProductWithoutMetaDataWithoutMoreLink.findViewById(R.id.list);
                                            moduleList(viewModuleProductWithoutMetaDataWithoutMoreLink, recyclerView2, moduleLayoutList.get(j), j);
                                            break;

                                        // Offer module: the same list layout with the More link
                                        // hidden, plus an optional countdown.
                                        case 3: //Offer Product
                                            View OfferProduct = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title3 = OfferProduct.findViewById(R.id.title);
                                            title3.setText(moduleLayoutList.get(j).Title);
                                            LinearLayout moreLayout3 = OfferProduct.findViewById(R.id.more);
                                            moreLayout3.setVisibility(View.GONE);
                                            LinearLayout timer = OfferProduct.findViewById(R.id.timer);
                                            TextView h = OfferProduct.findViewById(R.id.hours);
                                            TextView m = OfferProduct.findViewById(R.id.minutes);
                                            TextView s = OfferProduct.findViewById(R.id.seconds);
                                            TextView d = OfferProduct.findViewById(R.id.days);
                                            LinearLayout dLayout = OfferProduct.findViewById(R.id.days_layout);
                                            Double ProductOfferEndTotalMilliseconds;
                                            Double ProductOfferEndTotalMillisecondsFromServer = moduleLayoutList.get(j).ProductOfferEndTotalMilliseconds;

                                            if (ProductOfferEndTotalMillisecondsFromServer == null)
                                                ProductOfferEndTotalMilliseconds = null;
                                            else
                                                ProductOfferEndTotalMilliseconds = ProductOfferEndTotalMillisecondsFromServer;

                                            // The server value is treated as the time remaining in
                                            // milliseconds, not as an end timestamp. A null, zero
                                            // or negative value leaves the timer at its layout
                                            // visibility and starts no countdown. longValue()
                                            // drops any fraction.
                                            if (ProductOfferEndTotalMilliseconds != null && ProductOfferEndTotalMilliseconds > 0) {
                                                timer.setVisibility(View.VISIBLE);
                                                // Ticks once per second and writes each time unit as
                                                // two digits, zero-padding values below 10.
                                                new CountDownTimer(ProductOfferEndTotalMilliseconds.longValue(), 1000) {
                                                    public void onTick(long millisUntilFinished) {
                                                        // The days block is hidden once less than one whole
                                                        // day remains. Nothing in this timer shows it again.
                                                        if (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) == 0) {
                                                            dLayout.setVisibility(View.GONE);
                                                        } else if (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) < 10)
                                                            d.setText("0" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                                                        else d.setText("" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished));

                                                        // Each unit is the remainder after the next larger
                                                        // whole unit is taken out. For 93,784,000 ms: 1 day;
                                                        // 26 total hours − 24 = 2 → "02"; 1563 total minutes
                                                        // − 26·60 = 3 → "03"; 93,784 total seconds − 1563·60
                                                        // = 4 → "04".
                                                        if ((TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) < 10)
                                                            h.setText("0" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))));
                                                        else
                                                            h.setText("" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))));

                                                        if ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) < 10)
                                                            m.setText("0" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                                                        else
                                                            m.setText("" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));

                                                        if ((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) < 10)
                                                            s.setText("0" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                                        else
                                                            s.setText("" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                                                        Long Days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                                                        Long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                                                        Long Minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                                                        Long Seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                                                    }

                                                    // Only the seconds field is reset here; days, hours
                                                    // and minutes keep whatever the last tick wrote.
                                                    public void onFinish() {
                                                        s.setText("00");
                                                    }
                                                }.start();
                                            }

                                            Layout.addView(OfferProduct);
                                            RecyclerView recyclerView3 = OfferProduct.findViewById(R.id.list);
                                            moduleList(OfferProduct, recyclerView3, moduleLayoutList.get(j), j);
                                            break;

                                        case 4: //Products with More Link

                                            View viewModuleProductWithoutMetaData2 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title4 = viewModuleProductWithoutMetaData2.findViewById(R.id.title);
                                            title4.setText(moduleLayoutList.get(j).Title);
                                            RelativeLayout more4 = viewModuleProductWithoutMetaData2.findViewById(R.id.more_layout);
                                            int finalJ4 = j;
                                            more4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showMoreItemLayout(moduleLayoutList.get(finalJ4).Title, moduleLayoutList.get(finalJ4).Id);
                                                }
                                            });
                                            Layout.addView(viewModuleProductWithoutMetaData2);
                                            RecyclerView recyclerView4 = viewModuleProductWithoutMetaData2.findViewById(R.id.list);
                                            moduleList(viewModuleProductWithoutMetaData2, recyclerView4, moduleLayoutList.get(j), j);

                                            break;

                                        case 5: //Products of a category with More Link

                                            View vg_5 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            // ProductCategoryId arrives as a string. A null or
                                            // non-numeric value throws here and, through the outer
                                            // catch, stops every module after this one.
                                            int prodCategoryId5 = Integer.parseInt(moduleLayoutList.get(j).ProductCategoryId);
                                            TextView title_5 = vg_5.findViewById(R.id.title);
                                            title_5.setText(moduleLayoutList.get(j).Title);

                                            LinearLayout more5 = vg_5.findViewById(R.id.more);
                                            RelativeLayout moreL5 = vg_5.findViewById(R.id.more_layout);
                                            int finalJ5 = j;
                                            int ProductCategoryI = moduleLayoutList.get(j).Id;
                                            String CategoryName = moduleLayoutList.get(j).Title;
                                            moreL5.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showMoreItemLayout(moduleLayoutList.get(finalJ5).Title, moduleLayoutList.get(finalJ5).Id);
                                                }
                                            });

                                            Layout.addView(vg_5);
                                            RecyclerView rv = vg_5.findViewById(R.id.list);
                                            moduleList(vg_5, rv, moduleLayoutList.get(j), j);
                                            break;

                                        case 6: //Products with More Link, only when a user Id is stored

                                            // Shown only when a non-zero "Id" is stored in the
                                            // shared preferences; 0 is the default for a missing
                                            // key. Without it this module adds no view, but its
                                            // placeholders are still in the lists.
                                            if (shared.getInt("Id", 0) != 0) {
                                                View vg_6 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                        .inflate(R.layout.module_layout, null);
                                                TextView title_6 = vg_6.findViewById(R.id.title);
                                                title_6.setText(moduleLayoutList.get(j).Title);
                                                RelativeLayout more6 = vg_6.findViewById(R.id.more_layout);
                                                int finalJ6 = j;
                                                more6.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showMoreItemLayout(moduleLayoutList.get(finalJ6).Title, moduleLayoutList.get(finalJ6).Id);
                                                    }
                                                });
                                                Layout.addView(vg_6);
                                                RecyclerView recyclerView6 = vg_6.findViewById(R.id.list);
                                                moduleList(vg_6, recyclerView6, moduleLayoutList.get(j), j);
                                            }
                                            break;

                                        case 7: //Product Review
                                            View vg_7 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title_7 = vg_7.findViewById(R.id.title);
                                            title_7.setText(moduleLayoutList.get(j).Title);
                                            RelativeLayout more7 = vg_7.findViewById(R.id.more_layout);
                                            int finalJ7 = j;
                                            more7.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The More link of a review module opens a fixed
                                                    // path in the web view rather than the per-module
                                                    // list that showMoreItemLayout opens.
                                                    openInWebView(moduleLayoutList.get(finalJ7).Title, "/Product-Review/", false);
                                                }
                                            });
                                            Layout.addView(vg_7);
                                            RecyclerView rv_7 = vg_7.findViewById(R.id.list);
                                            moduleList(vg_7, rv_7, moduleLayoutList.get(j), j);
                                            break;

                                        case 8: //Articles with More Link
                                            View vg_8 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title_8 = vg_8.findViewById(R.id.title);
                                            title_8.setText(moduleLayoutList.get(j).Title);
                                            RelativeLayout more8 = vg_8.findViewById(R.id.more_layout);
                                            // The path is built from the module Id when the view
                                            // is built, e.g. Id 12 → "/Articles/M-12".
                                            String Custom_link = "/Articles/M-" + moduleLayoutList.get(j).Id;
                                            int finalJ8 = j;
                                            more8.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(moduleLayoutList.get(finalJ8).Title, Custom_link, false);
                                                }
                                            });
                                            Layout.addView(vg_8);
                                            RecyclerView recyclerView8 = vg_8.findViewById(R.id.list);
                                            moduleList(vg_8, recyclerView8, moduleLayoutList.get(j), j);
                                            break;

                                        case 9://Text
                                            View text = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_text, null);

                                            JustifiedTextView tv = text.findViewById(R.id.text);
                                            tv.setText(moduleLayoutList.get(j).Text);

                                            // Color.parseColor accepts forms such as "#RRGGBB" and
                                            // "#AARRGGBB" and throws on anything else. A bad
                                            // TextColor therefore ends the whole build through the
                                            // outer catch.
                                            tv.setTextColor(Color.parseColor(moduleLayoutList.get(j).TextColor));
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                // Compound drawables take the same color as the
                                                // text.
                                                tv.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(moduleLayoutList.get(j).TextColor)));
                                            }
                                            Layout.addView(text);

                                            break;

                                        case 10: //Single banner
                                            View banner = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_banner, null);

                                            ImageView banner1 = banner.findViewById(R.id.banner1);
                                            // Image filenames come per banner slot. The number
                                            // passed to eventBanner (1–4) tells it which slot was
                                            // tapped.
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner1ImageFilename_Mobile, banner1, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            int finalJ_10 = j;
                                            banner1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_10), 1);
                                                }
                                            });
                                            Layout.addView(banner);

                                            break;

                                        case 11: //Horizontal banner  2

                                            View banner2 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_banner, null);
                                            ImageView banner11 = banner2.findViewById(R.id.banner1);

                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner1ImageFilename_Mobile, banner11, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            ImageView banner22 = banner2.findViewById(R.id.banner2);
                                            CardView cad2 = banner2.findViewById(R.id.cadr_banner2);
                                            // The second card is only made visible for two-banner
                                            // rows; a single banner leaves it as the layout
                                            // defines it.
                                            cad2.setVisibility(View.VISIBLE);
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner2ImageFilename_Mobile, banner22, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            int finalJ_11 = j;
                                            banner11.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_11), 1);
                                                }
                                            });
                                            banner22.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_11), 2);
                                                }
                                            });
                                            Layout.addView(banner2);

                                            break;

                                        // Four banners are built as two rows of two from the same
                                        // banner layout. Slots 3 and 4 go in the second row, which
                                        // is padded on all sides by margin_horizontal_Home.
                                        case 12: //Horizontal banner  4
                                            View banner12 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_banner, null);
                                            ImageView banner121 = banner12.findViewById(R.id.banner1);

                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner1ImageFilename_Mobile, banner121, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            ImageView banner122 = banner12.findViewById(R.id.banner2);
                                            CardView cad = banner12.findViewById(R.id.cadr_banner2);
                                            cad.setVisibility(View.VISIBLE);
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner2ImageFilename_Mobile, banner122, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);

                                            int finalJ_12 = j;
                                            banner121.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_12), 1);
                                                }
                                            });
                                            banner122.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_12), 2);

                                                }
                                            });
                                            Layout.addView(banner12);
                                            View banner2t = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_banner, null);
                                            // getDimension returns pixels as a float; the cast
                                            // truncates any fraction.
                                            int margin = (int) getResources().getDimension(R.dimen.margin_horizontal_Home);

                                            banner2t.setPadding(margin, margin, margin, margin);
                                            ImageView banner12t = banner2t.findViewById(R.id.banner1);
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner3ImageFilename_Mobile, banner12t, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            ImageView banner122t = banner2t.findViewById(R.id.banner2);
                                            CardView caad = banner2t.findViewById(R.id.cadr_banner2);
                                            caad.setVisibility(View.VISIBLE);
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner4ImageFilename_Mobile, banner122t, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);

                                            int finalJ_12t = j;
                                            banner12t.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_12t), 3);
                                                }
                                            });
                                            banner122t.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_12t), 4);
                                                }
                                            });
                                            Layout.addView(banner2t);
                                            break;

                                        case 13: //Single Video Aparat

                                            View singleVideo = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_single_video, null);
                                            TextView video_caption = singleVideo.findViewById(R.id.video_caption);
                                            WebView webView = singleVideo.findViewById(R.id.video);
                                            ViewGroup.LayoutParams params = webView.getLayoutParams();
                                            // Sizes the player height from the width at roughly
                                            // 16:9, minus 11 px. For a width of 1080: 1080 / 1.779
                                            // ≈ 607.1, minus 11 → 596.
                                            params.height = (int) (width / 1.779 - 11.0);
                                            webView.setLayoutParams(params);

                                            // The caption stays at its layout visibility unless
                                            // the server sends non-empty text.
                                            if ((moduleLayoutList.get(j).VideoCaption != null) && !(moduleLayoutList.get(j).VideoCaption.equals(""))) {
                                                video_caption.setVisibility(View.VISIBLE);
                                                video_caption.setText(moduleLayoutList.get(j).VideoCaption);
                                            }
                                            try {
                                                // The embed code from the server needs JavaScript to
                                                // run. It is placed unchanged inside the body of
                                                // this page.
                                                webView.getSettings().setJavaScriptEnabled(true);
                                                // Loads the font from the app assets, uses a black
                                                // right-to-left body, and caps iframes at 100% width
                                                // so the embedded player fits the WebView.
                                                String head = "<head><style type=\"text/css\">@font-face {font-family: IRANSans ;src: url(\"file:///android_asset/fonts/IRANSansMobile(FaNum).ttf\")}body {background-color:#000000;  direction:rtl; margin: auto; font-family: IRANSans;}.h_iframe-aparat_embed_frame{max-width: 100%!important} iframe {max-width: 100%!important}</style></head>";
                                                String frameVideo = "<html>" + head + "<body>" + moduleLayoutList.get(j).VideoScriptCode + "</body></html>";
                                                webView.loadDataWithBaseURL("", frameVideo, "text/html", "UTF-8", "");
                                            } catch (Exception ex) {
                                                Log.d("notshow web view", "true");
                                            }
                                            Layout.addView(singleVideo);
                                            break;

                                        case 14: //Single Product Video Aparat
                                            View singleProductVideo = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_product_video_slider, null);
                                            WebView webViewProduct = singleProductVideo.findViewById(R.id.video);
                                            TextView title14 = singleProductVideo.findViewById(R.id.title);
                                            if ((moduleLayoutList.get(j).Title != null) && !(moduleLayoutList.get(j).Title.equals(""))) {
                                                title14.setVisibility(View.VISIBLE);
                                                title14.setText(moduleLayoutList.get(j).Title);
                                            }

                                            try {
                                                // Assumes the WebView's direct parent is a
                                                // LinearLayout. If it is not, the cast throws, the
                                                // error is logged, and the container keeps its
                                                // layout height.
                                                LinearLayout pageWebViewProduct = (LinearLayout) webViewProduct.getParent();
                                                ViewGroup.LayoutParams parms = pageWebViewProduct.getLayoutParams();
                                                // Sizes the container at about 9:16 of the width
                                                // left after a 10 dp margin. For a width of 1080
                                                // where convertDpTpPx(10) gives 30: (1080 − 30) ×
                                                // 0.562 ≈ 590.
                                                parms.height = (int) ((width - convertDpTpPx(10)) * 0.562);
                                                pageWebViewProduct.setLayoutParams(parms);
                                            } catch (Exception ex) {
                                                Log.e("Error", "onResponse: ", ex);
                                            }
                                            Layout.addView(singleProductVideo);
                                            RecyclerView rvv = singleProductVideo.findViewById(R.id.list);
                                            // This overload also takes the WebView that plays the
                                            // product video.
                                            moduleList(singleProductVideo, rvv, moduleLayoutList.get(j), j, webViewProduct);
                                            break;

                                        case 21: //Announcements
                                            View viewModuleAnnouncements = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title21 = viewModuleAnnouncements.findViewById(R.id.title);
                                            title21.setText(moduleLayoutList.get(j).Title);

                                            RelativeLayout more21 = viewModuleAnnouncements.findViewById(R.id.more_layout);
                                            String Custom_link21 = "/Announcements/M-" + moduleLayoutList.get(j).Id;
                                            int finalJ21 = j;
                                            more21.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(moduleLayoutList.get(finalJ21).Title, Custom_link21, false);
                                                }
                                            });
                                            Layout.addView(viewModuleAnnouncements);
                                            RecyclerView recyclerView21 = viewModuleAnnouncements.findViewById(R.id.list);
                                            moduleList(viewModuleAnnouncements, recyclerView21, moduleLayoutList.get(j), j);
                                            break;

                                        case 22: //video slider (Slide Show)

                                            // Grows only for slider modules, so its size counts
                                            // sliders seen so far, not module positions.
                                            videoAdapters.add(null);
                                            View viewVideoSlider = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_video_slider, null);
                                            TextView titleVideoSlider = viewVideoSlider.findViewById(R.id.title);
                                            titleVideoSlider.setText(moduleLayoutList.get(j).Title);

                                            RelativeLayout more22 = viewVideoSlider.findViewById(R.id.more_layout);
                                            String Custom_link22 = "/Videos/M-" + moduleLayoutList.get(j).Id;
                                            int finalJ22 = j;
                                            more22.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(moduleLayoutList.get(finalJ22).Title, Custom_link22, false);
                                                }
                                            });
                                            Layout.addView(viewVideoSlider);
                                            RecyclerView recyclerView22 = viewVideoSlider.findViewById(R.id.list);
                                            WebView webViewVideoSlider = viewVideoSlider.findViewById(R.id.WebViewvideo);
                                            // Unlike the other modules, this one passes
                                            // indexAdpterVideo as the index instead of j.
                                            moduleList(viewVideoSlider, recyclerView22, moduleLayoutList.get(j), indexAdpterVideo, webViewVideoSlider);
                                            break;

                                        case 23://Audio
                                            View viewModuleAudio = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title23 = viewModuleAudio.findViewById(R.id.title);
                                            title23.setText(moduleLayoutList.get(j).Title);

                                            RelativeLayout more23 = viewModuleAudio.findViewById(R.id.more_layout);
                                            String Custom_link23 = "/Audios/M-" + moduleLayoutList.get(j).Id;
                                            int finalJ23 = j;
                                            more23.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(moduleLayoutList.get(finalJ23).Title, Custom_link23, false);
                                                }
                                            });
                                            Layout.addView(viewModuleAudio);
                                            RecyclerView recyclerView23 = viewModuleAudio.findViewById(R.id.list);
                                            moduleList(viewModuleAudio, recyclerView23, moduleLayoutList.get(j), j);
                                            break;
                                        case 24: //brandLayout
                                            productBrandAdapters.add(null);
                                            View viewModuleProductBrand = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                           String Header24 =moduleLayoutList.get(j).Title;
                                            TextView title24 = viewModuleProductBrand.findViewById(R.id.title);
                                            title24.setText(Header24);
                                            RelativeLayout more24 = viewModuleProductBrand.findViewById(R.id.more_layout);
                                            int finalJ24 = j;
                                            // A view keeps only one click listener, so the
                                            // listener set just below replaces this one.
                                            more24.setOnClickListener(view -> {
                                                showMoreItemLayout(moduleLayoutList.get(finalJ24).Title, moduleLayoutList.get(finalJ24).Id);
                                            });
                                            // The More link opens BrandListFragment, with the
                                            // module title passed under "headerTitle".
                                            more24.setOnClickListener(view -> {
                                                Bundle bundle=new Bundle();
                                                bundle.putString("headerTitle",Header24);
                                                Fragment fragment=new BrandListFragment();
                                                fragment.setArguments(bundle);
                                                addFragment(fragment);

                                            });

                                            Layout.addView(viewModuleProductBrand);
                                            RecyclerView recyclerView24 = viewModuleProductBrand.findViewById(R.id.list);
                                            moduleList(viewModuleProductBrand, recyclerView24, moduleLayoutList.get(j), j);
                                            break;
                                    }
                            }
                        } catch (Exception ex) {
                            SysLog(ex, null, false, true);
                        } finally {
                            // These steps always run after a response, even after a parse error,
                            // so neither spinner is left showing. The pop-up message is loaded
                            // only on this path, not when the request itself fails.
                            progressBarDissmiss();
                            loadPopUpMessage();
                            // swipeRefreshLayout must be set up before the first response arrives,
                            // or this line throws.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }


                    // Transport failure: the layout is not cleared and no pop-up is loaded; only
                    // the spinners are stopped and the error is logged.
                    @Override
                    public void onFailure(Call<List<ModuleLayout>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });


    }

}
