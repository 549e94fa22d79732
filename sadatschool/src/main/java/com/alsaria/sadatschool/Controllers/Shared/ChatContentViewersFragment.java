/*
 * Shows which chat members have seen one message and which have not, as a paged list that the user
 * switches between, plus helpers that lay out that message as a chat bubble by content type.
 * newInstance packs the message and chat numbers into arguments, onCreate reads them back, and
 * onViewCreated wires the back button and the seen/not-seen toggle. ChatContent_SeenByPerson_List
 * either serves a cached list or fetches page 1, and the adapter's getView asks for the next page
 * when the last row of a page is drawn. The `seen` flag, the two page counters and the three
 * member lists are shared by the toggle, the fetch callbacks and the adapter. The layout helpers
 * read the same message and look for its media under a folder on external storage, named by the
 * last path segment of the message text.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Helpers.ProgressBar.RadialProgressView;
import com.alsaria.sadatschool.Models.ChatMembers;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatContentViewersFragment extends BaseFragment {
    /**
     * Set once from the arguments in onCreate and read by both the viewer list code and the bubble
     * layout code.
     */
    Message message;
    /**
     * ChatMember is used as the total member count, so the not-seen count is ChatMember minus
     * SeenCount; userId comes from shared preferences in onViewCreated and is compared with the
     * sender id when laying out a bubble.
     */
    int chatType, chatId, ChatMember, userId;
    TextView seenStatusCount;
    /**
     * Seen cache, not-seen cache, and a working list that each fresh fetch empties and refills and
     * each load-more appends to.
     */
    private ArrayList<ChatMembers> chatMemberSeenArrayList = new ArrayList<>(), chatMemberNotSeenArrayList = new ArrayList<>(), chatMemberArrayList = new ArrayList<>();
    ChannelMemberAdapter channelMemberAdapter;
    private ListView list;
    /**
     * One-based page counters, one per list; the adapter advances them as it reaches the last row
     * of a page.
     */
    private int seenPageNumber = 1, notSeenPageNumber = 1;
    private LinearLayout notFound;
    private View error;
    /**
     * Which list is on screen; it starts true so the seen list loads first, and the toggle flips
     * it.
     */
    private boolean seen = true;

    /**
     * The keys written here are the ones onCreate reads back, so a fragment must be created
     * through this method for getArguments to be non-null; the message goes in as a Serializable.
     */
    public static ChatContentViewersFragment newInstance(Message message, int chatType, int chatId, int ChatMember) {
        ChatContentViewersFragment chatContentViewersFragment = new ChatContentViewersFragment();
        Bundle args = new Bundle();
        args.putSerializable("Message", message);
        args.putInt("ChatType", chatType);
        args.putInt("ChatId", chatId);
        args.putInt("ChatMember", ChatMember);

        chatContentViewersFragment.setArguments(args);
        return chatContentViewersFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing int key reads as 0, which would make chatType, chatId and the member count all
        // zero.
        message = (Message) getArguments().getSerializable("Message");
        chatType = getArguments().getInt("ChatType", 0);
        chatId = getArguments().getInt("ChatId", 0);
        ChatMember = getArguments().getInt("ChatMember", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat_content_viewers, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notFound = view.findViewById(R.id.nothing_found_message);
        list = view.findViewById(R.id.members_list);
        error = view.findViewById(R.id.error);
        // userId is read before init and before any bubble layout code that compares the sender id
        // against it.
        userId = shared.getInt("Id", 0);
        LinearLayout seen_status = view.findViewById(R.id.seen_status);
        ImageView seenStatusIcon = view.findViewById(R.id.seen_status_icon);
        seenStatusCount = view.findViewById(R.id.seen_status_count);

        init(view);

        try {

            ImageView back = view.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back removes this fragment with its own transaction instead of popping the
                    // back stack.
                    getFragmentManager().beginTransaction().remove(ChatContentViewersFragment.this).commit();
                }
            });

            // The header starts with the seen count because `seen` starts true and the first load
            // below is the seen list.
            seenStatusCount.setText(String.valueOf(message.getChatContent().SeenCount));
            ChatContent_SeenByPerson_List(seen);

            seen_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching from seen to not seen shows ChatMember minus SeenCount, e.g. 30
                    // members with 12 seen gives 18, and the icon follows the list now shown.
                    if (seen) {
                        seenStatusCount.setText(String.valueOf(ChatMember - message.getChatContent().SeenCount));
                        seenStatusIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_invisible));
                    } else {
                        seenStatusCount.setText(String.valueOf(message.getChatContent().SeenCount));
                        seenStatusIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_visibility));
                    }
                    // The list is loaded for the new state before the flag flips; the load method
                    // takes the state as a parameter, so it does not depend on the field at this
                    // point.
                    ChatContent_SeenByPerson_List(!seen);
                    seen = !seen;
                }
            });
        } catch (Exception e) {
            // Any exception during setup is logged and the error view is shown instead.
            SysLog(e, null, false, true);
            error.setVisibility(View.VISIBLE);
        }
    }

    //region Seen Status

    private void ChatContent_SeenByPerson_List(boolean isSeen) {
        // A non-empty cache is shown without a network call; an empty cache always leads to a
        // fetch, so a list the server returned empty is requested again on every toggle.
        if (chatMemberSeenArrayList.size() > 0 && isSeen) {
            notFound.setVisibility(View.GONE);
            channelMemberAdapter = new ChannelMemberAdapter(chatMemberSeenArrayList);
            list.setAdapter(channelMemberAdapter);
        } else if (chatMemberNotSeenArrayList.size() > 0 && !isSeen) {
            notFound.setVisibility(View.GONE);
            channelMemberAdapter = new ChannelMemberAdapter(chatMemberNotSeenArrayList);
            list.setAdapter(channelMemberAdapter);
        } else {
            // A fresh fetch restarts paging for the fetched list at page 1 and empties the shared
            // working list.
            if (isSeen)
                seenPageNumber = 1;
            else
                notSeenPageNumber = 1;
            // removeAll with the list itself as argument empties it.
            chatMemberArrayList.removeAll(chatMemberArrayList);
            error.setVisibility(View.GONE);
            showProgressBar();
            // Every argument is sent as a string: chat id, school id from preferences, message id,
            // "true" or "false", and the page number, which is 1 here because of the reset above.
            Call<String> call = api.ChatContent_SeenByPerson_List(String.valueOf(chatId),
                    String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(message.getId()),
                    String.valueOf(isSeen), String.valueOf(isSeen ? seenPageNumber : notSeenPageNumber));

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Emptied again on response so the new result replaces the working list
                        // rather than merging with it.
                        chatMemberArrayList.removeAll(chatMemberArrayList);
                        // A null body, as Retrofit gives for an unsuccessful response, shows the
                        // error view; the finally block still hides the progress bar.
                        if (response.body() == null)
                            error.setVisibility(View.VISIBLE);
                        else {
                            JSONArray jsonArray = new JSONArray(response.body());
                            // An empty array is not an error. It shows the "nothing found" view
                            // and an empty list.
                            if (jsonArray.length() != 0) {
                                notFound.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++)
                                    chatMemberArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatMembers.class));

                                // The captured parameter, not the `seen` field, decides which
                                // cache receives the rows, so a toggle during the request still
                                // files them under the list that was asked for.
                                if (isSeen)
                                    chatMemberSeenArrayList.addAll(chatMemberArrayList);
                                else
                                    chatMemberNotSeenArrayList.addAll(chatMemberArrayList);

                                // The adapter wraps the working list itself, so later load-more
                                // appends to it show up after notifyDataSetChanged.
                                channelMemberAdapter = new ChannelMemberAdapter(chatMemberArrayList);
                                list.setAdapter(channelMemberAdapter);
                            } else {
                                notFound.setVisibility(View.VISIBLE);
                                channelMemberAdapter = new ChannelMemberAdapter(chatMemberArrayList);
                                list.setAdapter(channelMemberAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        SysLog(e, null, false, true);
                        error.setVisibility(View.VISIBLE);
                    } finally {
                        // Runs whether parsing succeeds or throws, so the progress bar never stays
                        // up after a response.
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable e) {
                    // A network failure hides the progress bar, logs the throwable and shows the
                    // error view.
                    dismissProgressBar();
                    SysLog(null, e, false, true);
                    error.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Fetches page pageNumber for the list named by the current `seen` field and appends it to
     * both the working list and that list's cache. It needs channelMemberAdapter to have been
     * created already by ChatContent_SeenByPerson_List. A page with no rows adds nothing, and
     * because the next trigger index is then never reached, paging stops there.
     */
    private void ChatContent_SeenByPerson_List_LoadMore(int pageNumber) {
        error.setVisibility(View.GONE);
        showProgressBar();
        Call<String> call = api.ChatContent_SeenByPerson_List(String.valueOf(chatId),
                String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(message.getId()),
                String.valueOf(seen), String.valueOf(pageNumber));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    error.setVisibility(View.GONE);
                    // Any exception while reading the body, including a missing or malformed body,
                    // is caught below, logged and shown as the error view.
                    JSONArray jsonArray = new JSONArray(response.body());
                    // Rows are parsed into a separate list first so the same page can be appended
                    // to both the working list and the cache.
                    ArrayList<ChatMembers> page = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                        page.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatMembers.class));
                    chatMemberArrayList.addAll(page);

                    if (seen)
                        chatMemberSeenArrayList.addAll(page);
                    else
                        chatMemberNotSeenArrayList.addAll(page);

                    // The adapter holds a list reference, so notifying it is enough to redraw with
                    // the appended rows.
                    channelMemberAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    error.setVisibility(View.VISIBLE);
                } finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                dismissProgressBar();
                SysLog(null, e, false, true);
                error.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wraps a list by reference, so rows appended to that list elsewhere appear after
     * notifyDataSetChanged. getView inflates a new row on every call instead of reusing the
     * recycled view, and it also drives paging.
     */
    private class ChannelMemberAdapter extends BaseAdapter {

        ArrayList<ChatMembers> students;

        public ChannelMemberAdapter(ArrayList<ChatMembers> chatMembers) {
            students = chatMembers;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public ChatMembers getItem(int i) {
            return students.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Needs the fragment to be attached, since the inflater comes from getActivity.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_members, viewGroup, false);

            try {
                final ChatMembers chatMember = getItem(i);
                TextView name = view.findViewById(R.id.name);
                CircleImageView memberImage = view.findViewById(R.id.image);
                TextView admin = view.findViewById(R.id.admin);

                name.setText(chatMember.PersonName);
                // A null image filename is passed as an empty string, with the default image
                // drawable given as the fallback resource.
                DownloadImageOrGifGlide(memberImage, chatMember.PersonImageFilename == null ? "" : chatMember.PersonImageFilename, R.drawable.default_image);
                if (chatMember.IsAdmin)
                    admin.setVisibility(View.VISIBLE);
                else
                    admin.setVisibility(View.GONE);

                // Load the next page when the last item of the current page is shown
                if (seen) {
                    // Pages hold 10 rows. With seenPageNumber 1 the trigger is index 9; the
                    // counter goes to 2 before the request, so redrawing row 9 does not fire
                    // again, and the next trigger is index 19. A page of fewer than 10 rows means
                    // the trigger index is never reached, so no further request is made.
                    if (i == 10 * seenPageNumber - 1) {
                        seenPageNumber++;
                        ChatContent_SeenByPerson_List_LoadMore(seenPageNumber);
                    }
                } else {
                    // The same 10-row rule for the not-seen list, with its own counter.
                    if (i == 10 * notSeenPageNumber - 1) {
                        notSeenPageNumber++;
                        ChatContent_SeenByPerson_List_LoadMore(notSeenPageNumber);
                    }
                }
            } catch (Exception e) {
                // A failing row is logged and still returned, so the list keeps its row count.
                SysLog(e, null, false, true);
            }
            return view;
        }
    }

    //endregion

    //region Chat Content

    private void setChatContentView(int type, View view) {

        // Lays out one bubble in `view`: admin name or username, side and margins by sender, reply
        // block, edited mark and caption, then type-specific content, with 1 to text, 2 to image,
        // 3 to video, 4 to audio and 5 to file. Any other type gets only the shared parts.
        LinearLayout replyLayout = view.findViewById(R.id.reply_layout);
        TextView replyUsername = view.findViewById(R.id.reply_username);
        EmojiTextView partOfReplyMessage = view.findViewById(R.id.part_of_reply_message);
        TextView editedMessage = view.findViewById(R.id.edited_message);
        TextView username = view.findViewById(R.id.username);
        LinearLayout mainLayout = view.findViewById(R.id.main_layout);
        EmojiTextView caption = view.findViewById(R.id.caption);

        // In chat type 2 the chat content's person name is shown as the admin name, and the
        // sender-based alignment below is skipped.
        if (chatType == 2) {
            TextView adminName = view.findViewById(R.id.admin_name);
            adminName.setVisibility(View.VISIBLE);
            adminName.setText(message.getChatContent().PersonName);
        } else {
            // getUsername must be non-null because it is compared with equals.
            if (message.getUsername().equals(""))
                username.setVisibility(View.GONE);
            else {
                username.setVisibility(View.VISIBLE);
                username.setText(message.getUsername());
            }

            FrameLayout textMessageMainFrameLayout = view.findViewById(R.id.text_message_main_frame_layout);

            // Messages from others get the receiver background with 5dp start and 30dp end
            // margins; own messages get the sender background with 30dp and 10dp. For text
            // messages the margins go on the text frame layout, otherwise on the main layout.
            if (message.getSenderId() != userId) {
                mainLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_receiver_background));
                LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mainParams.setMargins(convertDpTpPx(5), 0, convertDpTpPx(30), 0);
                mainLayout.setPadding(convertDpTpPx(8), 0, convertDpTpPx(8), 0);
                if (message.getType() == 1)
                    textMessageMainFrameLayout.setLayoutParams(mainParams);
                else
                    mainLayout.setLayoutParams(mainParams);
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_sender_background));
                LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mainParams.setMargins(convertDpTpPx(30), 0, convertDpTpPx(10), 0);
                mainLayout.setPadding(convertDpTpPx(8), 0, convertDpTpPx(8), 0);
                if (message.getType() == 1)
                    textMessageMainFrameLayout.setLayoutParams(mainParams);
                else
                    mainLayout.setLayoutParams(mainParams);

                // Only text and image messages from this user have their root pushed to the end
                // side.
                LinearLayout root = (LinearLayout) view.findViewById(R.id.root);

                if (message.getType() == 1 || message.getType() == 2) {
                    LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rootParams.gravity = Gravity.END;
                    root.setLayoutParams(rootParams);
                }
            }
        }

        // The reply block is only ever made visible here, never hidden, so an unreplied message
        // relies on the layout's own default.
        if (message.getIsReplied()) {
            replyLayout.setVisibility(View.VISIBLE);
            replyUsername.setText(message.getReplyUsername());
            partOfReplyMessage.setText(message.getPartOfReplyMessage());
        }

        if (message.getIsEdited())
            editedMessage.setVisibility(View.VISIBLE);

        // Text messages carry no caption. For others, a non-zero event id makes the caption HTML
        // with clickable links, with newlines turned into line-break tags because HTML ignores
        // plain newlines; otherwise it is plain text.
        if (message.getType() != 1) {
            if (message.getCaption() != null && !message.getCaption().equals("")) {
                caption.setVisibility(View.VISIBLE);
                if (message.getEventId() != null && message.getEventId() != 0) {
                    // Auto-link detection is turned off so the links come only from the HTML
                    // anchors.
                    caption.setAutoLinkMask(0);
                    caption.setClickable(true);
                    caption.setMovementMethod(LinkMovementMethod.getInstance());
                    caption.setText(Html.fromHtml(message.getCaption().replaceAll("\n", "<br/>")));
                    caption.setLinkTextColor(getContext().getResources().getColor(R.color.link_color));
                } else
                    caption.setText(message.getCaption());
            } else
                caption.setVisibility(View.GONE);
        }

        // Type-specific content is filled after the shared parts so each setter can rely on the
        // main layout already having its layout params.
        switch (type) {
            case 1:
                setTextMessage(view);
                break;

            case 2:
                setImageMessage(view, mainLayout);
                break;

            case 3:
                setVideoMessage(view);
                break;

            case 4:
                setAudioMessage(view);
                break;

            case 5:
                setFileMessage(view);
                break;

            default:
                break;
        }
    }

    private void setTextMessage(View view) {
        ImageView messageOptionIcon = view.findViewById(R.id.message_option_icon);
        messageOptionIcon.setVisibility(View.GONE);
        TextView messageUploadTime = view.findViewById(R.id.message_upload_time);
        EmojiTextView emojiTextView = view.findViewById(R.id.emoji_text_view);
        emojiTextView.setText(message.getMessage());
        messageUploadTime.setText(message.getUploadTime());

        //Check message line length
        if (chatType != 2
                && (calculateLongestLineLength(message.getMessage()) + 2 < message.getPartOfReplyMessage().length()
                || calculateLongestLineLength(message.getMessage()) + 2 < message.getReplyUsername().length()
                || calculateLongestLineLength(message.getMessage()) + 2 < message.getUsername().length())) {
            emojiTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            LinearLayout root = view.findViewById(R.id.root);
            root.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            emojiTextView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Adds a hidden 28dp progress view centred in a 32dp box over the image, sizes the image to
     * the screen, then loads it from the local Photo folder if present.
     */
    private void setImageMessage(View view, LinearLayout mainLayout) {
        RoundedImageView imageView = view.findViewById(R.id.image);
        RelativeLayout rootImage = view.findViewById(R.id.root_image);
        TextView imageUploadTime = view.findViewById(R.id.image_upload_time);
        ImageView messageOptionIcon = view.findViewById(R.id.message_option_icon);
        ImageView download_image = view.findViewById(R.id.image_download);
        messageOptionIcon.setVisibility(View.GONE);

        RadialProgressView progressView = new RadialProgressView(getContext());

        imageUploadTime.setText(message.getUploadTime());
        progressView.setSize(convertDpTpPx(28));
        progressView.setProgressColor(getContext().getResources().getColor(R.color.grey_600));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(convertDpTpPx(32), convertDpTpPx(32));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressView.setVisibility(View.GONE);
        rootImage.addView(progressView, params);

        //region Correct Width And Height Of Image Message
        // folder AppName
        File folderPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool");
        //folder of photo
        File folder = new File(folderPath, "Photo");
        //check create folder
        if (!folder.exists())
            folder.mkdirs();

        // The local file name is the last "/" segment of the message text, e.g. "a/b/pic.jpg"
        // gives "pic.jpg"; text with no "/" is used whole.
        String[] segments = message.getMessage().split("/");
        String fileName = segments[segments.length - 1];
        File imageFile = new File(folder, fileName);

        // Usable width is screen width minus 35dp. For an 800x600 image on a 1080x1920 screen at
        // density 3: width 975, ratio 1.333, height 731, under the cap of 960, so width is 974
        // after truncation. A 600x1200 image gives height 1950, capped to 960, width 480.
        int screenPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getContext().getResources().getDisplayMetrics());
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels - screenPadding;

        // A height of 0 makes the ratio infinite, and the steps below then give 0 for both sizes.
        float imageRatio = (float) message.getWidth() / (float) message.getHeight();

        int newImageMessageHeight = (int) ((float) screenWidth / imageRatio);
        int newImageMessageWidth;

        if (newImageMessageHeight > screenHeight / 2) {
            newImageMessageHeight = screenHeight / 2;
            newImageMessageWidth = (int) (newImageMessageHeight * imageRatio);
        } else {
            newImageMessageWidth = (int) (newImageMessageHeight * imageRatio);
            if (newImageMessageWidth > screenWidth)
                newImageMessageWidth = screenWidth;
        }


        // The main layout takes the image width so the bubble wraps the image exactly.
        imageView.getLayoutParams().width = newImageMessageWidth;
        imageView.getLayoutParams().height = newImageMessageHeight;
        mainLayout.getLayoutParams().width = newImageMessageWidth;
        //endregion


        if (imageFile.exists() && !message.getIsDownloading()) {
            progressView.setVisibility(View.VISIBLE);
            DownloadImageOrGifGlideByUri(imageView, Uri.parse("file://" + imageFile.getAbsolutePath()), R.drawable.images, progressView);
        } else
            download_image.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every download, progress and play control, fills duration and size, then sets a
     * thumbnail. The frame is taken at 1000 microseconds and stored on the message, so later binds
     * can reuse it.
     */
    private void setVideoMessage(View view) {
        ProgressBar videoCircularProgressbar = view.findViewById(R.id.video_circular_progressbar);
        TextView videoDownloadPercentage = view.findViewById(R.id.video_download_percentage);
        TextView videoDuration = view.findViewById(R.id.video_duration);
        TextView videoSize = view.findViewById(R.id.video_size);
        RoundedImageView videoImage = view.findViewById(R.id.video_image);
        ImageView videoDownload = view.findViewById(R.id.video_download);
        ImageView videoPlay = view.findViewById(R.id.video_play);
        TextView videoUploadTime = view.findViewById(R.id.video_upload_time);
        ImageView messageOptionIcon = view.findViewById(R.id.message_option_icon);

        messageOptionIcon.setVisibility(View.GONE);
        videoUploadTime.setText(message.getUploadTime());
        videoDuration.setText(message.getDuration());
        videoSize.setText(message.getSize());
        videoDownload.setVisibility(View.GONE);
        videoCircularProgressbar.setVisibility(View.GONE);
        videoDownloadPercentage.setVisibility(View.GONE);
        videoPlay.setVisibility(View.GONE);

        // folder AppName
        File folderPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool");
        //folder of video
        File folder = new File(folderPath, "Video");
        //check create folder
        if (!folder.exists())
            folder.mkdirs();

        String[] segments = message.getMessage().split("/");
        String fileName = segments[segments.length - 1];
        File videoFile = new File(folder, fileName);

        if (videoFile.exists() && !message.getIsDownloading() && !message.getIsDownloadFailed()) {
            try {
                // Used when the local video exists and no download is running or has failed.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoFile.getAbsolutePath());
                message.setBitmap(retriever.getFrameAtTime(1000));
                videoImage.setImageBitmap(message.getBitmap());
            } catch (Exception ex) {
                Log.d("Error video", "getView: " + ex);
                SysLog(ex, null, false, true);
            }
        } else {
            // Otherwise a cached thumbnail is reused, and only if there is none is a frame read
            // from the message text as a remote source with an empty header map.
            if (message.getBitmap() != null)
                videoImage.setImageBitmap(message.getBitmap());
            else {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(message.getMessage(), new HashMap<String, String>());
                    message.setBitmap(retriever.getFrameAtTime(1000));
                    videoImage.setImageBitmap(message.getBitmap());
                } catch (Exception ex) {
                    Log.d("Error video", "getView: " + ex);
                    SysLog(ex, null, false, true);
                }
            }
        }
    }

    /**
     * Shows size, time and duration, shows play/pause when the local Audio file exists and no
     * download is running, then sets the play or pause icon from the message's player. The
     * download icon is left as the layout has it when the file is missing. getMediaPlayer must be
     * non-null.
     */
    private void setAudioMessage(View view) {
        File file[] = new File[1];
        ProgressBar audioCircularProgressbar = view.findViewById(R.id.audio_circular_progressbar);
        ImageView audioDownload = view.findViewById(R.id.audio_download);
        TextView audioDownloadPercentage = view.findViewById(R.id.audio_download_percentage);
        ImageView moreAudio = view.findViewById(R.id.more_audio);
        TextView audioTimeElapsed = view.findViewById(R.id.audio_time_elapsed);
        ImageView audioPlayPause = view.findViewById(R.id.audio_play_pause);
        SeekBar audioSeekbar = view.findViewById(R.id.audio_seekbar);
        TextView audioUploadTime = view.findViewById(R.id.audio_upload_time);
        TextView audioSize = view.findViewById(R.id.audio_size);

        audioUploadTime.setText(message.getUploadTime());
        audioSize.setText(message.getSize());
        audioTimeElapsed.setText(message.getDuration());
        moreAudio.setVisibility(View.GONE);
        audioSeekbar.setProgress(0);

        File folderPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool");
        //folder of audio
        File folder = new File(folderPath, "Audio");
        //check create folder
        if (!folder.exists())
            folder.mkdirs();

        String[] segments = message.getMessage().split("/");
        String fileName = segments[segments.length - 1];
        file[0] = new File(folder, fileName);

        if (file[0].exists() && !message.getIsDownloading()) {
            audioPlayPause.setVisibility(View.VISIBLE);
            audioDownload.setVisibility(View.GONE);
            audioCircularProgressbar.setVisibility(View.GONE);
            audioDownloadPercentage.setVisibility(View.GONE);
        } else {
            audioCircularProgressbar.setVisibility(View.GONE);
            audioDownloadPercentage.setVisibility(View.GONE);
        }

        // Both branches start the updater; it only reschedules itself while playing, so for a
        // paused player it just sets the seek bar once.
        if (message.getMediaPlayer().isPlaying()) {
            audioPlayPause.setImageResource(R.drawable.ic_pause);
            primarySeekBarProgressUpdater(audioSeekbar, message.getMediaPlayer(), message.getMediaPlayer().getDuration(), audioTimeElapsed, message.getHandler());
        } else {
            audioPlayPause.setImageResource(R.drawable.ic_play_button);
            primarySeekBarProgressUpdater(audioSeekbar, message.getMediaPlayer(), message.getMediaPlayer().getDuration(), audioTimeElapsed, message.getHandler());
        }
    }

    /**
     * Shows size, time and display name, and shows the opener when the local File folder has the
     * file and no download is running. The name shown comes from getContentFileName, not from the
     * path segment used to find the file.
     */
    private void setFileMessage(View view) {
        TextView fileName = view.findViewById(R.id.file_name);
        TextView fileSize = view.findViewById(R.id.file_size);
        RelativeLayout fileOpener = view.findViewById(R.id.file_opener);
        TextView fileDownloadPercentage = view.findViewById(R.id.file_download_percentage);
        ImageView fileDownPload = view.findViewById(R.id.file_download);
        ProgressBar fileCircularProgressBar = view.findViewById(R.id.file_circular_progressbar);
        TextView fileUploadTime = view.findViewById(R.id.file_upload_time);
        ImageView moreFile = view.findViewById(R.id.more_file);

        fileSize.setText(message.getSize());
        fileUploadTime.setText(message.getUploadTime());
        moreFile.setVisibility(View.GONE);

        File folderPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool");
        //folder of file
        File folder = new File(folderPath, "File");
        //check create folder
        if (!folder.exists())
            folder.mkdirs();

        String[] segments = message.getMessage().split("/");
        String fileNameMessage = segments[segments.length - 1];
        File localFile = new File(folder, fileNameMessage);

        fileName.setText(message.getContentFileName());

        if (localFile.exists() && !message.getIsDownloading()) {
            fileOpener.setVisibility(View.VISIBLE);
            fileDownPload.setVisibility(View.GONE);
            fileCircularProgressBar.setVisibility(View.GONE);
            fileDownloadPercentage.setVisibility(View.GONE);
        } else {
            fileCircularProgressBar.setVisibility(View.GONE);
            fileDownloadPercentage.setVisibility(View.GONE);
        }
    }


    /**
     * Progress is a percentage of the length, e.g. 45000 ms of 180000 ms gives 25. While playing,
     * it reposts itself every 1000 ms on the message's handler, and each tick sets the elapsed
     * text as mm:ss, e.g. 125000 ms gives "02:05 ". The elapsed text therefore first changes one
     * second after the call. Once playback stops exactly at the end, the bar returns to 0.
     */
    private void primarySeekBarProgressUpdater(SeekBar seekBarProgress, MediaPlayer mediaPlayer, int mediaFileLengthInMilliseconds, TextView audioTimeElapsed, Handler handler) {
        seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    primarySeekBarProgressUpdater(seekBarProgress, mediaPlayer, mediaFileLengthInMilliseconds, audioTimeElapsed, handler);
                    audioTimeElapsed.setText(String.format("%02d:%02d ",
                            TimeUnit.MILLISECONDS.toMinutes((long) mediaPlayer.getCurrentPosition()),
                            TimeUnit.MILLISECONDS.toSeconds((long) mediaPlayer.getCurrentPosition()) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) mediaPlayer.getCurrentPosition()))
                    ));

                }
            }, 1000);
        } else {
            if (mediaPlayer.getCurrentPosition() == mediaFileLengthInMilliseconds) {
                seekBarProgress.setProgress(0);
            }
        }
    }

    /**
     * Sums the heights of rows built from the adapter with no recycled view and measured with
     * unspecified size. For example, 3 rows of 150 px with a 2 px divider give 454. With zero rows
     * the divider term is minus one divider. On a list backed by ChannelMemberAdapter, building
     * every row runs its getView, which can start page loads.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int adapterCount = listAdapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Measures the list view once and multiplies by the row count, e.g. a measured 200 px with 4
     * rows and a 2 px divider gives 806.
     */
    public static void expandListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int totalHeight = 0;
        listView.measure(0, 0);
        totalHeight = listView.getMeasuredHeight();
        params.height = totalHeight * listAdapter.getCount() + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Splits on CRLF, CR or LF and returns the length of the longest line, e.g. "ab\ncdef\ng"
     * gives 4, and an empty string gives 0. If splitting throws, the whole message length is
     * returned.
     */
    public int calculateLongestLineLength(String msg) {
        int maxLength;
        try {
            String[] lines = msg.split("\\r\\n|\\r|\\n");
            maxLength = 0;
            String longestLineStr = "";
            for (int i = 0; i < lines.length; i++) {

                if (lines[i].length() >= longestLineStr.length()) {
                    longestLineStr = lines[i];
                }

                // Updated on every pass, so after the loop it holds the longest length seen.
                maxLength = longestLineStr.length();
            }
        } catch (Exception e) {
            maxLength = msg.length();
        }
        return maxLength;
    }

    //endregion
}
