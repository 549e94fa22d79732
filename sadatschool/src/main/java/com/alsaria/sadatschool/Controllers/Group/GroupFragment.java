package com.alsaria.sadatschool.Controllers.Group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsaria.sadatschool.R;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.Badge;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.QBadgeView;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Models.Chat;
import com.alsaria.sadatschool.Models.Notification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the group chats and keeps the bottom-navigation and launcher badges current. The list
 * reloads on swipe, on resume, when the fragment becomes visible, and on a "Notification"
 * broadcast.
 */
public class GroupFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private boolean isGroupEnable = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout error;
    ArrayList<Chat> groupArrayList = new ArrayList<>();
    private ListView list;
    private LinearLayout notFound;
    GroupAdapter groupAdapter;
    TabBadgeInterface tabBadgeInterface;

    QBadgeView channelBadgeView = null,newsBadgeView = null,eventBadgeView = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Override Methods
    // --------------------------------------------------------------------------------------------------------------------------------

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    // onViewCreated
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        try {
            init(view);

            list = view.findViewById(R.id.list);
            notFound = view.findViewById(R.id.nothing_found_message);

            // When groups are disabled, only the "soon" text is shown, and swipeRefreshLayout and
            // error stay null. onRefresh checks this flag before touching them.
            if (isGroupEnable) {
                swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
                swipeRefreshLayout.setOnRefreshListener(this);
                swipeRefreshLayout.setProgressViewOffset(true, 10, 10);
                error = view.findViewById(R.id.error);
                error.setProgressViewOffset(true, 10, 10);
                error.setVisibility(View.GONE);
                error.setOnRefreshListener(this);
                loadGroupList();
            } else {
                TextView titleText = view.findViewById(R.id.soon);
                titleText.setVisibility(View.VISIBLE);
            }

        } catch (Exception error) {
            SysLog(error, null, false, true);
        }
    }

    // --------------------------------------------------------------------------------------------------------------------------------


    // Methods
    // --------------------------------------------------------------------------------------------------------------------------------


    // loadGroupList
    private void loadGroupList() {
        // The adapter holds this same list object, so clearing it also empties what the adapter
        // reads until the response arrives.
        groupArrayList.removeAll(groupArrayList);
        if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
        error.setVisibility(View.GONE);
        showProgressBar();

        api.Chat_List(String.valueOf(shared.getInt("SchoolId", 0)), chatTypeGroup, shared.getString("Ids", ""), "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    error.setVisibility(View.GONE);
                    // Cleared again here so that overlapping requests replace the rows rather than
                    // appending a second copy.
                    groupArrayList.removeAll(groupArrayList);
                    if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
                    if (response.body() != null) {
                        JSONArray jsonArray = new JSONArray(response.body());
                        if (jsonArray.length() != 0) {
                            notFound.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                groupArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Chat.class));
                            }
                            // A first or manual load always builds a fresh adapter.
                            // reloadGroupList reuses the existing one instead.
                            groupAdapter = new GroupAdapter(groupArrayList);
                            list.setAdapter(groupAdapter);
                        } else {
                            notFound.setVisibility(View.VISIBLE);
                        }
                    } else {
                        error.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException error) {
                    SysLog(error, null, false, true);
                    // The catch parameter named error shadows the field, so the view is reached
                    // through GroupFragment.this.
                    GroupFragment.this.error.setVisibility(View.VISIBLE);
                    dismissProgressBar();
                } finally {
                    // The progress bar is dismissed on every exit from onResponse, including a
                    // null body and an empty array.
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

    // reloadGroupList
    private void reloadGroupList() {
        groupArrayList.removeAll(groupArrayList);
        if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
        error.setVisibility(View.GONE);
        showProgressBar();

        api.Chat_List(String.valueOf(shared.getInt("SchoolId", 0)), chatTypeGroup, shared.getString("Ids", ""), "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    error.setVisibility(View.GONE);
                    groupArrayList.removeAll(groupArrayList);
                    if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
                    if (response.body() != null) {
                        JSONArray jsonArray = new JSONArray(response.body());
                        if (jsonArray.length() != 0) {
                            notFound.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                groupArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Chat.class));
                            }
                            // The adapter wraps groupArrayList itself, so a notify is enough once
                            // the list has been refilled.
                            if (groupAdapter != null) {
                                groupAdapter.notifyDataSetChanged();
                            } else {
                                groupAdapter = new GroupAdapter(groupArrayList);
                                list.setAdapter(groupAdapter);
                            }
                        } else {
                            notFound.setVisibility(View.VISIBLE);
                        }
                    } else {
                        error.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException error) {
                    SysLog(error, null, false, true);
                    GroupFragment.this.error.setVisibility(View.VISIBLE);
                    dismissProgressBar();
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

   // NotificationDetail
    private void NotificationDetail() {
        api.Notification_Detail(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Notification notification = gson.fromJson(response.body(), Notification.class);

                    // A null body yields no Notification, and the badges keep their previous
                    // numbers.
                    if (notification == null) return;

                    // Negative counts are clamped to 0, and private chats count only when enabled.
                    // Example: Private 3 (enabled), Channel -1, Group 2 gives 3 + 0 + 2 = 5 on the
                    // messenger tab.
                    int privateCount = isPrivateChatEnable
                            ? (notification.PrivateCount > 0 ? notification.PrivateCount : 0)
                            : 0;
                    int channelCount = notification.ChannelCount > 0 ? notification.ChannelCount : 0;
                    int groupCount = notification.GroupCount > 0 ? notification.GroupCount : 0;

                    int totalChatCount = privateCount + channelCount + groupCount;

                    // Badges are created once and kept in static fields on HomeActivity. Later
                    // calls only update their numbers below.
                    if (HomeActivity.newsBadge == null) {
                        HomeActivity.newsBadge = addBadgeAtNews(notification.NewsCount > 0 ? notification.NewsCount : 0);
                    }

                    if (HomeActivity.channelBadge == null) {
                        HomeActivity.channelBadge = addBadgeAtChannel(totalChatCount);
                    }

                    if (HomeActivity.eventBadge == null) {
                        HomeActivity.eventBadge = addBadgeAtEvent(notification.EventCount > 0 ? notification.EventCount : 0);
                    }

                    HomeActivity.channelBadge.setBadgeNumber(totalChatCount);
                    HomeActivity.newsBadge.setBadgeNumber(notification.NewsCount > 0 ? notification.NewsCount : 0);
                    HomeActivity.eventBadge.setBadgeNumber(notification.EventCount > 0 ? notification.EventCount : 0);

                    // tabBadgeInterface comes from the parent fragment in onAttach. If it is null,
                    // this call throws and the catch below logs it.
                    tabBadgeInterface.setTabBadge(
                            totalChatCount,
                            privateCount,
                            channelCount,
                            groupCount
                    );

                    // The launcher icon shows chats plus news plus events. Example: 5 chats, 2
                    // news and -1 events gives 5 + 2 + 0 = 7.
                    int totalBadgeCount = totalChatCount
                            + (notification.NewsCount > 0 ? notification.NewsCount : 0)
                            + (notification.EventCount > 0 ? notification.EventCount : 0);

                    ShortcutBadger.applyCount(getContext(), totalBadgeCount);
                } catch (Exception error) {
                    SysLog(error, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure every existing badge and the launcher count are reset to 0. The null
                // checks cover badges that were never created.
                if (HomeActivity.channelBadge != null) {
                    HomeActivity.channelBadge.setBadgeNumber(0);
                }
                if (HomeActivity.newsBadge != null) {
                    HomeActivity.newsBadge.setBadgeNumber(0);
                }
                if (HomeActivity.eventBadge != null) {
                    HomeActivity.eventBadge.setBadgeNumber(0);
                }

                ShortcutBadger.applyCount(getContext(),0);
                SysLog(null, t, false, true);
            }
        });
    }

    // addBadgeAtChannel
    private Badge addBadgeAtChannel(int number) {
        // Each badge view is created lazily once per fragment instance and then attached to its
        // bottom-navigation item by bindTarget.
        if (channelBadgeView == null) {
            channelBadgeView = new QBadgeView(getActivity());
        }
        channelBadgeView.setBadgeNumber(number)
                .setGravityOffset(12, 2, true)
                .bindTarget(HomeActivity.navigation.findViewById(R.id.navigation_messenger))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);

        return channelBadgeView;
    }

    // addBadgeAtNews
    private Badge addBadgeAtNews(int number) {
        if (newsBadgeView == null) {
            newsBadgeView = new QBadgeView(getActivity());
        }
        newsBadgeView.setBadgeNumber(number)
                .setGravityOffset(12, 2, true)
                .bindTarget(HomeActivity.navigation.findViewById(R.id.navigation_news))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);

        return newsBadgeView;
    }

    // addBadgeAtEvent
    private Badge addBadgeAtEvent(int number) {
        if (eventBadgeView == null) {
            eventBadgeView = new QBadgeView(getActivity());
        }
        eventBadgeView.setBadgeNumber(number)
                .setGravityOffset(12, 2, true)
                .bindTarget(HomeActivity.navigation.findViewById(R.id.navigation_events))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);

        return eventBadgeView;
    }

    // --------------------------------------------------------------------------------------------------------------------------------


    private class GroupAdapter extends BaseAdapter {
        ArrayList<Chat> groupArrayList;

        public GroupAdapter(ArrayList<Chat> groupArrayList) {
            this.groupArrayList = groupArrayList;
        }

        @Override
        public int getCount() {
            return groupArrayList.size();
        }

        @Override
        public Chat getItem(int position) {
            return this.groupArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every row is inflated anew on each call.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_chats_list, parent, false);

            try {
                final Chat chat = this.getItem(position);

                CircleImageView image = rowView.findViewById(R.id.image);
                TextView nameText = rowView.findViewById(R.id.name);
                ImageView chanel_group_icon = rowView.findViewById(R.id.channel_group_icon);
                TextView timeText = rowView.findViewById(R.id.time);
                EmojiTextView LastPostText = rowView.findViewById(R.id.last_post);
                TextView notification_count = rowView.findViewById(R.id.notification_count);
                ImageView notification_mute = rowView.findViewById(R.id.notification_mute);

                DownloadImageOrGifGlide(image, chat.ImageFileName, R.drawable.default_image);

                nameText.setText(chat.Name);

                chanel_group_icon.setImageResource(R.drawable.ic_group_chat);

                if (chat.LastContentRegDate != null) {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(chat.LastContentRegDate);
                } else {
                    timeText.setVisibility(View.GONE);
                }

                if (chat.LastContentType != null) {
                    LastPostText.setVisibility(View.VISIBLE);

                    switch (chat.LastContentType) {
                        case 1:
                            // Newlines become spaces so the preview stays on one line. Text longer
                            // than 65 characters is cut to 60 plus "...": a 70-character message
                            // shows 63 characters, while one of 61 to 65 is shown whole.
                            if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                            } else {
                                LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " "));
                            }
                            break;
                        case 2:
                            // Types 2 to 5 fall back to a localized label (photo, video, music,
                            // file) when the message is null or empty.
                            if (chat.LastContentMessage != null && !chat.LastContentMessage.equals("")) {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                    LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                } else {
                                    LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " "));
                                }
                            } else {
                                LastPostText.setText(getResources().getString(R.string.photo));
                            }
                            break;
                        case 3:
                            if (chat.LastContentMessage != null && !chat.LastContentMessage.equals("")) {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                    LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                } else {
                                    LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " "));
                                }
                            } else {
                                LastPostText.setText(getResources().getString(R.string.video));
                            }
                            break;
                        case 4:

                            if (chat.LastContentMessage != null && !chat.LastContentMessage.equals("")) {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                    LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                } else {
                                    LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " "));
                                }
                            } else {
                                LastPostText.setText(getResources().getString(R.string.music));
                            }
                            break;
                        case 5:
                            if (chat.LastContentMessage != null && !chat.LastContentMessage.equals("")) {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                    LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                } else {
                                    LastPostText.setText(chat.LastContentMessage.replaceAll("\n", " "));
                                }
                            } else {
                                LastPostText.setText(getResources().getString(R.string.file));
                            }
                            break;
                        // Unknown content types hide the preview line.
                        default:
                            LastPostText.setVisibility(View.GONE);
                    }
                } else {
                    LastPostText.setVisibility(View.GONE);
                }

                // Counts above 100 show "+99", so exactly 100 still shows "100". A count of 0
                // leaves the view's visibility as inflated.
                if (chat.NotificationCount != 0) {
                    notification_count.setVisibility(View.VISIBLE);
                    notification_count.setText(chat.NotificationCount > 100 ? "+99" : String.valueOf(chat.NotificationCount));
                }

                // Muted chats keep their count but tint its background grey and show the mute
                // icon.
                if (chat.NotificationMute) {
                    notification_count.getBackground().setColorFilter(getResources().getColor(R.color.grey_500), PorterDuff.Mode.SRC_ATOP);
                    notification_mute.setVisibility(View.VISIBLE);
                }

                RelativeLayout root = rowView.findViewById(R.id.root);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These extra keys must match the names GroupActivity reads.
                        Intent intent = new Intent(getActivity(), GroupActivity.class);
                        intent.putExtra("MemberCount", chat.MemberCount);
                        intent.putExtra("ImageFilename", chat.ImageFileName);
                        intent.putExtra("Name", chat.Name);
                        intent.putExtra("chatId", chat.Id);
                        intent.putExtra("RegDate", chat.RegDate);
                        intent.putExtra("IsAdmin",chat.Person_IsAdmin);
                        Log.d("isAdmin", "loadGroupList: "+chat.Person_IsAdmin);
                        startActivity(intent);
                    }
                });
            } catch (Exception error) {
                Log.d("Error", "" + error);
            }

            return rowView;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinners are stopped at once, because loadGroupList shows its own progress
        // bar.
        if (isGroupEnable) {
            swipeRefreshLayout.setRefreshing(false);
            error.setRefreshing(false);
            loadGroupList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only reloads after a first load has created the adapter. The first load comes from
        // onViewCreated.
        if (groupAdapter != null) {
            reloadGroupList();
        }

        NotificationDetail();
        // Resetting to 0 means the receiver acts only after FirebaseMsgService sets targetPage to
        // 5 while this fragment is resumed.
        FirebaseMsgService.targetPage = 0;
        // Registered here and unregistered in onPause. The two must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(myReceiver, new IntentFilter("Notification"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the list, error and progress views are not yet bound, so loading
        // waits for getView().
        if (isVisibleToUser && getView() != null) {
            loadGroupList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReceiver);
    }

    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only for broadcasts flagged for this page (targetPage 5) and otherwise
            // ignores "Notification" intents.
            if (FirebaseMsgService.targetPage == 5) {
                reloadGroupList();
                NotificationDetail();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement TabBadgeInterface, or this cast throws
        // ClassCastException. With no parent fragment the field is null.
        tabBadgeInterface = (TabBadgeInterface)getParentFragment();
    }
}
