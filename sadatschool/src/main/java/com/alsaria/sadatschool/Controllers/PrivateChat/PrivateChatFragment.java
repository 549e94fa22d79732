package com.alsaria.sadatschool.Controllers.PrivateChat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.Badge;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.QBadgeView;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Models.Chat;
import com.alsaria.sadatschool.Models.Notification;
import com.alsaria.sadatschool.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateChatFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HomeActivity.PrivateChatDeleteInterface {

    private ListView list;
    private LinearLayout notFound;
    private SwipeRefreshLayout swipeRefreshLayout, error;

    ArrayList<Chat> chatArrayList = new ArrayList<>();
    PrivateChatsAdapter privateChatsAdapter;
    PrivateChatListInterface privateChatInterface;

    /**
     * Selected chat ids kept as one string wrapped in commas, for example ",12,34,"; a lone ","
     * means nothing is selected. Every reset elsewhere must restore exactly "," so that the
     * lookups and the trimming before delete keep working.
     */
    String multiSelectChatList = ",";
    private boolean isMultiSelectChat = false;

    QBadgeView channelBadgeView = null;
    QBadgeView newsBadgeView = null;
    QBadgeView eventBadgeView = null;

    TabBadgeInterface tabBadgeInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            init(view);
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setProgressViewOffset(true, 10, 10);
            list = view.findViewById(R.id.list);
            notFound = view.findViewById(R.id.nothing_found_message);
            // The error view is a refresh layout as well, so pulling it down retries the load.
            error = view.findViewById(R.id.error);
            error.setProgressViewOffset(true, 10, 10);
            error.setVisibility(View.GONE);
            error.setOnRefreshListener(this);

            ((HomeActivity) getActivity()).setOnPrivateChatDeleteListener(PrivateChatFragment.this);

            loadPrivateChatsList();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * First load after the view is created and on pull to refresh; it always builds a new adapter
     * around the shared list.
     */
    private void loadPrivateChatsList() {
        chatArrayList.removeAll(chatArrayList);
        error.setVisibility(View.GONE);
        showProgressBar();
        Call<String> call = api.Chat_List(String.valueOf(shared.getInt("SchoolId", 0)), chatTypePrivateChat, shared.getString("Ids", ""), "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    error.setVisibility(View.GONE);
                    // The list is cleared again when the answer arrives, so if two requests
                    // overlap the list holds only the rows of the last answer instead of both
                    // sets.
                    chatArrayList.removeAll(chatArrayList);

                    // Get server response
                    if (response.body() == null) {
                        error.setVisibility(View.VISIBLE);
                    } else {

                        JSONArray json = new JSONArray(response.body());
                        if (json.length() != 0) {
                            notFound.setVisibility(View.GONE);
                            for (int i = 0; i < json.length(); i++) {
                                chatArrayList.add(gson.fromJson(json.getJSONObject(i).toString(), Chat.class));
                            }
                            privateChatsAdapter = new PrivateChatsAdapter(chatArrayList);
                            list.setAdapter(privateChatsAdapter);

                        } else {
                            notFound.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException ex) {
                    SysLog(ex, null, false, true);
                    error.setVisibility(View.VISIBLE);

                } finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                dismissProgressBar();

                //   Error Logger
                SysLog(null, t, false, true);
                error.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Used after a delete, on resume and on a push broadcast. It reuses the existing adapter and
     * clears each chat's selected flag.
     */
    private void reloadPrivateChatsList() {
        chatArrayList.removeAll(chatArrayList);
        error.setVisibility(View.GONE);
        showProgressBar();
        Call<String> call = api.Chat_List(String.valueOf(shared.getInt("SchoolId", 0)), chatTypePrivateChat, shared.getString("Ids", ""), "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    error.setVisibility(View.GONE);
                    chatArrayList.removeAll(chatArrayList);

                    // Get server response
                    if (response.body() == null) {
                        error.setVisibility(View.VISIBLE);
                    } else {

                        JSONArray json = new JSONArray(response.body());
                        if (json.length() != 0) {
                            notFound.setVisibility(View.GONE);
                            for (int i = 0; i < json.length(); i++) {
                                Chat chat = gson.fromJson(json.getJSONObject(i).toString(), Chat.class);
                                chat.setIsChatSelected(false);
                                chatArrayList.add(chat);
                            }
                            // The adapter holds the same list object that was just refilled, so
                            // telling it the data changed is enough to redraw the rows.
                            if (privateChatsAdapter != null) {
                                privateChatsAdapter.notifyDataSetChanged();
                            } else {
                                privateChatsAdapter = new PrivateChatsAdapter(chatArrayList);
                                list.setAdapter(privateChatsAdapter);
                            }

                        } else {
                            notFound.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException ex) {
                    SysLog(ex, null, false, true);
                    error.setVisibility(View.VISIBLE);

                } finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                dismissProgressBar();

                //   Error Logger
                SysLog(null, t, false, true);
                error.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The adapter keeps a reference to the fragment's list, not a copy, so both load methods
     * refill the list it shows.
     */
    private class PrivateChatsAdapter extends BaseAdapter {

        ArrayList<Chat> chatArrayList;

        public PrivateChatsAdapter(ArrayList<Chat> chatArrayList) {
            this.chatArrayList = chatArrayList;
        }

        @Override
        public int getCount() {
            return chatArrayList.size();
        }

        @Override
        public Chat getItem(int i) {
            return chatArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so any widget
            // shown in only one branch below starts again from its layout default.
            LayoutInflater inflat = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflat.inflate(R.layout.item_chats_list, viewGroup, false);
            try {
                final Chat chat = getItem(i);

                CircleImageView image = (CircleImageView) row.findViewById(R.id.image);
                TextView name = (TextView) row.findViewById(R.id.name);
                ImageView channel_group_icon = (ImageView) row.findViewById(R.id.channel_group_icon);
                TextView time = (TextView) row.findViewById(R.id.time);
                EmojiTextView last_post = (EmojiTextView) row.findViewById(R.id.last_post);
                TextView message_count = (TextView) row.findViewById(R.id.notification_count);
                ImageView notification_mute = (ImageView) row.findViewById(R.id.notification_mute);
                ImageView check_icon = (ImageView) row.findViewById(R.id.check_icon);
                RelativeLayout layout = (RelativeLayout) row.findViewById(R.id.root);

                // A private chat of the user with only themselves is the saved messages chat
                boolean isSavedMessage = (shared.getInt("Id", 0) == chat.PersonId && String.valueOf(chat.Type).equals(chatTypePrivateChat) && chat.MemberCount == 1);

                if (isSavedMessage) {
                    image.setImageDrawable(getResources().getDrawable(R.drawable.saved_messages));
                } else {
                    DownloadImageOrGifGlide(image, chat.ImageFileName, R.drawable.default_image);
                }

                name.setText(chat.Name);
                channel_group_icon.setVisibility(View.GONE);
                if (chat.LastContentRegDate != null) {
                    time.setVisibility(View.VISIBLE);
                    time.setText(chat.LastContentRegDate);
                } else {
                    time.setVisibility(View.GONE);
                }


                // Selection highlighting is drawn only while multi-select mode is on; otherwise
                // the row keeps its layout background.
                if (isMultiSelectChat) {
                    if (chat.isChatSelected) {
                        check_icon.setVisibility(View.VISIBLE);
                        layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent_gray));
                    } else {
                        check_icon.setVisibility(View.GONE);
                        layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                    }
                }

                if (chat.LastContentType != null) {
                    last_post.setVisibility(View.VISIBLE);
                    // Type 1 always shows the message text. Types 2 to 5 show a caption if there
                    // is one and otherwise a label for photo, video, music or file. Any other type
                    // hides the preview.
                    switch (chat.LastContentType) {
                        case 1:
                            // Newlines become spaces before the length is measured. Text longer
                            // than 65 characters is cut to 60 and "..." is added, so 70 characters
                            // are shown as 63.
                            if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65)
                                last_post.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                            else
                                last_post.setText(chat.LastContentMessage.replaceAll("\n", " "));
                            break;
                        case 2:
                            if (chat.LastContentMessage == null || chat.LastContentMessage.equals(""))
                                last_post.setText(getResources().getString(R.string.photo));
                            else {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65)
                                    last_post.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                else
                                    last_post.setText(chat.LastContentMessage.replaceAll("\n", " "));
                            }
                            break;
                        case 3:
                            if (chat.LastContentMessage == null || chat.LastContentMessage.equals(""))
                                last_post.setText(getResources().getString(R.string.video));
                            else {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65)
                                    last_post.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                else
                                    last_post.setText(chat.LastContentMessage.replaceAll("\n", " "));
                            }
                            break;
                        case 4:
                            if (chat.LastContentMessage == null || chat.LastContentMessage.equals(""))
                                last_post.setText(getResources().getString(R.string.music));
                            else {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65)
                                    last_post.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                else
                                    last_post.setText(chat.LastContentMessage.replaceAll("\n", " "));
                            }
                            break;
                        case 5:
                            if (chat.LastContentMessage == null || chat.LastContentMessage.equals(""))
                                last_post.setText(getResources().getString(R.string.file));
                            else {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65)
                                    last_post.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                else
                                    last_post.setText(chat.LastContentMessage.replaceAll("\n", " "));
                            }
                            break;
                        default:
                            last_post.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    last_post.setVisibility(View.GONE);
                }

                if (chat.NotificationCount != 0) {
                    message_count.setVisibility(View.VISIBLE);
                    message_count.setText(chat.NotificationCount > 100 ? "+99" : String.valueOf(chat.NotificationCount));
                }

                // A muted chat keeps its unread count, but the count is drawn on a grey background
                // and the mute icon is shown.
                if (chat.NotificationMute) {
                    message_count.getBackground().setColorFilter(getResources().getColor(R.color.grey_500), PorterDuff.Mode.SRC_ATOP);
                    notification_mute.setVisibility(View.VISIBLE);
                }


                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting by tap works only in multi-select mode and only when the
                        // stored user Type is 1; saved messages ignore the tap in that mode.
                        if (isMultiSelectChat && shared.getInt("Type", 0) == 1) {
                            if (!isSavedMessage) {
                                onItemSelectedListener(chat, layout, check_icon);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), PrivateChatActivity.class);
                            // The chat id is sent under both "Id" and "chatId".
                            intent.putExtra("Id", chat.Id);
                            intent.putExtra("chatId", chat.Id);
                            intent.putExtra("ImageFilename", chat.ImageFileName);
                            intent.putExtra("Name", chat.Name);
                            intent.putExtra("NotificationMute", chat.NotificationMute);
                            intent.putExtra("personId_PA_Id", chat.PersonId);
                            intent.putExtra("Person_PA_IsBlock", chat.Person_PA_IsBlock);
                            intent.putExtra("IsSavedMessage", isSavedMessage);
                            startActivity(intent);
                        }
                    }
                });

                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press starts multi-select mode and selects this row, with the
                        // same rules as a tap: user Type 1 and not saved messages.
                        if (!isSavedMessage && shared.getInt("Type", 0) == 1) {
                            if (!isMultiSelectChat)
                                isMultiSelectChat = true;
                            onItemSelectedListener(chat, layout, check_icon);
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for it.
                        return true;
                    }
                });
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e));
            }
            return row;
        }
    }

    public void onItemSelectedListener(Chat chat, RelativeLayout layout, ImageView check_icon) {
        // Searching for the id with commas on both sides matches whole ids only, so ",12," is not
        // found inside ",123,".
        if (multiSelectChatList.indexOf("," + String.valueOf(chat.Id) + ",") >= 0) {
            multiSelectChatList = multiSelectChatList.replace("," + String.valueOf(chat.Id) + ",", ",");
            layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            check_icon.setVisibility(View.GONE);
            chat.setIsChatSelected(false);
        } else {
            multiSelectChatList = multiSelectChatList + String.valueOf(chat.Id) + ",";
            layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent_gray));
            check_icon.setVisibility(View.VISIBLE);
            chat.setIsChatSelected(true);
        }

        // The activity is told the new selection before the empty check below, so after the last
        // chat is deselected it still receives "," together with the mode flag as it was before
        // this click.
        privateChatInterface.SetOnPrivateChatSelectedListener(multiSelectChatList, isMultiSelectChat);

        // Deselecting the last chat leaves multi-select mode, so the next tap opens a chat again.
        if (multiSelectChatList.equals(",")) {
            isMultiSelectChat = false;
            multiSelectChatList = ",";
        }
    }

    private void NotificationDetail() {
        Call<String> call = api.Notification_Detail(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Notification notification = gson.fromJson(response.body(), Notification.class);
                    if (notification == null) {
                        return;
                    }

                    // Negative counts from the server are treated as zero. The messenger tab sums
                    // channel, group and, when private chat is enabled, private counts: channel 3,
                    // private 2 and group 1 give 6.
                    int channelTotalCount = ((notification.ChannelCount > 0) ? notification.ChannelCount : 0)
                            + ((isPrivateChatEnable && notification.PrivateCount > 0) ? notification.PrivateCount : 0)
                            + ((notification.GroupCount > 0) ? notification.GroupCount : 0);

                    // These badges live in static HomeActivity fields, so each one is created only
                    // once and later calls only update its number.
                    if (HomeActivity.newsBadge == null) {
                        HomeActivity.newsBadge = addBadgeAtNews((notification.NewsCount > 0) ? notification.NewsCount : 0);
                    }
                    if (HomeActivity.channelBadge == null) {
                        HomeActivity.channelBadge = addBadgeAtChannel(channelTotalCount);
                    }
                    if (HomeActivity.eventBadge == null) {
                        HomeActivity.eventBadge = addBadgeAtEvent((notification.EventCount > 0) ? notification.EventCount : 0);
                    }

                    HomeActivity.channelBadge.setBadgeNumber(channelTotalCount);
                    HomeActivity.newsBadge.setBadgeNumber((notification.NewsCount > 0) ? notification.NewsCount : 0);
                    HomeActivity.eventBadge.setBadgeNumber((notification.EventCount > 0) ? notification.EventCount : 0);

                    tabBadgeInterface.setTabBadge(channelTotalCount,
                            (isPrivateChatEnable && notification.PrivateCount > 0) ? notification.PrivateCount : 0,
                            (notification.ChannelCount > 0) ? notification.ChannelCount : 0,
                            (notification.GroupCount > 0) ? notification.GroupCount : 0);

                    // News and event counts are added only after the messenger badge and the tabs
                    // are set, so they go into the launcher icon count alone. With news 4 and
                    // event 0 the 6 above becomes 10.
                    channelTotalCount += (notification.NewsCount > 0) ? notification.NewsCount : 0;
                    channelTotalCount += (notification.EventCount > 0) ? notification.EventCount : 0;
                    ShortcutBadger.applyCount(getContext(), channelTotalCount);

                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a failed request every badge that already exists shows zero, and so does the
                // launcher icon, rather than keeping stale numbers.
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
                //  Error logger
                SysLog(null, t, false, true);
            }
        });
    }

    /**
     * The badge view is created once per fragment and reused, then attached to the messenger item
     * of the shared bottom navigation.
     */
    private Badge addBadgeAtChannel(int num) {
        if (channelBadgeView == null) {
            channelBadgeView = new QBadgeView(getActivity());
        }
        channelBadgeView.setBadgeNumber(num)
                .setGravityOffset(12, 2, true)
                .bindTarget(HomeActivity.navigation.findViewById(R.id.navigation_messenger))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);
        return channelBadgeView;
    }

    private Badge addBadgeAtNews(int num) {
        if (newsBadgeView == null) {
            newsBadgeView = new QBadgeView(getActivity());
        }
        newsBadgeView.setBadgeNumber(num)
                .setGravityOffset(12, 2, true)
                .bindTarget(HomeActivity.navigation.findViewById(R.id.navigation_news))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);
        return newsBadgeView;
    }

    private Badge addBadgeAtEvent(int num) {
        if (eventBadgeView == null) {
            eventBadgeView = new QBadgeView(getActivity());
        }
        eventBadgeView.setBadgeNumber(num)
                .setGravityOffset(12, 2, true)
                .bindTarget(HomeActivity.navigation.findViewById(R.id.navigation_events))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);
        return eventBadgeView;
    }

    /**
     * Called when the activity closes the delete bar. It clears the selection both in the model
     * flags and in the id string, then redraws the rows.
     */
    @Override
    public void SetOnPrivateChatDeleteCloseListener() {
        isMultiSelectChat = false;
        multiSelectChatList = ",";
        for (Chat chat : chatArrayList) {
            chat.setIsChatSelected(false);
        }
        privateChatsAdapter.notifyDataSetChanged();
    }

    @Override
    public void SetOnPrivateChatDeleteListener() {
        ChatContentPostDelete();
    }

    private void ChatContentPostDelete() {

        try {
            mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_question, null);
            mBottomSheetDialog.setContentView(contentView);
            // The dialog is centred and takes five sixths of the stored width.
            mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.show();

            TextView header = contentView.findViewById(R.id.header);
            TextView yes = contentView.findViewById(R.id.yes);
            TextView no = contentView.findViewById(R.id.no);

            header.setText(getResources().getString(R.string.are_you_sure));
            yes.setText(getResources().getString(R.string.yes));
            no.setText(getResources().getString(R.string.no));

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showProgressBar();

                        // Drops the outer commas, so ",12,34," is sent as "12,34".
                        Call<Integer> call = api.apiChat_apDelete(multiSelectChatList.substring(1, multiSelectChatList.length() - 1));

                        call.enqueue(new Callback<Integer>() {
                            @Override
                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                                dismissProgressBar();
                                try {
                                    // Get server response
                                    if (response.body() == null || response.body() <= 0) {
                                        CustomToast(getContext(), getResources().getString(R.string.global_error_title));
                                    } else
                                        reloadPrivateChatsList();

                                    // The selection is cleared whatever the server answered, so
                                    // the next long press starts a new selection.
                                    isMultiSelectChat = false;
                                    multiSelectChatList = ",";

                                } catch (Exception e) {
                                    dismissProgressBar();
                                    SysLog(e, null, false, true);
                                    CustomToast(getContext(), getResources().getString(R.string.global_error_title));
                                    isMultiSelectChat = false;
                                    multiSelectChatList = ",";
                                }
                            }

                            @Override
                            public void onFailure(Call<Integer> call, Throwable t) {
                                dismissProgressBar();
                                SysLog(null, t, false, true);
                                CustomToast(getContext(), getResources().getString(R.string.global_error_title));
                                isMultiSelectChat = false;
                                multiSelectChatList = ",";
                            }
                        });

                        // The dialog closes as soon as the request is queued, not when the server
                        // answers; the progress bar is what remains visible while waiting.
                        mBottomSheetDialog.cancel();
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        CustomToast(getContext(), getResources().getString(R.string.global_error_title));
                        isMultiSelectChat = false;
                        multiSelectChatList = ",";
                        dismissProgressBar();
                    }
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.cancel();

                    // Cancelling clears every selected flag and redraws, so no highlighted row is
                    // left behind.
                    for (Chat chat : chatArrayList) {
                        chat.setIsChatSelected(false);
                    }
                    privateChatsAdapter.notifyDataSetChanged();

                    isMultiSelectChat = false;
                    multiSelectChatList = ",";
                }
            });

        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Rows on screen are returned as they are; for rows off screen a new, unattached view is built
     * through the adapter. With the first visible position 10 and 5 children, positions 10 to 14
     * map to children 0 to 4, so position 12 gives child 2.
     */
    public View getViewByPosition(int pos, ListView listView) {
        try {
            final int firstListItemPosition = listView.getFirstVisiblePosition();
            final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

            if (pos < firstListItemPosition || pos > lastListItemPosition) {
                return listView.getAdapter().getView(pos, null, listView);
            } else {
                final int childIndex = pos - firstListItemPosition;
                return listView.getChildAt(childIndex);
            }
        } catch (Exception e) {
            Log.d("Error", "getViewByPosition: " + e);
            return null;
        }

    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh spinners are stopped at once, because loading shows its own progress
        // bar.
        swipeRefreshLayout.setRefreshing(false);
        error.setRefreshing(false);
        isMultiSelectChat = false;
        multiSelectChatList = ",";
        // The activity is told the selection is empty before the list reloads.
        privateChatInterface.SetOnPrivateChatSelectedListener(multiSelectChatList, false);
        loadPrivateChatsList();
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
        super.onResume();
        // The first load already happened in onViewCreated, so a reload runs only once an adapter
        // exists.
        if (privateChatsAdapter != null)
            reloadPrivateChatsList();
        NotificationDetail();
        // The receiver is registered here and unregistered in onPause, so it gets broadcasts only
        // while the fragment is resumed; these two calls must stay paired.
        getActivity().registerReceiver(myReceiver, new IntentFilter("Notification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReceiver);
    }

    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list and badges reload only when the push targeted page 4. The page marker is
            // reset to 0 either way, so each push is handled once.
            if (FirebaseMsgService.targetPage == 4) {
                reloadPrivateChatsList();
                NotificationDetail();
            }
            FirebaseMsgService.targetPage = 0;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement TabBadgeInterface; a failed activity cast is only
        // logged and leaves privateChatInterface null.
        tabBadgeInterface = (TabBadgeInterface) getParentFragment();
        try {
            privateChatInterface = (PrivateChatListInterface) getActivity();
        } catch (Exception e) {
            Log.d("Error", "onAttach: " + e);
        }
    }
}
