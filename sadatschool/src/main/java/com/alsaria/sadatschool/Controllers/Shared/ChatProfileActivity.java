/*
 * Shows the profile screen for a chat, either a channel or group, or the other user of a private
 * chat. onCreate reads the intent extras, sets titles and visibility, and starts one of two
 * asynchronous loads: chatDetail for channels and groups, personDetail for private chats. It then
 * wires the mute row and switch, and in some private chats also the block and delete actions, each
 * backed by a server call that answers 1 on success. Successful mute and block edits write extras
 * into one shared result intent and set RESULT_OK. The isDetailLoaded flag keeps a programmatic
 * switch change made while loading from being sent back to the server as a user edit.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Models.Chat;
import com.alsaria.sadatschool.Models.Person;
import com.alsaria.sadatschool.R;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatProfileActivity extends com.alsaria.sadatschool.Controllers.Shared.BaseActivity {
    private JustifiedTextView description;
    private TextView name;
    private TextView memberCount2;
    private TextView memberCount;
    private TextView link;
    private SwitchCompat notificationSwitch;
    private SwitchCompat userBlockSwitch;
    private CircleImageView image;
    private LinearLayout members;
    private LinearLayout descriptionLayout;
    private LinearLayout userBlock;
    private View error;
    private int chatId;
    /**
     * Other user's id in a private chat; stays 0 for channels and groups, so block calls only make
     * sense in private chats.
     */
    private int personId_PA = 0;
    /**
     * Filled by the chatDetail response and read later by the members click handler, so that
     * handler must not run before the detail arrives.
     */
    private Chat chat;
    private boolean isAdmin = false;
    /**
     * False until the notification switch has been set to the server's state, either directly or
     * by swallowing the first checked-change event; only after that do switch changes become mute
     * edits.
     */
    private boolean isDetailLoaded = false;
    /**
     * Result returned to the caller. Mute and block edits each add their own extra to it.
     */
    private final Intent resultIntent = new Intent();

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_profile);

        // Admins get the members row; everyone else has it hidden below.
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);

        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        memberCount = findViewById(R.id.member_count);
        description = findViewById(R.id.description);
        link = findViewById(R.id.link);
        members = findViewById(R.id.members);
        memberCount2 = findViewById(R.id.member_count2);
        ImageView back = findViewById(R.id.back);
        LinearLayout notificationMute = findViewById(R.id.notification_mute);
        descriptionLayout = findViewById(R.id.description_layout);
        error = findViewById(R.id.error);
        TextView profileTitle = findViewById(R.id.profile_title);
        TextView memberTitle = findViewById(R.id.member_title);
        notificationSwitch = findViewById(R.id.notification_switch);
        userBlock = findViewById(R.id.user_block);
        userBlockSwitch = findViewById(R.id.user_block_switch);

        chatId = getIntent().getIntExtra("Id", 0);

        // The caller must pass a chatType extra, because it is compared with no null check here
        // and at the later checks. Any type other than channel or group, private chat included,
        // gets the user title and reads personId_PA.
        if (getIntent().getStringExtra("chatType").equals(chatTypeChannel)) {
            profileTitle.setText(getResources().getString(R.string.channel_info));
            memberTitle.setText(getResources().getString(R.string.channel_members));
        } else if (getIntent().getStringExtra("chatType").equals(chatTypeGroup)) {
            profileTitle.setText(getResources().getString(R.string.group_info));
            memberTitle.setText(getResources().getString(R.string.group_members));
        } else {
            profileTitle.setText(getResources().getString(R.string.user_info));
            personId_PA = getIntent().getIntExtra("personId_PA", 0);
        }

        if (isAdmin) {
            members.setVisibility(View.VISIBLE);
        } else {
            members.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish keeps whatever result the edits have set, so the caller gets RESULT_OK
                // with resultIntent once any mute or block edit has succeeded.
                finish();
            }
        });

        // Channels and groups load the chat record by chatId; private chats load the other person
        // by personId_PA instead.
        if (!getIntent().getStringExtra("chatType").equals(chatTypePrivateChat)) {
            chatDetail();
        } else {
            personDetail();
        }

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The switch shows "notifications on", so its checked state is the inverse of muted: a
        // checked switch here sends mute = true, then flips the switch.
        notificationMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMember_NotificationMute_Edit(notificationSwitch.isChecked());
                notificationSwitch.setChecked(!notificationSwitch.isChecked());
            }
        });
        // The first event after a chatDetail load only sets isDetailLoaded and returns, since it
        // comes from the code setting the server state, not from the user. Later events send mute
        // = !b, because checked means not muted.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!isDetailLoaded) {
                    isDetailLoaded = true;
                    return;
                }
                ChatMember_NotificationMute_Edit(!b);
            }
        });

        LinearLayout deleteChat = findViewById(R.id.delete_chat);
        // Block and delete are offered only in a private chat whose chat row exists (chatId > 0)
        // and only when the stored "Type" is 1; otherwise both views keep their layout visibility
        // and get no listeners.
        if (getIntent().getStringExtra("chatType").equals(chatTypePrivateChat)
                && shared.getInt("Type", 0) == 1 && chatId > 0) {
            userBlock.setVisibility(View.VISIBLE);
            deleteChat.setVisibility(View.VISIBLE);
            deleteChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog = new Dialog(ChatProfileActivity.this, R.style.MaterialDialogSheet);
                    @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                    mBottomSheetDialog.setContentView(sheetView);
                    // The confirm dialog is five sixths of the inherited width value wide, for
                    // example 900 px when width is 1080.
                    mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                    mBottomSheetDialog.show();

                    TextView txtTitle = sheetView.findViewById(R.id.header);
                    TextView txtYes = sheetView.findViewById(R.id.yes);
                    TextView txtNo = sheetView.findViewById(R.id.no);

                    txtTitle.setText(getResources().getString(R.string.delete_chat) + "\n" +
                            getResources().getString(R.string.are_you_sure));
                    txtYes.setText(getResources().getString(R.string.yes));
                    txtNo.setText(getResources().getString(R.string.no));
                    txtYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                showProgressBar();
                                api.Chat_apDelete(String.valueOf(chatId))
                                        .enqueue(new Callback<Integer>() {
                                            @Override
                                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                                                dismissProgressBar();
                                                try {
                                                    // A null body or any value other than 1 counts as
                                                    // failure and only shows the error toast.
                                                    if (response.body() != null && response.body() == 1) {
                                                        final Intent intent = new Intent(ChatProfileActivity.this, HomeActivity.class);
                                                        // REORDER_TO_FRONT brings an existing HomeActivity
                                                        // forward instead of stacking a new one; this
                                                        // activity itself is not finished here.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        startActivity(intent);
                                                    } else {
                                                        CustomToast(getApplicationContext(),
                                                                getResources().getString(R.string.global_error_title));
                                                    }
                                                } catch (Exception ex) {
                                                    dismissProgressBar();
                                                    SysLog(ex, null, false, true);
                                                    CustomToast(getApplicationContext(),
                                                            getResources().getString(R.string.global_error_title));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Integer> call, Throwable t) {
                                                dismissProgressBar();
                                                SysLog(null, t, false, true);
                                                CustomToast(getApplicationContext(),
                                                        getResources().getString(R.string.global_error_title));
                                            }
                                        });
                                // The dialog closes as soon as the request is queued; the progress
                                // bar, not the dialog, covers the wait for the answer.
                                mBottomSheetDialog.cancel();
                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
                                mBottomSheetDialog.cancel();
                            }
                        }
                    });
                    txtNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.cancel();
                        }
                    });
                }
            });

            // Sends the opposite of the current block state, then flips the switch to match.
            userBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatMember_LastBlockDate_Edit(!userBlockSwitch.isChecked());
                    userBlockSwitch.setChecked(!userBlockSwitch.isChecked());
                }
            });
            // There is no isDetailLoaded guard here, because personDetail sets this switch before
            // this listener exists; only later changes reach the server.
            userBlockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ChatMember_LastBlockDate_Edit(b);
                }
            });
        }
    }

    /**
     * Sets the mute flag for the signed-in user (shared "Id") in this chat; b is true to mute.
     * Only an answer of exactly 1 updates the result. A null body fails on unboxing and lands in
     * the catch, which shows the same error toast.
     */
    private void ChatMember_NotificationMute_Edit(boolean b) {
        showProgressBar();
        api.ChatMember_NotificationMute_Edit(String.valueOf(chatId),
                String.valueOf(shared.getInt("Id", 0)), String.valueOf(b))
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        dismissProgressBar();
                        try {
                            // The switch is not rolled back when the server declines; it keeps the
                            // state the user chose.
                            if (response.body() == 1) {
                                resultIntent.putExtra("Notification_Mute", b);
                                // Each successful edit adds its extra to the shared result intent,
                                // so a later block edit keeps this "Notification_Mute" extra.
                                setResult(RESULT_OK, resultIntent);
                            } else {
                                CustomToast(getApplicationContext(),
                                        getResources().getString(R.string.global_error_title));
                            }
                        } catch (Exception ex) {
                            dismissProgressBar();
                            SysLog(ex, null, false, true);
                            CustomToast(getApplicationContext(),
                                    getResources().getString(R.string.global_error_title));
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        dismissProgressBar();
                        SysLog(null, t, false, true);
                        CustomToast(getApplicationContext(),
                                getResources().getString(R.string.global_error_title));
                    }
                });
    }

    /**
     * Sets the block state of personId_PA in this chat, with b true to block. Success, meaning an
     * answer of 1, records "UserBlock" in resultIntent. Failures only log and toast, and the
     * switch stays where the user put it.
     */
    private void ChatMember_LastBlockDate_Edit(boolean b) {
        showProgressBar();
        api.ChatMember_LastBlockDate_Edit(String.valueOf(chatId),
                String.valueOf(personId_PA), String.valueOf(b))
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        dismissProgressBar();
                        try {
                            if (response.body() == 1) {
                                resultIntent.putExtra("UserBlock", b);
                                // Keeps any earlier extra, including a "Notification_Mute"
                                // extra set by a mute edit.
                                setResult(RESULT_OK, resultIntent);
                            } else {
                                CustomToast(getApplicationContext(),
                                        getResources().getString(R.string.global_error_title));
                            }
                        } catch (Exception ex) {
                            dismissProgressBar();
                            SysLog(ex, null, false, true);
                            CustomToast(getApplicationContext(),
                                    getResources().getString(R.string.global_error_title));
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        dismissProgressBar();
                        SysLog(null, t, false, true);
                        CustomToast(getApplicationContext(),
                                getResources().getString(R.string.global_error_title));
                    }
                });
    }

    /**
     * Fetches the chat as a JSON string for this chat, school and user, and parses it into a Chat
     * with gson. A null body or a parse error throws inside the try, shows the error view, and
     * fills none of the later fields.
     */
    @SuppressLint("SetTextI18n")
    private void chatDetail() {
        showProgressBar();
        api.Chat_Detail(String.valueOf(chatId),
                String.valueOf(shared.getInt("SchoolId", 0)),
                String.valueOf(shared.getInt("Id", 0)))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // Fields after the one that threw stay at their layout defaults,
                            // because the fill happens in order inside one try.
                            chat = gson.fromJson(response.body(), Chat.class);
                            DownloadImageOrGifGlide(image, chat.ImageFileName, R.drawable.default_image);
                            name.setText(chat.Name);
                            // The count appears twice: with its label in the header (for example
                            // "12 members") and as a bare number in the members row.
                            memberCount.setText(chat.MemberCount + " " + getString(R.string.member_count));
                            memberCount2.setText(String.valueOf(chat.MemberCount));
                            // A chat with no description hides the whole description block instead
                            // of showing it empty.
                            if (chat.Description != null) {
                                description.setText(chat.Description);
                            } else {
                                descriptionLayout.setVisibility(View.GONE);
                            }
                            link.setText("@" + chat.ChatID);
                            // If the switch already shows the target state, setChecked below fires
                            // no event, so the guard is cleared here. Otherwise the listener's
                            // first event clears it. For example, unchecked with NotificationMute
                            // false becomes checked, and that one event is swallowed without an
                            // API call.
                            if (notificationSwitch.isChecked() == !chat.NotificationMute) {
                                isDetailLoaded = true;
                            }
                            notificationSwitch.setChecked(!chat.NotificationMute);
                            // Registered only after a successful load, so tapping members before
                            // the detail arrives does nothing and chat is never null inside this
                            // handler.
                            members.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ChatProfileActivity.this, ChatMembersActivity.class);
                                    intent.putExtra("channel_members", chat.MemberCount);
                                    // Passes the chat id read again from the intent, which is the
                                    // same value as chatId.
                                    intent.putExtra("channelId", getIntent().getIntExtra("Id", 0));
                                    intent.putExtra("schoolGradeId", chat.SchoolGradeId);
                                    intent.putExtra("chatType", getIntent().getStringExtra("chatType"));
                                    intent.putExtra("isAdmin", isAdmin);
                                    startActivity(intent);
                                }
                            });
                        } catch (final Exception ex) {
                            SysLog(ex, null, false, true);
                            error.setVisibility(View.VISIBLE);
                        } finally {
                            // Runs on both the success path and the exception path, so the
                            // progress bar always closes on a response.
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
     * Runs from onCreate before the switch listeners are attached. Setting the switches from the
     * caller's extras therefore triggers no edits, and isDetailLoaded is set up front so the first
     * real toggle is sent.
     */
    private void personDetail() {
        descriptionLayout.setVisibility(View.GONE);
        findViewById(R.id.link_layout).setVisibility(View.GONE);
        memberCount.setVisibility(View.GONE);
        isDetailLoaded = true;
        // NotificationMute true shows an unchecked switch; a missing extra counts as not muted.
        notificationSwitch.setChecked(!getIntent().getBooleanExtra("NotificationMute", false));
        userBlockSwitch.setChecked(getIntent().getBooleanExtra("Person_PA_IsBlock", false));

        showProgressBar();
        // Only the avatar and the first and last name come from the server; a failure leaves the
        // layout's placeholders and shows a toast.
        api.Person_Detail(String.valueOf(personId_PA))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dismissProgressBar();
                        try {
                            Person person = gson.fromJson(response.body(), Person.class);
                            DownloadImageOrGifGlide(image, person.ImageFilename, R.drawable.default_image);
                            name.setText(person.FirstName + " " + person.LastName);
                        } catch (final Exception ex) {
                            SysLog(ex, null, false, true);
                            CustomToast(getApplicationContext(),
                                    getResources().getString(R.string.global_error_title));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismissProgressBar();
                        SysLog(null, t, false, true);
                        CustomToast(getApplicationContext(),
                                getResources().getString(R.string.global_error_title));
                    }
                });
    }

    /**
     * The default back handling finishes the activity with whatever result has been set so far.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }
}
