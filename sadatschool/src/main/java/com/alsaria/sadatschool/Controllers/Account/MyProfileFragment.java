package com.alsaria.sadatschool.Controllers.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Form.FormsActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.Badge;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.QBadgeView;
import com.alsaria.sadatschool.Models.Notification;
import com.alsaria.sadatschool.Models.Person;
import com.alsaria.sadatschool.R;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileFragment extends BaseFragment {

    View mainView;
    private LinearLayout accountListLayout;
    CircleImageView avatar;
    RelativeLayout adminPanel;
    RelativeLayout forms;
    RelativeLayout finance;
    private ImageView allStudentIcon;
    String studentsId = "";
    private ArrayList<Person> studentsList = new ArrayList<>();
    private ExpandableHeightListView list;
    StudentsListAdapter studentListAdapter;
    QBadgeView channelBadgeView = null;
    QBadgeView newsBadgeView = null;
    QBadgeView eventBadgeView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init(view);
            mainView = view;
            ((RelativeLayout) view.findViewById(R.id.setting)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
            });

            adminPanel = (RelativeLayout) view.findViewById(R.id.admin_panel);
            adminPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentNews = new Intent(getActivity(), WebActivity.class);
                    intentNews.putExtra("Page", "adminPanel");
                    intentNews.putExtra("URL", shared.getString("SchoolAdminPanelURL", ""));
                    intentNews.putExtra("isAdminPanel", true);
                    startActivity(intentNews);
                }
            });
            forms = (RelativeLayout) view.findViewById(R.id.forms);
            forms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentNews = new Intent(getActivity(), FormsActivity.class);
                    startActivity(intentNews);
                }
            });
            finance = (RelativeLayout) view.findViewById(R.id.finance);
            finance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentNews = new Intent(getActivity(), FinanceActivity.class);
                    startActivity(intentNews);
                }
            });
            // Must run after adminPanel, forms and finance are assigned and after mainView is set,
            // since SetPersonSetting reads all of them.
            SetPersonSetting();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Rebuilds the header from stored preferences only. It is called on view creation and after
     * every account change, replacing the click listeners each time.
     */
    private void SetPersonSetting() {
        try {
            avatar = (CircleImageView) mainView.findViewById(R.id.avatar);
            DownloadImageOrGifGlide(avatar, shared.getString("ImageFileName", ""), R.drawable.ic_avatar);
            ((TextView) mainView.findViewById(R.id.school_name)).setText(shared.getString("SchoolName", getResources().getString(R.string.elementary_sadat)));
            ((TextView) mainView.findViewById(R.id.name)).setText(shared.getString("FirstName", "") + " " + shared.getString("LastName", ""));
            ((TextView) mainView.findViewById(R.id.melli_code)).setText(shared.getString("MelliCode", ""));
            list = (ExpandableHeightListView) mainView.findViewById(R.id.list);
            accountListLayout = (LinearLayout) mainView.findViewById(R.id.account_list_layout);
            RelativeLayout changeAccount = (RelativeLayout) mainView.findViewById(R.id.change_account);
            ImageView dropdownIcon = (ImageView) mainView.findViewById(R.id.dropdown_icon);
            // Account switching and the add/all-student rows are wired only for Type 2 with a
            // parentType other than "1".
            if (shared.getInt("Type", 0) == 2 && !shared.getString("parentType", "").equals("1")) {
                allStudentIcon = (ImageView) mainView.findViewById(R.id.all_student_icon);
                dropdownIcon.setVisibility(View.VISIBLE);
                changeAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts as a toggle. When closed, the list is fetched and opened only once
                        // the response arrives; when open, it collapses without a request.
                        if (accountListLayout.getVisibility() == View.GONE) {
                            loadStudentList();
                        } else {
                            dropdownIcon.setImageResource(R.drawable.ic_arrow_drop_down_white_24dp);
                            accountListLayout.setVisibility(View.GONE);
                        }
                    }
                });
                ((RelativeLayout) mainView.findViewById(R.id.add_student)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), AddStudentActivity.class));
                    }
                });
                ((RelativeLayout) mainView.findViewById(R.id.all_student)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to all-students mode by storing every loaded id in "Ids". The
                        // adapter redraw then takes the else branch of the "Ids" check, and the
                        // notification request covers all of them.
                        SharedPreferences.Editor editor = shared.edit();
                        // all loaded student ids, without the trailing comma
                        editor.putString("Ids", studentsId.substring(0, studentsId.length() - 1));
                        editor.apply();
                        studentListAdapter.notifyDataSetChanged();
                        SetPersonSetting();
                        NotificationDetail();
                    }
                });
            }
            // Type 1 shows the admin panel and hides forms and finance; every other type gets the
            // reverse. This runs again after an account switch, so the stored Type from the chosen
            // student decides it.
            if (shared.getInt("Type", 0) == 1) {
                adminPanel.setVisibility(View.VISIBLE);
                forms.setVisibility(View.GONE);
                finance.setVisibility(View.GONE);
            } else {
                adminPanel.setVisibility(View.GONE);
                forms.setVisibility(View.VISIBLE);
                finance.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    private void loadStudentList() {
        // Cleared before each load because onResponse only appends to it. Without this, ids from
        // earlier openings would pile up in the all-students value.
        studentsId = "";
        final ImageView dropdownIcon = (ImageView) mainView.findViewById(R.id.dropdown_icon);
        final ProgressBar studentListProgressBar = (ProgressBar) mainView.findViewById(R.id.student_list_progressbar);
        final RelativeLayout allStudent = (RelativeLayout) mainView.findViewById(R.id.all_student);
        studentListProgressBar.setVisibility(View.VISIBLE);
        Call<String> call = api.Person_SchoolStudent_List(String.valueOf(shared.getInt("Id", 0)));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dropdownIcon.setImageResource(R.drawable.ic_arrow_drop_up_white_24dp);
                    accountListLayout.setVisibility(View.VISIBLE);
                    // Empties the same list instance the adapter holds, so the rebuilt adapter and
                    // any redraw see only this response.
                    studentsList.removeAll(studentsList);
                    String strResponse = response.body();
                    JSONArray jObj = new JSONArray(strResponse);
                    for (int i = 0; i < jObj.length(); i++) {
                        studentsList.add(gson.fromJson(jObj.getJSONObject(i).toString(), Person.class));
                        // Each id is followed by a comma, e.g. ids 5 and 9 give "5,9,". The
                        // all-student handler strips the last character.
                        studentsId += gson.fromJson(jObj.getJSONObject(i).toString(), Person.class).Id + ",";
                    }
                    // The all-students row is offered only when more than one student came back.
                    if (studentsList.size() > 1) {
                        allStudent.setVisibility(View.VISIBLE);
                    } else {
                        allStudent.setVisibility(View.GONE);
                    }
                    studentListAdapter = new MyProfileFragment.StudentsListAdapter(studentsList);
                    list.setAdapter(studentListAdapter);
                    // Lets the list take the full height of its rows so it fits inside the
                    // surrounding layout.
                    list.setExpanded(true);
                    list.setFocusable(false);

                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    CustomToast(getContext(), getResources().getString(R.string.global_error_title));
                    dropdownIcon.setImageResource(R.drawable.ic_arrow_drop_down_white_24dp);
                    accountListLayout.setVisibility(View.GONE);
                } finally {
                    studentListProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                studentListProgressBar.setVisibility(View.GONE);
                dropdownIcon.setImageResource(R.drawable.ic_arrow_drop_down_white_24dp);
                accountListLayout.setVisibility(View.GONE);
                SysLog(null, t, false, true);
                // A profile already left has no context for the toast.
                if (isAdded())
                    CustomToast(getContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    /**
     * A new row is inflated on every call and convertView is not reused. The adapter keeps a
     * reference to studentsList rather than a copy.
     */
    private class StudentsListAdapter extends BaseAdapter {

        ArrayList<Person> students;

        public StudentsListAdapter(ArrayList<Person> students) {
            this.students = students;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Person getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View rowView = inflater.inflate(R.layout.item_account, parent, false);
            try {
                final Person student = getItem(position);
                ((TextView) rowView.findViewById(R.id.account_name)).setText(student.FirstName + " " + student.LastName);
                ImageView Account_icon = (ImageView) rowView.findViewById(R.id.icon);
                // The tick marks the row whose Id is the active account.
                if (student.Id == shared.getInt("Id", 0)) {
                    Account_icon.setImageResource(R.drawable.ic_tick_theme_color);
                } else {
                    Account_icon.setImageResource(R.drawable.ic_untick);
                }
                // "Ids" equal to the active Id alone means one student is selected. Anything else
                // (e.g. Id 5, Ids "5,9") is all-students mode: the all-student row is ticked and
                // every row is unticked, overriding the tick set just above.
                if (shared.getString("Ids", "").equals(String.valueOf(shared.getInt("Id", 0)))) {
                    allStudentIcon.setImageResource(R.drawable.ic_untick);
                } else {
                    allStudentIcon.setImageResource(R.drawable.ic_tick_theme_color);
                    Account_icon.setImageResource(R.drawable.ic_untick);
                }
                ((RelativeLayout) rowView.findViewById(R.id.root)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putInt("Id", student.Id);
                        // Picking one row resets "Ids" to that single id, which leaves
                        // all-students mode.
                        editor.putString("Ids", String.valueOf(student.Id));
                        editor.putInt("Type", student.SchoolPositionType);
                        editor.putString("ImageFileName", student.ImageFilename);
                        editor.putString("FirstName", student.FirstName);
                        editor.putString("LastName", student.LastName);
                        editor.putString("MelliCode", student.MelliCode);
                        editor.putString("MobileNumber", student.MobileNumber);
                        editor.putString("Email", student.Email);
                        editor.putString("BirthDate", student.BirthDate);
                        editor.putString("UserName", student.MelliCode);
                        editor.apply();
                        // These run after apply() because the redraw, SetPersonSetting and
                        // NotificationDetail all read the values just written. apply() updates the
                        // in-memory preferences at once, so the new values are already visible.
                        StudentsListAdapter.this.notifyDataSetChanged();
                        SetPersonSetting();
                        NotificationDetail();
                    }
                });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
            return rowView;
        }
    }

    private void NotificationDetail() {
        // "Ids" is a single id or a comma-separated list in all-students mode, so the counts cover
        // whichever students are selected.
        Call<String> call = api.Notification_Detail(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", ""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Notification notification = gson.fromJson(response.body(), Notification.class);
                    // An empty or unparsable body leaves the existing badges untouched.
                    if (notification == null) {
                        return;
                    }
                    // Negative counts are treated as 0, and private counts are added only when
                    // isPrivateChatEnable. E.g. channel 3, private 4 (disabled), group 2 gives 5.
                    int ChannelCount = (notification.ChannelCount > 0 ? notification.ChannelCount : 0)
                            + ((isPrivateChatEnable && notification.PrivateCount > 0 ? notification.PrivateCount : 0)) +
                            (notification.GroupCount > 0 ? notification.GroupCount : 0);
                    // Badges are created once and kept in HomeActivity's static fields; later
                    // calls only update their numbers.
                    if (HomeActivity.newsBadge == null) {
                        HomeActivity.newsBadge = addBadgeAtNews((notification.NewsCount > 0 ? notification.NewsCount : 0));
                    }
                    if (HomeActivity.eventBadge == null) {
                        HomeActivity.eventBadge = addBadgeAtEvent((notification.EventCount > 0 ? notification.EventCount : 0));
                    }
                    if (HomeActivity.channelBadge == null) {
                        HomeActivity.channelBadge = addBadgeAtChannel(ChannelCount);
                    }
                    HomeActivity.channelBadge.setBadgeNumber(ChannelCount);
                    // Launcher icon total: e.g. channel 5 + news 2 + event 1 = 8.
                    int UnreadTotal = ChannelCount +
                            (notification.NewsCount > 0 ? notification.NewsCount : 0) +
                            (notification.EventCount > 0 ? notification.EventCount : 0);
                    HomeActivity.newsBadge.setBadgeNumber((notification.NewsCount > 0 ? notification.NewsCount : 0));
                    HomeActivity.eventBadge.setBadgeNumber((notification.EventCount > 0 ? notification.EventCount : 0));
                    ShortcutBadger.applyCount(getContext(), UnreadTotal);
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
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
     * Reuses one badge view per fragment and binds it to the messenger item of
     * HomeActivity.navigation, which must already exist.
     */
    private Badge addBadgeAtChannel(int number) {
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

    /**
     * Same as addBadgeAtChannel, bound to the news item.
     */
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

    /**
     * Same as addBadgeAtChannel, bound to the events item.
     */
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
        // FirebaseMsgService.targetPage is set to 0 whenever this screen resumes. The receiver
        // sets it to 0 again on each "Notification" broadcast.
        FirebaseMsgService.targetPage = 0;
        // Registered here and unregistered in onPause; the pair must stay balanced, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(myReceiver, new IntentFilter("Notification"));
        // Reloaded on resume so a changed ImageFileName shows after returning to this screen.
        DownloadImageOrGifGlide(avatar, shared.getString("ImageFileName", ""), R.drawable.ic_avatar);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myReceiver);
    }

    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FirebaseMsgService.targetPage = 0;
        }
    };
}
