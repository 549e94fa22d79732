package com.alsaria.sadatschool.Controllers.Channel;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
import io.socket.client.Socket;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    انجمن ها
 */
public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver, ChannelMessageAdapter.OnClickCancelUpload,
        ChannelMessageAdapter.LoadMore, ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener,
        ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {

    private Socket socket;
    private ChannelMessageAdapter adapter;
    private ListView postsList;
    private int channelId;
    boolean isAdmin;
    private List<Message> messagesList;
    private String term;

    //Pin message
    private LinearLayout pinnedMessageLayout;
    private EmojiTextView pinnedMessage;
    int pinnedMessageId;

    int PageNumber;

    /*
        جستجوی پیام سنجاق شده
     */
    private void findPinMessage(final int count) {
        try {
            // With nothing loaded there is nothing to search, so the user is told and no further
            // page is requested.
            if (count == 0) {
                CustomToast(getApplicationContext(), getResources().getString(R.string.not_find));
                return;
            }
            // Only the first count entries are searched and the first match wins.
            for (int i = 0; i < count; i++) {
                // pinnedMessageId of -1 means no pin, so it never matches a message.
                if (pinnedMessageId != -1 && pinnedMessageId == messagesList.get(i).getId()) {
                    final int finalPosition = i;
                    // Posted so the scroll runs after the list has handled pending layout.
                    postsList.post(new Runnable() {
                        @Override
                        public void run() {
                            // Puts the pinned row 150 pixels below the top of the list.
                            postsList.setSelectionFromTop(finalPosition, 150);
                            // This 50 ms timer plus the 50 ms postDelayed below give the list
                            // about 100 ms to lay out the scrolled row before it is looked up for
                            // highlighting.
                            new CountDownTimer(50, 50) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    postsList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            final LinearLayout itemRootLayout = adapter.getViewByPosition(finalPosition, postsList).findViewById(R.id_2.root_layout);
                                            if (itemRootLayout != null)
                                                itemRootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_blue));

                                            // The 3000 ms interval exceeds the 1000 ms total, so
                                            // this only acts as a one-second delay before the
                                            // highlight is cleared.
                                            new CountDownTimer(1000, 3000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                }

                                                @Override
                                                public void onFinish() {
                                                    if (itemRootLayout != null)
                                                        itemRootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                                                }
                                            }.start();

                                        }
                                    }, 50);

                                }
                            }.start();

                        }
                    });
                    return;
                }
            }
            // If the pin is not among the loaded messages, another page is requested with the
            // current term and PageNumber.
            loadMoreChannelContentSearch(term, PageNumber, true);
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }
    /*
        سنجاق کردن پست
     */

    private void ChatMember_PinChatContent_Edit(final Integer hard_MessagePosition, Integer hard_MessageId, boolean isDelete) {
        // Admins send no member id and members send their stored "Id" (0 if absent); an unpin
        // sends no message id.
        showProgressBar();
        api.ChatMember_PinChatContent_Edit(
                String.valueOf(channelId),
                isAdmin ? null : String.valueOf(shared.getInt("Id", 0)),
                isDelete ? null : String.valueOf(hard_MessageId)).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                dismissProgressBar();
                try {
                    // Only a body of 1 counts as success. A null body fails the unboxing, lands in
                    // the catch below and shows the generic error.
                    if (response.body() == 1) {
                        if (isDelete) {
                            // -1 means no pin; findPinMessage relies on this to skip its search
                            // match.
                            pinnedMessageId = -1;
                            pinnedMessageLayout.setVisibility(View.GONE);
                            // Only an admin broadcasts the unpin, as id "0", empty caption and
                            // flag "true".
                            if (isAdmin && socket != null)
                                socket.emit("pin message", String.valueOf(channelId), "0", "", "true");
                        } else {
                            // hard_MessagePosition is read when the response arrives, so it must
                            // still index the same message in messagesList by then.
                            pinnedMessageId = messagesList.get(hard_MessagePosition).getId();
                            String caption = "";
                            // Type 1 shows its text; types 2 to 5 show their caption or a
                            // localized label when it is null or empty. Any other type leaves the
                            // caption empty.
                            switch (messagesList.get(hard_MessagePosition).getType()) {
                                case 1:
                                    caption = messagesList.get(hard_MessagePosition).getMessage();
                                    break;
                                case 2:
                                    caption = messagesList.get(hard_MessagePosition).getCaption() != null && !messagesList.get(hard_MessagePosition).getCaption().equals("") ? messagesList.get(hard_MessagePosition).getCaption() : getResources().getString(R.string.photo);
                                    break;
                                case 3:
                                    caption = messagesList.get(hard_MessagePosition).getCaption() != null && !messagesList.get(hard_MessagePosition).getCaption().equals("") ? messagesList.get(hard_MessagePosition).getCaption() : getResources().getString(R.string.video);
                                    break;
                                case 4:
                                    caption = messagesList.get(hard_MessagePosition).getCaption() != null && !messagesList.get(hard_MessagePosition).getCaption().equals("") ? messagesList.get(hard_MessagePosition).getCaption() : getResources().getString(R.string.music);
                                    break;
                                case 5:
                                    caption = messagesList.get(hard_MessagePosition).getCaption() != null && !messagesList.get(hard_MessagePosition).getCaption().equals("") ? messagesList.get(hard_MessagePosition).getCaption() : getResources().getString(R.string.file);
                                    break;
                            }
                            pinnedMessage.setText(caption);
                            pinnedMessageLayout.setVisibility(View.VISIBLE);
                            // Unlike unpin, a pin is broadcast by admins and members alike, with
                            // flag "false".
                            if (socket != null)
                                socket.emit("pin message",
                                        String.valueOf(channelId),
                                        String.valueOf(messagesList.get(hard_MessagePosition).getId()),
                                        caption,
                                        "false");
                        }
                    } else
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                } catch (Exception ex) {
                    dismissProgressBar();
                    SysLog(ex, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    /*
        پست سنجاق شده
     */
    private void ChatContent_Pin_Detail() {
        showProgressBar();
        api.ChatContent_Pin_Detail(
                String.valueOf(channelId),
                String.valueOf(shared.getInt("Id", 0))
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The server may return the literal text "null" for no pin; then the pinned
                    // bar keeps its current state.
                    if (response.body() != null && !response.body().equals("null")) {
                        final ChatContent pinChatcontent = gson.fromJson(response.body(), ChatContent.class);
                        pinnedMessageId = pinChatcontent.Id;
                        // Here types 2 to 5 fall back on Message rather than Caption. An unknown
                        // type sets no text but the bar is still shown.
                        switch (pinChatcontent.Type) {
                            case 1:
                                pinnedMessage.setText(pinChatcontent.Message);
                                break;
                            case 2:
                                pinnedMessage.setText(pinChatcontent.Message != null && !pinChatcontent.Message.equals("") ? pinChatcontent.Message : getResources().getString(R.string.photo));
                                break;
                            case 3:
                                pinnedMessage.setText(pinChatcontent.Message != null && !pinChatcontent.Message.equals("") ? pinChatcontent.Message : getResources().getString(R.string.video));
                                break;
                            case 4:
                                pinnedMessage.setText(pinChatcontent.Message != null && !pinChatcontent.Message.equals("") ? pinChatcontent.Message : getResources().getString(R.string.music));
                                break;
                            case 5:
                                pinnedMessage.setText(pinChatcontent.Message != null && !pinChatcontent.Message.equals("") ? pinChatcontent.Message : getResources().getString(R.string.file));
                                break;
                        }
                        pinnedMessageLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                } finally {
                    // Runs on both success and exception, so the progress bar is always dismissed
                    // once a response arrives.
                    dismissProgressBar();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failure is only logged; no toast is shown, unlike the pin edit.
                dismissProgressBar();
                SysLog(null, t, false, true);
            }
        });
    }
}
