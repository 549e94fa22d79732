/*
 * Loads the school grades for the stored school id and id string from the API, parses the JSON
 * array text with gson into PersonSchoolGrade objects and shows them through an inner adapter. If
 * exactly one grade comes back, its row embeds that grade's web page in a WebView. Otherwise each
 * row is a colour-tinted card that opens WebActivity. A pull on either the list's or the error
 * panel's SwipeRefreshLayout reloads through onRefresh. While the fragment is resumed, a receiver
 * listens for "Notification" broadcasts, and FirebaseMsgService.targetPage is reset to 0 on resume
 * and on each broadcast.
 */
package com.alsaria.sadatschool.Controllers.GradeSite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;
import com.alsaria.sadatschool.Models.PersonSchoolGrade;
import com.alsaria.sadatschool.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GradeSiteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Both the list and the error panel are SwipeRefreshLayouts wired to onRefresh, so a pull can
     * retry from the error state as well as from the list.
     */
    private SwipeRefreshLayout swipeRefreshLayout, error;
    private ListView list;
    private LinearLayout notFound;
    private GradeAdapter gradeAdapter;
    /**
     * The list is held on the fragment, not the view. If the view is recreated while this instance
     * lives, a non-empty list is rebound without another request.
     */
    private ArrayList<PersonSchoolGrade> gradeArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            // Shows the refresh spinner with scaling, at a start and end offset of 10 px.
            swipeRefreshLayout.setProgressViewOffset(true, 10, 10);

            error = (SwipeRefreshLayout) view.findViewById(R.id.error);
            error.setProgressViewOffset(true, 10, 10);
            error.setVisibility(View.GONE);
            error.setOnRefreshListener(this);

            init(view);

            list = (ListView) view.findViewById(R.id.list);
            notFound = (LinearLayout) view.findViewById(R.id.nothing_found_message);

            // Example: returning to this page with 3 cached grades rebinds those 3 rows; with 0
            // cached grades it calls the API.
            if(gradeArrayList.size() != 0){
                gradeAdapter = new GradeAdapter(gradeArrayList);
                list.setAdapter(gradeAdapter);
            }else {
                loadPersonSchoolGradeList();
            }
        } catch (final Exception e) {
            SysLog(e, null, false, true);
            error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            View view = getView();
        }
    }

    public void loadPersonSchoolGradeList() {
        // Calling removeAll with the list itself empties it, so stale rows are gone before the new
        // request.
        gradeArrayList.removeAll(gradeArrayList);
        error.setVisibility(View.GONE);
        showProgressBar();

        // The request is asynchronous: this method returns at once, and results arrive on
        // onResponse or onFailure. The school id defaults to 0 and is sent as a string; the id
        // string defaults to empty.
        api.PersonSchoolGrade_List(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    error.setVisibility(View.GONE);
                    // Clearing again here means the list holds only this response's items. If two
                    // refreshes overlap, the later response replaces the earlier one rather than
                    // adding to it.
                    gradeArrayList.removeAll(gradeArrayList);

                    // Retrofit gives a null body for unsuccessful HTTP responses, so those are
                    // shown as an error rather than as "nothing found".
                    if (response.body() == null) {
                        error.setVisibility(View.VISIBLE);
                    } else {
                        // The body is JSON array text. Each element is turned back into a string
                        // and mapped by gson onto PersonSchoolGrade.
                        JSONArray jsonArray = new JSONArray(response.body());

                        if (jsonArray.length() != 0) {
                            notFound.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                gradeArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), PersonSchoolGrade.class));
                            }

                            // Each load binds a new adapter over the same shared list instead of
                            // notifying the old one.
                            gradeAdapter = new GradeAdapter(gradeArrayList);
                            list.setAdapter(gradeAdapter);
                        } else {
                            // An empty array shows the nothing-found message and leaves the
                            // current adapter as it is.
                            notFound.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    SysLog(e, null, false, true);
                    error.setVisibility(View.VISIBLE);
                } finally {
                    // The finally block dismisses the progress bar whether parsing succeeded or
                    // threw.
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                error.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both pull spinners are stopped at once because loading progress is shown through
        // showProgressBar instead.
        swipeRefreshLayout.setRefreshing(false);
        error.setRefreshing(false);

        loadPersonSchoolGradeList();
    }

    /**
     * Reads from the list reference it was given, which is the fragment's own list, so clears made
     * by the fragment are seen on the next bind. Item ids are simply positions.
     */
    private class GradeAdapter extends BaseAdapter {

        ArrayList<PersonSchoolGrade> gradeArrayList;

        public GradeAdapter(ArrayList<PersonSchoolGrade> gradeArrayList) {
            this.gradeArrayList = gradeArrayList;
        }

        @Override
        public int getCount() {
            return gradeArrayList.size();
        }

        @Override
        public PersonSchoolGrade getItem(int i) {
            return gradeArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Every call inflates a fresh row from item_grade_site; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_grade_site, parent, false);

            try {
                error.setVisibility(View.GONE);

                final PersonSchoolGrade personSchoolGrade = (PersonSchoolGrade) getItem(i);

                TextView gradeName = (TextView) rowView.findViewById(R.id.grade_name);
                WebView schoolGradeWebPage = (WebView) rowView.findViewById(R.id.school_grade_web_page);
                RelativeLayout root = (RelativeLayout) rowView.findViewById(R.id.root);
                View topView = (View) rowView.findViewById(R.id.top_view);

                // Each card is two-thirds of the width value from the base class; for example,
                // 1080 gives 720.
                root.getLayoutParams().width = width * 2 / 3;

                if (gradeArrayList.size() == 1) {
                    root.setVisibility(View.GONE);
                    schoolGradeWebPage.setVisibility(View.VISIBLE);
                    schoolGradeWebPage.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    schoolGradeWebPage.getSettings().setLoadsImagesAutomatically(true);
                    schoolGradeWebPage.getSettings().setJavaScriptEnabled(true);
                    schoolGradeWebPage.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

                    // Load web in webview
                    schoolGradeWebPage.loadUrl("http://" + personSchoolGrade.SchoolGradeWebPageURL);

                    //----------------------- Webview ProgressBar -----------------------------
                    schoolGradeWebPage.setWebChromeClient(new WebChromeClient(){
                        @Override
                        public void onProgressChanged(WebView web, int i) {
                            if (i == 100) {
                                dismissProgressBar();
                            } else {
                                showProgressBar();
                            }
                        }
                    });
                    //---------------------- End Webview ProgressBar
                } else {

                    // Only the first row shows the top spacer view.
                    if (i == 0) {
                        topView.setVisibility(View.VISIBLE);
                    } else {
                        topView.setVisibility(View.GONE);
                    }

                    gradeName.setText(getResources().getString(R.string.page) + " " + personSchoolGrade.SchoolGradeName);

                    // Grade ids 1011 to 1016 map to the colours grade1 to grade6; for example,
                    // 1013 gives grade3. Any other id gets the theme's primary colour. SRC_ATOP
                    // tints the background while keeping its shape.
                    switch (personSchoolGrade.SchoolGradeId) {
                        case 1011:
                            root.getBackground().setColorFilter(GradeSiteFragment.this.getResources().getColor(R.color.grade1), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case 1012:
                            root.getBackground().setColorFilter(GradeSiteFragment.this.getResources().getColor(R.color.grade2), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case 1013:
                            root.getBackground().setColorFilter(GradeSiteFragment.this.getResources().getColor(R.color.grade3), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case 1014:
                            root.getBackground().setColorFilter(GradeSiteFragment.this.getResources().getColor(R.color.grade4), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case 1015:
                            root.getBackground().setColorFilter(GradeSiteFragment.this.getResources().getColor(R.color.grade5), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case 1016:
                            root.getBackground().setColorFilter(GradeSiteFragment.this.getResources().getColor(R.color.grade6), PorterDuff.Mode.SRC_ATOP);
                            break;
                        default:
                            root.getBackground().setColorFilter(GradeSiteFragment.this.getResources().getColor(R.color.themeColorPrimary), PorterDuff.Mode.SRC_ATOP);
                            break;
                    }

                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The title template's "$grade" placeholder is replaced with this
                            // grade's name.
                            String title = getResources().getString(R.string.grade_site_detail).replace("$grade", personSchoolGrade.SchoolGradeName);

                            Intent webActivity = new Intent(GradeSiteFragment.this.getActivity(), WebActivity.class);
                            // WebActivity receives the page key, the header title and the grade's
                            // URL as extras.
                            webActivity.putExtra("Page", "gradeSite");
                            webActivity.putExtra("headerTitle", title);
                            webActivity.putExtra("URL", personSchoolGrade.SchoolGradeWebPageURL);

                            GradeSiteFragment.this.startActivity(webActivity);
                        }
                    });
                }
            } catch (final Exception e) {
                SysLog(e, null, false, true);
                // A binding failure shows the fragment's error panel, but the row is still
                // returned so the list gets a view for this position.
                error.setVisibility(View.VISIBLE);
            }

            return rowView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting targetPage each time this page is resumed.
        FirebaseMsgService.targetPage = 0;
        getActivity().registerReceiver(myReceiver, new IntentFilter("Notification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so the receiver is active only
        // while the fragment is resumed. Unregistering a receiver that was never registered throws
        // an IllegalArgumentException, so the two calls must stay paired.
        getActivity().unregisterReceiver(myReceiver);
    }

    /**
     * Receives the "Notification" broadcasts registered in onResume, and resets targetPage to 0 on
     * each one while this page is in front.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FirebaseMsgService.targetPage = 0;
        }
    };

}
