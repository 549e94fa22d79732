/*
 * Shows the members of a chat channel or group in one of two modes, picked by the intent extras: a
 * flat list of members, or, when a school grade id is given, a list of school classes whose rows
 * expand to load that class's members. onCreate copies the extras into fields that the later
 * network callbacks read, then starts one of the two loaders. Each loader enqueues a Retrofit call
 * that returns a JSON array as a string, turns each element into a model with gson, and puts a new
 * adapter on the shared ListView. The notFound and error views report an empty or a failed result.
 * Expanding a class row calls chatMemberByClassIdList, which fills the nested list inside that
 * row.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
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

import com.alsaria.sadatschool.Models.ChatMembers;
import com.alsaria.sadatschool.Models.SchoolClass;
import com.alsaria.sadatschool.R;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMembersActivity extends BaseActivity {

    /**
     * Members for the flat mode. It is cleared and refilled on each response, and the adapter is
     * given this same list.
     */
    private ArrayList<ChatMembers> chatMemberArrayList = new ArrayList<>();
    /**
     * Classes for the grade mode. It is handled the same way as chatMemberArrayList.
     */
    private ArrayList<SchoolClass> schoolClassArrayList = new ArrayList<>();
    private ListView list;
    /**
     * Both are 0 when the extra is absent. A schoolGradeId of 0 selects the flat member mode.
     */
    private int channelId, schoolGradeId;
    private LinearLayout notFound;
    /**
     * Read only by ChatMemberAdapter, to decide whether rows are coloured.
     */
    private boolean isAdmin;
    /**
     * Made visible on a null body, a JSON parse error or a network failure.
     */
    private View error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_members);

        try {
            TextView txtTitle = findViewById(R.id.member_title);
            // If the extra is missing, chatType is null and equals throws. The catch below then
            // skips the rest of the setup, so no list loads.
            String chatType = getIntent().getStringExtra("chatType");
            // The value "2" gives the channel title. Any other value gives the group title.
            txtTitle.setText(chatType.equals("2") ? getResources().getString(R.string.channel_members) : getResources().getString(R.string.group_members));

            ImageView imgBtnBack = findViewById(R.id.back);
            imgBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            TextView txtMemberCount = findViewById(R.id.member_count);
            // The count comes only from the intent and defaults to 0. It is not updated from the
            // loaded list.
            int ChatMembers = getIntent().getIntExtra("channel_members", 0);
            txtMemberCount.setText(String.valueOf(ChatMembers));

            channelId = getIntent().getIntExtra("channelId", 0);
            schoolGradeId = getIntent().getIntExtra("schoolGradeId", 0);
            isAdmin = getIntent().getBooleanExtra("isAdmin", false);

            notFound = findViewById(R.id.nothing_found_message);
            list = findViewById(R.id.members_list);
            error = findViewById(R.id.error);

            // For example, schoolGradeId 0 loads all members of channelId, while 5 loads the
            // classes of grade 5 and defers member loading to each expanded row.
            if (schoolGradeId == 0) {
                loadChatMemberList();
            } else schoolClassByGradeIdList();

        } catch (Exception ignored) {
            // Any setup failure is logged instead of crashing the activity.
            SysLog(ignored, null, false, true);
        }
    }

    /**
     * Fetches the members of channelId and shows them in the main list, or shows notFound if the
     * array is empty.
     */
    private void loadChatMemberList() {
        showProgressBar();
        api.ChatMember_List(String.valueOf(channelId)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Clearing first keeps a repeated response from appending duplicates to the
                    // list.
                    chatMemberArrayList.removeAll(chatMemberArrayList);

                    // Retrofit gives a null body for an unsuccessful HTTP response, so that case
                    // is shown as an error.
                    if (response.body() == null) error.setVisibility(View.VISIBLE);
                    else {
                        // Each element is turned back into a JSON string and mapped by gson into a
                        // ChatMembers object.
                        JSONArray jsonArray = new JSONArray(response.body());
                        if (jsonArray.length() != 0) {
                            notFound.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++)
                                chatMemberArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatMembers.class));
                            ChatMemberAdapter adapter = new ChatMemberAdapter(chatMemberArrayList);
                            list.setAdapter(adapter);
                        } else notFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException ignored) {
                    SysLog(ignored, null, false, true);
                    error.setVisibility(View.VISIBLE);
                    dismissProgressBar();
                } finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached on transport failures such as no connection, not on HTTP error codes.
                dismissProgressBar();
                SysLog(null, t, false, true);
                error.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the classes of schoolGradeId for the stored SchoolId, which is sent as "0" when it
     * is not stored. The classes are shown as expandable rows.
     */
    private void schoolClassByGradeIdList() {
        showProgressBar();
        api.ChatMember_class_List(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(schoolGradeId)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    schoolClassArrayList.removeAll(schoolClassArrayList);
                    if (response.body() == null) error.setVisibility(View.VISIBLE);
                    else {
                        JSONArray jsonArray = new JSONArray(response.body());
                        if (jsonArray.length() != 0) {
                            notFound.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++)
                                schoolClassArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), SchoolClass.class));
                            SchoolClassAdapter adapter = new SchoolClassAdapter(schoolClassArrayList);
                            list.setAdapter(adapter);
                        } else notFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException ignored) {
                    SysLog(ignored, null, false, true);
                    error.setVisibility(View.VISIBLE);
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

    /**
     * Loads the members of one class in this channel and grade into the nested list of the tapped
     * row. imageView is that row's arrow, which is reset if nothing is found. The main list and
     * chatMemberArrayList are not touched.
     */
    private void chatMemberByClassIdList(int classId, ExpandableHeightListView membersList, ImageView imageView) {
        showProgressBar();
        api.ChatMember_ByClassId_List(String.valueOf(shared.getInt("SchoolId", 0)),
                String.valueOf(channelId), String.valueOf(schoolGradeId), String.valueOf(classId)).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // A new local list on each call keeps each row's members separate from
                            // the other rows and from the flat-mode list.
                            ArrayList<ChatMembers> classMembers = new ArrayList<>();
                            if (response.body() == null) error.setVisibility(View.VISIBLE);
                            else {
                                JSONArray jsonArray = new JSONArray(response.body());
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                        classMembers.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatMembers.class));
                                    ChatMemberAdapter adapter = new ChatMemberAdapter(classMembers);
                                    membersList.setAdapter(adapter);
                                    // Expanded mode makes the nested list measure all of its
                                    // items, so it shows at full height inside the outer row
                                    // instead of scrolling.
                                    membersList.setExpanded(true);
                                    // Leaving the nested list unfocusable keeps it from taking
                                    // focus away from the outer row.
                                    membersList.setFocusable(false);
                                } else {
                                    // With no members, the row is collapsed again and its arrow
                                    // points down, which undoes the expand done in the click
                                    // handler.
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.not_find));
                                    membersList.setVisibility(View.GONE);
                                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
                                }
                            }
                        } catch (JSONException ignored) {
                            SysLog(ignored, null, false, true);
                            error.setVisibility(View.VISIBLE);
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

    /**
     * Binds ChatMembers to item_members rows. It is used both for the main list and for each
     * class's nested list.
     */
    private class ChatMemberAdapter extends BaseAdapter {

        /**
         * Held by reference, so it reflects later changes to the list it was given.
         */
        ArrayList<ChatMembers> students;

        public ChatMemberAdapter(ArrayList<ChatMembers> chatMembers) {
            students = chatMembers;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        public ChatMembers getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, because the models are not looked up by id here.
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and the recycled view is not reused, so no
            // state carries over between rows.
            view = inflater.inflate(R.layout.item_members, viewGroup, false);
            try {
                ChatMembers model = getItem(i);
                TextView name = view.findViewById(R.id.name);
                CircleImageView imageView = view.findViewById(R.id.image);
                TextView txtAdmin = view.findViewById(R.id.admin);

                name.setText(model.PersonName);
                // A null filename is passed as an empty string, with default_image given as the
                // placeholder drawable.
                DownloadImageOrGifGlide(imageView, (model.PersonImageFilename == null ? "" : model.PersonImageFilename),
                        R.drawable.default_image);
                // Only members flagged IsAdmin show the admin label.
                if (model.IsAdmin) txtAdmin.setVisibility(View.VISIBLE);
                else txtAdmin.setVisibility(View.GONE);

                RelativeLayout rootLayout = view.findViewById(R.id.root_layout);
                // Admins see each member coloured by position type and parent activity status
                if (isAdmin) {
                    // The order of tests matters. Staff (type 1) is checked first, then a null
                    // status, then exact single statuses, then combinations found with contains.
                    // For example, "2,3" gives light_green, "1,2" gives light_blue, and "1,2,3"
                    // gives light_green because the 2-and-3 test comes first. A status matching
                    // none of the tests, such as "4", keeps the layout's own background.
                    if (model.SchoolPositionType == 1)
                        rootLayout.setBackgroundColor(ChatMembersActivity.this.getResources().getColor(R.color.staff_color));
                    else if (model.ParentActivityStatus == null)
                        rootLayout.setBackgroundColor(ChatMembersActivity.this.getResources().getColor(R.color.light_grey));
                    else if (model.ParentActivityStatus.equals("2"))
                        rootLayout.setBackgroundColor(ChatMembersActivity.this.getResources().getColor(R.color.light_blue));
                    else if (model.ParentActivityStatus.equals("3"))
                        rootLayout.setBackgroundColor(ChatMembersActivity.this.getResources().getColor(R.color.light_pink));
                    else if (model.ParentActivityStatus.equals("1"))
                        rootLayout.setBackgroundColor(ChatMembersActivity.this.getResources().getColor(R.color.student_color));
                    else if (model.ParentActivityStatus.contains("2") && model.ParentActivityStatus.contains("3"))
                        rootLayout.setBackgroundColor(ChatMembersActivity.this.getResources().getColor(R.color.light_green));
                    else if (model.ParentActivityStatus.contains("2") && model.ParentActivityStatus.contains("1"))
                        rootLayout.setBackgroundColor(ChatMembersActivity.this.getResources().getColor(R.color.light_blue));
                    else if (model.ParentActivityStatus.contains("1") && model.ParentActivityStatus.contains("3"))
                        rootLayout.setBackgroundColor(ChatMembersActivity.this.getResources().getColor(R.color.light_pink));
                }
            } catch (Exception ignored) {
                // A failure while binding leaves the row inflated but partly filled, rather than
                // dropping it.
                SysLog(ignored, null, false, true);
            }
            return view;
        }
    }

    /**
     * Binds SchoolClass to item_school_class rows. Each row holds its own nested member list and
     * can be expanded.
     */
    private class SchoolClassAdapter extends BaseAdapter {

        ArrayList<SchoolClass> schoolClasses;

        public SchoolClassAdapter(ArrayList<SchoolClass> schoolClass) {
            schoolClasses = schoolClass;
        }

        @Override
        public int getCount() {
            return schoolClasses.size();
        }

        public SchoolClass getItem(int position) {
            return schoolClasses.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated fresh each time, like ChatMemberAdapter.
            view = inflater.inflate(R.layout.item_school_class, viewGroup, false);

            try {
                SchoolClass model = getItem(i);
                TextView className = view.findViewById(R.id.class_name);
                ImageView imageView = view.findViewById(R.id.arrow_icon);
                // SRC_IN tints the arrow's drawn pixels grey and keeps its transparent areas.
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.grey_700),
                        android.graphics.PorterDuff.Mode.SRC_IN);

                className.setText(model.Name);
                RelativeLayout relativeLayout = view.findViewById(R.id.class_layout);
                // The visibility of this nested list stores whether the row is expanded, and the
                // click handler reads it.
                ExpandableHeightListView membersList = view.findViewById(R.id.list);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // GONE means collapsed, so a click expands the row and loads its members.
                        // Any other state collapses it.
                        if (membersList.getVisibility() == View.GONE) {
                            membersList.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
                            // Members are fetched again on every expand and are not cached. Each
                            // fetch fills a new list of its own for this row.
                            chatMemberByClassIdList(model.Id, membersList, imageView);
                        } else {
                            // Collapsing only hides the list. Its adapter stays set until the next
                            // expand replaces it.
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
                            membersList.setVisibility(View.GONE);
                        }
                    }
                });

            } catch (Exception ignored) {
                SysLog(ignored, null, false, true);
                // A binding failure in any class row also shows the activity-wide error view.
                error.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

}
