package com.alsaria.sadatschool.Controllers.Chat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.sadatschool.Controllers.Channel.ChannelFragment;
import com.alsaria.sadatschool.Controllers.Group.GroupFragment;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatFragment;
import com.alsaria.sadatschool.Controllers.Shared.BaseFragment;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.Badge;
import com.alsaria.sadatschool.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the chat tabs in a ViewPager: all chats, private chats (only when isPrivateChatEnable),
 * channels and groups. The channel and group indices shift by one depending on that flag.
 */
public class ChatFragment extends BaseFragment implements BaseFragment.TabBadgeInterface {

    public ViewPager viewPager;
    public LinearLayout allChatTab, privateChatTab, channelTab, groupTab;
    public TextView allChatTabBadge, privateChatTabBadge, channelTabBadge, groupTabBadge;
    CallCloseDeletePrivateChatModeInteface callCloseDeletePrivateChatModeInteface;
    private TabLayout tabs;
    /**
     * -1 means no page has been recorded yet, so the first primary page always differs from it.
     */
    private int viewPagerCurrentPosition = -1;
    MessengerManagerInterface messengerManagerInterface;

    public Badge privateChatBadge;
    public Badge allChatBadge;
    public Badge channelBadge;
    public Badge groupBadge;

    /**
     * Implemented by the host activity and obtained by casting in onAttach.
     */
    public interface MessengerManagerInterface {
        void SetMessengerManager(String url, boolean visibility, boolean clear_private_chat);
    }

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabs = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabs.setupWithViewPager(viewPager);

        channelTabBadge = (TextView) view.findViewById(R.id.channel_tab_badge);
        allChatTabBadge = (TextView) view.findViewById(R.id.all_chat_tab_badge);
        privateChatTabBadge = (TextView) view.findViewById(R.id.private_chat_tab_badge);
        groupTabBadge = (TextView) view.findViewById(R.id.group_tab_badge);

