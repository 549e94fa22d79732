package com.alsaria.atistore.ui.Home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.ModuleLayout;
import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the home screen. Pulling to refresh reloads the slider, the blocks and the other
 * sections, depending on StoreType.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    View view;
    private boolean isRefresh = false;
    private List<ModuleLayout> moduleLayoutList = null;
    private ArrayList<Integer> pageNumber = new ArrayList<>();
    CompositeDisposable compositeDisposable;
    private ContactUsAdapter contactsAdapter;

    /**
     * Opens the target of banner 1 to 4 of a module. Any other bannerNumber does nothing. Each
     * case repeats the same steps on its own set of fields.
     */
    private void eventBanner(ModuleLayout item, int bannerNumber) {
        Fragment fragment = null;
        Bundle bundle = null;
        switch (bannerNumber) {
            case 1:
                try {
                    if (!hasEmptyOrNullOrZero(item.Banner1URL)) {
                        //بنر حاوی لینک میباشد
                        if (item.Banner1URL.contains(appSettingFragment.WebURL.substring(11))) {
                            //اگر مکمل url سایت را در خود داشته باشد در webview نمایش داده میشه
                            openInWebViewWithURL(item.Title, item.Banner1URL, true);
                        } else {
                            //در این حالت لینک وارد شده حاوی یک url خارجی می باشد
                            try {
                                // Any link that does not contain the site part goes to whatever
                                // app handles ACTION_VIEW. If none exists, the inner catch logs it
                                // and the category and product checks still run.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.Banner1URL));
                                startActivity(intent);
                            } catch (Exception ex) {
                                SysLog(null, ex, false, true, this.getClass().getName());
                            }
                        }
                    }
                    // بنر حاوی آی دی دسته بندی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner1ProductCategoryId))) {
                        bundle = new Bundle();
                        // The category list opens with the module title as its header.
                        bundle.putLong("CategoryId", item.Banner1ProductCategoryId);
                        bundle.putString("productListTitleHeader", item.Title);
                        fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                    // بنر حاوی آی دی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner1ProductId))) {
                        bundle = new Bundle();
                        bundle.putLong("Id", item.Banner1ProductId);

                        fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
                break;

            case 2:
                try {
                    if (!hasEmptyOrNullOrZero(item.Banner2URL)) {
                        //بنر حاوی لینک میباشد
                        if (item.Banner2URL.contains(appSettingFragment.WebURL.substring(11))) {
                            //اگر مکمل url سایت را در خود داشته باشد در webview نمایش داده میشه
                            openInWebViewWithURL(item.Title, item.Banner2URL, true);
                        } else {
                            //در این حالت لینک وارد شده حاوی یک url خارجی می باشد
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.Banner2URL));
                                startActivity(intent);
                            } catch (Exception ex) {
                                SysLog(null, ex, false, true, this.getClass().getName());
                            }
                        }
                    }
                    // بنر حاوی آی دی دسته بندی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner2ProductCategoryId))) {
                        bundle = new Bundle();
                        bundle.putLong("CategoryId", item.Banner2ProductCategoryId);
                        bundle.putString("productListTitleHeader", item.Title);
                        fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                    // بنر حاوی آی دی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner2ProductId))) {
                        bundle = new Bundle();
                        bundle.putLong("Id", item.Banner2ProductId);

                        fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
                break;

            case 3:
                try {
                    if (!hasEmptyOrNullOrZero(item.Banner3URL)) {
                        //بنر حاوی لینک میباشد
                        if (item.Banner3URL.contains(appSettingFragment.WebURL.substring(11))) {
                            //اگر مکمل url سایت را در خود داشته باشد در webview نمایش داده میشه
                            openInWebViewWithURL(item.Title, item.Banner3URL, true);
                        } else {
                            //در این حالت لینک وارد شده حاوی یک url خارجی می باشد
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.Banner3URL));
                                startActivity(intent);
                            } catch (Exception ex) {
                                SysLog(null, ex, false, true, this.getClass().getName());
                            }
                        }
                    }
                    // بنر حاوی آی دی دسته بندی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner3ProductCategoryId))) {
                        bundle = new Bundle();
                        bundle.putLong("CategoryId", item.Banner3ProductCategoryId);
                        bundle.putString("productListTitleHeader", item.Title);
                        fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                    // بنر حاوی آی دی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner3ProductId))) {
                        bundle = new Bundle();
                        bundle.putLong("Id", item.Banner3ProductId);

                        fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
                break;

            case 4:
                try {
                    if (!hasEmptyOrNullOrZero(item.Banner4URL)) {
                        //بنر حاوی لینک می باشد
                        if (item.Banner4URL.contains(appSettingFragment.WebURL.substring(11))) {
                            //اگر مکمل url سایت را در خود داشته باشد در webview نمایش داده می شه
                            openInWebViewWithURL(item.Title, item.Banner4URL, true);
                        } else {
                            //در این حالت لینک وارد شده حاوی یک url خارجی می باشد
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.Banner4URL));
                                startActivity(intent);
                            } catch (Exception ex) {
                                SysLog(null, ex, false, true, this.getClass().getName());
                            }
                        }
                    }
                    // بنر حاوی آی دی دسته بندی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner4ProductCategoryId))) {
                        bundle = new Bundle();
                        bundle.putLong("CategoryId", item.Banner4ProductCategoryId);
                        bundle.putString("productListTitleHeader", item.Title);
                        fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                    // بنر حاوی آی دی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner4ProductId))) {
                        bundle = new Bundle();
                        bundle.putLong("Id", item.Banner4ProductId);

                        fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // An empty string from isConnectingToInternet means offline. In that case the spinner is
        // just stopped and nothing reloads.
        if (!isConnectingToInternet().equals("")) {
            // isRefresh marks the loads that follow as a refresh, not a first load.
            swipeRefreshLayout.setRefreshing(true);
            isRefresh = true;
            updateNotificationChat();
            // StoreType is compared in lower case. A value containing "s" also refreshes the cart
            // badge. Any value other than exactly "l" also reloads categories and tags.
            if (appSettingFragment.StoreType.toLowerCase().contains("s"))
                updatePersonCartBageNavigation();
            loadDynamicSlider();
            loadBlocks();
            if (!appSettingFragment.StoreType.toLowerCase().equals("l")) {
                loadCategory();
                loadTagList();
            }
            // Removing the list from itself empties it, the same as clear(). The paging state
            // restarts from scratch on each refresh.
            pageNumber.removeAll(pageNumber);
            // The module list is cleared after the loads are started. It stays null until it has
            // been filled once.
            if (moduleLayoutList != null)
                moduleLayoutList.clear();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void visitNews(int newsId) {
        // The visit is sent on the io scheduler and the result arrives on the main thread. The
        // returned count is only logged.
        service2.News_VisitNo_Edit(String.valueOf(newsId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onPause cancels this call. After a pause, neither the
                        // result nor the error toast is delivered.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer result) {
                        try {
                            Log.d("result", String.valueOf(result));
                        } catch (Exception ex) {
                            SysLog(ex, null, false, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getResources() needs the fragment to be attached. Disposing on pause
                        // keeps this callback from running afterwards.
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void showDialogContactUs() {
        try {
            View view = getLayoutInflater().inflate(R.layout.dialog_contact_us, null);

            Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);

            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            // The dialog takes five sixths of width. For example, 1080 gives 900. Its height
            // follows the content.
            mBottomSheetDialog.getWindow().setLayout((width * 5) / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog is shown before its views are filled in. The views exist as soon as the
            // layout is inflated, so the order does not matter for the lookups below.
            mBottomSheetDialog.show();

            RecyclerView conList = view.findViewById(R.id.ContactUs_RecyclerView);
            RelativeLayout routerLayout = view.findViewById(R.id.lyt_router);
            TextView locationName = view.findViewById(R.id.txt_location_name);
            TextView description = view.findViewById(R.id.txt_description);
            // A null or empty description hides the text view, so no blank line takes up space.
            if (appSettingFragment.ContactCTA.Description != null && !appSettingFragment.ContactCTA.Description.isEmpty()) {
                description.setText(appSettingFragment.ContactCTA.Description);
            } else {
                description.setVisibility(View.GONE);
            }
            conList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            conList.setAdapter(contactsAdapter);

            // The adapter is given this dialog so that its rows can refer to the same instance.
            contactsAdapter.mBottomSheetDialog = mBottomSheetDialog;

            // social
            final String[] allNames = {appSettingFragment.Social1, appSettingFragment.Social2, appSettingFragment.Social3, appSettingFragment.Social4};
            final String[] allUrls = {appSettingFragment.Social1URL, appSettingFragment.Social2URL, appSettingFragment.Social3URL, appSettingFragment.Social4URL};
            LinearLayout socialWrapper = view.findViewById(R.id.social);
            TextView txtSocial = view.findViewById(R.id.txt_social_name);
            // The social row is hidden only when all four entries are null. An empty string still
            // counts as present and keeps the row visible.
            if (allNames[0] == null && allNames[1] == null && allNames[2] == null && allNames[3] == null) {
                txtSocial.setVisibility(View.GONE);
                socialWrapper.setVisibility(View.GONE);
            } else {
                txtSocial.setVisibility(View.VISIBLE);
                socialWrapper.setVisibility(View.VISIBLE);
            }

            ImageView social1 = view.findViewById(R.id.social1);
            // An icon with a null entry keeps whatever image the layout gives it, but it stays
            // clickable.
            if (allNames[0] != null) {
                DownloadImageOrGifGlide(allNames[0], social1, R.drawable.default_image);
            }
            social1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null URL makes the tap do nothing, and the dialog stays open.
                    if (allUrls[0] == null) {
                        return;
                    }
                    try {
                        // The dialog is dismissed before the external app starts, so it is not
                        // left showing when the user comes back.
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(allUrls[0]));
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                    }
                }
            });
            ImageView social2 = view.findViewById(R.id.social2);
            if (allNames[1] != null)
                DownloadImageOrGifGlide(allNames[1], social2, R.drawable.default_image);
            social2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allUrls[1] == null) {
                        return;
                    }
                    try {
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(allUrls[1]));
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                    }
                }
            });
            ImageView social3 = view.findViewById(R.id.social3);
            if (allNames[2] != null)
                DownloadImageOrGifGlide(allNames[2], social3, R.drawable.default_image);
            social3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allUrls[2] == null) {
                        return;
                    }
                    try {
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(allUrls[2]));
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                    }
                }
            });
            ImageView social4 = view.findViewById(R.id.social4);
            if (allNames[3] != null)
                DownloadImageOrGifGlide(allNames[3], social4, R.drawable.default_image);
            social4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allUrls[3] == null) {
                        return;
                    }
                    try {
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(allUrls[3]));
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                    }
                }
            });

            // Only a null or empty Location hides the route button and the location name. Any
            // other text keeps the button and parses it on tap.
            if (appSettingFragment.ContactCTA.Location == null || appSettingFragment.ContactCTA.Location.isEmpty()) {
                routerLayout.setVisibility(View.GONE);
                locationName.setVisibility(View.GONE);
            }

            routerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Location must read "lat,lng" with two numbers. For example "35.7,51.4"
                    // becomes "google.navigation:q=35.7,51.4". This parsing sits outside the try
                    // below, which only covers a missing navigation app.
                    String uri = "google.navigation:q=" + Double.parseDouble(appSettingFragment.ContactCTA.Location.split(",")[0]) + "," + Double.parseDouble(appSettingFragment.ContactCTA.Location.split(",")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // A chooser is used so the user can pick among the installed navigation apps.
                    // If no app handles the intent, startActivity throws ActivityNotFoundException
                    // and a toast is shown.
                    Intent chooser = Intent.createChooser(intent, "انتخاب برنامه مسیریاب");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        CustomToast(getContext(), "برنامه مسیریاب پیدا نشد!");
                    }
                }
            });
        } catch (Exception ex) {
            SysLog(null, ex, false, true);
        }
    }

    @Override
    public void onResume() {
        // This is created before super.onResume() so that any request started while resuming can
        // add its disposable. visitNews needs it to be non-null.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() disposes the pending calls but keeps the container usable, so onResume reuses
        // this same instance and does not build a new one.
        compositeDisposable.clear();
    }
}
