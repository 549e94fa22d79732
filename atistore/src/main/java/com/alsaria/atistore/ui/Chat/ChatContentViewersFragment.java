/*
 * Lists chat participants in a RecyclerView, in one of two modes chosen by the "ContentId"
 * argument. "0" selects members mode, which fetches the chat's members once through
 * ChatMember_List. Any other value selects content mode, which fetches people through
 * ChatContent_SeenByPerson_Search with the current search term and an isSeen flag. Both modes
 * share usersSeenArrayList, the adapter, the count label and the error and not-found views, and
 * each request shows the progress bar and dismisses it on response or failure. The adapter draws
 * each person with a photo or coloured initials and starts another fetch when the last row of the
 * current page is bound. The back key pops this fragment off the back stack.
 */
package com.alsaria.atistore.ui.Chat;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.ChatMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatContentViewersFragment extends BaseFragment {

    LinearLayoutManager linearLayoutManagerK;
    private RecyclerView list;
    private LinearLayout notFound;
    private ArrayList<ChatMember> usersSeenArrayList = new ArrayList<>();
    private View error;
    private LinearLayout lin_seenCount;
    TextView numberSeen;
    ImageView img_seenCount;
    EditText chatSearchTerm;
    ImageView headerChatSearchclose, btnSearchChat, headerChatClearSearchIcon;
    RelativeLayout chatSearchHeader;
    ContactAdapter contactAdapter;
    /**
     * pageNumber and rowsPPage set when the adapter loads more: with 50 rows per page, binding
     * position 49 moves to page 2, and the next trigger is position 99.
     */
    int pageNumber = 1, rowsPPage = 50, userId;
    String contentId;
    private Long chatId;
    /**
     * Sent with every search and flipped by tapping the count row; it starts as true.
     */
    private boolean isSeen=true;
    /**
     * Latest text from the header search box; it starts empty and is sent with every search.
     */
    private String term = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, since getArguments() is dereferenced
        // directly here outside any try. A missing "ContentId" defaults to "0", which selects
        // members mode.
        chatId = getArguments().getLong("ChatId", 0);
        contentId = getArguments().getString("ContentId", "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_content_viewers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view, false);

        initVariable(view);
        // The network callbacks and the retry button use this view, and those callbacks run later
        // on response, after it has been assigned.
        error = view.findViewById(R.id.error);
        RelativeLayout btn_refresh = view.findViewById(R.id.error_retry);
        btn_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Members mode loads its member list again.
                if (contentId.equals("0"))
                    membersList();
                else
                    ChatContent_SeenByPerson_Search();
            }
        });


        try {

            // In content mode the search button and count row are shown at once. In members mode
            // they appear only when the member list comes back non-empty.
            if (!contentId.equals("0")) {
                header(getResources().getString(R.string.header_contentViewers), false, true);
                // The first content-mode request sends the empty initial term and isSeen true.
                ChatContent_SeenByPerson_Search();
                btnSearchChat.setVisibility(View.VISIBLE);
                lin_seenCount.setVisibility(View.VISIBLE);
            } else {
                header(getResources().getString(R.string.header_Members), false, true);
                membersList();
            }

        } catch (Exception e) {
            SysLog(e, null, false, true);
            // Showing the error view exposes the retry button, which repeats the request for the
            // current mode.
            error.setVisibility(View.VISIBLE);
        }
    }

    private void initVariable(View v) {
        notFound = (LinearLayout) v.findViewById(R.id.nothing_found_message);
        list = (RecyclerView) v.findViewById(R.id.members_list);
        userId = shared.getInt("Id", 0);
        linearLayoutManagerK = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        lin_seenCount = v.findViewById(R.id.lin_seenCount);
        numberSeen = v.findViewById(R.id.seen_count_text);
        img_seenCount = v.findViewById(R.id.seen_count_icon);
        btnSearchChat = v.findViewById(R.id.btn_search_chat);
        // setHeaderSearch attaches listeners to btnSearchChat and lin_seenCount, so both must
        // already be assigned, as they are above.
        setHeaderSearch(v);
    }

    private void setHeaderSearch(View view) {
        chatSearchHeader = view.findViewById(R.id.headerChat_SearchUser);
        // The listeners below capture these two locals; the fields with the same names are not
        // assigned here.
        ImageView headerChatClearSearchIcon = view.findViewById(R.id.headerChat_ClearSearch_icon);
        ImageView headerChatSearchclose = view.findViewById(R.id.headerChat_Search_close);
        chatSearchTerm = view.findViewById(R.id.headerChat_Search_term);

        headerChatSearchclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatSearchHeader.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged, so term becomes "" and a new search
                // runs even though the bar is being closed.
                chatSearchTerm.setText("");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(chatSearchTerm.getWindowToken(), 0);
            }
        });

        headerChatClearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatSearchTerm.setText("");
                // setText("") first fires onTextChanged, which makes this icon visible. This line
                // must therefore come after it to leave the icon hidden, and the search reruns
                // with an empty term.
                headerChatClearSearchIcon.setVisibility(View.GONE);
            }
        });

        btnSearchChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear icon stays hidden until the first edit, when onTextChanged shows it.
                headerChatClearSearchIcon.setVisibility(View.GONE);
                chatSearchHeader.setVisibility(View.VISIBLE);
                chatSearchTerm.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        chatSearchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action with no further work,
                // because searching already happens on every text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        chatSearchTerm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                headerChatClearSearchIcon.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, whether typed or set in code, starts a new request with the current
                // term. It uses the seen-by search in either mode and passes the current
                // contentId.
                term = s.toString();
                ChatContent_SeenByPerson_Search();
            }
        });


        lin_seenCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In members mode the row only shows the member count, so tapping it does nothing.
                if(contentId.equals("0"))
                    return;

              // Flips the filter and its icon, then reruns the search with the same term.
              isSeen= !isSeen;

                if(isSeen)
                img_seenCount.setImageResource(R.drawable.ic_visibility);
                else
                    img_seenCount.setImageResource(R.drawable.ic_invisibility);

                ChatContent_SeenByPerson_Search();


            }
        });
    }

    /**
     * Requests the chat's members. On a non-empty result it shows the search button and count row
     * with a group icon and the member count, appends the members to the shared list and binds a
     * new adapter.
     */
    private void membersList() {
        notFound.setVisibility(View.GONE);
        progressBarShow();
        service.ChatMember_List(String.valueOf(chatId)).enqueue(new Callback<List<ChatMember>>() {
            @Override
            public void onResponse(Call<List<ChatMember>> call, Response<List<ChatMember>> response) {
                try {

                    // Retrofit gives a null body for non-2xx responses, so those show the error
                    // view the same way a failure does.
                    if (response.body() == null)
                        error.setVisibility(View.VISIBLE);
                    else if (response.body().size() == 0) {
                        notFound.setVisibility(View.VISIBLE);
                    } else {

                        btnSearchChat.setVisibility(View.VISIBLE);
                        lin_seenCount.setVisibility(View.VISIBLE);

                        img_seenCount.setImageDrawable(getResources().getDrawable(R.drawable.ic_group));

                        numberSeen.setText(String.valueOf(response.body().size()));
                        // Results are appended without clearing, so the shared list already holds
                        // these members when a later search clears and refills it.
                        usersSeenArrayList.addAll(response.body());
                        contactAdapter = new ContactAdapter(usersSeenArrayList);
                        list.setLayoutManager(linearLayoutManagerK);
                        list.setAdapter(contactAdapter);
                        notFound.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    error.setVisibility(View.VISIBLE);
                    progressBarDissmiss();

                } finally {
                    progressBarDissmiss();
                }
            }


            @Override
            public void onFailure(Call<List<ChatMember>> call, Throwable t) {

                progressBarDissmiss();
                SysLog(null, t, false, true);
                error.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Fetches the seen-by list for this chat and content without a term or isSeen flag, and
     * appends the results to the shared list in the same way as membersList.
     */
    private void ChatContent_SeenByPerson_List() {
        notFound.setVisibility(View.GONE);
        progressBarShow();
        service.ChatContent_SeenByPerson_List(String.valueOf(chatId), contentId).enqueue(new Callback<List<ChatMember>>() {
            @Override
            public void onResponse(Call<List<ChatMember>> call, Response<List<ChatMember>> response) {
                try {

                    if (response.body() == null)
                        error.setVisibility(View.VISIBLE);
                    else if (response.body().size() == 0) {
                        notFound.setVisibility(View.VISIBLE);
                    } else {

                        lin_seenCount.setVisibility(View.VISIBLE);
                        numberSeen.setText(String.valueOf(response.body().size()));
                        usersSeenArrayList.addAll(response.body());
                        contactAdapter = new ContactAdapter(usersSeenArrayList);
                        list.setLayoutManager(linearLayoutManagerK);
                        list.setAdapter(contactAdapter);
                        notFound.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    error.setVisibility(View.VISIBLE);
                    progressBarDissmiss();

                } finally {
                    progressBarDissmiss();
                }
            }


            @Override
            public void onFailure(Call<List<ChatMember>> call, Throwable t) {

                progressBarDissmiss();
                SysLog(null, t, false, true);
                error.setVisibility(View.VISIBLE);
            }
        });

    }

    private void ChatContent_SeenByPerson_Search() {
        notFound.setVisibility(View.GONE);
        progressBarShow();

        // The list is cleared on every result. An empty result also sets the count to zero
        // and shows the not-found view.
        service.ChatContent_SeenByPerson_Search(String.valueOf(chatId), contentId, term,isSeen).enqueue(new Callback<List<ChatMember>>() {
            @Override
            public void onResponse(Call<List<ChatMember>> call, Response<List<ChatMember>> response) {
                try {

                    if (response.body() == null)
                        error.setVisibility(View.VISIBLE);
                    else if (response.body().size() == 0) {
                        // The first result can be empty before any adapter exists, so
                        // contactAdapter may still be null here.
                        usersSeenArrayList.clear();
                        if (contactAdapter != null)
                            contactAdapter.notifyDataSetChanged();
                        numberSeen.setText("0");
                        notFound.setVisibility(View.VISIBLE);
                    } else {
                        usersSeenArrayList.clear();
                        lin_seenCount.setVisibility(View.VISIBLE);
                        numberSeen.setText(String.valueOf(response.body().size()));
                        usersSeenArrayList.addAll(response.body());
                        // Each non-empty result makes a new adapter over the same shared list, and
                        // contactAdapter always points at the latest one, which
                        // loadMoreContactList notifies.
                        contactAdapter = new ContactAdapter(usersSeenArrayList);
                        list.setLayoutManager(linearLayoutManagerK);
                        list.setAdapter(contactAdapter);
                        notFound.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    error.setVisibility(View.VISIBLE);
                    progressBarDissmiss();

                } finally {
                    progressBarDissmiss();
                }
            }


            @Override
            public void onFailure(Call<List<ChatMember>> call, Throwable t) {

                progressBarDissmiss();
                SysLog(null, t, false, true);
                error.setVisibility(View.VISIBLE);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused to receive key events, so that the listener
        // below sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Matching only ACTION_UP means one back press pops once, even though the key
                // delivers both a down and an up event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;

                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Binds ChatMember rows. It keeps a reference to the list it is given, which is the fragment's
     * usersSeenArrayList, so clearing or adding to that list changes what the adapter shows once
     * it is notified.
     */
    public class ContactAdapter extends RecyclerView.Adapter<ChatContentViewersFragment.ContactAdapter.MyViewHolder> {

        private List<ChatMember> contacts;

        public ContactAdapter(List<ChatMember> contacts) {
            this.contacts = contacts;
        }

        @NonNull
        @Override
        public ChatContentViewersFragment.ContactAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_members, parent, false);
            return new ChatContentViewersFragment.ContactAdapter.MyViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type means the recycler pool only reuses a holder for
            // the same position.
            return position;
        }

        @Override
        public void onBindViewHolder(ChatContentViewersFragment.ContactAdapter.MyViewHolder
                                             holder, final int position) {
            try {

                ChatMember member = contacts.get(position);

                // The admin icon is only ever made visible here, so its hidden state comes from
                // the row layout.
                if (member.IsAdmin)
                    holder.iconAdmin.setVisibility(View.VISIBLE);


                // Shows a photo when PersonImageFilename is a URL whose path ends in a file name.
                // Otherwise it shows initials on a background tinted from the first letter of
                // PersonName.
                holder.name.setText(member.PersonName);

                // A URL whose path has no file name, such as one ending in "/", gives "" and falls
                // back to initials, as does a malformed URL.
                if (member.PersonImageFilename != null && hasFileName(member.PersonImageFilename)
                ) {
                    holder.defaultImageBasedOnName.setVisibility(View.GONE);
                    DownloadImageOrGifGlide(member.PersonImageFilename != null ? member.PersonImageFilename : "", holder.image, R.drawable.default_image);
                } else {

                    // Joins the first and last initials with a zero-width non-joiner so the two
                    // letters do not join in cursive scripts. An empty first or last name gives
                    // no letter for that part.
                    holder.defaultImageBasedOnName.setText(firstChar(member.PersonFirstName) + "\u200C" + firstChar(member.PersonLastName));

                    // For a PersonName starting with "N", the tint comes from
                    // createDefaultImageColor("N"). An empty PersonName throws
                    // StringIndexOutOfBoundsException, which the catch below logs, leaving the row
                    // partly bound.
                    int color = createDefaultImageColor(String.valueOf(member.PersonName.charAt(0)));
                    holder.defaultImageBasedOnName.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    holder.defaultImageBasedOnName.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                SysLog(e, null, false, true);
            } finally {
                // Load more when the last row of the current page is bound
                if (position == (pageNumber * rowsPPage) - 1) {
                    // This runs in finally, so a row that failed to bind still triggers loading at
                    // position pageNumber * rowsPPage - 1; page 1 with 50 rows triggers at 49,
                    // then page 2 triggers at 99.
                    pageNumber++;
                    loadMoreContactList();
                }
            }
        }

        private String firstChar(String s) {
            // Returns the first character, for example "N" for "Name", or "" for a null or empty
            // string.
            return s == null || s.isEmpty() ? "" : String.valueOf(s.charAt(0));
        }

        private boolean hasFileName(String url) {
            try {
                // A path of "/img/a.png" gives "a.png", which counts as a file name. A bare
                // "a.png" has no protocol, so the URL constructor throws MalformedURLException and
                // the method returns false.
                String name = FilenameUtils.getName(new URL(url).getPath());
                return name != null && !name.equals("");
            } catch (java.net.MalformedURLException e) {
                return false;
            }
        }

        private void loadMoreContactList() {

                progressBarShow();

                // Sends only chatId and contentId, with no page number, term or isSeen. The whole
                // response body is appended to contacts.
                service.ChatContent_SeenByPerson_List(String.valueOf(chatId), contentId).enqueue(new Callback<List<ChatMember>>() {
                    @Override
                    public void onResponse(Call<List<ChatMember>> call, Response<List<ChatMember>> response) {

                        try {
                            // A null body makes addAll throw, and the catch below shows the error
                            // view.
                            contacts.addAll(response.body());
                            contactAdapter.notifyDataSetChanged();
                            progressBarDissmiss();
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                            error.setVisibility(View.VISIBLE);
                            progressBarDissmiss();
                        } finally {
                            progressBarDissmiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ChatMember>> call, Throwable t) {
                        progressBarDissmiss();
                        SysLog(null, t, false, true);
                        // A failure shows a toast instead of the error view, so the rows already
                        // loaded stay usable.
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    }
                });
        }

        /**
         * Looks up each row's views once per holder, so binding does not repeat findViewById
         * calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView contactName, defaultImageBasedOnName;
            View line;
            ImageView icon, iconAdmin;
            CircleImageView image;
            RelativeLayout rootLayout;

            public MyViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.name);
                contactName = (TextView) view.findViewById(R.id.contact_name);
                image = (CircleImageView) view.findViewById(R.id.image);
                icon = (ImageView) view.findViewById(R.id.members_icon);
                iconAdmin = (ImageView) view.findViewById(R.id.admin_icon);
                defaultImageBasedOnName = (TextView) view.findViewById(R.id.default_image_based_on_name);
                rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
                line = (View) view.findViewById(R.id.view_itemMembers);
            }
        }

        @Override
        public int getItemCount() {
            // The count is the live size of the shared list, so it changes as soon as that list is
            // cleared or extended.
            return this.contacts.size();
        }
    }
}