        // FirebaseMsgService.targetPage picks the opening tab. With private chats, 2 opens
        // channels (index 2), 4 opens private chats (1) and 5 opens groups (3). Without them, 2
        // opens channels (1), 5 opens groups (2), and 4 falls through to all chats.
        if (isPrivateChatEnable) {
            if (FirebaseMsgService.targetPage == 2) {
                viewPager.setCurrentItem(2);
            } else if (FirebaseMsgService.targetPage == 4) {
                viewPager.setCurrentItem(1);
            } else if (FirebaseMsgService.targetPage == 5) {
                viewPager.setCurrentItem(3);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            // This branch pushes the messenger setting itself, because the tab listener is only
            // added further down.
            if (FirebaseMsgService.targetPage == 2) {
                viewPager.setCurrentItem(1);
                setAdminPanelMessengerSetting(1);
            } else if (FirebaseMsgService.targetPage == 5) {
                viewPager.setCurrentItem(2);
                setAdminPanelMessengerSetting(2);
            } else {
                viewPager.setCurrentItem(0);
                setAdminPanelMessengerSetting(0);
            }
        }

        // Cleared so the target is used once and a later recreation opens the first tab.
        FirebaseMsgService.targetPage = 0;


        // Registered after the initial page is set, so that first selection does not run these
        // callbacks.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Needs the host to implement this interface. Unlike the messenger calls, this one
                // is not wrapped in a try.
                callCloseDeletePrivateChatModeInteface.onClosePrivateChatDeleteListener();

                // Finds the title view by resource name, so the layout must hold tab_title0 up to
                // one less than the page count. For example, position 2 looks up tab_title2.
                TextView textView = (TextView) view.findViewById(getResources().getIdentifier("tab_title" + position, "id", getContext().getPackageName()));
                textView.setTextColor(getResources().getColor(R.color.black));

                setAdminPanelMessengerSetting(position);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                TextView textView = (TextView) view.findViewById(getResources().getIdentifier("tab_title" + position, "id", getContext().getPackageName()));
                textView.setTextColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Maps a page index to the admin panel messenger state. 0 hides it, 1 hides it and asks to
     * clear the private chat, and 2 and 3 show it with a management URL. Other indices change
     * nothing. Each call is wrapped, so a missing host interface is only logged.
     */
    public void setAdminPanelMessengerSetting(int position) {
        switch (position) {
            case 0:
                try {
                    messengerManagerInterface.SetMessengerManager("", false, false);
                } catch (Exception ex) {
                    Log.d("Error", "setAdminPanelMessengerSetting: ");
                }
                break;
            case 1:
                try {
                    messengerManagerInterface.SetMessengerManager("", false, true);
                } catch (Exception ex) {
                    Log.d("Error", "setAdminPanelMessengerSetting: ");
                }
                break;
            case 2:
                try {
                    String adminPanelUrl = shared.getString("SchoolAdminPanelURL", "");
                    String messengerUrl = adminPanelUrl + "/Chat-Management/Channel";
                    // When entered at 2, this call is followed straight away by the group call
                    // below, so the last URL passed is the group one.
                    messengerManagerInterface.SetMessengerManager(messengerUrl, true, false);
                } catch (Exception ex) {
                    Log.d("Error", "setAdminPanelMessengerSetting: ");
                    // Returning here skips the group call after a failed channel call.
                    return;
                }
                // falls through to the group setting
            case 3:
                try {
                    String adminPanelUrl = shared.getString("SchoolAdminPanelURL", "");
                    String messengerUrl = adminPanelUrl + "/Chat-Management/Group";
                    messengerManagerInterface.SetMessengerManager(messengerUrl, true, false);
                } catch (Exception ex) {
                    Log.d("Error", "setAdminPanelMessengerSetting: ");
                }


        }
    }

    /**
     * Insertion order defines the page indices. The optional private page goes at index 1 and
     * pushes channels and groups to 2 and 3.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        ((FrameLayout) tabs.getParent()).setVisibility(View.VISIBLE);

        adapter.addFragment(new AllChatsFragment(), "");
        if (isPrivateChatEnable) {
            adapter.addFragment(new PrivateChatFragment(), "");
        }
        adapter.addFragment(new ChannelFragment(), "");
        adapter.addFragment(new GroupFragment(), "");

        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists. getItem hands back the instance built in
     * setupViewPager.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, so an index means the same page in each.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Records a page as current only once its fragment has a view. Until then, later calls for
         * the same position keep retrying.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            if (position != viewPagerCurrentPosition) {
                Fragment fragment = (Fragment) object;
                if (fragment != null) {
                    if (fragment.getView() != null) {
                        viewPagerCurrentPosition = position;
                    }
                }
            }
        }
    }


    @Override
    public void setTabBadge(int allchat, int privateChat, int channel, int group) {
        setBadge(allchat, privateChat, channel, group);
    }

    /**
     * A count above 100 shows "+99", while 100 itself shows "100". Zero or a negative count hides
     * the badge. This must run after onViewCreated has found the badge views.
     */
    private void setBadge(int allchat, int privateChat, int channel, int group) {
        if (channel > 0) {
            channelTabBadge.setVisibility(View.VISIBLE);
            channelTabBadge.setText(channel > 100 ? "+99" : String.valueOf(channel));
        } else {
            channelTabBadge.setVisibility(View.GONE);
        }
        if (group > 0) {
            groupTabBadge.setVisibility(View.VISIBLE);
            groupTabBadge.setText(group > 100 ? "+99" : String.valueOf(group));
        } else {
            groupTabBadge.setVisibility(View.GONE);
        }
        if (privateChat > 0) {
            privateChatTabBadge.setVisibility(View.VISIBLE);
            privateChatTabBadge.setText(privateChat > 100 ? "+99" : String.valueOf(privateChat));
        } else {
            privateChatTabBadge.setVisibility(View.GONE);
        }
        if (allchat > 0) {
            allChatTabBadge.setVisibility(View.VISIBLE);
            allChatTabBadge.setText(allchat > 100 ? "+99" : String.valueOf(allchat));
        } else {
            allChatTabBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            View view = getView();
        }
    }

    /**
     * If the activity lacks either interface, the cast exception is logged and the field stays
     * null. A failed first cast also leaves the second field unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            messengerManagerInterface = (MessengerManagerInterface) getActivity();
            callCloseDeletePrivateChatModeInteface = ((CallCloseDeletePrivateChatModeInteface) getActivity());
        } catch (Exception ex) {
            Log.d("Error", "onAttach: " + ex);
        }
    }

}
