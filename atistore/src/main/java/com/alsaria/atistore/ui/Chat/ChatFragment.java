package com.alsaria.atistore.ui.Chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.databinding.FragmentChatBinding;
import com.alsaria.atistore.databinding.FragmentChatListBinding;
import com.alsaria.atistore.databinding.ItemChatsListBinding;
import com.alsaria.atistore.model.Chat;
import com.alsaria.atistore.model.ChatNotificationCountDetail;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat home: one tab per chat type, each a paged Chat-Search2 list sharing one search term.
 * It holds the socket.io connection that the other chat screens borrow through the "ChatFragment"
 * tag, and reloads its lists on the "updateChatList" broadcast and the "sendChatContent" event.
 */
public class ChatFragment extends BaseFragment {

    public Socket socket;
    FragmentChatBinding binding;
    // Chat-Search2 Type of each tab: "" all chats, "1" private, "2" channels, "3" groups.
    private final String[] chatTypes = {"", "1", "2", "3"};
    private final String[] tabTitles = {"\u0647\u0645\u0647", "\u062e\u0635\u0648\u0635\u06cc", "\u06a9\u0627\u0646\u0627\u0644\u200c\u0647\u0627", "\u06af\u0631\u0648\u0647\u200c\u0647\u0627"};
    private final ChatPage[] pages = new ChatPage[chatTypes.length];
    private String term = "";
    int rowsPPage = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectSocket();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChatBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        try {
            setHeader();
            setTabs();
            chatNotificationCount();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Connects to the chat server named by the app settings. Without a URL the socket stays null,
     * which the screens that borrow it already allow for.
     */
    private void connectSocket() {
        try {
            if (appSettingFragment == null || appSettingFragment.NodejsServerURL2 == null || appSettingFragment.NodejsServerURL2.trim().isEmpty())
                return;
            // The chat server knows a socket's person by its PersonId query parameter.
            IO.Options options = new IO.Options();
            options.query = "PersonId=" + shared.getInt("Id", 0);
            socket = IO.socket(appSettingFragment.NodejsServerURL2.trim(), options);
            // The server relays each "sendChatContent" that a chat screen emits; a new message
            // changes the last message and unread counts of the lists. Listeners run off the main
            // thread.
            socket.on("sendChatContent", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Activity activity = getActivity();
                    if (activity != null)
                        activity.runOnUiThread(() -> refreshChats());
                }
            });
            socket.connect();
        } catch (Exception e) {
            socket = null;
            SysLog(e, null, false, true);
        }
    }

    private void setHeader() {
        // header() is not used: this layout has no btn_search_chat or lin_seenCount. As a bottom
        // navigation page it has no back button, like the shopping cart.
        binding.headerTitle.setText("\u06af\u0641\u062a\u06af\u0648\u0647\u0627");
        binding.back.setVisibility(View.GONE);

        // The drawer menu follows the same rule as the home page.
        if (appSettingFragment != null && appSettingFragment.StoreType.toLowerCase().equals("l") && !appSettingFragment.AppMainMenuEnabled) {
            binding.ChatActivityImageViewMenuIcon.setVisibility(View.INVISIBLE);
        } else {
            binding.ChatActivityImageViewMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createNavigationDrawerMenu();
                }
            });
        }

        // Opens the contact list without arguments, so tapping a contact starts a private chat.
        binding.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new ChatContactFragment(), "ContactFragment");
            }
        });

        binding.chatSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.chatSearchHeader.setVisibility(View.VISIBLE);
                binding.chatSearchClearIcon.setVisibility(View.GONE);
                binding.chatSearchTerm.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.chatSearchTerm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        binding.chatSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.chatSearchTerm.setText("");
                binding.chatSearchHeader.setVisibility(View.GONE);
                closeKeyboard();
                // Closing the search shows the full lists again.
                if (!term.isEmpty()) {
                    term = "";
                    refreshChats();
                }
            }
        });
        binding.chatSearchClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.chatSearchTerm.setText("");
            }
        });
        binding.chatSearchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    term = binding.chatSearchTerm.getText().toString().trim();
                    closeKeyboard();
                    refreshChats();
                    return true;
                }
                return false;
            }
        });
        binding.chatSearchTerm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.chatSearchClearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setTabs() {
        binding.viewPager.setAdapter(new PagesAdapter());
        // Every page keeps its view, so a refresh can reach each list.
        binding.viewPager.setOffscreenPageLimit(chatTypes.length - 1);
        new TabLayoutMediator(binding.tabLayout1, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
            }
        }).attach();
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A page that missed a refresh while hidden reloads when it is shown.
                ChatPage page = pages[position];
                if (page != null && page.stale)
                    loadChats(page, true);
            }
        });
    }

    /**
     * Reloads the shown list from its first page and marks the other lists for reloading when
     * they are shown. Also refreshes the unread total.
     */
    private void refreshChats() {
        if (binding == null)
            return;
        int current = binding.viewPager.getCurrentItem();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null)
                continue;
            if (i == current)
                loadChats(pages[i], true);
            else
                pages[i].stale = true;
        }
        chatNotificationCount();
    }

    /**
     * Loads one page of Chat-Search2 for a tab. A first-page load replaces the rows and cancels a
     * request still running for that tab; a next-page load appends and is skipped while one runs.
     */
    private void loadChats(ChatPage page, boolean firstPage) {
        if (!firstPage && page.call != null)
            return;
        if (page.call != null)
            page.call.cancel();
        page.stale = false;
        page.loaded = true;
        int pageNumber = firstPage ? 1 : page.pageNumber + 1;
        if (firstPage) {
            if (!page.list.error.isRefreshing())
                page.list.swipeRefreshLayout.setRefreshing(true);
        } else
            progressBarShow();

        Call<List<Chat>> call = service.chatSearch(page.type, term, pageNumber, rowsPPage);
        page.call = call;
        call.enqueue(new Callback<List<Chat>>() {
            @Override
            public void onResponse(Call<List<Chat>> call, Response<List<Chat>> response) {
                if (binding == null || page.call != call)
                    return;
                page.call = null;
                stopLoading(page);
                try {
                    if (response.body() == null) {
                        showError(page, firstPage);
                        return;
                    }
                    if (firstPage)
                        page.chats.clear();
                    page.pageNumber = pageNumber;
                    page.chats.addAll(response.body());
                    page.adapter.notifyDataSetChanged();
                    page.list.error.setVisibility(View.GONE);
                    page.list.swipeRefreshLayout.setVisibility(View.VISIBLE);
                    page.list.nothingFoundMessage.setVisibility(page.chats.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<List<Chat>> call, Throwable t) {
                if (binding == null || page.call != call)
                    return;
                page.call = null;
                stopLoading(page);
                SysLog(null, t, false, true);
                showError(page, firstPage);
            }
        });
    }

    private void stopLoading(ChatPage page) {
        page.list.swipeRefreshLayout.setRefreshing(false);
        page.list.error.setRefreshing(false);
        progressBarDissmiss();
    }

    // A failed first page shows the error view, which is pulled down to retry; a failed next page
    // only shows a toast.
    private void showError(ChatPage page, boolean firstPage) {
        if (firstPage) {
            page.list.swipeRefreshLayout.setVisibility(View.GONE);
            page.list.nothingFoundMessage.setVisibility(View.GONE);
            page.list.error.setVisibility(View.VISIBLE);
        } else
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
    }

    /**
     * Shows the unread total of Chat-NotificationCount-Detail as a badge on the all-chats tab.
     */
    private void chatNotificationCount() {
        service.Chat_NotificationCount_Detail().enqueue(new Callback<ChatNotificationCountDetail>() {
            @Override
            public void onResponse(Call<ChatNotificationCountDetail> call, Response<ChatNotificationCountDetail> response) {
                try {
                    if (binding == null || response.body() == null)
                        return;
                    TabLayout.Tab tab = binding.tabLayout1.getTabAt(0);
                    if (tab == null)
                        return;
                    if (response.body().TotalCount > 0)
                        tab.getOrCreateBadge().setNumber(response.body().TotalCount);
                    else
                        tab.removeBadge();
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<ChatNotificationCountDetail> call, Throwable t) {
                SysLog(null, t, false, true);
            }
        });
    }

    private void openChat(Chat chat, String name) {
        // The same keys ChatContactFragment passes when it opens a private chat.
        Bundle args = new Bundle();
        args.putLong("chatId", chat.Id);
        args.putInt("personId_PA_Id", chat.PersonId_PA);
        args.putInt("ChatType", chat.Type);
        args.putString("ImageFilename", chat.ImageFileURL);
        args.putString("Name", name);
        args.putString("FirstName", chat.FirstName);
        args.putString("LastName", chat.LastName);
        Fragment fragment = new ChatContentFragment();
        fragment.setArguments(args);
        addFragment(fragment, "ChatContentFragment");
    }

    /**
     * One tab: its list views, its chat type and its loaded rows.
     */
    private class ChatPage extends RecyclerView.ViewHolder {
        final FragmentChatListBinding list;
        final String type;
        final List<Chat> chats = new ArrayList<>();
        final ChatAdapter adapter = new ChatAdapter(this);
        Call<List<Chat>> call;
        int pageNumber = 1;
        boolean loaded = false, stale = false;

        ChatPage(FragmentChatListBinding list, String type) {
            super(list.getRoot());
            this.list = list;
            this.type = type;
            list.list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            list.list.setAdapter(adapter);
            list.swipeRefreshLayout.setOnRefreshListener(() -> loadChats(this, true));
            list.error.setOnRefreshListener(() -> loadChats(this, true));
        }
    }

    private class PagesAdapter extends RecyclerView.Adapter<ChatPage> {

        @NonNull
        @Override
        public ChatPage onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChatPage(FragmentChatListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), chatTypes[viewType]);
        }

        @Override
        public void onBindViewHolder(@NonNull ChatPage page, int position) {
            pages[position] = page;
            if (!page.loaded)
                loadChats(page, true);
        }

        @Override
        public int getItemCount() {
            return chatTypes.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Each tab has its own view type, so a page is never rebound to another tab.
            return position;
        }
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ItemChatsListBinding item;

            public MyViewHolder(ItemChatsListBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        private final ChatPage page;

        ChatAdapter(ChatPage page) {
            this.page = page;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(ItemChatsListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            try {
                final Chat chat = page.chats.get(position);
                ItemChatsListBinding item = holder.item;
                String firstName = chat.FirstName == null ? "" : chat.FirstName.trim();
                String lastName = chat.LastName == null ? "" : chat.LastName.trim();
                final String name = chat.Name != null && !chat.Name.trim().isEmpty() ? chat.Name.trim() : (firstName + " " + lastName).trim();
                item.name.setText(name);

                // Channels and groups carry the same icons as in the contact list.
                if (chat.Type == 2) {
                    item.channelGroupIcon.setImageResource(R.drawable.ic_campaign);
                    item.channelGroupIcon.setVisibility(View.VISIBLE);
                } else if (chat.Type == 3) {
                    item.channelGroupIcon.setImageResource(R.drawable.ic_group);
                    item.channelGroupIcon.setVisibility(View.VISIBLE);
                } else
                    item.channelGroupIcon.setVisibility(View.GONE);

                if (chat.ImageFileURL != null && !chat.ImageFileURL.trim().isEmpty()) {
                    item.defaultImageBasedOnName.setVisibility(View.GONE);
                    DownloadImageOrGifGlide(chat.ImageFileURL, item.image, R.drawable.default_image);
                } else {
                    // Without a photo the initials are shown on a colour chosen by the first
                    // letter, as in the contact list; U+200C keeps the two letters from joining.
                    String initials;
                    if (!firstName.isEmpty() && !lastName.isEmpty())
                        initials = firstName.charAt(0) + "\u200C" + lastName.charAt(0);
                    else
                        initials = name.isEmpty() ? "" : String.valueOf(name.charAt(0));
                    item.defaultImageBasedOnName.setText(initials);
                    item.defaultImageBasedOnName.getBackground().mutate().setColorFilter(createDefaultImageColor(initials.isEmpty() ? "" : initials.substring(0, 1)), PorterDuff.Mode.SRC_ATOP);
                    item.defaultImageBasedOnName.setVisibility(View.VISIBLE);
                }

                if (chat.LastContentMessage != null && !chat.LastContentMessage.trim().isEmpty()) {
                    item.lastPost.setText(chat.LastContentMessage.replace("\n", " "));
                    item.lastPost.setVisibility(View.VISIBLE);
                } else
                    item.lastPost.setVisibility(View.GONE);

                if (chat.LastContentRegDate != null && !chat.LastContentRegDate.isEmpty()) {
                    item.time.setText(chat.LastContentRegDate);
                    item.time.setVisibility(View.VISIBLE);
                } else
                    item.time.setVisibility(View.GONE);

                if (chat.NotificationCount > 0) {
                    item.notificationCount.setText(chat.NotificationCount > 99 ? "+99" : String.valueOf(chat.NotificationCount));
                    item.notificationCount.setVisibility(View.VISIBLE);
                } else
                    item.notificationCount.setVisibility(View.GONE);

                item.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChat(chat, name);
                    }
                });

                // The last row of a full page asks for the next page.
                if (position == page.chats.size() - 1 && page.chats.size() == page.pageNumber * rowsPPage)
                    loadChats(page, false);
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return page.chats.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Paired with onPause, as in the product list.
            getActivity().registerReceiver(updateChatListReceiver, new IntentFilter("updateChatList"), Context.RECEIVER_NOT_EXPORTED);
        } else
            getActivity().registerReceiver(updateChatListReceiver, new IntentFilter("updateChatList"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(updateChatListReceiver);
    }

    public BroadcastReceiver updateChatListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshChats();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (ChatPage page : pages)
            if (page != null && page.call != null)
                page.call.cancel();
        Arrays.fill(pages, null);
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
    }
}
