/*
 * Shows a paged, searchable list of events for one school grade, fetched as JSON strings from a
 * search endpoint and drawn by the inner adapter. eventList starts a fresh search: it empties the
 * shared list, resets the page to 1, bumps searchId and binds a new adapter to the first page. The
 * adapter's getView asks for the next page when the last loaded row is drawn, appending into the
 * same list, and tags each request with searchId so a reply from an older search is ignored. The
 * search header, its close button, the keyboard search action and swipe-to-refresh all lead into
 * eventList.
 */
package com.alsaria.sadatschool.Controllers.Events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Models.Event;
import com.alsaria.sadatschool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Number of the last page requested, starting at 1; getView assumes ten events per page when
     * deciding where the next page begins.
     */
    private int pageNumber = 1;
    /**
     * Current search text; next-page requests read this field rather than a parameter, so it must
     * match the term used for page 1.
     */
    String term = "";
    /**
     * Counts fresh searches so a page reply from an earlier search can be told apart.
     */
    private int searchId = 0;
    /**
     * error is the view shown on any failure; it is itself refreshable, so pulling it down retries
     * through onRefresh.
     */
    private SwipeRefreshLayout swipeRefreshLayout, error;
    private MyAdapter mAdapter;
    private ListView list;
    private LinearLayout nothingFoundMessage;
    /**
     * The one list object the adapter wraps: cleared by a fresh search, appended to by next-page
     * replies.
     */
    private ArrayList<Event> eventArrayList = new ArrayList<>();

    /**
     * Read from the intent extra "schoolGradeId" with default 0; sent with every request and used
     * to pick the header text.
     */
    private int SchoolGradeId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        try {
            Intent intent = getIntent();
            SchoolGradeId = intent.getIntExtra("schoolGradeId", 0);

            ImageView back = findViewById(R.id.back);
            TextView header = findViewById(R.id.header);


            // Only ids 1011 to 1016 set a header; any other id, including the default 0, leaves
            // the layout's text.
            switch (SchoolGradeId) {
                case 1011:
                    header.setText(getResources().getString(R.string.events_) + " " + getResources().getString(R.string.grade1));
                    break;
                case 1012:
                    header.setText(getResources().getString(R.string.events_) + " " + getResources().getString(R.string.grade2));
                    break;
                case 1013:
                    header.setText(getResources().getString(R.string.events_) + " " + getResources().getString(R.string.grade3));
                    break;
                case 1014:
                    header.setText(getResources().getString(R.string.events_) + " " + getResources().getString(R.string.grade4));
                    break;
                case 1015:
                    header.setText(getResources().getString(R.string.events_) + " " + getResources().getString(R.string.grade5));
                    break;
                case 1016:
                    header.setText(getResources().getString(R.string.events_) + " " + getResources().getString(R.string.grade6));
                    break;
            }

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setProgressViewOffset(true, 10, 10);
            error = findViewById(R.id.error);
            error.setProgressViewOffset(true, 10, 10);
            error.setVisibility(View.GONE);
            error.setOnRefreshListener(this);
            nothingFoundMessage = findViewById(R.id.nothing_found_message);

            list = findViewById(R.id.list);

            final ImageView search_icon_btn = findViewById(R.id.search);
            final RelativeLayout search_header = findViewById(R.id.events_search_header);
            final ImageView search_icon = findViewById(R.id.search_icon);
            final ImageView search_close = findViewById(R.id.search_close);
            final EditText search_term = findViewById(R.id.search_term);

            search_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search_header.setVisibility(View.GONE);

                    // Reloads the unfiltered list only when a search term was active, so closing
                    // an unused search sends no request.
                    if (!term.equals(""))
                        eventList("");

                    search_term.setText("");
                    term = "";

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_term.getWindowToken(), 0);

                }
            });

            search_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the field as well as passed, so later pages are fetched with the
                    // same term.
                    term = search_term.getText().toString();
                    eventList(term);

                }
            });

            search_icon_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    search_header.setVisibility(View.VISIBLE);
                    search_term.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


                }
            });

            search_term.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is consumed; returning false leaves other editor
                    // actions to their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        term = search_term.getText().toString();
                        eventList(term);
                        return true;
                    }
                    return false;
                }
            });

            // First load is unfiltered.
            eventList("");
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the field term: page 1 uses the argument while later pages use the
     * field, and each caller here sets both to the same text.
     */
    public void eventList(String term) {

        // removeAll with the list itself empties it.
        eventArrayList.removeAll(eventArrayList);
        error.setVisibility(View.GONE);

        showProgressBar();
        // Page reset and searchId bump together make any next-page reply still in flight from the
        // previous search drop itself.
        pageNumber = 1;
        searchId++;

        // Arguments are the school id from shared preferences (default 0), the grade, the stored
        // "Ids" string, the term and the page number, all sent as strings.
        api.Event_Search(String.valueOf(shared.getInt("SchoolId", 0)),
                String.valueOf(SchoolGradeId),
                shared.getString("Ids", ""), term, String.valueOf(pageNumber)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    error.setVisibility(View.GONE);
                    // Emptied again on arrival so the list holds only this reply's rows.
                    eventArrayList.removeAll(eventArrayList);

                    if (response.body() == null) {
                        error.setVisibility(View.VISIBLE);
                        return;
                    }

                    JSONArray jsonArray = new JSONArray(response.body());

                    // An empty array returns before setAdapter; the bound adapter is told the
                    // list is now empty.
                    if (jsonArray.length() == 0) {
                        nothingFoundMessage.setVisibility(View.VISIBLE);
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                        return;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        eventArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Event.class));
                    }
                    // A new adapter is bound on every non-empty first page; it wraps the same list
                    // object that next-page replies append to.
                    mAdapter = new MyAdapter(eventArrayList);
                    list.setAdapter(mAdapter);

                    if (eventArrayList.size() > 0)
                        nothingFoundMessage.setVisibility(View.GONE);
                    else
                        nothingFoundMessage.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    error.setVisibility(View.VISIBLE);
                } finally {
                    // Runs on every path, including the early returns above, so the progress bar
                    // never stays up after a reply.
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
        // The pull spinners stop at once because eventList shows its own progress bar.
        swipeRefreshLayout.setRefreshing(false);
        error.setRefreshing(false);
        term = "";
        eventList("");

        // The badge is a static on the home screen and may be null, hence the check.
        if (HomeActivity.eventBadge != null)
            HomeActivity.eventBadge.setBadgeNumber(0);

    }

    @Override
    public void onResume() {
        // Opening or returning to this screen also zeroes the home event badge.
        if (HomeActivity.eventBadge != null)
            HomeActivity.eventBadge.setBadgeNumber(0);
        super.onResume();
    }

    /**
     * Holds a reference to the list rather than a copy, so appends made elsewhere appear after
     * notifyDataSetChanged; item ids are just positions.
     */
    private class MyAdapter extends BaseAdapter {
        ArrayList<Event> events;

        public MyAdapter(ArrayList<Event> events) {
            super();
            this.events = events;
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Event getItem(int i) {
            return events.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call; the passed view is not reused.
            View rowView = inflater.inflate(R.layout.item_event, viewGroup, false);

            try {
                final Event event = getItem(i);

                RoundedImageView banner = rowView.findViewById(R.id.banner);
                ViewGroup.LayoutParams params = banner.getLayoutParams();
                // Banner height follows the inherited width field; for a width of 1080 this gives
                // 1080 / 2.3 = 469.56, cast down to 469.
                params.height = (int) (width / 2.3);
                DownloadImageOrGifGlide(banner, event.ImageFilename, R.drawable.default_image_rectangular2);

                TextView tvName = rowView.findViewById(R.id.name);
                tvName.setText(event.Name);

                TextView date = rowView.findViewById(R.id.date);
                date.setText(event.RegDate);

                LinearLayout events = rowView.findViewById(R.id.events);
                events.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(EventsListActivity.this, EventDetailActivity.class);
                        // The detail screen receives only the event id under the key "eventId".
                        intent.putExtra("eventId", event.Id);
                        startActivity(intent);
                    }
                });

                // the last item of the loaded pages is shown: fetch the next page
                if (i == (pageNumber * 10) - 1) {
                    pageNumber++;
                    // Snapshot of the search this request belongs to, compared when the reply
                    // arrives.
                    final int requestSearchId = searchId;
                    error.setVisibility(View.GONE);

                    showProgressBar();
                    api.Event_Search(String.valueOf(shared.getInt("SchoolId", 0)),
                            String.valueOf(SchoolGradeId),
                            shared.getString("Ids", ""), term, String.valueOf(pageNumber)).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                // A reply from an older search is dropped without touching
                                // pageNumber, since eventList has already reset it.
                                if (requestSearchId != searchId)
                                    return;
                                error.setVisibility(View.GONE);
                                if (response.body() == null) {
                                    // Rolling the page back lets the next draw of the same last
                                    // row request it again.
                                    pageNumber--;
                                    error.setVisibility(View.VISIBLE);
                                    return;
                                }
                                JSONArray jsonArray = new JSONArray(response.body());

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    eventArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Event.class));
                                }
                                // Called on this adapter, which is still the bound one because a
                                // newer search would have failed the searchId check above.
                                notifyDataSetChanged();

                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
                                error.setVisibility(View.VISIBLE);
                            } finally {
                                dismissProgressBar();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            dismissProgressBar();
                            // The page is rolled back only for the current search; after a fresh
                            // search pageNumber already belongs to the new one.
                            if (requestSearchId == searchId)
                                pageNumber--;
                            SysLog(null, t, false, true);
                            error.setVisibility(View.VISIBLE);

                        }
                    });


                }
            } catch (Exception ex) {
                // Errors while filling a row show the error view, but the row is still returned so
                // the list can draw.
                SysLog(ex, null, false, true);
                error.setVisibility(View.VISIBLE);
            }
            return rowView;
        }
    }


}
