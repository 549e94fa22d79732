package com.alsaria.atistore.ui.Shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.databinding.FragmentProductImageSliderBinding;
import com.alsaria.atistore.databinding.ItemFullscreenImageBinding;

import java.util.ArrayList;

/**
 * Full-screen, zoomable product photos, paged from the one tapped in the product details gallery.
 */
public class ProductImageSliderFragment extends BaseFragment {
    private FragmentProductImageSliderBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProductImageSliderBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The details page underneath has the bottom bar hidden, so it stays hidden here and
            // after going back.
            init(view, false);
            header("", false, true);

            // A copy, since the bundle holds the details page's own slide list. With a video, its
            // last entry is the video's embed code, which is not an image, and it is dropped. The
            // photos keep their positions, as the video is always last.
            ArrayList<String> images = new ArrayList<>(getArguments().getStringArrayList("imagesPath"));
            if (getArguments().getBoolean("hasVideo") && !images.isEmpty())
                images.remove(images.size() - 1);

            binding.pager.setAdapter(new ImageAdapter(images));
            binding.indicator.setViewPager(binding.pager);
            if (images.size() < 2)
                binding.indicator.setVisibility(View.GONE);
            binding.pager.setCurrentItem(getArguments().getInt("position", 0), false);
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    private class ImageAdapter extends PagerAdapter {
        private ArrayList<String> images;

        public ImageAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ItemFullscreenImageBinding item = ItemFullscreenImageBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
            DownloadImageOrGifGlide(images.get(position), item.imgDisplay, R.drawable.default_image_rectangular);
            container.addView(item.getRoot());
            return item.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
