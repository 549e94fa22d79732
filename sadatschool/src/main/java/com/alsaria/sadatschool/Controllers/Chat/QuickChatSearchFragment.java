/*
 * Searches chats on the server and shows the results in a list, alongside a history of chats the
 * user opened from earlier searches. HomeActivity drives it through ChatSearchInterface:
 * SetOnSearchListener starts a request for a term, and SetOnSearchCloseListener clears the current
 * results. Each response is parsed from a JSON array into Chat models with gson and bound to the
 * ListView through the inner ChatsSearchAdapter. Tapping a row opens the private, channel or group
 * screen for that chat and records the chat in the static history list, so the history lasts as
 * long as the class stays loaded, across fragment instances.
 */
package com.alsaria.sadatschool.Controllers.Chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Group.GroupActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Models.Chat;
import com.alsaria.sadatschool.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickChatSearchFragment extends BaseFragment implements HomeActivity.ChatSearchInterface {

    /**
     * Results of the latest search; an adapter built on it holds this same list instance, so
     * emptying it empties the rows once the adapter is notified.
     */
    ArrayList<Chat> chatsSearchArrayList;
    /**
     * Shared by every instance of the fragment; entries are added only in the row click handler,
     * which skips a chat whose Id is already present.
     */
    static ArrayList<Chat> chatsSearchHistoryArrayList;
    /**
     * Bound to either the results list or the history list, depending on which was shown last, and
     * replaced rather than reused after every response.
     */
    ChatsSearchAdapter chatsSearchAdapter;

    private View error;
    private ListView list;
    private LinearLayout notFound;
    private TextView chatSearchHistoryHeader;
    /**
     * Request in flight, kept so that a newer search can cancel it before sending its own.
     */
    private Call<String> searchCall;

    static {
        chatsSearchHistoryArrayList = new ArrayList<Chat>();
    }

    /**
     * Each instance starts with its own empty results list, while the history stays the static
     * one.
     */
    public QuickChatSearchFragment() {
        chatsSearchArrayList = new ArrayList<Chat>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quick_chat_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before the activity listener is registered, because the search
        // callbacks write to list, error, notFound and the header.
        list = (ListView) view.findViewById(R.id.list);

        notFound = (LinearLayout) view.findViewById(R.id.nothing_found_message);
        error = view.findViewById(R.id.error);
        error.setVisibility(View.GONE);
        chatSearchHistoryHeader = (TextView) view.findViewById(R.id.chat_search_history_header);
        init(view);
        ((HomeActivity) getActivity()).setOnChatSearchListener(this);
        // Runs last, so a non-empty history is what the list shows before any search.
        loadChatsSearchHistoryList();

    }

    private void loadAllChatsList(String searchTerm) {
        // Removing the list from itself empties it, like clear(); notifying the adapter then drops
        // the old rows at once while the new request runs.
        chatsSearchArrayList.removeAll(chatsSearchArrayList);
        if (chatsSearchAdapter != null) {
            chatsSearchAdapter.notifyDataSetChanged();
        }
        error.setVisibility(View.GONE);

        showProgressBar();

        // Cancelling the older call makes its callbacks return early, so a slow earlier response
        // cannot overwrite results for a newer term.
        if (searchCall != null) {
            searchCall.cancel();
        }
        // School id and Ids come from shared preferences, defaulting to 0 and an empty string when
        // unset.
        Call<String> call = api.Chat_List(String.valueOf(shared.getInt("SchoolId", 0)), "", shared.getString("Ids", ""), searchTerm);
        searchCall = call;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A call cancelled by a newer search leaves the progress bar to that newer
                // request.
                if (call.isCanceled()) {
                    return;
                }
                try {
                    // Once the server answers, the history header is hidden even if the answer is
                    // an error.
                    chatSearchHistoryHeader.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);
                    chatsSearchArrayList.removeAll(chatsSearchArrayList);

                    // Retrofit gives a null body for an unsuccessful response, which is shown as
                    // the error view with the list left empty.
                    if (response.body() == null) {
                        error.setVisibility(View.VISIBLE);
                    } else {
                        JSONArray json = new JSONArray(response.body());
                        // An empty array shows the not-found message and binds an empty adapter so
                        // history rows vanish; the return still runs the finally block, dismissing
                        // the progress bar.
                        if (json.length() != 0) {
                            notFound.setVisibility(View.GONE);
                        } else {
                            notFound.setVisibility(View.VISIBLE);
                            chatsSearchAdapter = new ChatsSearchAdapter(chatsSearchArrayList);
                            list.setAdapter(chatsSearchAdapter);
                            return;
                        }

                        // Each element is turned back into a string and parsed by gson; if an
                        // element is not a JSON object, the loop stops with the items parsed so
                        // far and the catch shows the error view.
                        for (int i = 0; i < json.length(); i++) {
                            Chat chat = gson.fromJson(json.getJSONObject(i).toString(), Chat.class);
                            chatsSearchArrayList.add(chat);
                        }
                        chatsSearchAdapter = new ChatsSearchAdapter(chatsSearchArrayList);
                        list.setAdapter(chatsSearchAdapter);

                    }

                } catch (JSONException ex) {
                    // Parse errors are logged and shown as the error view.
                    SysLog(ex, null, false, true);
                    error.setVisibility(View.VISIBLE);
                    dismissProgressBar();
                } finally {
                    dismissProgressBar();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure, so this check keeps a
                // replaced search from showing the error view.
                if (call.isCanceled()) {
                    return;
                }
                dismissProgressBar();
                SysLog(null, t, false, true);
                error.setVisibility(View.VISIBLE);

            }
        });
    }

    private void loadChatsSearchHistoryList() {
        // With an empty history nothing is bound, and the list stays blank until the first
        // response.
        if (chatsSearchHistoryArrayList.size() > 0) {
            chatSearchHistoryHeader.setVisibility(View.VISIBLE);
            chatsSearchAdapter = new ChatsSearchAdapter(chatsSearchHistoryArrayList);
            list.setAdapter(chatsSearchAdapter);
        }
    }

    @Override
    public void SetOnSearchCloseListener() {
        // Only the results are cleared; if the adapter is bound to the history list, notifying it
        // changes nothing, and the not-found and header views keep their state.
        chatsSearchArrayList.removeAll(chatsSearchArrayList);
        if (chatsSearchAdapter != null) {
            chatsSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void SetOnSearchListener(String searchTerm) {
        // Every term sends a new request, and quick successive terms cancel the earlier ones.
        loadAllChatsList(searchTerm);
    }

    //-------------------------- ChatsSearchAdapter ---------------------------------
    private class ChatsSearchAdapter extends BaseAdapter {

        /**
         * Holds the list passed in rather than a copy, so changes to the fragment's list show
         * through it.
         */
        ArrayList<Chat> chatsSearchArrayList;

        public ChatsSearchAdapter(ArrayList<Chat> chatsSearchArrayList) {
            this.chatsSearchArrayList = chatsSearchArrayList;
        }

        @Override
        public int getCount() {
            return chatsSearchArrayList.size();
        }

        @Override
        public Chat getItem(int i) {
            return chatsSearchArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on each call and the recycled view is ignored, so every
            // visibility below starts from the layout defaults; that is why the badge and mute
            // icon are only ever made visible.
            View vi = inflater.inflate(R.layout.item_chats_list, viewGroup, false);
            // Any exception while binding is logged, and the row is returned as far as it was
            // filled in.
            try {

                final Chat chat = getItem(i);
                CircleImageView image = (CircleImageView) vi.findViewById(R.id.image);
                TextView name = (TextView) vi.findViewById(R.id.name);
                ImageView channelGroupIcon = (ImageView) vi.findViewById(R.id.channel_group_icon);
                TextView time = (TextView) vi.findViewById(R.id.time);
                EmojiTextView lastPost = (EmojiTextView) vi.findViewById(R.id.last_post);
                TextView notificationCount = (TextView) vi.findViewById(R.id.notification_count);
                ImageView notificationMute = (ImageView) vi.findViewById(R.id.notification_mute);

                DownloadImageOrGifGlide(image, chat.ImageFileName, R.drawable.default_image);
                name.setText(chat.Name);

                // Type 2 gets the megaphone icon, type 3 the group icon, and every other type
                // hides the icon.
                switch (chat.Type) {
                    case 2:
                        channelGroupIcon.setImageResource(R.drawable.ic_megaphone);
                        break;
                    case 3:
                        channelGroupIcon.setImageResource(R.drawable.ic_group_chat);
                        break;
                    default:
                        channelGroupIcon.setVisibility(View.GONE);
                }

                if (chat.LastContentRegDate != null) {
                    time.setVisibility(View.VISIBLE);
                    time.setText(chat.LastContentRegDate);
                } else {
                    time.setVisibility(View.GONE);
                }

                if (chat.LastContentType != null) {
                    lastPost.setVisibility(View.VISIBLE);
                    // Type 1 is plain text, and types 2 to 5 use the photo, video, music or file
                    // label when the message is null or empty. Text has newlines turned into
                    // spaces; if it is then longer than 65 characters it is cut to its first 60
                    // plus "...", so 70 characters become 63, while 64 characters show whole.
                    switch (chat.LastContentType) {
                        case 1:
                            // Case 1 calls replaceAll without a null check, so a null message ends
                            // binding in the catch below.
                            if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                lastPost.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                            } else {
                                lastPost.setText(chat.LastContentMessage.replaceAll("\n", " "));
                            }
                            break;
                        case 2:
                            if (chat.LastContentMessage == null || chat.LastContentMessage.equals("")) {
                                lastPost.setText(getResources().getString(R.string.photo));
                            } else {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                    lastPost.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                } else {
                                    lastPost.setText(chat.LastContentMessage.replaceAll("\n", " "));
                                }
                            }
                            break;
                        case 3:
                            if (chat.LastContentMessage == null || chat.LastContentMessage.equals("")) {
                                lastPost.setText(getResources().getString(R.string.video));
                            } else {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                    lastPost.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                } else {
                                    lastPost.setText(chat.LastContentMessage.replaceAll("\n", " "));
                                }
                            }
                            break;
                        case 4:
                            if (chat.LastContentMessage == null || chat.LastContentMessage.equals("")) {
                                lastPost.setText(getResources().getString(R.string.music));
                            } else {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                    lastPost.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                } else {
                                    lastPost.setText(chat.LastContentMessage.replaceAll("\n", " "));
                                }
                            }
                            break;
                        case 5:
                            if (chat.LastContentMessage == null || chat.LastContentMessage.equals("")) {
                                lastPost.setText(getResources().getString(R.string.file));
                            } else {
                                if (chat.LastContentMessage.replaceAll("\n", " ").length() > 65) {
                                    lastPost.setText(chat.LastContentMessage.replaceAll("\n", " ").substring(0, 60) + "...");
                                } else {
                                    lastPost.setText(chat.LastContentMessage.replaceAll("\n", " "));
                                }
                            }
                            break;
                        default:
                            lastPost.setVisibility(View.GONE);

                    }

                } else {
                    lastPost.setVisibility(View.GONE);
                }

                // Counts above 100 show as "+99"; a count of exactly 100 shows as "100", and any
                // non-zero count, negative included, makes the badge visible.
                if (chat.NotificationCount != 0) {
                    notificationCount.setVisibility(View.VISIBLE);
                    notificationCount.setText(chat.NotificationCount > 100 ? "+99" : String.valueOf(chat.NotificationCount));
                }

                if (chat.NotificationMute) {
                    // Muted chats get a grey tint on the badge background and show the mute icon.
                    notificationCount.getBackground().setColorFilter(getResources().getColor(R.color.grey_500), PorterDuff.Mode.SRC_ATOP);
                    notificationMute.setVisibility(View.VISIBLE);
                }

                RelativeLayout root = (RelativeLayout) vi.findViewById(R.id.root);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // Type 1 opens the private chat, 2 the channel and 3 the group; any other
                        // type gets no intent and ends in the error toast.
                        if (chat.Type == 1) {
                            intent = new Intent(getActivity(), PrivateChatActivity.class);
                        } else if (chat.Type == 2) {
                            intent = new Intent(getActivity(), ChannelActivity.class);
                        } else if (chat.Type == 3) {
                            intent = new Intent(getActivity(), GroupActivity.class);
                        }
                        if (intent != null) {
                            boolean exist = false;
                            // The whole history is scanned, matching on Id, so a chat opened twice
                            // from search is recorded once.
                            for (int ii = 0; ii < chatsSearchHistoryArrayList.size(); ii++) {
                                if (chatsSearchHistoryArrayList.get(ii).Id == chat.Id) {
                                    exist = true;
                                }
                            }
                            if (!exist) {
                                chatsSearchHistoryArrayList.add(chat);
                            }
                            // The search field lives in the host activity's layout, so it is
                            // looked up there to get the window token for hiding the keyboard.
                            TextView chatSearchTerm = (TextView) getActivity().findViewById(R.id.chat_search_term);
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(chatSearchTerm.getWindowToken(), 0);
                            intent.putExtra("MemberCount", chat.MemberCount);
                            intent.putExtra("ImageFilename", chat.ImageFileName);
                            intent.putExtra("Name", chat.Name);
                            intent.putExtra("chatId", chat.Id);
                            intent.putExtra("RegDate", chat.RegDate);
                            intent.putExtra("IsAdmin", chat.Person_IsAdmin);
                            intent.putExtra("NotificationMute", chat.NotificationMute);
                            intent.putExtra("personId_PA_Id", chat.PersonId);
                            intent.putExtra("Person_PA_IsBlock", chat.Person_PA_IsBlock);
                            // True only when the chat's PersonId matches the logged-in Id from
                            // preferences (default 0), its type as a string equals
                            // chatTypePrivateChat, and it has exactly one member.
                            intent.putExtra("IsSavedMessage", shared.getInt("Id", 0) == chat.PersonId && String.valueOf(chat.Type).equals(chatTypePrivateChat) && chat.MemberCount == 1);
                            startActivity(intent);
                        } else {
                            CustomToast(getContext(), getResources().getString(R.string.global_error_title));
                        }
                    }
                });

            } catch (Exception e) {
                // Binding errors are logged with the tag "Error" and are not shown to the user.
                Log.d("Error", String.valueOf(e));
            }
            return vi;
        }


    }
}
