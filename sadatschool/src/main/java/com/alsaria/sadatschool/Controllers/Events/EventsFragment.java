/*
 * Lists the events for the current school in a pull-to-refresh list, driven by the home screen's
 * search box and by notification broadcasts. eventList first asks for the grades that have events.
 * Several grades are shown as grade rows that open EventsListActivity; a single grade is
 * remembered and passed to eventSearch, which loads the first page of that grade's events,
 * filtered by the search term. Event rows request further pages as they are drawn and append them
 * to eventArrayList. pageNumber, term and SchoolGradeId are shared between the callbacks, the
 * search hooks and the adapter, and each new load resets pageNumber to 1.
 */
package com.alsaria.sadatschool.Controllers.Events;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.Models.Event;
import com.alsaria.sadatschool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HomeActivity.EventInterface {

    private ListView list;
    /**
     * Both are SwipeRefreshLayouts. error is the failure view, and it can itself be pulled to
     * retry.
     */
    private SwipeRefreshLayout swipeRefreshLayout, error;
    private LinearLayout nothingFoundMessage;

    private MyAdapter mAdapter;
    /**
     * Last page of search results requested. Rows use it to decide when to fetch the next page,
     * and paging callbacks compare against it to detect stale answers.
     */
    private int pageNumber = 1;
    /**
     * Current search text, reused when a single grade is loaded and when further pages are
     * fetched.
     */
    String term = "";
    /**
     * Event rows of the current search, grown in place by paging.
     */
    private ArrayList<Event> eventArrayList = new ArrayList<>();
    /**
     * Grade entries from the last eventList response.
     */
    private ArrayList<Event> eventGradeArrayList = new ArrayList<>();
    /**
     * Grade remembered when eventList returns exactly one grade; it is 0 until then.
     */
    private int SchoolGradeId = 0;

    public EventsFragment() {
    }

    /**
     * The receiver reloads the list only when the notification targets page 3, and it clears
     * targetPage either way. Because it is registered in onResume and removed in onPause, it only
     * acts while the fragment is resumed.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FirebaseMsgService.targetPage == 3) {
                eventList();
            }
            FirebaseMsgService.targetPage = 0;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setProgressViewOffset(true, 10, 10);
            error = view.findViewById(R.id.error);
            // The error view gets the same offset and refresh listener, so pulling it also reruns
            // eventList.
            error.setProgressViewOffset(true, 10, 10);
            error.setVisibility(View.GONE);
            error.setOnRefreshListener(this);
            init(view);

            //initial views
            nothingFoundMessage = view.findViewById(R.id.nothing_found_message);

            list = view.findViewById(R.id.list);

            ((HomeActivity) getActivity()).setOnEventListener(this);

        } catch (Exception e) {
            SysLog(e, null, false, true);
            error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the search closes. A non-empty previous text triggers a search with no term for
     * the remembered grade, and term is cleared in every case.
     */
    @Override
    public void SetOnSearchCloseListener(String newText) {
        if (!newText.equals("")) {
            eventSearch("", SchoolGradeId);
        }
        term = "";
    }

    @Override
    public void SetOnSearchListener(String query) {
        // The query is stored before searching so later page loads keep the same filter.
        term = query;
        eventSearch(query, SchoolGradeId);
    }

    /**
     * Loads the list of grades that have events. The visible rows are replaced only once the
     * response is parsed.
     */
    public void eventList() {
        // Calling removeAll with the list itself empties it before the request.
        eventGradeArrayList.removeAll(eventGradeArrayList);
        error.setVisibility(View.GONE);
        showProgressBar();
        pageNumber = 1;
        api.Event_List(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    error.setVisibility(View.GONE);
                    // The list is cleared again here so that another response arriving in between
                    // does not leave its entries mixed in.
                    eventGradeArrayList.removeAll(eventGradeArrayList);
                    if (response.body() == null) {
                        error.setVisibility(View.VISIBLE);
                        return;
                    }

                    // The body is a JSON array, and each element is converted to an Event through
                    // its string form.
                    JSONArray jsonArray = new JSONArray(response.body());
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            eventGradeArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Event.class));
                        }

                        // With more than one grade, search is hidden and grade rows are shown.
                        // With exactly one, its SchoolGradeId is remembered, search is shown and
                        // that grade's events are loaded. For example, a single entry with grade
                        // id 5 triggers eventSearch(term, 5).
                        if (eventGradeArrayList.size() > 1) {
                            getActivity().findViewById(R.id.search).setVisibility(View.GONE);
                            mAdapter = new MyAdapter(eventGradeArrayList, true);
                            list.setAdapter(mAdapter);
                        } else {
                            SchoolGradeId = eventGradeArrayList.get(0).SchoolGradeId;
                            getActivity().findViewById(R.id.search).setVisibility(View.VISIBLE);
                            eventSearch(term, SchoolGradeId);
                            if(HomeActivity.eventBadge != null) {
                                HomeActivity.eventBadge.setBadgeNumber(0);
                            }
                        }

                        //nothing found message
                        if (eventGradeArrayList.size() > 0) {
                            nothingFoundMessage.setVisibility(View.GONE);
                        } else {
                            nothingFoundMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //nothing found message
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

    /**
     * Loads page 1 of events for one grade and search term, replacing the current rows.
     */
    public void eventSearch(String term, int schoolGradeId) {
        // The shared list is emptied and any current adapter notified at once, so the old rows
        // disappear while the request runs.
        eventArrayList.removeAll(eventArrayList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        error.setVisibility(View.GONE);
        showProgressBar();
        pageNumber = 1;
        api.Event_Search(String.valueOf(shared.getInt("SchoolId", 0)),
                String.valueOf(schoolGradeId), shared.getString("Ids", ""), term, String.valueOf(pageNumber)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Any answer clears the events badge on the home screen.
                    if(HomeActivity.eventBadge != null) {
                        HomeActivity.eventBadge.setBadgeNumber(0);
                    }
                    error.setVisibility(View.GONE);
                    eventArrayList.removeAll(eventArrayList);
                    if (response.body() == null) {
                        error.setVisibility(View.VISIBLE);
                        return;
                    }

                    JSONArray jsonArray = new JSONArray(response.body());
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            eventArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Event.class));
                        }

                        // A new adapter is made for each first page. Paging callbacks from older
                        // adapters see that mAdapter changed and drop their results.
                        mAdapter = new MyAdapter(eventArrayList, false);
                        list.setAdapter(mAdapter);

                        //nothing found message
                        if (eventArrayList.size() > 0) {
                            nothingFoundMessage.setVisibility(View.GONE);
                        } else {
                            nothingFoundMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //nothing found message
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

    @Override
    public void onRefresh() {
        // Both spinners stop at once; the progress bar shown by eventList covers the reload
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        error.setRefreshing(false);
        eventList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getView();
        }
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps the two calls balanced. Each resume
        // also reloads the list and clears targetPage.
        getActivity().registerReceiver(myReceiver, new IntentFilter("Notification"));
        eventList();
        FirebaseMsgService.targetPage = 0;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReceiver);
    }

    /**
     * Adapter with two row types. Grade rows open EventsListActivity for a grade; event rows open
     * EventDetailActivity and drive paging. It holds the given list by reference, so appends to
     * eventArrayList appear after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        ArrayList<Event> events;
        boolean isGradeList;

        public MyAdapter(ArrayList<Event> records, boolean value) {
            events = records;
            isGradeList = value;
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Event getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            int resource = 0;

            if (isGradeList) {
                resource = R.layout.item_event_sort_by_grade;
            } else {
                resource = R.layout.item_event;
            }

            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call; convertView is not used.
            View rowView = layoutInflater.inflate(resource, viewGroup, false);

            try {
                final Event event = getItem(position);

                RoundedImageView ImageFilename = rowView.findViewById(R.id.banner);
                ViewGroup.LayoutParams params = ImageFilename.getLayoutParams();
                // Banner height is the width field divided by 2.3 and truncated; for example, 1080
                // gives 469.
                double height = width / 2.3;
                params.height = (int) height;

                DownloadImageOrGifGlide(ImageFilename, event.ImageFilename, R.drawable.default_image_rectangular2);

                if (!isGradeList) {
                    LinearLayout event_item = rowView.findViewById(R.id.events);
                    event_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                            intent.putExtra("eventId", event.Id);
                            startActivity(intent);
                        }
                    });

                    TextView Name = rowView.findViewById(R.id.name);
                    Name.setText(event.Name);

                    TextView date = rowView.findViewById(R.id.date);
                    date.setText(event.RegDate);

                    // the last item of the loaded page triggers loading of the next page
                    if (position == pageNumber * 10 - 1) {
                        pageNumber++;
                        // Saved so the callback can tell whether pageNumber has moved since this
                        // request.
                        final int requestedPage = pageNumber;
                        error.setVisibility(View.GONE);
                        showProgressBar();
                        // The next page uses this row's own SchoolGradeId together with the
                        // current term.
                        api.Event_Search(String.valueOf(shared.getInt("SchoolId", 0)),
                                String.valueOf(event.SchoolGradeId),
                                shared.getString("Ids", ""), term, String.valueOf(pageNumber)).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                try {
                                    // The result is dropped when a newer search replaced this
                                    // adapter or changed pageNumber, so stale pages are not
                                    // appended.
                                    if (mAdapter != MyAdapter.this || pageNumber != requestedPage) {
                                        return;
                                    }
                                    error.setVisibility(View.GONE);
                                    // A null body makes this parse throw, and the catch turns that
                                    // into the error view.
                                    JSONArray jsonArray = new JSONArray(response.body());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        eventArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Event.class));
                                    }
                                    // Rows are appended in place. The adapter shares
                                    // eventArrayList, so notifying it is enough to show them.
                                    notifyDataSetChanged();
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
                                if (mAdapter == MyAdapter.this && pageNumber == requestedPage) {
                                    // If this request is still current, the page number steps back
                                    // so the same row can request that page again when it is
                                    // redrawn.
                                    pageNumber--;
                                }
                                SysLog(null, t, false, true);
                                error.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {

                    TextView Name = rowView.findViewById(R.id.grade_title);

                    // Each of the six listed ids gets its grade title string. Any other id keeps
                    // the title from the layout.
                    switch (event.SchoolGradeId) {
                        case 1011:
                            Name.setText(getResources().getString(R.string.grade1));
                            break;
                        case 1012:
                            Name.setText(getResources().getString(R.string.grade2));
                            break;
                        case 1013:
                            Name.setText(getResources().getString(R.string.grade3));
                            break;
                        case 1014:
                            Name.setText(getResources().getString(R.string.grade4));
                            break;
                        case 1015:
                            Name.setText(getResources().getString(R.string.grade5));
                            break;
                        case 1016:
                            Name.setText(getResources().getString(R.string.grade6));
                            break;
                    }
                    RelativeLayout events = rowView.findViewById(R.id.events);
                    events.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), EventsListActivity.class);
                            // Grade rows pass the grade id to EventsListActivity as the
                            // "schoolGradeId" extra.
                            intent.putExtra("schoolGradeId", event.SchoolGradeId);
                            startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {
                // A failure while filling one row shows the error view but still returns the
                // inflated row.
                SysLog(e, null, false, true);
                error.setVisibility(View.VISIBLE);
            }
            return rowView;
        }

    }

}
