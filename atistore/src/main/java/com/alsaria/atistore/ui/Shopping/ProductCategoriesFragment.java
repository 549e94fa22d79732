/*
 * Shows one level of a product category tree, or the categories tied to a selected tag, in a
 * ListView above a horizontal strip of tags. The static ParentId and level are shared by every
 * instance. Each instance copies level into ownLevel when its view is first created and writes it
 * back on later creations, so returning to an earlier screen restores that screen's depth.
 * initVariable turns the arguments into ParentId, breadcrumb names and a tag id, and a Retrofit
 * call then fills the list. Tapping a non-leaf category pushes a deeper ProductCategoriesFragment
 * and a leaf pushes ProductListFragment. Tapping a tag rewrites this fragment's own arguments and
 * state and reloads the list in place.
 */
package com.alsaria.atistore.ui.Shopping;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.Category;
import com.alsaria.atistore.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductCategoriesFragment extends BaseFragment {

    private ListView list;
    private MyAdapter myListAdapter;
    /**
     * Backing list for MyAdapter; the adapter keeps this same reference, so clearing and refilling
     * it followed by notifyDataSetChanged updates the rows.
     */
    ArrayList<Category> productCategoryArrayList = new ArrayList<>(10);
    /**
     * ParentId 0 means the top level and is sent as an empty parent string; level is the depth,
     * kept between 1 and 3 by the click handling below.
     */
    public static int ParentId = 1, level = 1;
    /**
     * Stays 0 until the first onViewCreated, which distinguishes a new instance from one whose
     * view is being recreated.
     */
    private int ownLevel = 0;

    /**
     * A non-zero value switches loading to the tag endpoint and is passed on as TagId to every
     * child fragment.
     */
    private int tagIdSelectedMain = 0;
    /**
     * Breadcrumb names carried in the arguments from parent to child; categoryIdSelected is the
     * string form of ParentId, or null at the top level.
     */
    private String categoryIdSelected = null, addressName1 = "", addressName2 = "";
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // A new instance adopts the shared depth; a recreated view puts its own depth back into
        // the static, undoing changes made by other instances.
        if (ownLevel == 0) {
            ownLevel = level;
        } else {
            level = ownLevel;
        }
        try {
            init(view);
            list = view.findViewById(R.id.list);
            String headerTitle = getResources().getString(R.string.categories);

            if (getArguments() != null) {
                String title = getArguments().getString("productListTitleHeader");
                if (title != null && !title.isEmpty()) {
                    headerTitle = title;
                }
            }
            // The third header argument is false only at level 1.
            header(headerTitle, true, (level == 1) ? false : true);
            // Must run before the requests below, since it sets tagIdSelectedMain,
            // categoryIdSelected and ParentId, which choose the endpoint and its parameters.
            initVariable();
            // The progress bar is dismissed in both the finally block and onFailure of every
            // request callback started here.
            progressBarShow();

            //To Display The Tag/Category List:
            if (tagIdSelectedMain != 0) {
                service.Product_Category_ByTagId_List(tagIdSelectedMain, categoryIdSelected).enqueue(new Callback<List<Category>>() {
                    @Override
                    public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                        try {
                            // Appends the tag-filtered categories and attaches a new adapter over
                            // the shared list.
                            productCategoryArrayList.addAll(response.body());
                            myListAdapter = new MyAdapter(productCategoryArrayList);
                            list.setAdapter(myListAdapter);
                        } catch (Exception ex) {
                            SysLog(ex, null, false, true);
                        } finally {
                            progressBarDissmiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<List<Category>> call, Throwable t) {
                        progressBarDissmiss();
                        SysLog(null, t, true, true);
                    }
                });
            } else {
                //Returns sub-categories of the parent category:
                service.Product_Category_List((ParentId != 0) ? String.valueOf(ParentId) : "", 1).enqueue(new Callback<List<Category>>() {
                    @Override
                    public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                        try {
                            // Cleared first so that a repeated response replaces the rows instead
                            // of adding to them.
                            productCategoryArrayList.clear();
                            productCategoryArrayList.addAll(response.body());
                            myListAdapter = new MyAdapter(productCategoryArrayList);
                            list.setAdapter(myListAdapter);
                        } catch (Exception ex) {
                            SysLog(ex, null, false, true);
                        } finally {
                            progressBarDissmiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Category>> call, Throwable t) {
                        progressBarDissmiss();
                        SysLog(null, t, true, true);
                    }
                });
            }

            //Load Tags:
            loadTagList();

            Typeface face = ResourcesCompat.getFont(context, R.font.iran_sans_fanum_bold);

            //Header Search:
            ((TextView) view.findViewById(R.id.txt_header_term)).setTypeface(face);

            view.findViewById(R.id.lyt_header_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productListTitleHeader", getResources().getString(R.string.products_list));
                    Fragment fragment = new SearchListFragment();
                    fragment.setArguments(bundle);

                    // Trims the back stack before opening search: with 5 entries it pops twice
                    // down to 3, with 3 entries it pops once to 2, and with 2 or fewer it pops
                    // nothing.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 3) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 2)
                        getActivity().getSupportFragmentManager().popBackStack();

                    replaceFragment(fragment);
                }
            });
            //END: Header Search.
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    private class MyAdapter extends BaseAdapter {
        ArrayList<Category> productCategories;

        public MyAdapter(ArrayList<Category> productCategories) {
            this.productCategories = productCategories;
        }

        @Override
        public int getCount() {
            return productCategories.size();
        }

        @Override
        public Category getItem(int i) {
            return productCategories.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // The recycled view parameter is ignored, so every call inflates a new row.
            LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.item_product_category, viewGroup, false);

            TextView tvTitle;
            ImageView tvImage, nextLevel;

            try {
                final Category productCategory = getItem(i);

                tvTitle = v.findViewById(R.id.category_name);
                tvImage = v.findViewById(R.id.category_icon);
                nextLevel = v.findViewById(R.id.next_level);

                tvTitle.setText(productCategory.Name);
                tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);

                // The category image is loaded through the Glide helper, with default_image used
                // as the fallback drawable.
                DownloadImageOrGifGlide(productCategory.ImageFilename, tvImage, R.drawable.default_image);

                // A leaf category has no deeper level, so its next-level arrow is hidden.
                if (productCategory.IsLast) {
                    nextLevel.setVisibility(View.GONE);
                }

                RelativeLayout rootLayout = v.findViewById(R.id.root);
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        Fragment fragment = null;
                        // The static level may have been changed by other instances, so it is
                        // reset from this instance's depth before the child's depth is worked out.
                        level = ownLevel;
                        // For a non-leaf at level 1, the tapped name becomes addressName1; at
                        // level 2, the existing addressName1 is kept and the tapped name becomes
                        // addressName2. level then increases by one up to 3, so a tap at level 2
                        // gives a child that adopts 3 as its ownLevel.
                        if (!productCategory.IsLast) {
                            if (level == 1) {
                                bundle.putString("addressName1", productCategory.Name);
                            } else if (level == 2) {
                                bundle.putString("addressName1", addressName1);
                                bundle.putString("addressName2", productCategory.Name);
                            }
                            fragment = new ProductCategoriesFragment();
                            if (level < 3) {
                                level++;
                            }
                        } else {

                            // For a leaf, breadcrumb names are forwarded only when this fragment's
                            // own arguments carried them, and the depth is fixed at 3.
                            if (getArguments().getString("addressName1") != null) {
                                bundle.putString("addressName1", addressName1);
                            }
                            if (getArguments().getString("addressName2") != null) {
                                bundle.putString("addressName2", addressName2);
                            }
                            fragment = new ProductListFragment();
                            level = 3;
                        }

                        if (tagIdSelectedMain != 0) {
                            bundle.putInt("TagId", tagIdSelectedMain);
                        }
                        // A deeper categories fragment reads this CategoryId in initVariable as
                        // its ParentId.
                        bundle.putLong("CategoryId", productCategory.Id);
                        bundle.putString("productListTitleHeader", productCategory.Name);
                        fragment.setArguments(bundle);
                        addFragment(fragment, true);
                    }
                });
            } catch (Exception ex) {
                System.out.println("Error in Adapter ProductCategoriesFragment : " + ex.toString());
                SysLog(ex, null, false, true);
            }

            return v;
        }
    }

    private void initVariable() {
        // Marks the categories item in the bottom navigation; any failure there is printed and
        // ignored.
        if (getActivity() instanceof HomeActivity) {
            try {
                ((HomeActivity) getActivity()).menuSelected = 2;
                if (HomeActivity.navView.getMenu().hasVisibleItems()) {
                    HomeActivity.navView.getMenu().findItem(R.id.navigation_categorys).setChecked(true);
                }
            } catch (Exception ex) {
                System.out.println("Error :" + ex.toString());
            }
        }

        // CategoryName and ParentName both set the header title, and ParentName is applied second,
        // so it wins when both are present.
        if (getArguments().getString("CategoryName") != null) {
            ((TextView) view.findViewById(R.id.header_title)).setText(getArguments().getString("CategoryName"));
        }

        if (getArguments().getString("ParentName") != null) {
            ((TextView) view.findViewById(R.id.header_title)).setText(getArguments().getString("ParentName"));

        }

        //Address Product Category:
        if (getArguments().getString("addressName1") != null) {
            addressName1 = getArguments().getString("addressName1");
        }

        if (getArguments().getString("addressName2") != null) {
            addressName2 = getArguments().getString("addressName2");
        }

        // The top level always uses ParentId 0, and only there is category_layout made visible.
        // Deeper levels narrow CategoryId from long to int: CategoryId 42 gives ParentId 42 and
        // categoryIdSelected "42".
        if (level == 1) {
            ParentId = 0;
            view.findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
        } else {
            ParentId = (int) getArguments().getLong("CategoryId", 0);
        }

        categoryIdSelected = (ParentId != 0) ? (ParentId + "") : null;
        // Defaults to 0 when absent, which selects the parent-based list request.
        tagIdSelectedMain = getArguments().getInt("TagId", 0);
    }

    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {
        private List<Category> tag;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tagTextView;
            public LinearLayout tagLayout;

            public MyViewHolder(View v) {
                super(v);
                tagTextView = v.findViewById(R.id.keyword);
                tagLayout = v.findViewById(R.id.keyword_layout);
            }
        }

        /**
         * Initialize the dataset of the Adapter.
         */
        public TagAdapter(List<Category> items) {
            tag = items;
        }

        /**
         * Create new views (invoked by the layout manager).
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tag_list, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        /**
         * Replace the contents of a view (invoked by the layout manager).
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try {
                final Category itemTag = tag.get(position);
                // get element from your data set at this position
                // replace the contents of the view with that element
                holder.tagTextView.setText(itemTag.getName());

                // Tints are applied only on API 21 and above. Colors arrive as hex without '#', so
                // "FF5722" becomes "#FF5722" before parsing; a malformed value makes parseColor
                // throw, and the catch below logs it.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (itemTag.BGColor != null) {
                        holder.tagLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + itemTag.BGColor)));
                    }
                    if (itemTag.Color != null) {
                        holder.tagTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#" + itemTag.Color)));
                    }
                }

                holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes into this fragment's own arguments so that initVariable reads the
                        // tag as TagId and the tag name as the first breadcrumb, and clears the
                        // second breadcrumb.
                        getArguments().putInt("TagId", itemTag.Id);
                        getArguments().putString("addressName1", String.valueOf(itemTag.Name));
                        getArguments().putString("addressName2", null);

                        //Rest of the initialized variables:
                        level = 1;
                        // Setting the depth to 1 together with the static level makes initVariable
                        // take the top-level branch and set ParentId to 0.
                        ownLevel = 1;
                        tagIdSelectedMain = itemTag.Id;
                        categoryIdSelected = null;
                        initVariable();
                        header(itemTag.Name, true, true);

                        //Tag Selected Product/Category List:
                        if (tagIdSelectedMain != 0) {
                            service.Product_Category_ByTagId_List(tagIdSelectedMain, categoryIdSelected).enqueue(new Callback<List<Category>>() {
                                @Override
                                public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                                    try {
                                        productCategoryArrayList.clear();
                                        productCategoryArrayList.addAll(response.body());
                                        // An existing adapter already wraps
                                        // productCategoryArrayList, so notifying it is enough; a
                                        // new one is attached only when the first load has not set
                                        // one.
                                        if (myListAdapter == null) {
                                            myListAdapter = new MyAdapter(productCategoryArrayList);
                                            list.setAdapter(myListAdapter);
                                        } else {
                                            myListAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception ex) {
                                        SysLog(ex, null, false, true);
                                    } finally {
                                        progressBarDissmiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<Category>> call, Throwable t) {
                                    progressBarDissmiss();
                                    SysLog(null, t, true, true);
                                }
                            });
                        }
                    }
                });

            } catch (Exception ex) {
                ((BaseActivity) context).SysLog(ex, null, true, true);
            }
        }

        /**
         * Return the size of your dataset (invoked by the layout manager).
         */
        @Override
        public int getItemCount() {
            return tag.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every item its own view type, so a holder is never
            // reused for a different position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private void loadTagList() {
        RecyclerView tagRecycler = view.findViewById(R.id.tagRecycler);
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starts from an empty mutable list that tagList clears and fills in place once the
        // response arrives.
        TagAdapter tagAdapter = new TagAdapter(new ArrayList<>());
        tagRecycler.setAdapter(tagAdapter);

        tagList(tagRecycler, tagAdapter);
    }

    private void tagList(RecyclerView tagRecycler, TagAdapter tagAdapter) {
        // Same endpoint as the category list, but with an empty parent and 2 as the second
        // argument.
        service.Product_Category_List("", 2).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    List<Category> tags = response.body();
                    // An empty result hides the tag strip. A null body, which Retrofit gives for
                    // an unsuccessful response, throws here and is logged.
                    if (tags.size() != 0) {
                        tagAdapter.tag.clear();
                        tagAdapter.tag.addAll(tags);
                        tagAdapter.notifyDataSetChanged();
                    } else {
                        tagRecycler.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                } finally {
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, false, true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeKeyboard();
        if (list != null) {
            // Detaching the adapter stops the ListView holding on to MyAdapter and its rows after
            // the view is destroyed.
            list.setAdapter(null);
        }
    }

}
