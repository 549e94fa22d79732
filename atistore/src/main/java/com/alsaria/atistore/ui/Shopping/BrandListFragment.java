/*
 * Shows the store's brands in a three-column RecyclerView grid, fetching them page by page from
 * service.productBrandList, and opens SearchListFragment for a tapped brand. onViewCreated sizes
 * the cells, attaches the adapter and requests the first page. After that, the adapter drives
 * paging: binding the last row raises pageNumber and calls loadBrandList, whose callback appends
 * the page and clears loading. The fragment and its inner adapter share pageNumber and loading,
 * and loading keeps a second request from starting while one is in flight.
 */
package com.alsaria.atistore.ui.Shopping;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.ProductBrand;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's brands in a three-column grid, paged on scroll. A brand opens the product list
 * filtered by that brand.
 */
public class BrandListFragment extends BaseFragment {
    /**
     * The adapter and its list are created with the fragment, not the view, and each page is
     * appended to its brands list in place, so the grid grows instead of being replaced.
     */
    private BrandAdapter mAdapter = new BrandAdapter(new ArrayList<>());
    /**
     * Page of the latest request. It is raised before a request and lowered again when that
     * request fails, so the same page is asked for next time.
     */
    private int pageNumber = 1;
    private Boolean loading = false;
    /**
     * Side in pixels of each brand image, set in onViewCreated before any row is bound.
     */
    private int widthItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init(view);
            header(getArguments().getString("headerTitle"), true, true);

            // Each column is a third of the width less 30dp of padding, and the brand image is a
            // square of that side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            // For example, with width 1080 and a display density of 3, the 30dp padding is 90
            // pixels and widthItem is (1080 - 90) / 3 = 330.
            widthItem = (width - padding) / 3;

            RecyclerView list = view.findViewById(R.id.list);
            list.setLayoutManager(new GridLayoutManager(getContext(), 3));
            list.setAdapter(mAdapter);
            loadBrandList();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    private void loadBrandList() {
        progressBarShow();
        // Set before enqueueing so that a bind of the last row during the request does not start a
        // second one.
        loading = true;
        service.productBrandList(pageNumber).enqueue(new Callback<List<ProductBrand>>() {
            @Override
            public void onResponse(Call<List<ProductBrand>> call, Response<List<ProductBrand>> response) {
                try {
                    List<ProductBrand> brands = response.body();
                    // A page with items or a failed request clears loading. An empty page leaves
                    // it set, which ends the paging.
                    if (brands == null) {
                        // A missing body is handled like a failed call: the page number goes back,
                        // so the next bind of the last row asks for the same page again.
                        pageNumber--;
                        loading = false;
                    } else if (brands.size() != 0) {
                        mAdapter.brands.addAll(brands);
                        // A full refresh rebinds every visible cell, including the last one. If
                        // the whole list fits on screen, that rebind requests the next page at
                        // once, because loading is cleared just below.
                        mAdapter.notifyDataSetChanged();
                        loading = false;
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<ProductBrand>> call, Throwable t) {
                // Undoes the increment made in onBindViewHolder so that paging resumes at the page
                // that failed.
                pageNumber--;
                loading = false;
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    private class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.MyViewHolder> {
        private List<ProductBrand> brands;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView name;
            public TextView title;

            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                name = view.findViewById(R.id.name);
                title = view.findViewById(R.id.title);
            }
        }

        public BrandAdapter(List<ProductBrand> brands) {
            this.brands = brands;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_brand_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final ProductBrand productBrand = brands.get(position);

                // Set before the image is loaded so each image view is a widthItem square whatever
                // its column.
                holder.image.getLayoutParams().width = widthItem;
                holder.image.getLayoutParams().height = widthItem;
                DownloadImageOrGifGlide(productBrand.ImageURL, holder.image, R.drawable.default_image);
                holder.name.setText(productBrand.Name);
                holder.title.setText(productBrand.Title);

                holder.itemView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    // The brand's Title, not its Name, becomes the header of the product list.
                    bundle.putInt("ProductBrandId", productBrand.Id);
                    bundle.putString("productListTitleHeader", productBrand.Title);

                    Fragment fragment = new SearchListFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                });

                // Binding the last row asks for the next page, unless a page request is running
                // or an empty page has ended the list.
                if (position == brands.size() - 1 && !loading) {
                    // Trace: with 20 brands from page 1, binding position 19 while loading is
                    // false raises pageNumber to 2 and fetches page 2.
                    pageNumber++;
                    loadBrandList();
                }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }
    }
}
