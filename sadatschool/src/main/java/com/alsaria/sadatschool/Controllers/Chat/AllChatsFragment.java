package com.alsaria.sadatschool.Controllers.Chat;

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
import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Group.GroupActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatActivity;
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
 * Lists every chat of the user, private chats, channels and groups together (ChatFragment page 0),
 * and keeps the bottom-navigation, tab and launcher badges current. The list reloads on swipe, on
 * resume, when the page becomes visible, and on a "Notification" broadcast for any chat page
 * (targetPage 2, 4 or 5).
 */
public class AllChatsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout error;
    ArrayList<Chat> chatArrayList = new ArrayList<>();
    private ListView list;
    private LinearLayout notFound;
    AllChatsAdapter allChatsAdapter;
    TabBadgeInterface tabBadgeInterface;
    // Preview labels for content types 2 to 5 without a caption.
    private static final int[] MEDIA_LABELS = {R.string.photo, R.string.video, R.string.music, R.string.file};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        try {
            init(view);
            list = view.findViewById(R.id.list);
            notFound = view.findViewById(R.id.nothing_found_message);
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setProgressViewOffset(true, 10, 10);
            // The error view is a refresh layout as well, so pulling it down retries the load.
            error = view.findViewById(R.id.error);
            error.setProgressViewOffset(true, 10, 10);
            error.setVisibility(View.GONE);
            error.setOnRefreshListener(this);
            loadAllChatsList();
        } catch (Exception error) {
            SysLog(error, null, false, true);
        }
    }

    /**
     * Loads all chats. The adapter wraps chatArrayList itself, so the list is refilled only
     * when the answer arrives and the adapter is told at once.
     */
    private void loadAllChatsList() {
        error.setVisibility(View.GONE);
        showProgressBar();

        api.Chat_List(String.valueOf(shared.getInt("SchoolId", 0)), chatTypeAllChats, shared.getString("Ids", ""), "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.body() != null) {
                        JSONArray jsonArray = new JSONArray(response.body());
                        chatArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            chatArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Chat.class));
                        }
                        notFound.setVisibility(jsonArray.length() != 0 ? View.GONE : View.VISIBLE);
                        if (allChatsAdapter != null) {
                            allChatsAdapter.notifyDataSetChanged();
                        } else {
                            allChatsAdapter = new AllChatsAdapter(chatArrayList);
                            list.setAdapter(allChatsAdapter);
                        }
                    } else {
                        error.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException error) {
                    SysLog(error, null, false, true);
                    AllChatsFragment.this.error.setVisibility(View.VISIBLE);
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

    private void NotificationDetail() {
        api.Notification_Detail(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Notification notification = gson.fromJson(response.body(), Notification.class);
                    if (notification == null) return;

                    // Negative counts are clamped to 0, and private chats count only when enabled.
                    int privateCount = isPrivateChatEnable && notification.PrivateCount > 0 ? notification.PrivateCount : 0;
                    int channelCount = notification.ChannelCount > 0 ? notification.ChannelCount : 0;
                    int groupCount = notification.GroupCount > 0 ? notification.GroupCount : 0;
                    int newsCount = notification.NewsCount > 0 ? notification.NewsCount : 0;
                    int eventCount = notification.EventCount > 0 ? notification.EventCount : 0;
                    int totalChatCount = privateCount + channelCount + groupCount;

                    // The bottom-navigation badges live in static HomeActivity fields and are
                    // created once; later calls only update their numbers.
                    if (HomeActivity.newsBadge == null) {
                        HomeActivity.newsBadge = addBadge(newsCount, R.id.navigation_news);
                    }
                    if (HomeActivity.channelBadge == null) {
                        HomeActivity.channelBadge = addBadge(totalChatCount, R.id.navigation_messenger);
                    }
                    if (HomeActivity.eventBadge == null) {
                        HomeActivity.eventBadge = addBadge(eventCount, R.id.navigation_events);
                    }
                    HomeActivity.channelBadge.setBadgeNumber(totalChatCount);
                    HomeActivity.newsBadge.setBadgeNumber(newsCount);
                    HomeActivity.eventBadge.setBadgeNumber(eventCount);

                    tabBadgeInterface.setTabBadge(totalChatCount, privateCount, channelCount, groupCount);

                    // The launcher icon shows chats plus news plus events.
                    ShortcutBadger.applyCount(getContext(), totalChatCount + newsCount + eventCount);
                } catch (Exception error) {
                    SysLog(error, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Every existing badge and the launcher count are reset to 0 rather than kept stale.
                if (HomeActivity.channelBadge != null) {
                    HomeActivity.channelBadge.setBadgeNumber(0);
                }
                if (HomeActivity.newsBadge != null) {
                    HomeActivity.newsBadge.setBadgeNumber(0);
                }
                if (HomeActivity.eventBadge != null) {
                    HomeActivity.eventBadge.setBadgeNumber(0);
                }
                ShortcutBadger.applyCount(getContext(), 0);
                SysLog(null, t, false, true);
            }
        });
    }

    /**
     * Attaches a new badge to the given item of the shared bottom navigation.
     */
    private Badge addBadge(int number, int navigationItemId) {
        return new QBadgeView(getActivity()).setBadgeNumber(number)
                .setGravityOffset(12, 2, true)
                .bindTarget(HomeActivity.navigation.findViewById(navigationItemId))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);
    }

    private class AllChatsAdapter extends BaseAdapter {
        ArrayList<Chat> chatArrayList;

        public AllChatsAdapter(ArrayList<Chat> chatArrayList) {
            this.chatArrayList = chatArrayList;
        }

        @Override
        public int getCount() {
            return chatArrayList.size();
        }

        @Override
        public Chat getItem(int position) {
            return this.chatArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every row starts from its layout defaults.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_chats_list, parent, false);

            try {
                final Chat chat = this.getItem(position);

                CircleImageView image = rowView.findViewById(R.id.image);
                TextView nameText = rowView.findViewById(R.id.name);
                ImageView channelGroupIcon = rowView.findViewById(R.id.channel_group_icon);
                TextView timeText = rowView.findViewById(R.id.time);
                EmojiTextView lastPostText = rowView.findViewById(R.id.last_post);
                TextView notificationCount = rowView.findViewById(R.id.notification_count);
                ImageView notificationMute = rowView.findViewById(R.id.notification_mute);

                // A private chat of the user with only themselves is the saved messages chat.
                final boolean isSavedMessage = shared.getInt("Id", 0) == chat.PersonId && String.valueOf(chat.Type).equals(chatTypePrivateChat) && chat.MemberCount == 1;
                if (isSavedMessage) {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.saved_messages));
                } else {
                    DownloadImageOrGifGlide(image, chat.ImageFileName, R.drawable.default_image);
                }
                nameText.setText(chat.Name);

                // Channels and groups are marked by an icon; private chats have none.
                if (String.valueOf(chat.Type).equals(chatTypeChannel)) {
                    channelGroupIcon.setImageResource(R.drawable.ic_megaphone);
                } else if (String.valueOf(chat.Type).equals(chatTypeGroup)) {
                    channelGroupIcon.setImageResource(R.drawable.ic_group_chat);
                } else {
                    channelGroupIcon.setVisibility(View.GONE);
                }

                if (chat.LastContentRegDate != null) {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(chat.LastContentRegDate);
                } else {
                    timeText.setVisibility(View.GONE);
                }

                // Type 1 is text; types 2 to 5 show their caption, or a label (photo, video,
                // music, file) when there is none. Other types hide the preview.
                String lastPost = null;
                if (chat.LastContentType != null && chat.LastContentType >= 1 && chat.LastContentType <= 5) {
                    boolean hasMessage = chat.LastContentMessage != null && !chat.LastContentMessage.equals("");
                    lastPost = chat.LastContentType == 1 || hasMessage ? chat.LastContentMessage : getString(MEDIA_LABELS[chat.LastContentType - 2]);
                }
                if (lastPost != null) {
                    // Newlines become spaces; text longer than 65 characters is cut to 60 plus "...".
                    lastPost = lastPost.replaceAll("\n", " ");
                    lastPostText.setVisibility(View.VISIBLE);
                    lastPostText.setText(lastPost.length() > 65 ? lastPost.substring(0, 60) + "..." : lastPost);
                } else {
                    lastPostText.setVisibility(View.GONE);
                }

                // Counts above 100 show "+99".
                if (chat.NotificationCount != 0) {
                    notificationCount.setVisibility(View.VISIBLE);
                    notificationCount.setText(chat.NotificationCount > 100 ? "+99" : String.valueOf(chat.NotificationCount));
                }

                // Muted chats keep their count on a grey background and show the mute icon.
                if (chat.NotificationMute) {
                    notificationCount.getBackground().setColorFilter(getResources().getColor(R.color.grey_500), PorterDuff.Mode.SRC_ATOP);
                    notificationMute.setVisibility(View.VISIBLE);
                }

                RelativeLayout root = rowView.findViewById(R.id.root);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chat type picks the screen; the extras are the ones each screen reads.
                        Intent intent;
                        if (String.valueOf(chat.Type).equals(chatTypePrivateChat)) {
                            intent = new Intent(getActivity(), PrivateChatActivity.class);
                        } else if (String.valueOf(chat.Type).equals(chatTypeChannel)) {
                            intent = new Intent(getActivity(), ChannelActivity.class);
                        } else if (String.valueOf(chat.Type).equals(chatTypeGroup)) {
                            intent = new Intent(getActivity(), GroupActivity.class);
                        } else {
                            CustomToast(getContext(), getResources().getString(R.string.global_error_title));
                            return;
                        }
                        intent.putExtra("MemberCount", chat.MemberCount);
                        intent.putExtra("ImageFilename", chat.ImageFileName);
                        intent.putExtra("Name", chat.Name);
                        intent.putExtra("chatId", chat.Id);
                        intent.putExtra("RegDate", chat.RegDate);
                        intent.putExtra("IsAdmin", chat.Person_IsAdmin);
                        intent.putExtra("NotificationMute", chat.NotificationMute);
                        intent.putExtra("personId_PA_Id", chat.PersonId);
                        intent.putExtra("Person_PA_IsBlock", chat.Person_PA_IsBlock);
                        intent.putExtra("IsSavedMessage", isSavedMessage);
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
        // The swipe spinners are stopped at once, because loading shows its own progress bar.
        swipeRefreshLayout.setRefreshing(false);
        error.setRefreshing(false);
        loadAllChatsList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load comes from onViewCreated, so a reload runs only once an adapter exists.
        if (allChatsAdapter != null) {
            loadAllChatsList();
        }
        NotificationDetail();
        FirebaseMsgService.targetPage = 0;
        // Registered here and unregistered in onPause; the two must stay paired.
        getActivity().registerReceiver(myReceiver, new IntentFilter("Notification"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the list and progress views are not bound yet.
        if (isVisibleToUser && getView() != null) {
            loadAllChatsList();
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
            // Refreshes for broadcasts flagged for a channel, private chat or group page.
            if (FirebaseMsgService.targetPage == 2 || FirebaseMsgService.targetPage == 4 || FirebaseMsgService.targetPage == 5) {
                loadAllChatsList();
                NotificationDetail();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment (ChatFragment) implements TabBadgeInterface.
        tabBadgeInterface = (TabBadgeInterface) getParentFragment();
    }
}
