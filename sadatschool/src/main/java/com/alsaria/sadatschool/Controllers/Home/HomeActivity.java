/*
 * Hosts the main screen: a bottom navigation bar swaps News, Messenger, Grade Site, Profile and
 * Events fragments into one container and tracks the current tab in beMenuSelected so a repeated
 * tap does nothing. Fragments register listener interfaces through setters, and the header's
 * search and delete controls forward user actions to them; the messenger fragment reports
 * multi-selection back through SetOnPrivateChatSelectedListener. NotificationDetail fetches unread
 * counts, draws badges on three navigation items and sets the launcher icon count, and it runs
 * again each time a "Notification" broadcast arrives while the activity is resumed. Startup also
 * picks a tab from FirebaseMsgService.targetPage, may show a payment dialog built from a JSON
 * intent extra, and runs a geo lookup that shows or hides the VPN alert icon.
 */
package com.alsaria.sadatschool.Controllers.Home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaria.sadatschool.R;
import com.alsaria.sadatschool.Controllers.APIController;
import com.alsaria.sadatschool.Controllers.Account.MyProfileFragment;
import com.alsaria.sadatschool.Controllers.Account.SettingActivity;
import com.alsaria.sadatschool.Controllers.Chat.CallCloseDeletePrivateChatModeInteface;
import com.alsaria.sadatschool.Controllers.Chat.ChatFragment;
import com.alsaria.sadatschool.Controllers.Chat.QuickChatSearchFragment;
import com.alsaria.sadatschool.Controllers.Events.EventsFragment;
import com.alsaria.sadatschool.Controllers.GradeSite.GradeSiteFragment;
import com.alsaria.sadatschool.Controllers.News.NewsFragment;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.PrivateChat.ContactActivity;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatListInterface;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.Badge;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.QBadgeView;
import com.alsaria.sadatschool.Helpers.BottomNavigation.CustomTypefaceSpan;
import com.alsaria.sadatschool.Helpers.GeoResponse;
import com.alsaria.sadatschool.Models.Notification;
import com.alsaria.sadatschool.Models.PersonPayInfo;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeActivity extends BaseActivity implements ChatFragment.MessengerManagerInterface, PrivateChatListInterface, CallCloseDeletePrivateChatModeInteface {
    /**
     * Assigned only in NotificationDetail's success path, so they stay null until the first count
     * response arrives; the failure path checks for null before zeroing them.
     */
    public static Badge channelBadge;
    public static Badge eventBadge;
    public static Badge newsBadge;
    /**
     * Static and assigned in onCreate; setHomeItem and onBackPressed look the view up again by id
     * instead of using this field.
     */
    public static BottomNavigationView navigation;
    private TextView header;
    private ImageView headerIcon;
    private ImageView vpnAlert;
    private ImageView contact;

    private ImageView search;
    private RelativeLayout eventsSearchHeader;

    private ImageView chatSearch;
    private RelativeLayout chatSearchHeader;
    private TextView chatSearchTerm;

    private RelativeLayout privateChatDeleteHeader;
    private TextView privateChatDeleteCount;
    private ImageView privateChatDeleteClose;

    /**
     * Time of the last back press that showed the exit toast; with timeInterval (2000 ms) it
     * decides whether a second press leaves the app.
     */
    private long oldCurrentTimeMillis;
    private int timeInterval = 2000;

    private int Type = 0;

    /**
     * Code of the current tab: 1 news, 2 messenger, 3 grade site, 4 profile, 5 events. It starts
     * at 1 because onCreate shows the news fragment by default, so a tap on News right after
     * launch is ignored.
     */
    private int beMenuSelected = 1;
    String adminWebPageTitle = "";
    /**
     * Set by the navigation listener for the news and events tabs and by SetMessengerManager;
     * setAdminWebPageTitle derives a title from it.
     */
    String adminWebPageURL = "";

    /**
     * Registered by fragments through the setters below; the header click handlers call them
     * directly, so a fragment must register before its search or delete controls are used.
     */
    private EventInterface eventInterface;
    private ChatSearchInterface chatSearchInterface;
    private PrivateChatDeleteInterface privateChatDeleteListener;
    /**
     * Filled in onCreate from the "PayInfo" extra and shared by reference with
     * PersonPayInfoListAdapter.
     */
    public ArrayList<PersonPayInfo> personPayInfoArrayList = new ArrayList<>();
    /**
     * Comma-delimited selected chat ids with a leading and trailing comma; the single "," means
     * nothing is selected, and every reset path writes it back.
     */
    String multiSelectChatList = ",";
    /**
     * True while the private-chat delete header is shown; tab changes and
     * onClosePrivateChatDeleteListener use it to decide whether to close that mode.
     */
    private boolean isDeleteMode = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump, so its interceptors
        // apply to every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Any exception during view setup lands in the outer catch, which finishes the activity,
        // so a missing view or a bad pay extra closes the screen.
        try {
            header = findViewById(R.id.header);
            headerIcon = findViewById(R.id.header_icon);
            vpnAlert = findViewById(R.id.vpn_alert);
            contact = findViewById(R.id.contact);

            navigation = findViewById(R.id.navigation);
            // The listener is set before the setHomeItem calls below, because those calls work
            // only by firing this listener.
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            Type = shared.getInt("Type", 0);

            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, ContactActivity.class);
                    startActivity(intent);
                }
            });

            search = findViewById(R.id.search);
            eventsSearchHeader = findViewById(R.id.events_search_header);
            ImageView searchIcon = findViewById(R.id.search_icon);
            ImageView searchClose = findViewById(R.id.search_close);
            EditText searchTerm = findViewById(R.id.search_term);
            // Closing passes the current term to the listener before the field is cleared, then
            // hides the keyboard using the field's window token.
            searchClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eventsSearchHeader.setVisibility(View.GONE);
                    eventInterface.SetOnSearchCloseListener(searchTerm.getText().toString());
                    searchTerm.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchTerm.getWindowToken(), 0);
                }
            });
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eventInterface.SetOnSearchListener(searchTerm.getText().toString());
                }
            });

            // Opening the events search shows the header, focuses the field and forces the soft
            // keyboard open.
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eventsSearchHeader.setVisibility(View.VISIBLE);
                    searchTerm.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });
            searchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Returning true consumes only the keyboard's search action; any other action
                    // returns false so the default editor handling still runs.
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        eventInterface.SetOnSearchListener(searchTerm.getText().toString());
                        return true;
                    }
                    return false;
                }
            });

            // [start] handle notification when the app is background
            if (FirebaseMsgService.targetPage == 2 || FirebaseMsgService.targetPage == 4 || FirebaseMsgService.targetPage == 5) {
                // Target pages 2, 4 and 5 open the messenger tab by selecting its item, which
                // fires the navigation listener. targetPage is not cleared in this branch;
                // onResume sets it to 0 later.
                setHomeItem(HomeActivity.this, R.id.navigation_messenger);
            } else if (FirebaseMsgService.targetPage == 3) {
                // Cleared before switching so a later start of this activity does not route to
                // events again.
                FirebaseMsgService.targetPage = 0;
                setHomeItem(HomeActivity.this, R.id.navigation_events);
            } else {
                FirebaseMsgService.targetPage = 0;
                // The news fragment is placed directly rather than through setHomeItem;
                // beMenuSelected already starts at 1, which matches this default.
                NewsFragment newsFragment = new NewsFragment();
                replaceFragment(newsFragment);
            }

            // Pay Message
            Bundle bundle = null;
            bundle = getIntent().getExtras();
            if (bundle != null && bundle.getString("PayInfo") != null) {
                // The raw JSON is also kept in MainActivity.PayInfo for other screens before it is
                // parsed here.
                MainActivity.PayInfo = getIntent().getExtras().getString("PayInfo");
                // Removing the list from itself empties it, so parsing again does not append
                // duplicate entries.
                personPayInfoArrayList.removeAll(personPayInfoArrayList);
                // Malformed JSON throws here and reaches the outer catch, which finishes the
                // activity.
                JSONArray jsonArr = new JSONArray(getIntent().getExtras().getString("PayInfo"));
                // An empty array such as "[]" adds nothing and skips the dialog entirely.
                if (jsonArr.length() != 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // Each array element is turned back into a JSON string and parsed by Gson
                        // into a PersonPayInfo.
                        personPayInfoArrayList.add(gson.fromJson(jsonArr.getJSONObject(i).toString(), PersonPayInfo.class));
                    }
                    showPayMsg();
                }
            }

            // First badge fetch; later fetches come from myReceiver while the activity is resumed.
            NotificationDetail();

            chatSearch = findViewById(R.id.chat_search);
            chatSearchHeader = findViewById(R.id.chat_search_header);
            ImageView chatSearchIcon = findViewById(R.id.chat_search_icon);
            ImageView chatSearchClose = findViewById(R.id.chat_search_close);
            chatSearchTerm = findViewById(R.id.chat_search_term);
            // Closing chat search tells the listener first, then removes the
            // QuickChatSearchFragment from its container, hides the header, clears the term and
            // hides the keyboard.
            chatSearchClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chatSearchInterface.SetOnSearchCloseListener();
                    QuickChatSearchFragment quickChatSearchFragment = (QuickChatSearchFragment) getSupportFragmentManager().findFragmentById(R.id.quick_chat_search);
                    getSupportFragmentManager().beginTransaction().remove(quickChatSearchFragment).commit();
                    chatSearchHeader.setVisibility(View.GONE);
                    chatSearchTerm.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(chatSearchTerm.getWindowToken(), 0);
                }
            });
            chatSearchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chatSearchInterface.SetOnSearchListener(chatSearchTerm.getText().toString());
                }
            });

            // Using replace keeps at most one QuickChatSearchFragment in the quick_chat_search
            // container, however many times the icon is tapped.
            chatSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuickChatSearchFragment quickChatSearchFragment = new QuickChatSearchFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.quick_chat_search, quickChatSearchFragment).commit();
                    chatSearchHeader.setVisibility(View.VISIBLE);
                    chatSearchTerm.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });
            chatSearchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        chatSearchInterface.SetOnSearchListener(chatSearchTerm.getText().toString());
                        return true;
                    }
                    return false;
                }
            });

            privateChatDeleteHeader = findViewById(R.id.private_chat_delete_header);
            privateChatDeleteCount = findViewById(R.id.private_chat_delete_count);
            privateChatDeleteClose = findViewById(R.id.private_chat_delete_close);
            ImageView privateChatDelete = findViewById(R.id.private_chat_delete_icon);
            // The listener performs the delete for the current selection; afterwards the selection
            // state is reset and the header hidden.
            privateChatDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privateChatDeleteListener.SetOnPrivateChatDeleteListener();
                    isDeleteMode = false;
                    multiSelectChatList = ",";
                    privateChatDeleteCount.setText("");
                    privateChatDeleteHeader.setVisibility(View.GONE);
                }
            });
            // Here the state is reset before the listener is told, so the fragment sees delete
            // mode already ended; onClosePrivateChatDeleteListener and tab changes trigger this
            // same handler.
            privateChatDeleteClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isDeleteMode = false;
                    multiSelectChatList = ",";
                    privateChatDeleteCount.setText("");
                    privateChatDeleteHeader.setVisibility(View.GONE);
                    privateChatDeleteListener.SetOnPrivateChatDeleteCloseListener();
                }
            });

            // Shows a one-button dialog explaining the alert; OK runs the geo check again, which
            // can hide the icon, and then closes the dialog.
            vpnAlert.setOnClickListener(v -> {

                try {
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                    final Dialog mBottomSheetDialog = new Dialog(HomeActivity.this, R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView(dialogView);
                    // Dialog width is five sixths of width, e.g. 1080 gives 900, with height
                    // wrapping its content.
                    mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, WindowManager.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                    mBottomSheetDialog.show();

                    TextView message = dialogView.findViewById(R.id.header);
                    TextView ok = dialogView.findViewById(R.id.yes);
                    TextView no = dialogView.findViewById(R.id.no);
                    no.setVisibility(View.GONE);

                    message.setText(getResources().getString(R.string.vpn_alert));

                    ok.setText(getResources().getString(R.string.ok));

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkVPNConnecting();

                            mBottomSheetDialog.cancel();
                        }
                    });
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }

            });

        } catch (Exception e) {
            // The activity is finished before the error is logged.
            finish();
            SysLog(e, null, false, true);
        }

        // Change font
        CustomTypefaceSpan tf = new CustomTypefaceSpan("", font);

        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem mi = navigation.getMenu().getItem(i);
            SpannableStringBuilder builder = new SpannableStringBuilder(mi.getTitle());
            // The span covers the whole title, from 0 to its length.
            builder.setSpan(tf, 0, builder.length(), 0);
            mi.setTitle(builder);
        }

        //check for vpn connecting
        checkVPNConnecting();
    }

    /**
     * Takes the last path segment of adminWebPageURL and maps it to a title. For
     * "B/News-Management/News/", split drops the trailing empty piece, so the segment is "News"
     * and the title is news_manage. Any unmatched segment, including an empty URL, keeps the
     * admin_panel title.
     */
    private String setAdminWebPageTitle() {
        //get string after last / of URL
        String urlSplit[] = adminWebPageURL.split("/");
        String subPage = urlSplit[urlSplit.length - 1];
        String adminWebPageTitle = getResources().getString(R.string.admin_panel);

        switch (subPage) {
            case "News":
                adminWebPageTitle = getString(R.string.news_manage);
                break;
            case "Channel":
                adminWebPageTitle = getString(R.string.channels_manage);
                break;
            case "Group":
                adminWebPageTitle = getString(R.string.groups_manage);
                break;
            case "Event":
                adminWebPageTitle = getString(R.string.events_manage);
                break;
        }

        return adminWebPageTitle;
    }

    @Override
    public void SetMessengerManager(String adminWebPageURL, boolean isAdmin, boolean isJoined) {
        // Only the URL is stored here; the contact button shows when isJoined is true and hides
        // otherwise.
        this.adminWebPageURL = adminWebPageURL;
        if (isJoined) {
            contact.setVisibility(View.VISIBLE);
        } else {
            contact.setVisibility(View.GONE);
        }
    }

    /**************************************************************
     ************************* Show Pay Msg ***********************
     **************************************************************/
    private void showPayMsg() {
        // Errors while building the dialog are logged and shown as a toast, and onCreate goes on.
        try {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_person_pay_info, null);
            final Dialog mBottomSheetDialog = new Dialog(HomeActivity.this, R.style.MaterialDialogSheet);
            mBottomSheetDialog.setContentView(dialogView);
            // The dialog ignores back presses and outside touches; it closes only through not_pay,
            // close, or a tap on a list row.
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
            mBottomSheetDialog.setCancelable(false);
            mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, WindowManager.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.show();

            ListView listView = dialogView.findViewById(R.id.pay_info_list);
            // The adapter gets the dialog so a row tap can close it after opening the payment
            // page.
            listView.setAdapter(new PersonPayInfoListAdapter(personPayInfoArrayList, mBottomSheetDialog));

            TextView not_pay = dialogView.findViewById(R.id.not_pay);
            not_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.cancel();
                }
            });

            ImageView close = dialogView.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.cancel();
                }
            });

        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    //**************************************************************
