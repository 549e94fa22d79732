package com.alsaria.atistore.ui.Home;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.model.AnnouncementModel;
import com.alsaria.atistore.model.AudioModel;
import com.alsaria.atistore.model.ModuleLayout;
import com.alsaria.atistore.model.NewsModel;
import com.alsaria.atistore.model.Product;
import com.alsaria.atistore.model.ProductBrand;
import com.alsaria.atistore.model.ProductReview;
import com.alsaria.atistore.model.VideoModel;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen built from ModuleLayout rows. Each row's ModuleId picks one service call, and the
 * result fills that row's horizontal RecyclerView. It also acts as the pull-to-refresh listener.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * While true, module loads skip progressBarShow so only the swipe indicator shows. Every
     * result path clears both the progress bar and the swipe indicator.
     */
    private boolean isRefresh = false;
    /**
     * Current page per row, indexed by layout position. moduleList reads
     * pageNumber.get(layoutPosition) synchronously for most module ids, so an entry must exist for
     * the position first. Otherwise the IndexOutOfBoundsException escapes moduleList, since no
     * catch surrounds the call.
     */
    private ArrayList<Integer> pageNumber = new ArrayList<Integer>();
    /**
     * Indexed by layout position. setValueRecycleViewProduct uses set(), which replaces and never
     * grows the list, so it needs a slot at every product row position.
     */
    private ArrayList<ProductAdapter> productAdapters = new ArrayList<ProductAdapter>();
    private ProductReviewAdapter productReviewAdapter;
    private ProductVideoAdapter productVideoAdapter;
    private NewsAdapter newsAdapter;
    /**
     * Indexed by layout position. Unlike the other adapter lists, it is padded with nulls on
     * demand, so it may start empty.
     */
    private ArrayList<ProductBrandAdapter> productBrandAdapters = new ArrayList<ProductBrandAdapter>();
    /**
     * Indexed by layout position and filled with set(), so it needs a slot for each video row
     * position.
     */
    private ArrayList<VideoAdapter> videoAdapters = new ArrayList<VideoAdapter>();

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared by every product row. It holds only the body of the most recent product response,
     * whichever row it belonged to.
     */
    List<Product> productArrayList;
    List<ProductBrand> productBrandArrayList = new ArrayList<ProductBrand>();
    List<VideoModel> videoArrayList;

    /**
     * Opens SearchListFragment in "module" search mode for one row, passing the row's layout id
     * and its header title.
     */
    private void showMoreItemLayout(String productListTitleHeader,int id) {
        Bundle arguments = new Bundle();
        arguments.putString("searchType", "module");
        arguments.putInt("moduleLayoutId", id);
        arguments.putString("productListTitleHeader", productListTitleHeader);
        final Fragment nextFragment = new SearchListFragment();
        nextFragment.setArguments(arguments);
        addFragment(nextFragment);

    }

    /**
     * Starts the load for one row. The request is asynchronous, and its callback replaces the
     * adapter of rv. view is the row's container, hidden when the response is empty. For ModuleId
     * 14 and 22, vararg[0] must be the WebView handed to the adapter. Any other ModuleId does
     * nothing.
     */
    private void moduleList(View view, RecyclerView rv, ModuleLayout item, int layoutPosition, Object... vararg) {
        switch (item.ModuleId) {
            case 1://(add product recently only one Index)
                if (!isRefresh)
                    progressBarShow();
                // The page is sent as a string built from this row's pageNumber entry.
                service.ModuleLayout_ProductNewst_List("", String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 2://(add product the best seller only one Index)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductMostPopular_List("", String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 3://(products with occasion)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductOffer_List(String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 4://(add product selective only one Index)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductSelective_List("", item.ProductsId, String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 5://(add product Category selective only one Index)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductSelectiveCategory_List(item.ProductCategoryId, String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 6://(product suggestion)
                // Suggestions load only when a nonzero "Id" is stored in shared. Otherwise no
                // request is sent, and the row keeps whatever it showed before.
                if (shared.getInt("Id", 0) != 0) {
                    if (!isRefresh)
                        progressBarShow();
                    service.ModuleLayout_ProductSuggestion_List("", String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                        @Override
                        public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                            setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                        }

                        @Override
                        public void onFailure(Call<List<Product>> call, Throwable t) {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                            SysLog(null, t, false, true);

                        }
                    });

                }
                break;
            case 7://(add Product Comments(Statuses) to box)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductReview_List(String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<ProductReview>>() {

                    @Override
                    public void onResponse(Call<List<ProductReview>> call, Response<List<ProductReview>> response) {
                        try {
                            List<ProductReview> productReview = response.body();
                            // Retrofit's body() is null for a non-2xx response, so size() throws
                            // here. The catch logs it, and finally still clears both indicators.
                            if (productReview.size() == 0)
                                view.setVisibility(View.GONE);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            productReviewAdapter = new ProductReviewAdapter(productReview, view, item, layoutPosition);
                            rv.setAdapter(productReviewAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ProductReview>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });
                break;
            case 8://add news to box
                if (!isRefresh)
                    progressBarShow();
                // News, announcement, video and audio rows are keyed by item.Id and always ask for
                // page "1", ignoring pageNumber.
                service.ModuleLayout_news_article_List(item.Id, "1").enqueue(new Callback<List<NewsModel>>() {
                    @Override
                    public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {
                        try {
                            List<NewsModel> newsModelList = response.body();
                            if (newsModelList.size() == 0)
                                view.setVisibility(View.GONE);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            newsAdapter = new NewsAdapter(newsModelList);
                            rv.setAdapter(newsAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NewsModel>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });

                break;
            case 14://add product video (view on card (view on box) - view product Index (new fragment)) to box
                // Neither this call nor its response calls progressBarShow, unlike the other
                // cases.
                service.ModuleLayout_ProductVideo_List("10", String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        try {
                            if (response.body().size() == 0) {
                                view.setVisibility(View.GONE);
                            }
                            List<Product> productList = response.body();
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            // A missing vararg or a non-WebView first vararg throws here. The
                            // catch below logs it, and the row gets no adapter.
                            productVideoAdapter = new ProductVideoAdapter(productList, (WebView) vararg[0], layoutPosition);
                            rv.setAdapter(productVideoAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });

                break;
            case 21://add announcement to box
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_news_announcement_List(item.Id, "1").enqueue(new Callback<List<AnnouncementModel>>() {
                    @Override
                    public void onResponse(Call<List<AnnouncementModel>> call, Response<List<AnnouncementModel>> response) {
                        try {
                            List<AnnouncementModel> announcementModelList = response.body();
                            if (announcementModelList.size() == 0)
                                view.setVisibility(View.GONE);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            AnnouncementAdapter announcementAdapter = new AnnouncementAdapter(announcementModelList);
                            rv.setAdapter(announcementAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AnnouncementModel>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });

                break;
            case 22://add video to box
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_news_video_List(item.Id, "1").enqueue(new Callback<List<VideoModel>>() {
                    @Override
                    public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                        try {

                            // Too few varargs, or a first one that is not a WebView, throws before
                            // setValueRecycleViewVideo runs. The outer catch logs it.
                            setValueRecycleViewVideo(response.body(), view, rv, layoutPosition, (WebView) vararg[0]);

                        } catch (Exception ex) {
                            SysLog(ex,null, false, true);
                        } finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });
                break;
            case 23://add audio to box
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_news_Audio_List(item.Id, "1").enqueue(new Callback<List<AudioModel>>() {
                    @Override
                    public void onResponse(Call<List<AudioModel>> call, Response<List<AudioModel>> response) {
                        try {
                            List<AudioModel> audioModelList = response.body();
                            if (audioModelList.size() == 0)
                                view.setVisibility(View.GONE);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            AudioAdapter audioAdapter = new AudioAdapter(audioModelList);
                            rv.setAdapter(audioAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AudioModel>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });

                break;
            case 24://List Product Brand
                if (!isRefresh)
                    progressBarShow();
                // The brand row always requests page 1, passed as an int rather than a string.
                service.ModuleLayout_ProductBrand_List("", 1).enqueue(new Callback<List<ProductBrand>>() {
                    @Override
                    public void onResponse(Call<List<ProductBrand>> call, Response<List<ProductBrand>> response) {
                        setValueRecycleViewProductBrand(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<ProductBrand>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });
                break;
        }
    }

    /**
     * Shared result handler for module ids 1 to 6. It is the only handler that sets the row back
     * to VISIBLE, so a row hidden by an empty result shows again once data arrives. A null body
     * throws on size() and is logged.
     */
    private void setValueRecycleViewProduct(List<Product> body, View view, RecyclerView rv, ModuleLayout item, int pModuleIndex) {
        try {
            productArrayList = body;
            if (productArrayList.size()==0)
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // set() throws IndexOutOfBoundsException when productAdapters has no slot at
            // pModuleIndex. The catch logs it, and rv keeps its previous adapter.
            productAdapters.set(pModuleIndex,new ProductAdapter(productArrayList, item, pModuleIndex));
            rv.setAdapter(productAdapters.get(pModuleIndex));

        }catch (Exception ex){
            SysLog(ex,null, false, true);
        }finally {
            // Runs on every path, including a null body or a missing slot, so the progress bar and
            // swipe indicator are always cleared.
            progressBarDissmiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Result handler for module id 24. It hides the row on an empty list but never makes it
     * visible again.
     */
    private void setValueRecycleViewProductBrand(List<ProductBrand> body, View view, RecyclerView rv, ModuleLayout item, int pModuleIndex) {
        try {
            productBrandArrayList = body;
            if (productBrandArrayList.size()==0)
                view.setVisibility(View.GONE);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            while (productBrandAdapters.size() <= pModuleIndex) productBrandAdapters.add(null);
            productBrandAdapters.set(pModuleIndex,new ProductBrandAdapter(productBrandArrayList, item, pModuleIndex));
            rv.setAdapter(new ProductBrandAdapter(productBrandArrayList, item, pModuleIndex));

        }catch (Exception ex){
            SysLog(ex,null, false, true);
        }finally {
            progressBarDissmiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Result handler for module id 22. The WebView is passed through to VideoAdapter. It hides the
     * row on an empty list but never makes it visible again.
     */
    private void setValueRecycleViewVideo(List<VideoModel> body, View view, RecyclerView rv, int pModuleIndex,WebView webView) {
        try {
            videoArrayList = body;
            if (videoArrayList.size()==0)
                view.setVisibility(View.GONE);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // Like productAdapters, this needs an existing slot at pModuleIndex. Otherwise the
            // exception is logged and rv keeps its previous adapter.
            videoAdapters.set(pModuleIndex,new VideoAdapter(videoArrayList,webView));
            rv.setAdapter(videoAdapters.get(pModuleIndex));

        }catch (Exception ex){
            SysLog(ex,null, false, true);
        }finally {
            // Runs on every path, so both indicators are cleared even when the list is null or the
            // slot is missing.
            progressBarDissmiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    }
