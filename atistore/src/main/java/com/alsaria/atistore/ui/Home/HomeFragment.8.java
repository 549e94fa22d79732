package com.alsaria.atistore.ui.Home;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.AnnouncementModel;
import com.alsaria.atistore.model.AudioModel;
import com.alsaria.atistore.model.Category;
import com.alsaria.atistore.model.ModuleLayout;
import com.alsaria.atistore.model.ProductBrand;
import com.alsaria.atistore.model.VideoModel;
import com.alsaria.atistore.ui.Shopping.ProductCategoriesFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment with pull-to-refresh. Its inner adapters fill the brand, video, audio,
 * announcement, tag and category strips.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    View view;

    /**
     * Holds one page number per brand adapter, addressed by that adapter's index.
     */
    private ArrayList<Integer> productBannerPageNumbers = new ArrayList<>(1);
    /**
     * Shared by all brand adapters; once any of them receives a short page, none of them pages
     * again.
     */
    private boolean hasMoreProductBanner = true;

    private int widthItem;

    private class ProductBrandAdapter extends RecyclerView.Adapter<ProductBrandAdapter.MyViewHolder> {
        private List<ProductBrand> productBrands;
        private ModuleLayout module;
        private int index;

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

        public ProductBrandAdapter(List<ProductBrand> productBrands, ModuleLayout module, int index) {
            this.productBrands = productBrands;
            this.module = module;
            this.index = index;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_brand_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Any error while binding is logged and the row is left partly filled instead of
            // crashing the list.
            try {
                final ProductBrand productBrand = productBrands.get(position);

                // Forces a square image whose side is widthItem.
                holder.image.getLayoutParams().width = widthItem;
                holder.image.getLayoutParams().height = widthItem;

                DownloadImageOrGifGlide(productBrand.ImageURL, holder.image, R.drawable.default_image);

                holder.name.setText(productBrand.Name);
                holder.title.setText(productBrand.Title);

                holder.itemView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ProductBrandId", productBrand.Id);
                    bundle.putString("productListTitleHeader", productBrand.Title);

                    Fragment fragment = new SearchListFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                });

                // Binding the last row triggers the next page, but only while the server may still
                // have more. The page counter for this adapter's slot is advanced before the
                // request is sent, so each page is asked for once. An index with no slot in
                // productBannerPageNumbers throws here, and the catch below logs it.
                if (position >= productBrands.size() - 1 && hasMoreProductBanner) {
                    // end of the list has been reached
                    int page_index = productBannerPageNumbers.get(index) + 1;
                    productBannerPageNumbers.set(index, page_index);
                    service.ModuleLayout_ProductBrand_List("", page_index)
                            .enqueue(new Callback<List<ProductBrand>>() {
                                @Override
                                public void onResponse(Call<List<ProductBrand>> call, Response<List<ProductBrand>> response) {
                                    // Only notify when something arrived, so an empty page causes
                                    // no full rebind.
                                    if (response.body().size() != 0) {
                                        productBrands.addAll(response.body());
                                        notifyDataSetChanged();
                                    }

                                    // A reply shorter than 10 items is taken as the last page and
                                    // stops all further paging. The flag is a fragment field, so
                                    // it is shared by every brand adapter.
                                    if (response.body().size() < 10)
                                        hasMoreProductBanner = false;
                                }

                                @Override
                                public void onFailure(Call<List<ProductBrand>> call, Throwable t) {
                                    // On failure, clear both the progress dialog and the
                                    // pull-to-refresh spinner so neither stays on screen.
                                    progressBarDissmiss();
                                    swipeRefreshLayout.setRefreshing(false);
                                    SysLog(null, t, false, true);
                                }
                            });
                }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return productBrands.size();
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
        private List<VideoModel> videoModels;
        public WebView webViewVideo;
        /**
         * A value of -1 means no row is selected yet.
         */
        public int selectPos = -1;
        /**
         * Stays true until the first row click.
         */
        private boolean isFirstLoad = true;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout video;
            public TextView title;
            public LinearLayout play;
            public View line;

            public MyViewHolder(View view) {
                super(view);
                video = view.findViewById(R.id.item);
                title = view.findViewById(R.id.title);
                play = view.findViewById(R.id.play);
                line = view.findViewById(R.id.line);
            }
        }

        public VideoAdapter(List<VideoModel> videoModels, WebView webViewVideo) {
            this.videoModels = videoModels;
            this.webViewVideo = webViewVideo;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_video_slider, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final VideoModel videoModel = videoModels.get(position);

                // Multiply before dividing so integer division does not lose the fraction. For
                // example, width 1080 gives 1080 * 3 / 4 + 100 = 910.
                holder.video.getLayoutParams().width = ((width * 3 / 4) + 100);

                holder.title.setText(videoModel.Title);

                // Only the selected row shows the play button and black title; every other row is
                // greyed out. Rows are reset in both branches, so a recycled holder never keeps
                // another row's style.
                if (selectPos != position) {
                    holder.play.setVisibility(View.GONE);
                    holder.title.setTextColor(getResources().getColor(R.color.gray300));
                } else {
                    holder.title.setTextColor(getResources().getColor(R.color.black));
                    holder.play.setVisibility(View.VISIBLE);
                }

                // This builds a small HTML page per row with the model's URL as the source and its
                // image as the poster. The page is only loaded into the shared WebView when the
                // row is selected.
                String SourceTag = "<source src=" + videoModel.URL + ">";
                String PosterSrcTag = "poster=\"" + videoModel.ImageFileURL + "\"";
                String VideoTag = "<video style=\"width:100%;height:100%;\"  " + PosterSrcTag + ">" + SourceTag + "</video>";
                String htmlStyles = "<html><body style=\"background-color:#000000; margin: auto\">" + VideoTag + "</body></html>";

                holder.video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.title.setTextColor(getResources().getColor(R.color.black));
                        holder.play.setVisibility(View.VISIBLE);

                        webViewVideo.loadDataWithBaseURL("", htmlStyles, "text/html", "UTF-8", "");

                        // Only the old row is refreshed through the adapter; the clicked row was
                        // already restyled directly above. Clearing isFirstLoad stops row 0 from
                        // grabbing the selection again when it is rebound.
                        int oldPos = selectPos;
                        selectPos = position;

                        isFirstLoad = false;

                        notifyItemChanged(oldPos);
                    }
                });

                holder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The play button records a visit first and then opens the video URL
                        // outside the app.
                        visitNews(videoModel.Id);
                        openBrowser(videoModel.URL);
                    }
                });

                // Before any click, row 0 is the default selection and its video is loaded into
                // the player. Every rebind of row 0 before the first click loads it again.
                if (position == 0 && isFirstLoad) {
                    holder.title.setTextColor(getResources().getColor(R.color.black));
                    holder.play.setVisibility(View.VISIBLE);
                    selectPos = 0;
                    webViewVideo.loadDataWithBaseURL("", htmlStyles, "text/html", "UTF-8", "");
                }

                // The divider is hidden under the last row only.
                if (position == videoModels.size() - 1)
                    holder.line.setVisibility(View.GONE);
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return videoModels.size();
        }
    }

    private class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
        private List<AudioModel> audioModels;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView_audio;
            public ImageView image;
            public TextView title;

            public MyViewHolder(View view) {
                super(view);
                cardView_audio = view.findViewById(R.id.audio);
                image = view.findViewById(R.id.image);
                title = view.findViewById(R.id.title);
            }
        }

        public AudioAdapter(List<AudioModel> audioModels) {
            this.audioModels = audioModels;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_audio, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final AudioModel audioModel = audioModels.get(position);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView_audio.getLayoutParams();
                // The card is 80% of width, for example 1080 * 80 / 100 = 864. Multiplying first
                // keeps the result from truncating.
                params.width = (width * 80 / 100);

                // Only the last card gets an extra 7dp left margin, converted to pixels for the
                // screen density. At density 3 that is 21px.
                if (position == audioModels.size() - 1)
                    params.leftMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

                holder.cardView_audio.setLayoutParams(params);

                DownloadImageOrGifGlide(audioModel.ImageFileURL, holder.image, R.drawable.default_image);

                holder.title.setText(audioModel.Title);

                holder.cardView_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Records the visit before leaving the app; a failure here is logged,
                            // not thrown.
                            visitNews(audioModel.Id);
                            openBrowser(audioModel.URL);
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                        }
                    }
                });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return audioModels.size();
        }
    }

    private class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.MyViewHolder> {
        private List<AnnouncementModel> announcementModels;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView_announcement;
            public ImageView image;
            public TextView date;
            public TextView title;

            public MyViewHolder(View view) {
                super(view);
                cardView_announcement = view.findViewById(R.id.announcement);
                image = view.findViewById(R.id.image);
                date = view.findViewById(R.id.Date);
                title = view.findViewById(R.id.title);
            }
        }

        public AnnouncementAdapter(List<AnnouncementModel> announcementModels) {
            this.announcementModels = announcementModels;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_announcement, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final AnnouncementModel announcementModel = announcementModels.get(position);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView_announcement.getLayoutParams();
                params.width = (width * 80 / 100);

                if (position == announcementModels.size() - 1)
                    params.leftMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

                holder.cardView_announcement.setLayoutParams(params);

                DownloadImageOrGifGlide(announcementModel.ImageFileURL, holder.image, R.drawable.default_image);

                holder.title.setText(announcementModel.Title);
                holder.date.setText(announcementModel.RegDate);

                holder.cardView_announcement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            visitNews(announcementModel.Id);
                            openBrowser(announcementModel.URL);
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                        }
                    }
                });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return announcementModels.size();
        }
    }

    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {

        private List<Category> tag;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tagTextView;
            public LinearLayout tagLayout;

            public MyViewHolder(View view) {
                super(view);

                tagTextView = (TextView) view.findViewById(R.id.keyword);
                tagLayout = (LinearLayout) view.findViewById(R.id.keyword_layout);
            }
        }

        public TagAdapter(List<Category> tag) {
            this.tag = tag;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tag_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TagAdapter.MyViewHolder holder, int position) {
            try {
                final Category itemTag = tag.get(position);
                holder.tagTextView.setText(itemTag.getName());

                // setBackgroundTintList needs API 21. On older devices tags keep the colours from
                // their layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The server sends the text "null" when there is no colour, and sends colours
                    // without a leading '#'. For example, "FF0000" becomes "#FF0000". A value
                    // parseColor cannot read throws, and the catch logs it.
                    if (!itemTag.BGColor.equals("null"))
                        holder.tagLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + itemTag.BGColor)));

                    if (!itemTag.Color.equals("null"))
                        holder.tagTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#" + itemTag.Color)));
                }

                holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TagId", itemTag.Id);
                        bundle.putString("CategoryName", String.valueOf(itemTag.Name));
                        bundle.putString("addressName1", String.valueOf(itemTag.Name));

                        // level is a static on ProductCategoriesFragment and is set before the
                        // fragment is built. It is 1 for a top-level entry and 2 for a subcategory
                        // below.
                        ProductCategoriesFragment.level = 1;
                        Fragment fragment = new ProductCategoriesFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });
            } catch (Exception ex) {
                ((BaseActivity) context).SysLog(ex, null, false, true);
            }
        }

        /**
         * Each position gets its own view type, so a holder is only recycled for the same
         * position. The per-tag tints set in bind never carry over to another tag.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return tag.size();
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
        private List<Category> categories;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout category;
            public CircleImageView categoryImage;
            public TextView categoryName;

            public MyViewHolder(View view) {
                super(view);
                category = view.findViewById(R.id.category);
                categoryImage = view.findViewById(R.id.category_image);
                categoryName = view.findViewById(R.id.category_name);
            }
        }

        public CategoryAdapter(List<Category> categories) {
            this.categories = categories;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                // When there is more than one category, the last slot is a fixed "more" entry that
                // opens the full category list, and that category's own data is not shown. With
                // one or zero categories neither branch runs, and the row keeps its inflated
                // content.
                int lastIndex = categories.size() - 1;
                if (categories.size() > 1)
                    if (lastIndex == position) {
                        holder.categoryName.setText("\u0628\u06cc\u0634\u062a\u0631");
                        holder.categoryImage.setImageResource(R.drawable.more);

                        holder.category.setOnClickListener(view -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("CategoryName", getResources().getString(R.string.header_categories));
                            bundle.putString("addressName1", getResources().getString(R.string.header_categories));

                            ProductCategoriesFragment.level = 1;

                            Fragment fragment = new ProductCategoriesFragment();
                            fragment.setArguments(bundle);
                            addFragment(fragment);
                        });
                    } else {
                        Category category = categories.get(position);

                        // Category images are drawn without a border; the "more" entry above
                        // leaves the border as it is.
                        holder.categoryImage.setBorderWidth(0);
                        holder.categoryName.setText(category.Name);

                        DownloadImageOrGifGlide(category.ImageFilename, holder.categoryImage, R.drawable.default_image);

                        holder.category.setOnClickListener(view -> {
                            // A category with children opens the next category level; a leaf
                            // category opens the product list filtered by its id.
                            if (!category.IsLast) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("CategoryId", category.Id);
                                bundle.putString("CategoryName", String.valueOf(category.Name));
                                bundle.putString("addressName1", String.valueOf(category.Name));
                                bundle.putString("CategoryIcon", String.valueOf(category.IconFilename));

                                ProductCategoriesFragment.level = 2;

                                Fragment fragment = new ProductCategoriesFragment();
                                fragment.setArguments(bundle);
                                addFragment(fragment);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("CategoryId", category.Id);
                                bundle.putString("productListTitleHeader", category.Name);

                                Fragment fragment = new SearchListFragment();
                                fragment.setArguments(bundle);
                                addFragment(fragment);
                            }
                        });
                    }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

}
