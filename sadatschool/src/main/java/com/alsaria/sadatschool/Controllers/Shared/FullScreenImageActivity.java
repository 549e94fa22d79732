/*
 * Shows one image, taken from the "imagesPath" extra, in a zoomable pager whose height is set to
 * two thirds of the inherited height value. Its local copy is expected at SadatSchool/Photo on
 * external storage, named after the last path segment; onCreate and downloadFile both derive that
 * name the same way. A centred options dialog offers download when there is no local copy, the
 * download has not completed and the image is not real-time, and offers share and save-to-gallery
 * otherwise. Downloads go through DownloadManager, and a receiver sets isDownloadCompleted when a
 * completion broadcast arrives. Setup failures are logged and shown as a generic error toast.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Helpers.Image.TouchImageView;
import com.alsaria.sadatschool.Helpers.ProgressBar.RadialProgressView;
import com.alsaria.sadatschool.R;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class FullScreenImageActivity extends BaseActivity {

    /**
     * Raw list of image path strings shared with the adapter; onCreate adds exactly one entry, so
     * the indicator is never attached.
     */
    private ArrayList imagePaths = new ArrayList<>();
    private PagerAdapter mPagerAdapter;
    private ViewPager mPager;
    /**
     * Set only by onComplete and never reset, so after any completion broadcast the dialog keeps
     * offering share and save.
     */
    private Boolean isDownloadCompleted = false;
    private ImageView moreOptionButton;
    private RadialProgressView progressBar;
    /**
     * Expected local copy of the image, built in onCreate; share and save-to-gallery act on this
     * file.
     */
    private File imageFile;
    /**
     * Raw "imagesPath" extra, used as the pager's image source, as the download URL and as the
     * source of the local file name.
     */
    private String ImageFilename;
    /**
     * When true, share and save are offered even if no local copy exists.
     */
    private Boolean isRealTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        moreOptionButton = (ImageView) findViewById(R.id.more_option_button);

        // get intent data
        try {
            // If the intent has no extras, getExtras() returns null and the outer catch shows the
            // error toast, leaving the pager unset.
            isRealTime = getIntent().getExtras().getBoolean("isRealTime");
            ImageFilename = getIntent().getExtras().getString("imagesPath");
            imagePaths.add(ImageFilename);

            mPagerAdapter = new FullScreenImageAdapter(this, imagePaths);
            mPager = (ViewPager) findViewById(R.id.pager);
            mPager.setAdapter(mPagerAdapter);
            mPager.setCurrentItem(0);

            // Integer arithmetic, e.g. a height of 1000 gives 2000 / 3 = 666 pixels.
            mPager.getLayoutParams().height = (height * 2) / 3;

            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

            // if there is more than one image set the indicator
            if(imagePaths.size() > 1)
                indicator.setViewPager(mPager);

            // findView
            ImageView closeButton = (ImageView) findViewById(R.id.close);
            // Example: an image path ending in "/img/pic.jpg" splits to a last segment of
            // "pic.jpg", giving SadatSchool/Photo/pic.jpg.
            File oldPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Photo");
            String[] segments = ImageFilename.split("/");
            String imageFileName = segments[segments.length - 1];
            imageFile = new File(oldPath, imageFileName);

            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });

            moreOptionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // bottom sheet dialog
                    View view = getLayoutInflater().inflate(R.layout.dialog_more_option, null);

                    // A new dialog is built on every tap and stored in the inherited field, which
                    // the item listeners below close.
                    mBottomSheetDialog = new Dialog(FullScreenImageActivity.this, R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView(view);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                    mBottomSheetDialog.show();

                    // findviews
                    RelativeLayout shareMenuItem =  view.findViewById(R.id.share);
                    RelativeLayout saveImageMenuItem =  view.findViewById(R.id.save_to_gallery);
                    RelativeLayout downloadImageMenuItem =  view.findViewById(R.id.download_image);

                    // Checked each time the dialog opens, so a finished download shows share and
                    // save on the next open.
                    if(imageFile.exists() || isDownloadCompleted || isRealTime) {
                        downloadImageMenuItem.setVisibility(View.GONE);
                        shareMenuItem.setVisibility(View.VISIBLE);
                        saveImageMenuItem.setVisibility(View.VISIBLE);
                    }
                    else {
                        downloadImageMenuItem.setVisibility(View.VISIBLE);
                        shareMenuItem.setVisibility(View.GONE);
                        saveImageMenuItem.setVisibility(View.GONE);
                    }

                    // share selected item click listener
                    // this option is for share image
                    shareMenuItem.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                Uri shareData;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    shareData = FileProvider.getUriForFile(getApplicationContext(), "com.alsaria.sadatschool.provider", imageFile);
                                } else {
                                    shareData = Uri.fromFile(imageFile);
                                }

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");

                                share.putExtra(Intent.EXTRA_STREAM, shareData);
                                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_title)));
                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                            // Runs after both success and failure, so the dialog always closes.
                            mBottomSheetDialog.cancel();
                        }
                    });

                    // save to gallery selected item click listener
                    // this option is for save image to gallery
                    saveImageMenuItem.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            File file = new File(imageFile.getAbsolutePath());
                            // Creating the scanner object is the whole action; no reference to it
                            // is kept.
                            new ChannelActivity.SingleMediaScanner(FullScreenImageActivity.this, file);
                            mBottomSheetDialog.cancel();
                        }
                    });

                    // download selected item click listener
                    // this option is for download image
                    downloadImageMenuItem.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            downloadFile(ImageFilename);
                            mBottomSheetDialog.cancel();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    // download selected image
    public void downloadFile(String url) {
        File oldPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Photo");
        String[] segments = ImageFilename.split("/");
        String imageFileName = segments[segments.length - 1];

        File dest = new File(oldPath, imageFileName);

        // Creates the folder first so DownloadManager has a directory to write the destination
        // file into.
        if (!oldPath.exists()) {
            oldPath.mkdirs();
        }

        // When the file already exists, nothing is enqueued and no receiver is registered.
        if(!dest.exists()) {
            DownloadManager mManager = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request mRequest = new DownloadManager.Request(downloadUri);
            // Allows Wi-Fi and mobile networks, including roaming, and writes straight to the
            // expected local file.
            mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(true)
                    .setTitle("SadatSchool Photos")
                    .setDescription("Something useful. No, really.")
                    .setDestinationUri(Uri.fromFile(dest));

            mManager.enqueue(mRequest);
            // Registered after each enqueue; it updates only the flag, not the open dialog.
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * Sets the flag on every ACTION_DOWNLOAD_COMPLETE broadcast it receives, without comparing
     * download IDs.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            isDownloadCompleted = true;
        }
    };

    // image adapter
    public class FullScreenImageAdapter extends PagerAdapter {

        /**
         * Pages are built from this activity and the shared path list; each page is a
         * RelativeLayout root.
         */
        private Activity _activity;
        private ArrayList<String> _imagePaths;
        private LayoutInflater inflater;

        /**
         * Keeps a reference to the caller's list rather than a copy, so getCount follows
         * imagePaths.
         */
        public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
            this._activity = activity;
            this._imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return this._imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires every page object to be the RelativeLayout returned by
            // instantiateItem.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again for each page.
            inflater = (LayoutInflater) _activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewLayout = inflater.inflate(R.layout.item_fullscreen_image, container,
                    false);

            TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
            RelativeLayout root = (RelativeLayout) viewLayout.findViewById(R.id.root);

            // The activity-wide progressBar field is overwritten for each page, so it refers to
            // the most recently built page's spinner.
            progressBar = new RadialProgressView(getApplicationContext());
            progressBar.setSize(convertDpTpPx(28));
            progressBar.setProgressColor(getResources().getColor(R.color.grey_600));
            // A 28 dp spinner centred in a 32 dp box inside the page root.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(convertDpTpPx(32), convertDpTpPx(32));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            root.addView(progressBar, params);

            try{
                Uri imageUri = Uri.parse(_imagePaths.get(position).toString());

                DownloadImageOrGifGlideByUri(imgDisplay, imageUri,  R.drawable.default_image, progressBar);
                // The page is attached only when loading starts without an exception; the view is
                // returned in both cases.
                container.addView(viewLayout);
            }
            catch (Exception ex)
            {
                SysLog(ex, null, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }

            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that instantiateItem added.
            container.removeView((RelativeLayout) object);

        }
    }
}
