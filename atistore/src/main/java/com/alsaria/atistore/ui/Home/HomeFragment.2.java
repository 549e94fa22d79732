package com.alsaria.atistore.ui.Home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.Category;
import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.he.meowdatetimepicker.utils.PersianCalendar;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: loads the category and tag lists and may show a one-off pop-up message from the app
 * settings. A swipe refresh (isRefresh) reloads the categories without the full-screen progress
 * bar.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    View view;

    RecyclerView categoryList;
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<Category> categoryArrayList = null;

    private boolean isRefresh = false;

    /**
     * Loads the first category list into a horizontal row. A null body throws inside the try, and
     * the finally still clears both progress indicators.
     */
    private void categoryList(RecyclerView categoryList) {
        // During a swipe refresh the refresh spinner is already visible, so the progress bar is
        // skipped.
        if (!isRefresh) progressBarShow();
        service.Product_Category_List("", 1
        ).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    categoryArrayList = response.body();
                    categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                    // The visibility check runs before the blank item is appended. An empty
                    // response therefore leaves the row hidden, even though the adapter gets one
                    // item.
                    if (categoryArrayList.size() > 0) {
                        categoryList.setVisibility(View.VISIBLE);
                    }

                    // The adapter always receives at least one item, and its last item is always a
                    // blank Category.
                    Category category = new Category();
                    categoryArrayList.add(category);


                    CategoryAdapter adapter = new CategoryAdapter(categoryArrayList);
                    categoryList.setAdapter(adapter);

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable e) {
                progressBarDissmiss();
                swipeRefreshLayout.setRefreshing(false);
                SysLog(null, e, false, true);

            }
        });
    }

    /**
     * Same flow as categoryList, but filtered by tag. It keeps the same rules: the visibility
     * check runs before the append, and a blank trailing Category is always added.
     */
    private void categoryListByTag(RecyclerView categoryList, int tagId, String tagValue) {
        if (!isRefresh) progressBarShow();
        service.Product_Category_ByTagId_List(tagId, tagValue
        ).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    categoryArrayList = response.body();
                    categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                    if (categoryArrayList.size() > 0) {
                        categoryList.setVisibility(View.VISIBLE);
                    }

                    Category category = new Category();
                    categoryArrayList.add(category);

                    CategoryAdapter adapter = new CategoryAdapter(categoryArrayList);
                    categoryList.setAdapter(adapter);

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable e) {
                progressBarDissmiss();
                swipeRefreshLayout.setRefreshing(false);
                SysLog(null, e, false, true);

            }
        });
    }

    /**
     * Tags wrap into rows with Flexbox, so a long tag list flows onto more lines instead of
     * scrolling.
     */
    private void loadTagList() {
        RecyclerView tagRecycler = view.findViewById(R.id.tagRecycler);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);


        tagList(tagRecycler, layoutManager);
    }

    private void tagList(RecyclerView tagRecycler, FlexboxLayoutManager layoutManager) {
        // Unlike the category loaders, this always shows the progress bar and never touches the
        // refresh spinner.
        progressBarShow();
        service.Product_Category_List("", 2
        ).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    List<Category> list = response.body();

                    ViewGroup.MarginLayoutParams params;
                    // With tags, the tag row takes side and bottom margins. Without tags, the
                    // category row gets a top margin instead, so the spacing above it is kept.
                    if (list.size() != 0) {


                        tagRecycler.setVisibility(View.VISIBLE);
                        tagRecycler.setLayoutManager(layoutManager);


                        TagAdapter adapter = new TagAdapter(list);
                        tagRecycler.setAdapter(adapter);


                        params = (ViewGroup.MarginLayoutParams) tagRecycler.getLayoutParams();
                        params.setMargins((int) getResources().getDimension(R.dimen.margin_horizontal_Home), 0, (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_bottom_module));

                        tagRecycler.setLayoutParams(params);


                        TextView tagTitle = view.findViewById(R.id.tagTitle);
                        // The title only appears when the settings supply one. Otherwise it keeps
                        // its layout visibility.
                        if (appSettingFragment.ProductTagTitle != null) {
                            tagTitle.setText(appSettingFragment.ProductTagTitle);
                            tagTitle.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // Uses the categoryList field, which must be assigned before this callback
                        // runs. If it is not, the exception is only logged.
                        ViewGroup.MarginLayoutParams paramsCategoryList = (ViewGroup.MarginLayoutParams) categoryList.getLayoutParams();
                        paramsCategoryList.setMargins((int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_bottom_module));
                        categoryList.setLayoutParams(paramsCategoryList);
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable e) {
                progressBarDissmiss();
                SysLog(null, e, false, true);

            }
        });
    }

    /**
     * Shows the settings pop-up at most once per stored date. It is skipped when there is no
     * message or it is disabled.
     */
    private void loadPopUpMessage() {
        if (appSettingFragment.HomeNotifyMessage == null) return;
        if (appSettingFragment.HomeNotifyMessage.Enabled) {
            String messageDate;
            if (appSettingFragment.HomeNotifyMessage.RegDate != null) {
                // Keeps only the text before the first space, i.e. the date part of RegDate.
                String[] mesageRegDateTime = appSettingFragment.HomeNotifyMessage.RegDate.split(" ");
                messageDate = mesageRegDateTime[0];

            } else {
                messageDate = "";

            }

            String localDate = shared.getString("HomeNotifyDate", "");
            // Plain string comparison. It orders dates correctly only because both sides use the
            // same zero-padded y/m/d layout. A message without RegDate yields "", so once any date
            // is stored it is never shown again.
            if (!localDate.isEmpty()) {
                if (messageDate.compareTo(localDate) <= 0) return;
            }

            try {
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_pop_up_message, null);
                final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                mBottomSheetDialog.setContentView(dialogView);
                // The dialog cannot be dismissed by back or an outside tap. Closing goes through
                // "no" or the close icon, which both record the date, or through the detail
                // button, which does not.
                mBottomSheetDialog.setCancelable(false);
                mBottomSheetDialog.setCanceledOnTouchOutside(false);

                // For example, a width of 1080 gives a dialog 900 wide.
                mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);

                mBottomSheetDialog.show();


                JustifiedTextView message = dialogView.findViewById(R.id.message);
                TextView tittle = dialogView.findViewById(R.id.txt_title);
                TextView detail = dialogView.findViewById(R.id.show_detail);
                TextView yes = dialogView.findViewById(R.id.yes);
                TextView no = dialogView.findViewById(R.id.no);
                ImageView close = dialogView.findViewById(R.id.img_close);
                ImageView iimage = dialogView.findViewById(R.id.img_message);


                yes.setVisibility(View.GONE);
                tittle.setTypeface(tittle.getTypeface(), Typeface.BOLD);
                no.setText(getResources().getString(R.string.button_accepetd));

                tittle.setText(appSettingFragment.HomeNotifyMessage.Title);
                detail.setText(appSettingFragment.HomeNotifyMessage.CTATitle);
                message.setText(appSettingFragment.HomeNotifyMessage.Text);


                if (appSettingFragment.HomeNotifyMessage.ImageURL != null && !appSettingFragment.HomeNotifyMessage.ImageURL.isEmpty()) {
                    iimage.setVisibility(View.VISIBLE);

                    DownloadImageOrGifGlide(appSettingFragment.HomeNotifyMessage.ImageURL, iimage, R.drawable.ic_image);
                } else {
                    iimage.setVisibility(View.GONE);
                }


                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // Stores yesterday's Persian date so the message is not shown again until a newer one arrives
                        PersianCalendar cal = new PersianCalendar();
                        // The saved date is one day earlier, so a message registered today still
                        // compares greater than it.
                        cal.addPersianDate(Calendar.DAY_OF_YEAR, -1);
                        String yesterday = cal.getPersianShortDate();
                        String[] split = yesterday.split("/");

                        // Each part is padded to at least two digits, so "7" becomes "07".
                        // Locale.US keeps the digits Latin whatever the device locale, so the
                        // stored value matches RegDate's format.
                        String date = String.format(Locale.US, "%02d", Integer.parseInt(split[0])) + "/"
                                + String.format(Locale.US, "%02d", Integer.parseInt(split[1])) + "/"
                                + String.format(Locale.US, "%02d", Integer.parseInt(split[2]));


                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("HomeNotifyDate", date);
                        editor.apply();

                        mBottomSheetDialog.dismiss();

                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delegates to "no" so both close paths store the date the same way.
                        no.performClick();
                    }
                });


                detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses without storing a date, so the message appears again on the
                        // next load.
                        mBottomSheetDialog.dismiss();

                        final Fragment fragment;
                        final Bundle bundle = new Bundle();
                        // Targets are checked in a fixed order: product, brand, category, tag,
                        // then URL. Only the first non-empty one is used. The numeric IDs must
                        // parse as numbers.
                        if (appSettingFragment.HomeNotifyMessage.ProductId != null && !appSettingFragment.HomeNotifyMessage.ProductId.isEmpty()) {
                            fragment = new ProductDetailsFragment();
                            bundle.putString("ProductId", appSettingFragment.HomeNotifyMessage.ProductId);
                            fragment.setArguments(bundle);
                            addFragment(fragment, "ProductDetailsFragment");
                        } else if (appSettingFragment.HomeNotifyMessage.ProductBrandId != null && !appSettingFragment.HomeNotifyMessage.ProductBrandId.isEmpty()) {
                            fragment = new SearchListFragment();
                            bundle.putInt("ProductBrandId", Integer.parseInt(appSettingFragment.HomeNotifyMessage.ProductBrandId));
                            bundle.putString("productListTitleHeader", appSettingFragment.HomeNotifyMessage.Title);
                            fragment.setArguments(bundle);
                            addFragment(fragment);
                        } else if (appSettingFragment.HomeNotifyMessage.ProductCategoryId != null && !appSettingFragment.HomeNotifyMessage.ProductCategoryId.isEmpty()) {
                            fragment = new ProductListFragment();
                            bundle.putLong("CategoryId", Long.parseLong(appSettingFragment.HomeNotifyMessage.ProductCategoryId));
                            bundle.putString("productListTitleHeader", appSettingFragment.HomeNotifyMessage.Title);
                            fragment.setArguments(bundle);
                            addFragment(fragment);
                        } else if (appSettingFragment.HomeNotifyMessage.ProductTagId != null && !appSettingFragment.HomeNotifyMessage.ProductTagId.isEmpty()) {
                            fragment = new ProductListFragment();
                            bundle.putInt("TagId", Integer.parseInt(appSettingFragment.HomeNotifyMessage.ProductTagId));
                            bundle.putString("productListTitleHeader", appSettingFragment.HomeNotifyMessage.Title);

                            fragment.setArguments(bundle);
                            addFragment(fragment);

                        } else if (!hasEmptyOrNullOrZero(appSettingFragment.HomeNotifyMessage.URL)) {
                            // URLs containing WebURL minus its first 11 characters open in the
                            // in-app web view. All others go to an external app. WebURL must be at
                            // least 11 characters long.
                            if (appSettingFragment.HomeNotifyMessage.URL.contains(appSettingFragment.WebURL.substring(11))) {
                                openInWebViewWithURL(appSettingFragment.HomeNotifyMessage.Title, appSettingFragment.HomeNotifyMessage.URL, true);
                            } else {
                                // startActivity throws when no installed app handles the URI, so
                                // the failure is logged instead of crashing.
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(appSettingFragment.HomeNotifyMessage.URL));
                                    startActivity(i);
                                } catch (Exception ex) {
                                    SysLog(null, ex, false, true, getClass().getName());
                                }
                            }
                        } else {
                            CustomToast(getActivity(), getResources().getString(R.string.toast_notDataPopUpNotification_Exist));
                        }
                    }
                });


            } catch (Exception ex) {
                SysLog(null, ex, false, true);
            }
        }

    }


}
