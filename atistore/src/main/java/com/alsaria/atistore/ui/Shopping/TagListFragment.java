/*
 * Shows the store's tags as wrapped rows of coloured chips. onViewCreated sets up the header and a
 * wrapping flexbox layout on the list, then loadTagList asks the server for the tags in the
 * background with the progress bar showing. On an answer the list gets a TagAdapter over the
 * returned tags. The adapter binds each tag's name and optional colours. A tapped tag sets
 * ProductCategoriesFragment's static level before opening that fragment with the tag's id and
 * name.
 */
package com.alsaria.atistore.ui.Shopping;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.Category;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's tags (categories of type 2), wrapped into rows. A tag opens the categories filtered
 * by that tag, as the home page's tags do.
 */
public class TagListFragment extends BaseFragment {
    /**
     * Assigned in onViewCreated before loadTagList runs, because the server callback reads it to
     * set the adapter.
     */
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tag_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init(view);
            // The whole setup sits in the try, so a missing arguments bundle throws here and is
            // only logged, leaving an empty page.
            header(getArguments().getString("headerTitle"), true, true);

            // ROW with WRAP puts tags side by side and starts a new line when the next chip no
            // longer fits the width.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            list = view.findViewById(R.id.list);
            list.setLayoutManager(layoutManager);
            // Called only after the list and its layout manager exist, since the callback below
            // uses them.
            loadTagList();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    private void loadTagList() {
        progressBarShow();
        // Retrofit's enqueue returns at once and delivers either callback on the main thread, so
        // the progress bar stays up until one of them dismisses it.
        service.Product_Category_List("", 2).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    // A missing body, as Retrofit gives for an error status, leaves the list with
                    // no adapter, so the page stays empty.
                    if (response.body() != null)
                        list.setAdapter(new TagAdapter(response.body()));
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    // In finally, so the progress bar goes away even when building the adapter
                    // throws.
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // On a network failure the list gets no adapter, and the throwable is logged
                // instead of an exception.
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {
        /**
         * Kept as the server's list itself; count and bind both index into it.
         */
        private List<Category> tag;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tagTextView;
            public LinearLayout tagLayout;

            public MyViewHolder(View view) {
                super(view);
                tagTextView = view.findViewById(R.id.keyword);
                tagLayout = view.findViewById(R.id.keyword_layout);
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
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                // Final so the click listener created below can capture this row's tag.
                final Category itemTag = tag.get(position);
                holder.tagTextView.setText(itemTag.getName());

                // Colours come without a leading '#'. A missing colour (null, "" or "null") keeps
                // the layout's colours.
                if (!hasEmptyOrNullOrZero(itemTag.BGColor))
                    holder.tagLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + itemTag.BGColor)));
                // A colour such as "FF0000" becomes "#FF0000" before parsing, and the same rule
                // holds for the background above.
                if (!hasEmptyOrNullOrZero(itemTag.Color))
                    holder.tagTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#" + itemTag.Color)));

                holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TagId", itemTag.Id);
                        // String.valueOf turns a null name into the text "null" rather than
                        // leaving the key null.
                        bundle.putString("CategoryName", String.valueOf(itemTag.Name));
                        bundle.putString("addressName1", String.valueOf(itemTag.Name));
                        // A static field shared by every ProductCategoriesFragment, so it has to
                        // be set before the new fragment is added.
                        ProductCategoriesFragment.level = 1;

                        Fragment fragment = new ProductCategoriesFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        /**
         * One view type per position, as in the other tag adapters, so the tints set in bind stay
         * with their own tag.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // One row per tag that the server returned, so an empty answer shows no chips.
            return tag.size();
        }
    }
}