//******************** Notification Details ********************
//**************************************************************
    private void NotificationDetail() {
        // The SchoolId stored preference (0 when missing) is sent as a string along with the
        // stored Ids string (empty when missing).
        api
                .Notification_Detail(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", ""))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // Get Result
                            final Notification notification = gson.fromJson(response.body(), Notification.class);
                            // Gson returns null for a null or empty body; the method returns and
                            // leaves the current badges unchanged.
                            if (notification == null) {
                                return;
                            }

                            BottomNavigationView navigation = findViewById(R.id.navigation);
                            // Messenger total is channel plus group counts plus private counts
                            // when isPrivateChatEnable is set, each negative value counting as 0;
                            // e.g. 3, -1 and 2 give 5.
                            int channelCount = 0;
                            channelCount = channelCount + (notification.ChannelCount > 0 ? notification.ChannelCount : 0);
                            channelCount = channelCount + (isPrivateChatEnable && notification.PrivateCount > 0 ? notification.PrivateCount : 0);
                            channelCount = channelCount + (notification.GroupCount > 0 ? notification.GroupCount : 0);
                            int newsCount = notification.NewsCount > 0 ? notification.NewsCount : 0;
                            int eventCount = notification.EventCount > 0 ? notification.EventCount : 0;
                            // Check if news item is selected, so don't show news badge number
                            if (navigation.getSelectedItemId() == R.id.navigation_news) {
                                // The news badge is suppressed while the news tab is showing, and
                                // that 0 also lowers the launcher total below.
                                newsCount = 0;
                            }

                            // Each addBadgeAt call creates its view once, binds it to its
                            // navigation item and sets the number; the static fields then point at
                            // the same views.
                            newsBadge = addBadgeAtNews(newsCount);
                            newsBadge.setBadgeNumber(newsCount);
                            channelBadge = addBadgeAtChannel(channelCount);
                            channelBadge.setBadgeNumber(channelCount);
                            eventBadge = addBadgeAtEvent(eventCount);
                            eventBadge.setBadgeNumber(eventCount);

                            // The launcher icon count is the sum of the three badges, e.g. 0 + 5 +
                            // 2 = 7.
                            ShortcutBadger.applyCount(getApplicationContext(), newsCount + channelCount + eventCount);

                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failed request zeroes whatever badges exist and clears the launcher
                        // count.
                        if (channelBadge != null) channelBadge.setBadgeNumber(0);
                        if (newsBadge != null) newsBadge.setBadgeNumber(0);
                        if (eventBadge != null) eventBadge.setBadgeNumber(0);

                        ShortcutBadger.applyCount(getApplicationContext(), 0);
                        SysLog(null, t, false, true);
                    }
                });
    }


    /**
     * Created lazily on the first count response and reused, so each navigation item gets a single
     * badge view.
     */
    QBadgeView channelBadgeView = null;
    QBadgeView newsBadgeView = null;
    QBadgeView eventBadgeView = null;

    /**
     * Creates the view once, sets the number, offsets it near the item's corner, binds it to the
     * messenger item, colors it and disables dragging.
     */
    private Badge addBadgeAtChannel(int number) {
        if (channelBadgeView == null) {
            channelBadgeView = new QBadgeView(HomeActivity.this);
        }

        channelBadgeView
                .setBadgeNumber(number)
                .setGravityOffset(12, 2, true)
                .bindTarget(navigation.findViewById(R.id.navigation_messenger))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);
        return channelBadgeView;
    }


    /**
     * Same setup as the channel badge, bound to the news item.
     */
    private Badge addBadgeAtNews(int number) {
        if (newsBadgeView == null) {
            newsBadgeView = new QBadgeView(HomeActivity.this);
        }

        newsBadgeView
                .setBadgeNumber(number)
                .setGravityOffset(12, 2, true)
                .bindTarget(navigation.findViewById(R.id.navigation_news))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);
        return newsBadgeView;


    }

    /**
     * Same setup as the channel badge, bound to the events item.
     */
    private Badge addBadgeAtEvent(int number) {
        if (eventBadgeView == null) {
            eventBadgeView = new QBadgeView(HomeActivity.this);
        }

        eventBadgeView
                .setBadgeNumber(number)
                .setGravityOffset(12, 2, true)
                .bindTarget(navigation.findViewById(R.id.navigation_events))
                .setBadgeBackgroundColor(getResources().getColor(R.color.badge_color))
                .setDraggable(false);
        return eventBadgeView;


    }

    /**
     * Each selection first hides both search headers and icons, leaves delete mode through its
     * close button and removes any quick chat search, then handles the tapped item. Returning
     * false for the tab already shown keeps the selection and the current fragment.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    chatSearch = findViewById(R.id.chat_search);
                    chatSearchHeader = findViewById(R.id.chat_search_header);
                    eventsSearchHeader = findViewById(R.id.events_search_header);

                    //Hide Events Quick Search option and make default
                    eventsSearchHeader.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);

                    //Hide Chat Quick Search option and make default
                    chatSearchHeader.setVisibility(View.GONE);
                    chatSearch.setVisibility(View.GONE);
                    if (isDeleteMode) {
                        privateChatDeleteClose.callOnClick();
                    }
                    CloseQuickChatSearchFragment();
                    switch (item.getItemId()) {
                        case R.id.navigation_news:
                            if (beMenuSelected == 1) {
                                return false;
                            }
                            contact.setVisibility(View.GONE);
                            beMenuSelected = 1;
                            adminWebPageTitle = getString(R.string.news_manage);
                            // Built from the stored admin base URL, e.g. base "B" gives
                            // "B/News-Management/News/".
                            adminWebPageURL = shared.getString("SchoolAdminPanelURL", "") + "/" + "News-Management" + "/" + "News" + "/";
                            NewsFragment newsFragment = new NewsFragment();
                            header.setText(getString(R.string.news));
                            headerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_news));
                            headerIcon.setColorFilter(getResources().getColor(R.color.grey_700), PorterDuff.Mode.SRC_IN);
                            return replaceFragment(newsFragment);
                        case R.id.navigation_messenger:
                            // Shown before the reselection check, because the code above hid it
                            // and a repeated tap on Messenger must restore it.
                            chatSearch.setVisibility(View.VISIBLE);
                            if ((beMenuSelected == 2)) {
                                return false;
                            }
                            contact.setVisibility(View.GONE);
                            beMenuSelected = 2;
                            ChatFragment chatFragment = new ChatFragment();
                            header.setText(getString(R.string.messenger));
                            headerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_chat));
                            headerIcon.setColorFilter(getResources().getColor(R.color.grey_700), PorterDuff.Mode.SRC_IN);
                            return replaceFragment(chatFragment);
                        case R.id.navigation_grade_site:
                            if ((beMenuSelected == 3)) {
                                return false;
                            }
                            contact.setVisibility(View.GONE);
                            beMenuSelected = 3;
                            GradeSiteFragment gradeSiteFragment = new GradeSiteFragment();
                            header.setText(getString(R.string.grade_site));
                            headerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_grade_site));
                            headerIcon.setColorFilter(getResources().getColor(R.color.grey_700), PorterDuff.Mode.SRC_IN);
                            return replaceFragment(gradeSiteFragment);
                        case R.id.navigation_my_profile:
                            if (beMenuSelected == 4) {
                                return false;
                            }
                            contact.setVisibility(View.GONE);
                            beMenuSelected = 4;
                            MyProfileFragment myProfileFragment = new MyProfileFragment();
                            header.setText(getString(R.string.my_profile));
                            headerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
                            headerIcon.setColorFilter(getResources().getColor(R.color.grey_700), PorterDuff.Mode.SRC_IN);
                            return replaceFragment(myProfileFragment);
                        case R.id.navigation_events:
                            if ((beMenuSelected == 5)) {
                                return false;
                            }
                            contact.setVisibility(View.GONE);
                            beMenuSelected = 5;
                            // The events branch sets only the URL and leaves adminWebPageTitle and
                            // the header icon tint as they were.
                            adminWebPageURL = shared.getString("SchoolAdminPanelURL", "") + "/" + "Event-Management" + "/" + "Event" + "/";
                            EventsFragment eventsFragment = new EventsFragment();
                            header.setText(getString(R.string.events));
                            headerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_events));
                            return replaceFragment(eventsFragment);
                    }
                    // Unknown item ids return false and leave the selection unchanged.
                    return false;
                }
            };

    /**
     * Empties the back stack and then puts the fragment into the container; returning true lets
     * the navigation listener accept the selection.
     */
    private boolean replaceFragment(Fragment fragment) {
        if (fragment != null) {
            clearBackStack();
            getSupportFragmentManager().beginTransaction().replace((R.id.fragment_container), fragment).commit();
            return true;
        }

        return false;
    }

    /**
     * Like replaceFragment but keeps the back stack and pushes the transaction under an empty
     * name, so back returns to the previous fragment.
     */
    private boolean addFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace((R.id.fragment_container), fragment).addToBackStack("").commit();
            return true;
        }

        return false;
    }

    /**
     * Popping inclusively up to the first entry's id removes every entry; with an empty stack
     * nothing happens.
     */
    private void clearBackStack() {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Closes the menu dialog held in mBottomSheetDialog and starts the screen for the clicked
     * view's id: the admin web page, contacts or settings. Any exception is only logged.
     */
    public void onMenuItemSelected(View v) {
        try {
            mBottomSheetDialog.cancel();
            switch (v.getId()) {
                case R.id.admin_panel:
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.putExtra("Page", "adminPanel");
                    intent.putExtra("URL", "school-portal.example/");
                    intent.putExtra("isAdminPanel", true);
                    startActivity(intent);
                    break;
                case R.id.chat:
                    Intent chatIntent = new Intent(HomeActivity.this, ContactActivity.class);
                    startActivity(chatIntent);
                    break;
                case R.id.setting:
                    Intent settingIntent = new Intent(HomeActivity.this, SettingActivity.class);
                    startActivity(settingIntent);
                    break;
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    @Override
    public void SetOnPrivateChatSelectedListener(String multiSelectChatList, boolean isDeleteMode) {
        try {
            this.isDeleteMode = isDeleteMode;
            privateChatDeleteHeader.setVisibility(View.VISIBLE);
            this.multiSelectChatList = multiSelectChatList;
            if (!multiSelectChatList.equals(",")) {
                privateChatDeleteCount.setText(String.valueOf(multiSelectChatList.length() - multiSelectChatList.replaceAll(",", "").length() - 1));
            } else {
                privateChatDeleteCount.setText("");
                this.isDeleteMode = false;
                this.multiSelectChatList = ",";
                privateChatDeleteHeader.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On error the same reset as an empty selection runs, so the header never stays up
            // with stale state.
            privateChatDeleteCount.setText("");
            this.isDeleteMode = false;
            this.multiSelectChatList = ",";
            privateChatDeleteHeader.setVisibility(View.GONE);
            SysLog(e, null, false, true);
        }
    }

    @Override
    public void onClosePrivateChatDeleteListener() {
        if (isDeleteMode) {
            privateChatDeleteClose.callOnClick();
        }
    }

    @Override
    public void onBackPressed() {
        QuickChatSearchFragment quickChatSearchFragment = (QuickChatSearchFragment) getSupportFragmentManager().findFragmentById(R.id.quick_chat_search);
        if (quickChatSearchFragment != null && quickChatSearchFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(quickChatSearchFragment).commit();
            chatSearchHeader.setVisibility(View.GONE);
            chatSearchTerm.setText("");
            return;
        }
        BottomNavigationView navigation = findViewById(R.id.navigation);
        int selectedItemId = navigation.getSelectedItemId();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // After a pop the header is set to the news title whichever fragment is revealed.
            header.setText(getResources().getString(R.string.news));

        } else {
            if (R.id.navigation_news != selectedItemId) {
                setHomeItem(HomeActivity.this, R.id.navigation_news);
            } else {
                // With the last press at 10000 ms, a press at 11500 is inside 12000 and exits; one
                // at 12500 shows the toast and becomes the new reference time.
                if (oldCurrentTimeMillis + timeInterval > System.currentTimeMillis()) {
                    // finishAffinity closes this activity and the ones below it with the same
                    // affinity, rather than only this one.
                    finishAffinity();
                    return;
                } else {
                    CustomToast(getApplicationContext(), getResources().getString(R.string.exit_message));
                }
                oldCurrentTimeMillis = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onResume() {
        // Clears the pending notification target so later starts do not reroute.
        FirebaseMsgService.targetPage = 0;
        //Enable receive notification broadcast
        registerReceiver(myReceiver, new IntentFilter("Notification"));
        CloseQuickChatSearchFragment();
        super.onResume();
    }

    /**
     * Selecting by id fires the navigation listener as if the user tapped the item, so the
     * fragment, header and state change through one path.
     */
    public static void setHomeItem(Activity activity, int id) {
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        nav.setSelectedItemId(id);
    }

    public void setOnEventListener(EventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

    public void setOnChatSearchListener(ChatSearchInterface chatSearchInterface) {
        this.chatSearchInterface = chatSearchInterface;
    }

    public void setOnPrivateChatDeleteListener(PrivateChatDeleteInterface privateChatDeleteListener) {
        this.privateChatDeleteListener = privateChatDeleteListener;
    }

    /**
     * Implemented by the events fragment; SetOnSearchCloseListener receives the term as it was
     * just before the field was cleared.
     */
    public interface EventInterface {
        void SetOnSearchListener(String searchTerm);

        void SetOnSearchCloseListener(String searchTerm);
    }

    /**
     * Implemented by the chat fragment; closing carries no term because the field is cleared
     * afterwards.
     */
    public interface ChatSearchInterface {

        void SetOnSearchListener(String searchTerm);

        void SetOnSearchCloseListener();
    }

    /**
     * The first method asks the fragment to delete the selected chats, the second tells it delete
     * mode was cancelled.
     */
    public interface PrivateChatDeleteInterface {

        void SetOnPrivateChatDeleteListener();

        void SetOnPrivateChatDeleteCloseListener();
    }

    /**
     * Acts only when the quick chat search fragment exists and is visible: hides the header,
     * clears the term, hides the keyboard and removes the fragment. Errors are only logged.
     */
    void CloseQuickChatSearchFragment() {
        try {
            QuickChatSearchFragment fragment1 = (QuickChatSearchFragment) getSupportFragmentManager().findFragmentById(R.id.quick_chat_search);
            if (fragment1 != null && fragment1.isVisible()) {
                chatSearchHeader.setVisibility(View.GONE);
                chatSearchTerm.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(chatSearchTerm.getWindowToken(), 0);
                getSupportFragmentManager().beginTransaction().remove(fragment1).commit();
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Lists the payment messages; the dialog reference lets a row tap close the dialog after
     * opening the payment form.
     */
    private class PersonPayInfoListAdapter extends BaseAdapter {
        Dialog mBottomSheetDialog;
        ArrayList<PersonPayInfo> personPayInfoArrayList;

        public PersonPayInfoListAdapter(ArrayList<PersonPayInfo> personPayInfoArrayList, Dialog mBottomSheetDialog) {
            super();
            this.personPayInfoArrayList = personPayInfoArrayList;
            this.mBottomSheetDialog = mBottomSheetDialog;
        }

        @Override
        public int getCount() {
            return personPayInfoArrayList.size();
        }

        @Override
        public PersonPayInfo getItem(int i) {
            return personPayInfoArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call and replaces the passed view.
            view = mInflater.inflate(R.layout.item_person_pay_info, viewGroup, false);

            try {
                final PersonPayInfo personPayInfo = getItem(i);

                RelativeLayout root = view.findViewById(R.id.root);
                // Each row is two thirds of width, e.g. 1080 gives 720.
                root.getLayoutParams().width = width * 2 / 3;

                JustifiedTextView payment_msg = view.findViewById(R.id.pay_msg);
                payment_msg.setText(personPayInfo.PayMsg);

                // Tapping a row opens the finance page in WebActivity with that entry's PayFormURL
                // and a fixed title, then closes the dialog.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = personPayInfo.PayFormURL;
                        String title = getResources().getString(R.string.price_difference);
                        Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                        intent.putExtra("Page", "finance");
                        intent.putExtra("financeTitle", title);
                        intent.putExtra("URL", url);
                        startActivity(intent);
                        mBottomSheetDialog.cancel();
                    }
                });


            } catch (Exception e) {
                SysLog(e, null, false, true);
                Log.d("SysLog", "getView: " + e);
            }

            return view;
        }
    }

    //listen for news, channel and event notification when app is open
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each "Notification" broadcast refetches the counts and redraws the badges.
            NotificationDetail();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume.
        unregisterReceiver(myReceiver);
    }

    /**
     * Builds a fresh Retrofit client with the geo lookup base URL and the shared Gson, then
     * fetches the location. The alert shows only when a body arrives whose country, lowercased,
     * differs from the name it is compared with; a null body, a failed request or any exception
     * hides it.
     */
    public void checkVPNConnecting() {
        try {
            new Retrofit.Builder()
                    .baseUrl("http://ip-api.com/")
                    //Creates and adds converter for given media type of server response
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    //Create an implementation of the API endpoints defined by the [service] interface
                    .create(APIController.class)
                    .getLocation()
                    .enqueue(new Callback<GeoResponse>() {

                        @Override
                        public void onResponse(Call<GeoResponse> call, Response<GeoResponse> response) {

                            try {
                                // A body whose country is null throws inside this try, and the
                                // catch hides the icon.
                                if (response.body() != null && !response.body().getCountry().toLowerCase().equals("iran")) {
                                    vpnAlert.setVisibility(View.VISIBLE);
                                } else {
                                    vpnAlert.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.d("Error", "onResponse: " + e);
                                vpnAlert.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<GeoResponse> call, Throwable t) {
                            t.getMessage();
                            Log.d("TAG", "onFailure: " + t);

                            vpnAlert.setVisibility(View.GONE);
                        }

                    });
        } catch (Exception e) {
            Log.d("error", "getCountry: " + e);
            vpnAlert.setVisibility(View.GONE);
        }
    }
}
