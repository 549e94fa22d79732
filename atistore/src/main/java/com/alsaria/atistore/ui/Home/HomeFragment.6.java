package com.alsaria.atistore.ui.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.ModuleLayout;
import com.alsaria.atistore.model.NewsModel;
import com.alsaria.atistore.model.Phone;
import com.alsaria.atistore.model.Product;
import com.alsaria.atistore.model.ProductReview;
import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment whose nested adapters render the banner slider, product video, review, news
 * and contact-number sections.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    View view;

    private ArrayList<String> photoName = new ArrayList<>() ;
    private ArrayList<String> photoUrl = new ArrayList<>() ;
    private ArrayList<String> photoContent = new ArrayList<>() ;
    /**
     * One page counter per paged module, read and advanced by each adapter at its own index; pages
     * hold 10 items, so counter n means pages 1..n have been requested.
     */
    private ArrayList<Integer> pageNumber = new ArrayList<>() ;
    private SliderAdapter adapterSlider;
    private ProductVideoAdapter productVideoAdapter;
    private ProductReviewAdapter productReviewAdapter;
    /**
     * Pixel width of one review or news card; both adapters also make the card's image square from
     * it.
     */
    private int widthItem;

    public class SliderAdapter extends LoopingPagerAdapter<Integer> {
        private static final int VIEW_TYPE_NORMAL = 100;
        private static final int VIEW_TYPE_SPECIAL = 101;

        public SliderAdapter(Context context, ArrayList<Integer> itemList, boolean isInfinite) {
            // The context argument is not kept; inflateView uses the fragment's context instead.
            super(itemList, isInfinite);
        }


        @Override
        protected int getItemViewType(int listPosition) {
            // The type depends on the item's Integer value, not its position: an item equal to 0
            // gets VIEW_TYPE_SPECIAL. Both types inflate the same layout.
            int position = (int) adapterSlider.getItem(listPosition);
            if (position == 0) {
                return VIEW_TYPE_SPECIAL;
            } else {
                return VIEW_TYPE_NORMAL;
            }
        }

        @Override
        protected View inflateView(int viewType, ViewGroup container, int listPosition) {
            return LayoutInflater.from(HomeFragment.this.context).inflate(R.layout.slideshow_pager, container, false);
        }

        @Override
        protected void bindView(View convertView, final int listPosition, int viewType) {
            try {

                // photoName, photoUrl and photoContent are read at the same listPosition, so they
                // must stay parallel to the slider's item list and be at least as long.
                ImageView banner_image = convertView.findViewById(R.id.image_slider);
                banner_image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                banner_image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                // A single space stands in when there is no description, so the content
                // description is never null.
                banner_image.setContentDescription( (photoContent.get(listPosition) != null)?photoContent.get(listPosition):" ");

                DownloadImageOrGifGlide( photoName.get(listPosition), banner_image,R.drawable.default_image_rectangular);

                // Only banners with a non-empty URL get a click listener. A null URL throws here
                // and is logged by the catch below.
                if (!photoUrl.get(listPosition).isEmpty())
                    banner_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = photoUrl.get(listPosition);
                            if(url==null)return;
                            openBrowser( url);

                        }
                    });
            } catch (Exception ex) {
                // Any binding error is logged rather than rethrown, so one bad banner cannot break
                // the slider.
                SysLog(ex, null, false, true);
            }
        }

    }

    private class ProductAdapter extends RecyclerView.Adapter< ProductAdapter.MyViewHolder> {

        private List<Product> products;
        private ModuleLayout module;
        private int index;


        public ProductAdapter(List<Product> products, ModuleLayout module, int index ) {
            this.products = products;
            this.module = module;
            this.index = index;
        }


        @Override
        public ProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_vertical, parent, false);
            return new ProductAdapter.MyViewHolder(itemView);
        }
    }

    /**
     * Every row plays into the single WebView handed in, not into a view of its own.
     */
    private class ProductVideoAdapter extends RecyclerView.Adapter< ProductVideoAdapter.MyViewHolder> {

        private List<Product> productVideo;
        public WebView Webvideo;

        private int index;
        private boolean isFirstLoad = true;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout item;
            public ImageView productImage;
            public TextView productName;
            public TextView productOverview;
            public ImageView productDetail;

            public MyViewHolder(View view) {
                super(view);
                 item = view.findViewById(R.id.item);
                 productImage = view.findViewById(R.id.product_image);
                 productName = view.findViewById(R.id.product_name);
                 productOverview = view.findViewById(R.id.product_overview);
                 productDetail = view.findViewById(R.id.product_detail);
            }
        }


        public ProductVideoAdapter(List<Product> productVideo, WebView witv, int index  ) {
            this.productVideo = productVideo;
            this.Webvideo = witv;
            this.index = index;
        }


        @Override
        public ProductVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_product_video_slider, parent, false);
            return new ProductVideoAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProductVideoAdapter.MyViewHolder holder, int position) {
            try {
                final Product video = productVideo.get(position);

                // Cards are three quarters of width, e.g. width 1080 gives 810; multiplying first
                // keeps the integer division from truncating early.
                holder.item.getLayoutParams().width=width*3/4;
                DownloadImageOrGifGlide( video.ImageFilename, holder.productImage, R.drawable.default_image);
                holder.productName.setText( video.Name);
                holder.productOverview.setText( video.Overview);

                 holder.item.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // JavaScript is switched on before loading so the embedded
                         // VideoScriptCode can run.
                         Webvideo.getSettings().setJavaScriptEnabled(true);
                         String sl = "<html><head><style type=\"text/css\">@font-face {font-family: IRANSans ;src: url(\"file:///android_asset/fonts/IRANSansMobile(FaNum).ttf\")}body {background-color:#000000; margin: auto; margin-right: 4px; font-family: IRANSans;}.h_iframe-aparat_embed_frame{max-width: 100%!important} iframe {max-width: 100%!important;}</style></head><body>" + video.VideoScriptCode + "</body></html>";
                         // The markup is loaded as inline data with an empty base URL; only the
                         // bundled font is pulled from the app assets through its file URL.
                         Webvideo.loadDataWithBaseURL("",sl, "text/html", "UTF-8", "");
                     }
                 });

                 holder.productDetail.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         Bundle args = new Bundle();
                         args.putLong("Id", video.Id);

                         Fragment fragment = new ProductDetailsFragment();
                         fragment.setArguments(args);
                         addFragment(fragment);
                     }
                 });

                // Binding the first row loads its video into the player so something shows before
                // any tap. Each rebind of row 0 reloads it.
                if (position==0) {
                    Webvideo.getSettings().setJavaScriptEnabled(true);
                    String sl = "<html><head><style type=\"text/css\">@font-face {font-family: IRANSans ;src: url(\"file:///android_asset/fonts/IRANSansMobile(FaNum).ttf\")}body {background-color:#000000; margin: auto; margin-right: 4px; font-family: IRANSans;}.h_iframe-aparat_embed_frame{max-width: 100%!important} iframe {max-width: 100%!important;}</style></head><body>" + video.VideoScriptCode + "</body></html>";
                    Webvideo.loadDataWithBaseURL("",sl, "text/html", "UTF-8", "");
                }

                // Fires on the last row of the pages loaded so far: with counter 1 it fires at
                // position 9 and requests page 2, then at position 19 for page 3.
                if (position == pageNumber.get(index) * 10 - 1) {
                    // The counter is advanced before the request is sent, so binding the same row
                    // again does not start a second request for that page.
                    pageNumber.set(index, pageNumber.get(index) + 1);
                    progressBarShow();

                    // Page size and page number go to the service as strings.
                    service.ModuleLayout_ProductVideo_List(Integer.toString(10), Integer.toString(pageNumber.get(index))).enqueue(new Callback<List<Product>>() {
                        @Override
                        public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                            try {

                                // A non-success response has a null body; addAll then throws,
                                // which is logged, and finally still hides the progress bar.
                                productVideo.addAll(response.body());
                                productVideoAdapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
                            } finally {
                                progressBarDissmiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Product>> call, Throwable t) {
                            progressBarDissmiss();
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
            return this.productVideo.size();
        }
    }

    private class ProductReviewAdapter extends RecyclerView.Adapter<ProductReviewAdapter.MyViewHolder> {

        private List<ProductReview> reviews;
        /**
         * Root view of the whole review module; it is hidden once a later page comes back empty.
         */
        private View moduleLayout;
        private ModuleLayout module;

        private int index;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout item;
            public LinearLayout replyLayout;
            public ImageView image;
            public TextView productName;
            public TextView personName;
            public TextView review;
            public TextView reply;

            public MyViewHolder(View view) {
                super(view);
                item = view.findViewById(R.id.item);
                replyLayout = view.findViewById(R.id.reply_layout);
                image = view.findViewById(R.id.image);
                productName = view.findViewById(R.id.product_name);
                personName = view.findViewById(R.id.person_name);
                review = view.findViewById(R.id.review);
                reply = view.findViewById(R.id.reply);
            }
        }


        public ProductReviewAdapter(List<ProductReview> reviews, View moduleLayout, ModuleLayout module, int index) {
            this.reviews = reviews;
            this.moduleLayout = moduleLayout;
            this.module = module;
            this.index = index;

        }

        @Override
        public ProductReviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_review, parent, false);
            return new ProductReviewAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProductReviewAdapter.MyViewHolder holder, int position) {
            try {
                final ProductReview productReview = this.reviews.get(position);

                holder.item.getLayoutParams().width = widthItem;
                // A 10dp margin in pixels, e.g. 20px at density 2, so a 300px card gets a 280px
                // square image.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, getResources().getDisplayMetrics());
                holder.image.getLayoutParams().width = widthItem - margin;
                holder.image.getLayoutParams().height = holder.image.getLayoutParams().width;


                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.item.getLayoutParams();
                // Only the last card gets a 7dp left margin.
                if (position == reviews.size() - 1) {
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            7, getResources().getDisplayMetrics());
                }

                DownloadImageOrGifGlide(productReview.ProductImageFilename, holder.image, R.drawable.default_image);
                holder.productName.setText(productReview.ProductName);
                holder.personName.setText(productReview.PersonName);
                holder.review.setText(productReview.Review);

                // The reply block stays INVISIBLE rather than GONE when there is no reply, so it
                // keeps its space and all cards keep the same height.
                if (productReview.Reply != null) {
                    holder.replyLayout.setVisibility(View.VISIBLE);
                    holder.reply.setText(productReview.Reply);
                } else holder.replyLayout.setVisibility(View.INVISIBLE);

                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View sheetView = getLayoutInflater().inflate(R.layout.dialog_review, null);

                        mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                        mBottomSheetDialog.setContentView(sheetView);
                        mBottomSheetDialog.setCancelable(true);
                        // The dialog is three quarters of width, e.g. 810px on a 1080px width, and
                        // as tall as its content.
                        mBottomSheetDialog.getWindow().setLayout(width*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                        // The dialog is shown before its fields are filled; the texts are set on
                        // the same inflated view, so they appear once bound.
                        mBottomSheetDialog.show();

                        TextView header = sheetView.findViewById(R.id.header);
                        TextView personName = sheetView.findViewById(R.id.person_name);
                        TextView rate = sheetView.findViewById(R.id.rate);
                        TextView review = sheetView.findViewById(R.id.review);
                        TextView reply = sheetView.findViewById(R.id.reply);
                        LinearLayout replyLayout = sheetView.findViewById(R.id.reply_layout);

                        header.setText(productReview.ProductName);
                        personName.setText(productReview.PersonName);
                        rate.setText(productReview.Rate);
                        review.setText(productReview.Review);

                        // The reply block is made visible only when a reply exists; otherwise it
                        // keeps the visibility set in the layout.
                        if (productReview.Reply != null) {
                            replyLayout.setVisibility(View.VISIBLE);
                            reply.setText(productReview.Reply);
                        }
                    }
                });

                // Same trigger as the video list: the last row of the loaded pages, positions 9,
                // 19, 29 and so on.
                if (position == pageNumber.get(index) * 10 - 1) {
                    pageNumber.set(index, pageNumber.get(index) + 1);
                    progressBarShow();

                    // Only the page number is sent; this call takes no page size.
                    service.ModuleLayout_ProductReview_List(Integer.toString(pageNumber.get(index))).enqueue(new Callback<List<ProductReview>>() {
                        @Override
                        public void onResponse(Call<List<ProductReview>> call, Response<List<ProductReview>> response) {
                            try {
                                JSONArray data = new JSONArray(response.body());
                                // An empty page means there are no more reviews, and the whole
                                // module is hidden.
                                if (response.body().size() == 0)
                                    moduleLayout.setVisibility(View.GONE);
                                reviews.addAll(response.body());
                                productReviewAdapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
                            } finally {
                                progressBarDissmiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ProductReview>> call, Throwable t) {
                            progressBarDissmiss();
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
            return this.reviews.size();
        }
    }

    private class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

        private List<NewsModel> newsModels;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout item;
            public ImageView image;
            public TextView uploadTime;
            public TextView title;
            public TextView overview;

            public MyViewHolder(View view) {
                super(view);
                item = view.findViewById(R.id.news);
                image = view.findViewById(R.id.image);
                uploadTime = view.findViewById(R.id.upload_time);
                title = view.findViewById(R.id.title);
                overview = view.findViewById(R.id.overview);
            }
        }


        public NewsAdapter(List<NewsModel> newsModels) {
            this.newsModels = newsModels;
        }

        @Override
        public NewsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_news, parent, false);

            return new NewsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NewsAdapter.MyViewHolder holder, int position) {
            try {
                final NewsModel newsModel = this.newsModels.get(position);

                // The card and its image share widthItem, so the image is a square as wide as the
                // card.
                holder.item.getLayoutParams().width = widthItem;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, getResources().getDisplayMetrics());
                holder.image.getLayoutParams().width = widthItem;
                holder.image.getLayoutParams().height = holder.image.getLayoutParams().width;


                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.item.getLayoutParams();
                // The last card's left margin is set to 0dp.
                if (position == newsModels.size() - 1) {
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0, getResources().getDisplayMetrics());
                }


                DownloadImageOrGifGlide(newsModel.ImageFileURL, holder.image, R.drawable.default_image);
                holder.title.setText(newsModel.Title);
                holder.overview.setText(newsModel.Overview);


                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opens the article by relative path, e.g. Id 42 gives
                            // "/News/42?Source=App".
                            openInWebView(newsModel.Title, "/News/" + newsModel.Id + "?Source=App", true);

                        } catch ( Exception ex) {
                            SysLog(ex, null, false, true);
                        }
                    }
                });

            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return this.newsModels.size();
        }
    }

    private class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.MyViewHolder> {

        private List<Phone> phoneModels;
        /**
         * This field belongs to the adapter and hides any field of the same name on the fragment;
         * it is only dismissed here, never assigned.
         */
        Dialog mBottomSheetDialog ;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout lytCall;
            public TextView phoneName;
            public TextView phoneNo;


            public MyViewHolder(View view) {
                super(view);

                lytCall = view.findViewById(R.id.lyt_call );
                phoneName = view.findViewById(R.id.txt_phone_name );
                phoneNo = view.findViewById(R.id.txt_phone_no );

            }
        }


        public ContactUsAdapter(List<Phone> phoneModels) {
            this.phoneModels = phoneModels;

        }

        @Override
        public ContactUsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contact_us, parent, false);

            return new ContactUsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContactUsAdapter.MyViewHolder holder, int position) {
            try {
                final Phone phoneModel = this.phoneModels.get(position);

                holder.phoneName.setText(phoneModel.Title);
                holder.phoneNo.setText(phoneModel.PhoneNumber);

                holder.lytCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if ( mBottomSheetDialog != null)
                                mBottomSheetDialog.dismiss();

                            // Every non-digit is stripped before dialing, so "(021) 555-1234"
                            // becomes "0215551234"; a leading "+" is dropped too.
                            Uri number = Uri.parse("tel:" + Uri.encode(phoneModel.PhoneNumber.replaceAll("[^0-9]", "")));
                            // ACTION_DIAL only opens the dialer with the number filled in, so the
                            // user still places the call and no call permission is needed.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                            context.startActivity(callIntent);

                        } catch ( Exception ex) {
                            // Dialer failures, such as no app handling the intent, are logged
                            // instead of crashing the tap.
                            SysLog(ex, null, false, true);
                        }
                    }
                });

            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return this.phoneModels.size();
        }
    }

}
