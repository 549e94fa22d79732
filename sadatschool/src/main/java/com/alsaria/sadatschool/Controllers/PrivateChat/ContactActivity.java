package com.alsaria.sadatschool.Controllers.PrivateChat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.core.content.ContextCompat;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightProvider;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ChatMembers;
import com.alsaria.sadatschool.Models.SchoolClass;
import com.alsaria.sadatschool.R;
import com.eyalbira.loadingdots.LoadingDots;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactActivity extends BaseActivity implements KeyboardHeightObserver, OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener {

    private ListView list;
    private View error;
    private LinearLayout notFound;

    private TextView itemCount;
    private EmojiEditText messageInput;
    ImageView emoji;
    private LinearLayout messageInputLayout;
    private RelativeLayout multipleSendLayout;

    private KeyboardHeightProvider keyboardHeightProvider;

    View rootView;
    EmojiUniversal emojiUniversal;
    ChatMemberAdapter personListAdapter;
    SchoolClassAdapter schoolClassAdapter;

    private ArrayList<ChatMembers> chatMemberArrayList = new ArrayList<>();
    private ArrayList<SchoolClass> schoolClassArrayList = new ArrayList<>();
    String multiSelectList = ",";
    private boolean isMultiSelect = false;
    String term = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        try {

            ChannelActivity.firstLoad = true;
            ChannelActivity.isSearch = false;

            notFound = findViewById(R.id.nothing_found_message);
            list = findViewById(R.id.list);
            error = findViewById(R.id.error);

            itemCount = findViewById(R.id.item_count);
            multipleSendLayout = findViewById(R.id.multiple_send_layout);
            messageInput = findViewById(R.id.message_input);
            emoji = findViewById(R.id.emoji_button);
            rootView = findViewById(R.id.root_view);
            messageInputLayout = findViewById(R.id.message_input_layout);

            keyboardHeightProvider = new KeyboardHeightProvider(this);
            emojiUniversal = findViewById(R.id.emojiView);
            emojiUniversal.init(messageInput, this);

            emojiUniversal.setKeyboardHeight(shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight()));

            rootView.post(new Runnable() {
                @Override
                public void run() {
                    keyboardHeightProvider.start();
                }
            });

            emojiUniversal.setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                @Override
                public void onEmojiPopupDismiss() {
                    emoji.setImageResource(R.drawable.ic_smile);
                }
            });

            emojiUniversal.setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                @Override
                public void onEmojiPopupShown() {
                    emoji.setImageResource(R.drawable.ic_keyboard);
                }
            });

            messageInput.addOnKeyboardListener(new EmojiEditText.OnKeyboardListener() {
                @Override
                public void onSoftKeyboardHidden() {
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                }
            });

            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    messageInput.requestFocus();

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);

                    emojiUniversal.toggle();

                }
            });

            messageInput.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    messageInput.callOnClick();
                    return false;
                }
            });

            ImageView back = findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            messageInput.addOnBackPressedListener(new EmojiEditText.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    finish();
                }
            });

            ImageView multipleSendClose = findViewById(R.id.multiple_send_close);
            multipleSendClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isMultiSelect = false;
                    multiSelectList = ",";
                    multipleSendLayout.setVisibility(View.GONE);
                    messageInputLayout.setVisibility(View.INVISIBLE);
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();

                    for (int i = 0; i < chatMemberArrayList.size(); i++) {
                        if (chatMemberArrayList.get(i).isPersonSelected)
                            chatMemberArrayList.get(i).setIsPersonSelected(false);
                    }

                    personListAdapter.notifyDataSetChanged();
                    schoolClassAdapter.notifyDataSetChanged();
                }
            });

            ImageView sendMessage = findViewById(R.id.send_message);
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String m = messageInput.getText().toString().trim();
                    if (TextUtils.isEmpty(m)) {
                        messageInput.requestFocus();
                    } else {
                        messageInput.setText("");
                        ChatPrivateBroadcastMessageInsert(m);
                        multipleSendClose.callOnClick();
                    }
                }
            });

            ImageView userSearchButton = findViewById(R.id.user_search);
            ImageView userSearchIcon = findViewById(R.id.user_search_icon);
            ImageView userSearchClose = findViewById(R.id.user_search_close);
            EditText userSearchTerm = findViewById(R.id.user_search_term);
            RelativeLayout userSearchHeader = findViewById(R.id.user_search_header);

            userSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userSearchHeader.setVisibility(View.VISIBLE);
                    ChannelActivity.isSearch = true;

                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();

                    userSearchTerm.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(userSearchTerm, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            userSearchIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    term = userSearchTerm.getText().toString().trim();
                    schoolClassList();
                }
            });

            userSearchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        term = userSearchTerm.getText().toString().trim();
                        schoolClassList();
                        return true;
                    }
                    return false;
                }

            });

            userSearchClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!term.equals(""))
                        schoolClassList();

                    term = "";
                    userSearchTerm.setText("");
                    ChannelActivity.isSearch = false;

                    userSearchHeader.setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(userSearchHeader.getWindowToken(), 0);
                }
            });

            schoolClassList();

        } catch (Exception ex) {
            SysLog(ex, null, false, false);
        }
    }

    private void schoolClassList() {

        //region schoolClassList

        showProgressBar();

        api.Person_Contact_SchoolClass_List(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(shared.getInt("Id", 0)))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        try {
                            schoolClassArrayList.removeAll(schoolClassArrayList);
                            error.setVisibility(View.GONE);
                            if (schoolClassAdapter != null)
                                schoolClassAdapter.notifyDataSetChanged();
                            if (response.body() == null)
                                error.setVisibility(View.VISIBLE);
                            else {
                                JSONArray jsonArray = new JSONArray(response.body());
                                if (jsonArray.length() != 0) {
                                    notFound.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray.length(); i++)
                                        schoolClassArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), SchoolClass.class));

                                    schoolClassAdapter = new SchoolClassAdapter(schoolClassArrayList);
                                    list.setAdapter(schoolClassAdapter);
                                } else {
                                    notFound.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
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

        //endregion schoolClassList
    }

    private class SchoolClassAdapter extends BaseAdapter {

        ArrayList<SchoolClass> schoolClasses;

        public SchoolClassAdapter(ArrayList<SchoolClass> s) {
            this.schoolClasses = s;
        }

        @Override
        public int getCount() {
            return schoolClasses.size();
        }

        @Override
        public SchoolClass getItem(int position) {
            return schoolClasses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View rowView, ViewGroup parent) {

            rowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_school_class, parent, false);
            try {
                SchoolClass schoolClass = getItem(pos);
                TextView name = rowView.findViewById(R.id.class_name);
                ImageView arrowIcon = rowView.findViewById(R.id.arrow_icon);
                ImageView checkIcon = rowView.findViewById(R.id.check_icon);
                RelativeLayout layout = rowView.findViewById(R.id.class_layout);
                ExpandableHeightListView memberList = rowView.findViewById(R.id.list);
                LoadingDots itemLoader = rowView.findViewById(R.id.item_loader);

                arrowIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_700), PorterDuff.Mode.SRC_IN);

                name.setText(schoolClass.Name);

                checkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (schoolClass.isAllClassSelected) {
                            checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
                            checkIcon.setVisibility(View.INVISIBLE);
                            schoolClass.setIsAllClassSelected(false);
                            selectAllMembersOfClass(schoolClass, false, checkIcon, memberList);
                        } else {
                            checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_fill));
                            schoolClass.setIsAllClassSelected(true);
                            selectAllMembersOfClass(schoolClass, true, checkIcon, memberList);
                        }
                    }
                });

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (memberList.getVisibility() == View.GONE) {
                            memberList.setVisibility(View.VISIBLE);
                            arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));

                            chatMemberByClassIdList(schoolClass, memberList, arrowIcon, term, itemLoader, checkIcon);
                        } else {
                            arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
                            memberList.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
                error.setVisibility(View.VISIBLE);
            }
            return rowView;
        }
    }

    public void selectAllMembersOfClass(SchoolClass schoolClass, boolean isSelected, ImageView checkIcon, ListView memberList) {

        RelativeLayout layout;
        ImageView iconCheck;

        for (int i = 0; i < schoolClass.chatMemberArrayList.size(); i++) {
            layout = getViewByPosition(i, memberList) == null ? null : getViewByPosition(i, memberList).findViewById(R.id.root_layout);
            iconCheck = getViewByPosition(i, memberList) == null ? null : getViewByPosition(i, memberList).findViewById(R.id.check_icon);

            if (isSelected) {
                if (multiSelectList.indexOf("," + schoolClass.chatMemberArrayList.get(i).PersonId + ",") < 0) {
                    multiSelectList += String.valueOf(schoolClass.chatMemberArrayList.get(i).PersonId) + ",";
                    if (layout != null)
                        layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_gray));
                    if (iconCheck != null)
                        iconCheck.setVisibility(View.VISIBLE);
                    schoolClass.chatMemberArrayList.get(i).setIsPersonSelected(true);
                }
            } else {
                if (multiSelectList.indexOf("," + schoolClass.chatMemberArrayList.get(i).PersonId + ",") >= 0) {
                    multiSelectList = multiSelectList.replace("," + schoolClass.chatMemberArrayList.get(i).PersonId + ",", ",");
                    if (layout != null)
                        layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    if (iconCheck != null)
                        iconCheck.setVisibility(View.INVISIBLE);

                    checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
                    schoolClass.setIsAllClassSelected(false);
                    schoolClass.chatMemberArrayList.get(i).setIsPersonSelected(false);
                }

                if (multiSelectList.equals(",")) {
                    itemCount.setText("");
                    isMultiSelect = false;
                    multiSelectList = ",";
                    multipleSendLayout.setVisibility(View.GONE);
                    messageInputLayout.setVisibility(View.INVISIBLE);
                    checkIcon.setVisibility(View.INVISIBLE);
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                }
            }
        }

        if (!multiSelectList.equals(","))
            itemCount.setText(String.valueOf(multiSelectList.length() - multiSelectList.replaceAll(",", "").length() - 1));
    }

    private void chatMemberByClassIdList(SchoolClass schoolClass, ExpandableHeightListView list, ImageView arrowIcon, String searchTerm, LoadingDots itemLoader, ImageView checkIcon) {

        //region chatMemberByClassIdList

        try {

            final boolean[] checkIsAllSelected = {true};
            if (schoolClass.IsListLoaded) {
                if (schoolClass.chatMemberArrayList.size() == 0) {
                    CustomToast(getApplicationContext(), getResources().getString(R.string.not_find));
                    list.setVisibility(View.GONE);
                    arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
                    return;
                } else {
                    for (int j = 0; j < schoolClass.chatMemberArrayList.size(); j++) {
                        if (multiSelectList.indexOf("," + schoolClass.chatMemberArrayList.get(j).PersonId + ",") >= 0) {
                            schoolClass.chatMemberArrayList.get(j).setIsPersonSelected(true);
                            if (checkIsAllSelected[0])
                                schoolClass.setIsAllClassSelected(true);
                        } else {
                            if (checkIsAllSelected[0]) {
                                schoolClass.setIsAllClassSelected(false);
                                checkIsAllSelected[0] = false;
                            }
                            schoolClass.chatMemberArrayList.get(j).setIsPersonSelected(false);
                        }
                    }
                    personListAdapter = new ChatMemberAdapter(schoolClass, checkIcon);
                    list.setAdapter(personListAdapter);
                    list.setExpanded(true);
                    list.setFocusable(false);
                    return;
                }
            }

            itemLoader.setVisibility(View.VISIBLE);
            api.Person_Contact_Search(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(shared.getInt("Id", 0)), String.valueOf(schoolClass.Id), searchTerm)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {

                            try {
                                chatMemberArrayList = new ArrayList<>();

                                if (response.body() == null)
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                else {
                                    JSONArray jsonArray = new JSONArray(response.body());
                                    if (jsonArray.length() != 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            chatMemberArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatMembers.class));
                                            if (multiSelectList.indexOf("," + chatMemberArrayList.get(i).PersonId + ",") >= 0) {
                                                chatMemberArrayList.get(i).setIsPersonSelected(true);
                                                if (checkIsAllSelected[0])
                                                    schoolClass.setIsAllClassSelected(true);
                                            } else {
                                                chatMemberArrayList.get(i).setIsPersonSelected(false);
                                                if (checkIsAllSelected[0]) {
                                                    schoolClass.setIsAllClassSelected(false);
                                                    checkIsAllSelected[0] = false;
                                                }
                                            }
                                        }

                                        if (!schoolClass.IsListLoaded)
                                            schoolClass.setChatMemberArrayList(chatMemberArrayList);

                                        schoolClass.setIsListLoaded(true);

                                        personListAdapter = new ChatMemberAdapter(schoolClass, checkIcon);
                                        list.setAdapter(personListAdapter);
                                        list.setExpanded(true);
                                        list.setFocusable(false);
                                    } else {
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.not_find));
                                        list.setVisibility(View.GONE);
                                        arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
                                        schoolClass.setChatMemberArrayList(chatMemberArrayList);
                                    }
                                }
                            } catch (JSONException e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            } finally {
                                itemLoader.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            itemLoader.setVisibility(View.GONE);
                            SysLog(null, t, false, true);
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }
                    });

        } catch (Exception ex) {

            SysLog(null, ex, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }

        //endregion chatMemberByClassIdList
    }

    private class ChatMemberAdapter extends BaseAdapter {

        ArrayList<ChatMembers> students;
        ImageView allMemberSelectedIcon;
        SchoolClass schoolClass;
        boolean isAllMemberSelected;

        public ChatMemberAdapter(SchoolClass s, ImageView allMemberSelectedIcon) {
            this.schoolClass = s;
            this.students = s.chatMemberArrayList;
            this.allMemberSelectedIcon = allMemberSelectedIcon;
            this.isAllMemberSelected = s.isAllClassSelected;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public ChatMembers getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View rowView, ViewGroup parent) {

            rowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_members, parent, false);
            try {

                final ChatMembers member = getItem(pos);
                TextView name = rowView.findViewById(R.id.name);
                CircleImageView profile = rowView.findViewById(R.id.image);
                ImageView checkIcon = rowView.findViewById(R.id.check_icon);
                name.setText(member.PersonName);

                DownloadImageOrGifGlide(profile, member.PersonImageFilename == null ? "" : member.PersonImageFilename, R.drawable.default_image);

                RelativeLayout rootLayout = rowView.findViewById(R.id.root_layout);

                if (member.isPersonSelected) {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_gray));
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                    checkIcon.setVisibility(View.INVISIBLE);
                }

                if (isMultiSelect) {
                    allMemberSelectedIcon.setVisibility(View.VISIBLE);
                    if (schoolClass.isAllClassSelected)
                        allMemberSelectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_fill));
                    else
                        allMemberSelectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
                }

                rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        if (!isMultiSelect) {
                            isMultiSelect = true;
                            multipleSendLayout.setVisibility(View.VISIBLE);
                            messageInputLayout.setVisibility(View.VISIBLE);
                            allMemberSelectedIcon.setVisibility(View.VISIBLE);
                        }

                        onItemSelectedListener(member, rootLayout, checkIcon, allMemberSelectedIcon, schoolClass);

                        return true;
                    }
                });

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isMultiSelect) {
                            onItemSelectedListener(member, rootLayout, checkIcon, allMemberSelectedIcon, schoolClass);
                            return;
                        }

                        showProgressBar();

                        api.Chat_Private_Id_ByPersonId_Value(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(shared.getInt("Id", 0)), String.valueOf(member.PersonId))
                                .enqueue(new Callback<Integer>() {
                                    @Override
                                    public void onResponse(Call<Integer> call, Response<Integer> response) {

                                        dismissProgressBar();

                                        try {
                                            Intent i = new Intent(ContactActivity.this, PrivateChatActivity.class);
                                            i.putExtra("chatId", response.body());
                                            i.putExtra("personId_PA_Id", member.PersonId);
                                            i.putExtra("ImageFilename", member.PersonImageFilename);
                                            i.putExtra("Name", member.PersonName);
                                            startActivity(i);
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
                });

            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
            return rowView;
        }
    }

    public void onItemSelectedListener(ChatMembers member, RelativeLayout layout, ImageView checkIcon, ImageView allMemberSelectedIcon, SchoolClass schoolClass) {

        if (multiSelectList.indexOf("," + member.PersonId + ",") >= 0) {
            multiSelectList = multiSelectList.replace("," + member.PersonId + ",", ",");
            layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
            checkIcon.setVisibility(View.INVISIBLE);

            allMemberSelectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
            schoolClass.setIsAllClassSelected(false);
            member.setIsPersonSelected(false);
        } else {
            multiSelectList += String.valueOf(member.PersonId) + ",";
            layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_gray));
            checkIcon.setVisibility(View.VISIBLE);
            member.setIsPersonSelected(true);
        }

        if (!multiSelectList.equals(","))
            itemCount.setText(String.valueOf(multiSelectList.length() - multiSelectList.replaceAll(",", "").length() - 1));
        else {
            itemCount.setText("");
            isMultiSelect = false;
            multiSelectList = ",";
            multipleSendLayout.setVisibility(View.GONE);
            messageInputLayout.setVisibility(View.INVISIBLE);
            allMemberSelectedIcon.setVisibility(View.INVISIBLE);
            emoji.setImageResource(R.drawable.ic_smile);
            emojiUniversal.dismiss();
        }
    }

    public View getViewByPosition(int pos, ListView listView) {
        try {
            int firstListItemPosition = listView.getFirstVisiblePosition();
            int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

            if (pos < firstListItemPosition || pos > lastListItemPosition)
                return listView.getAdapter().getView(pos, null, listView);
            else {
                final int childIndex = pos - firstListItemPosition;
                return listView.getChildAt(childIndex);
            }
        } catch (Exception e) {
            Log.d("Error", "getViewByPosition: " + e);
            return null;
        }
    }

    public void ChatPrivateBroadcastMessageInsert(String message) {

        // region ChatPrivateBroadcastMessageInsert

        try {
            showProgressBar();

            api.Chat_Private_BroadcastMessage_Insert(String.valueOf(shared.getInt("SchoolId", 0)),
                    String.valueOf(shared.getInt("Id", 0)),
                    multiSelectList.substring(1, multiSelectList.length() - 1),
                    message)
                    .enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                            dismissProgressBar();
                            try {
                                if (response.body() == 1)
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.successful_message));
                                else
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
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }

        // endregion ChatPrivateBroadcastMessageInsert

    }

    @Override
    public void onEmojiPopupDismiss() {
        emoji.setImageResource(R.drawable.ic_smile);
    }

    @Override
    public void onEmojiPopupShown() {
        emoji.setImageResource(R.drawable.ic_keyboard);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChannelActivity.firstLoad = true;
        ChannelActivity.isSearch = false;
        keyboardHeightProvider.close();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChannelActivity.firstLoad = true;
        ChannelActivity.isSearch = false;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        messageInput.requestFocus();
        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onKeyboardOpen(int keyBoardHeight) {

    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {

        if (height > 0 && shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight()) == emojiUniversal.getKeyboardHeight()) {
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt("KeyboardHeight", height);
            editor.apply();

            LinearLayout.LayoutParams emojiViewParams = (LinearLayout.LayoutParams) findViewById(R.id.emojiView).getLayoutParams();
            emojiViewParams.height = height;

            emojiUniversal.setKeyboardHeight(height);
        }
    }

}
