/*
 * Lists school news in pages of ten, fetched from News_List with the saved SchoolId and Ids.
 * newsList clears everything and loads page 1. The adapter's getView requests the next page when
 * it draws the last row of the loaded pages, appending into the same list the adapter holds.
 * Reloads come from pull-to-refresh on the list or the error view, from the fragment becoming
 * visible, and from a "Notification" broadcast while resumed when targetPage is 1. Several of
 * these paths also zero the news badge on HomeActivity.
 */
package com.alsaria.sadatschool.Controllers.News;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsaria.sadatschool.R;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.Models.News;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * error is itself a SwipeRefreshLayout, so pulling on the error view triggers onRefresh just
     * as the list does.
     */
    private SwipeRefreshLayout swipeRefreshLayout, error;
    private ListView list;
    private LinearLayout nothingFoundMessage;
    private MyAdapter mAdapter;
    /**
     * Highest page requested so far; the next page is fetched when row pageNumber*10-1 is drawn.
     */
    private int pageNumber = 1;
    /**
     * A single list shared by reference with every MyAdapter, so appending here and calling
     * notifyDataSetChanged updates the ListView.
     */
    private ArrayList<News> newsArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, parent, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        try {
            swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setProgressViewOffset(true, 10, 10);

            error = (SwipeRefreshLayout) v.findViewById(R.id.error);
            error.setProgressViewOffset(true, 10, 10);
            error.setVisibility(View.GONE);
            error.setOnRefreshListener(this);
            init(v);

            nothingFoundMessage = (LinearLayout) v.findViewById(R.id.nothing_found_message);
            list = (ListView) v.findViewById(R.id.list);

            // When the fragment instance survives and only its view is rebuilt, the items already
            // loaded are shown again without a request.
            if (newsArrayList.size() != 0) {
                mAdapter = new MyAdapter(newsArrayList);
                list.setAdapter(mAdapter);
            } else {
                newsList();
            }

            if (HomeActivity.newsBadge != null) {
                HomeActivity.newsBadge.setBadgeNumber(0);
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
            error.setVisibility(View.VISIBLE);
        }

    }

    public void newsList() {
        // Empties the list in place (removeAll of itself) and notifies the adapter before the
        // request, so the ListView shows no stale rows while loading.
        newsArrayList.removeAll(newsArrayList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        error.setVisibility(View.GONE);
        showProgressBar();
        // Reset before the request so getView's paging check starts from the first page again.
        pageNumber = 1;

        api.News_List(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", ""), String.valueOf(pageNumber)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    error.setVisibility(View.GONE);
                    // Cleared again here because a next-page response that arrives after newsList
                    // started can still append items to the shared list.
                    newsArrayList.removeAll(newsArrayList);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    // A null body counts as an error. An empty array, by contrast, shows the
                    // nothing-found message.
                    if(response.body()==null) {
                        error.setVisibility(View.VISIBLE);
                        return;
                    }

                    JSONArray jsonArray = new JSONArray(response.body());

                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            newsArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), News.class));
                        }

                        // A new adapter over the same list is attached, replacing whatever the
                        // ListView held.
                        mAdapter = new MyAdapter(newsArrayList);
                        list.setAdapter(mAdapter);

                        if (HomeActivity.newsBadge != null) {
                            HomeActivity.newsBadge.setBadgeNumber(0);
                        }

                        if (newsArrayList.size() > 0) {
                            nothingFoundMessage.setVisibility(View.GONE);
                        } else {
                            nothingFoundMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        nothingFoundMessage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    error.setVisibility(View.VISIBLE);
                } finally {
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

    private class MyAdapter extends BaseAdapter {

        ArrayList<News> items;

        public MyAdapter(ArrayList<News> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public News getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_news, parent, false);

            try {
                final News news = getItem(position);

                RoundedImageView mImageView = (RoundedImageView) convertView.findViewById(R.id.image);
                ViewGroup.LayoutParams Params = mImageView.getLayoutParams();
                // Image height is the screen width divided by 2.3; for example, 1080 px gives 469
                // px.
                Params.height = (int) (width / 2.3);
                DownloadImageOrGifGlide(mImageView, news.ImageFilename, R.drawable.default_image_rectangular);
                TextView title = (TextView) convertView.findViewById(R.id.title);
                title.setText(news.Title);
                TextView date = (TextView) convertView.findViewById(R.id.date);
                date.setText(news.RegDate);

                LinearLayout news_view = (LinearLayout) convertView.findViewById(R.id.news);
                news_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        intent.putExtra("URL", news.URL);
                        startActivity(intent);
                    }
                });

                // Paging trigger: with pageNumber 1, drawing position 9 (the tenth row) requests
                // page 2 and moves the next trigger to position 19. A page shorter than ten rows,
                // such as page 2 returning 4 items for 14 rows, leaves position 19 unreachable, so
                // paging stops.
                if (position == (pageNumber * 10) - 1) {
                    pageNumber++;
                    // Captured so the failure paths undo only their own increment. If newsList has
                    // reset pageNumber to 1 in the meantime, the values differ and the reset is
                    // kept.
                    final int requestedPage = pageNumber;
                    error.setVisibility(View.GONE);
                    showProgressBar();

                    api.News_List(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", ""), String.valueOf(pageNumber)).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                error.setVisibility(View.GONE);

                                JSONArray jsonArray = new JSONArray(response.body());

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    newsArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), News.class));
                                }

                                // Items were appended to the shared list, so notifying this
                                // adapter is enough to show them.
                                MyAdapter.this.notifyDataSetChanged();
                            } catch (Exception e) {
                                if (pageNumber == requestedPage) {
                                    pageNumber--;
                                }
                                SysLog(e, null, false, true);
                                error.setVisibility(View.VISIBLE);
                            } finally {
                                dismissProgressBar();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (pageNumber == requestedPage) {
                                pageNumber--;
                            }
                            dismissProgressBar();
                            SysLog(null, t, false, true);
                            error.setVisibility(View.VISIBLE);
                        }
                    });

                }
            } catch (Exception e) {
                SysLog(e, null, false, true);
                error.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    @Override
    public void onRefresh() {
        // Both swipe spinners stop at once; loading is shown by the progress bar from newsList
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        error.setRefreshing(false);
        newsList();
        if (HomeActivity.newsBadge != null) {
            HomeActivity.newsBadge.setBadgeNumber(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before the view exists, when the views newsList touches are not yet
        // bound. Only a visible fragment with a view reloads.
        if (isVisibleToUser && getView() != null) {
            newsList();
            if (HomeActivity.newsBadge != null) {
                HomeActivity.newsBadge.setBadgeNumber(0);
            }
        }
    }

    @Override
    public void onResume() {
        // Clears targetPage on resume, so a target set earlier does not cause a reload through the
        // receiver.
        FirebaseMsgService.targetPage = 0;
        // Registered here and unregistered in onPause, so the pair must stay balanced;
        // unregistering a receiver that is not registered throws.
        getActivity().registerReceiver(myReceiver, new IntentFilter("Notification"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReceiver);

    }

    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only targetPage 1 reloads the news. The value is reset to 0 either way, so one
            // notification acts at most once.
            if (FirebaseMsgService.targetPage == 1) {
                newsList();
            }
            FirebaseMsgService.targetPage = 0;
        }
    };
}
