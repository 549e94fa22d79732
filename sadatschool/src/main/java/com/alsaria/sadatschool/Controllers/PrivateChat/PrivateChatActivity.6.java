package com.alsaria.sadatschool.Controllers.PrivateChat;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat screen for one ChatId. It holds the message list, the search paging state and the positions
 * of a pending edit, reply or delete, and implements the adapter callbacks.
 */
public class PrivateChatActivity extends BaseActivity implements KeyboardHeightObserver, PrivateChatMessageAdapter.OnClickCancelUpload, PrivateChatMessageAdapter.LoadMore, PrivateChatMessageAdapter.PassMessageOption, PrivateChatMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, PrivateChatMessageAdapter.MultipleDelete, PrivateChatMessageAdapter.SearchTag {

    private PrivateChatMessageAdapter adapter;
    TextView chatLimitation, connectingStatus;
    int ChatId;
    private List<Message> messagesList;
    private ListView postsList;
    private int msgCount;
    private Integer maxDailyMessage;
    private RelativeLayout multipleDeleteLayout;
    LinearLayout messageInputLayout;

    private Socket socket;

    private String term;
    int PageNumber;
    private Boolean isCloseSearch;

    boolean isEditMessage, isReplyMessage;
    int editedMessagePosition, deletedMessagePosition;
    int repliedMessagePosition;
    private ArrayList<Message> multiSelectList;
    ArrayList<Message> deletedMessage, unsentMessage;
    private boolean isSavedMessage;

    /**
     * Deletes one message at position or, when isMultipleDelete is set, every message in
     * deletedMessage. ChatContentIds goes to the server as given. The local list changes only
     * after the server reports success.
     */
    private void chatContentPostDelete(int position, String ChatContentIds, boolean isMultipleDelete) {
        try {
            showProgressBar();
            Call<Integer> call = api.ChatContent_Delete(String.valueOf(ChatId), ChatContentIds);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    dismissProgressBar();
                    try {
                        // Only a body of exactly 1 counts as success. Any other value shows the
                        // error toast and leaves the list and msgCount untouched.
                        if (response.body() == 1) {
                            if (isMultipleDelete) {
                                if (multiSelectList.size() > 0) {
                                    for (int i = 0; i < deletedMessage.size(); i++) {
                                        // Look up the index before anything is removed. The
                                        // history date is moved onto the following message so the
                                        // date header is not lost with the deleted one; the last
                                        // message has no successor, so its date is dropped.
                                        int Index = messagesList.indexOf(deletedMessage.get(i));
                                        //check if last item then do not add next item
                                        if (Index != (messagesList.size() - 1)) {
                                            //pass the history date on to the next message
                                            if (messagesList.get(Index).getChatContent().HistoryDate != null && !messagesList.get(Index).getChatContent().HistoryDate.equals(""))
                                                messagesList.get(Index + 1).getChatContent().HistoryDate = messagesList.get(Index).getChatContent().HistoryDate;
                                        }
                                        if (socket != null)
                                            socket.emit("delete message", String.valueOf(ChatId), String.valueOf(deletedMessage.get(i).getId()));
                                        // Removal is by object, not index, so earlier removals in
                                        // this loop shifting the list do not change which message
                                        // is removed next.
                                        messagesList.remove(deletedMessage.get(i));
                                        // msgCount drops once per removed message and is compared
                                        // with maxDailyMessage below.
                                        msgCount--;
                                    }
                                    adapter.notifyDataSetChanged();
                                    multipleDeleteLayout.setVisibility(View.GONE);
                                    adapter.setIsMultipleSelected(false);
                                    // Reset the selection state and both lists so the next
                                    // multi-select starts empty.
                                    multiSelectList.removeAll(multiSelectList);
                                    deletedMessage = new ArrayList<>();
                                    unsentMessage = new ArrayList<>();
                                }
                            } else {
                                //check if last item then do not add next item
                                if (position != (messagesList.size() - 1)) {
                                    //pass the history date on to the next message
                                    if (messagesList.get(position).getChatContent().HistoryDate != null && !messagesList.get(position).getChatContent().HistoryDate.equals(""))
                                        messagesList.get(position + 1).getChatContent().HistoryDate = messagesList.get(position).getChatContent().HistoryDate;
                                }
                                // Emit before remove(position), because the id is read from
                                // messagesList at that position; after removal the same index
                                // holds the next message.
                                if (socket != null)
                                    socket.emit("delete message", String.valueOf(ChatId), String.valueOf(messagesList.get(position).getId()));
                                messagesList.remove(position);
                                adapter.notifyDataSetChanged();// refresh listView
                                // -1 marks that no single deletion is pending.
                                deletedMessagePosition = -1;
                                msgCount--;
                            }
                            // Input comes back only when the daily limit is known, the count is
                            // below it again, the stored Type is 2 and this is not the
                            // saved-messages chat. For example, a limit of 10 with count 10, after
                            // one delete, gives 9 < 10 and the input is shown.
                            if (maxDailyMessage != null && msgCount < maxDailyMessage && shared.getInt("Type", 0) == 2 && !isSavedMessage) {
                                chatLimitation.setVisibility(View.GONE);
                                messageInputLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }
                    } catch (Exception e) {
                        dismissProgressBar();
                        SysLog(e, null, false, true);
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
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Replaces the list with page pageNumber of results for tag. PageNumber is stored first so it
     * reflects the requested page even if the request fails.
     */
    private void chatContentSearch(String tag, int pageNumber) {
        PageNumber = pageNumber;

        // While closing a search the list reload runs without the progress bar.
        if (!isCloseSearch) {
            showProgressBar();
        }
        // SchoolId falls back to 0 and Ids to an empty string when they are not in the shared
        // preferences.
        Call<String> data = api.ChatContent_Search(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(ChatId), shared.getString("Ids", ""), tag, String.valueOf(pageNumber));
        data.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dismissProgressBar();
                    connectingStatus.setVisibility(View.GONE);
                    connectingStatus.setText("");
                    JSONArray PrivateChatContentsList;
                    // The list is emptied before the body is checked. An empty result for a
                    // non-empty tag therefore returns with the list already cleared and PageNumber
                    // not advanced.
                    messagesList.removeAll(messagesList);
                    if (response.body() != null) {
                        PrivateChatContentsList = new JSONArray(response.body());
                        if (!tag.equals("") && PrivateChatContentsList.length() == 0) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.not_find));
                            return;
                        }
                        ChatContent chatContent;
                        String time;
                        for (int i = 0; i < PrivateChatContentsList.length(); i++) {
                            chatContent = gson.fromJson(PrivateChatContentsList.getJSONObject(i).toString(), ChatContent.class);
                            // RegDate must hold a space followed by the time; the second
                            // space-separated token is what is shown as the message time.
                            time = chatContent.RegDate.split(" ")[1];
                            // Types 1 to 5 are shown. 1 uses Message as the body; 2 also passes
                            // image height and width; 3 and 4 pass duration and size; 5 passes
                            // size. Any other type is skipped.
                            switch (chatContent.Type) {
                                case 1:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Message, chatContent.Type, false, "", "", chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), time);
                                    break;
                                case 2:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), String.valueOf(chatContent.ImageHeight), String.valueOf(chatContent.ImageWidth), time);
                                    break;
                                case 3:
                                case 4:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), chatContent.FileDuration, chatContent.FileSize, time);
                                    break;
                                case 5:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), chatContent.FileSize, time);
                                    break;
                            }
                        }
                        // The close-search flag is cleared only after a non-null body is parsed; a
                        // failed request keeps it set.
                        if (isCloseSearch) //Close Search
                            isCloseSearch = false;

                        // Advance only when this page had results, so an empty page leaves the
                        // adapter requesting the same page again. For example, page 1 returning 15
                        // items hands page 2 to the adapter.
                        if (PrivateChatContentsList.length() > 0) {
                            PageNumber++;
                            adapter.setPageNumber(PageNumber);
                        }
                    } else {
                        connectingStatus.setVisibility(View.VISIBLE);
                        connectingStatus.setText(getResources().getString(R.string.connecting));
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SysLog(e, null, false, true);
                    connectingStatus.setVisibility(View.VISIBLE);
                    connectingStatus.setText(getResources().getString(R.string.connecting));
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                connectingStatus.setVisibility(View.VISIBLE);
                connectingStatus.setText(getResources().getString(R.string.connecting));
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    @Override
    public void loadMore(int page) {
        loadMoreChatContentSearch(term, page);
    }

    /**
     * Like chatContentSearch, but appends to the existing list instead of clearing it, and keeps
     * the list position and the edit and reply positions aligned.
     */
    private void loadMoreChatContentSearch(String tag, int pageNumber) {
        // Types 6 and 7 are left out of the count, so only the other messages decide whether the
        // progress bar is shown.
        int totalItems = 0;
        for (int i = 0; i < messagesList.size(); i++) {
            if (messagesList.get(i).getType() != 6 && messagesList.get(i).getType() != 7)
                totalItems++;
        }
        // show progress only when more than 50 messages are listed
        if (totalItems > 50)
            showProgressBar();
        Call<String> data = api.ChatContent_Search(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(ChatId), shared.getString("Ids", ""), tag, String.valueOf(pageNumber));
        data.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    connectingStatus.setVisibility(View.GONE);
                    connectingStatus.setText("");
                    JSONArray PrivateChatContentsList;
                    if (response.body() != null) {
                        PrivateChatContentsList = new JSONArray(response.body());
                        ChatContent chatContent;
                        // After the loop, position holds the last index loaded, so
                        // setSelection(position + 1) equals the page length. For example, 20
                        // loaded gives position 19 and selection 20. This only lands past the new
                        // items if they were inserted at the top of the list.
                        int position = 0;
                        String time;
                        for (int i = 0; i < PrivateChatContentsList.length(); i++) {
                            position = i;
                            chatContent = gson.fromJson(PrivateChatContentsList.getJSONObject(i).toString(), ChatContent.class);
                            time = chatContent.RegDate.split(" ")[1];

                            switch (chatContent.Type) {
                                case 1:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Message, chatContent.Type, false, "", "", chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), time);
                                    break;
                                case 2:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), String.valueOf(chatContent.ImageHeight), String.valueOf(chatContent.ImageWidth), time);
                                    break;
                                case 3:
                                case 4:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), chatContent.FileDuration, chatContent.FileSize, time);
                                    break;
                                case 5:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), chatContent.FileSize, time);
                                    break;
                            }
                        }

                        //Scroll just past the newly loaded items
                        if (PrivateChatContentsList.length() != 0)
                            postsList.setSelection(position + 1);
                        if (PrivateChatContentsList.length() > 0) {
                            PageNumber++;
                            adapter.setPageNumber(PageNumber);
                            // New items sit before the existing ones, so a stored edit or reply
                            // position moves down by the page length. For example, editing
                            // position 5 with 20 loaded becomes 25.
                            if (isEditMessage)
                                editedMessagePosition += PrivateChatContentsList.length();
                            if (isReplyMessage)
                                repliedMessagePosition += PrivateChatContentsList.length();
                        }
                    } else {
                        connectingStatus.setVisibility(View.VISIBLE);
                        connectingStatus.setText(getResources().getString(R.string.connecting));
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SysLog(e, null, false, true);
                    connectingStatus.setVisibility(View.VISIBLE);
                    connectingStatus.setText(getResources().getString(R.string.connecting));
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                } finally {
                    // Dismiss runs after both success and a JSON error, even when the bar was
                    // never shown because the count was 50 or less.
                    dismissProgressBar();
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, null, false, true);
                connectingStatus.setVisibility(View.VISIBLE);
                connectingStatus.setText(getResources().getString(R.string.connecting));
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    /**
     * Builds reply preview text from server fields. An empty or null text for types 2 to 5 falls
     * back to that type's label. Type 1 is returned unchanged, null included, and an unknown type
     * gives an empty string.
     */
    private String getPartOfReplyMessage(int type, String message) {
        switch (type) {
            case 1:
                break;
            case 2:
                if (message == null || message.equals(""))
                    message = getResources().getString(R.string.photo);
                break;
            case 3:
                if (message == null || message.equals(""))
                    message = getResources().getString(R.string.video);
                break;
            case 4:
                if (message == null || message.equals(""))
                    message = getResources().getString(R.string.music);
                break;
            case 5:
                if (message == null || message.equals(""))
                    message = getResources().getString(R.string.file);
                break;
            default:
                message = "";
        }
        return message;
    }

    /**
     * Same preview taken from a local message; position must be a valid index into messagesList.
     * Type 1 returns the message text, and other types use the caption or the type label.
     */
    private String getPartOfReplyMessageByPosition(int position) {
        String message;
        switch (messagesList.get(position).getType()) {
            case 1:
                message = messagesList.get(position).getMessage();
                break;
            case 2:
                message = messagesList.get(position).getCaption()==null || messagesList.get(position).getCaption().equals("") ?
                        getResources().getString(R.string.photo) :
                        messagesList.get(position).getCaption();
                break;
            case 3:
                message = messagesList.get(position).getCaption()==null || messagesList.get(position).getCaption().equals("") ?
                        getResources().getString(R.string.video) :
                        messagesList.get(position).getCaption();
                break;
            case 4:
                message = messagesList.get(position).getCaption()==null || messagesList.get(position).getCaption().equals("") ?
                        getResources().getString(R.string.music) :
                        messagesList.get(position).getCaption();
                break;
            case 5:
                message = messagesList.get(position).getCaption()==null || messagesList.get(position).getCaption().equals("") ?
                        getResources().getString(R.string.file) :
                        messagesList.get(position).getCaption();
                break;
            default:
                message = "";
        }
        return message;
    }

    /**
     * Copies f into a per-type folder under the app folder on external storage. A type outside 2
     * to 5 leaves the folder name empty, so the file lands in the app folder itself. Errors are
     * logged and not rethrown.
     */
    private void saveSharingFiles(int type, String name, File f) {
        try {
            String folderName = "";
            switch (type) {
                case 2:
                    folderName = "Photo";
                    break;
                case 3:
                    folderName = "Video";
                    break;
                case 4:
                    folderName = "Audio";
                    break;
                case 5:
                    folderName = "File";
                    break;
            }
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/" + folderName);
            if (!folder.exists()) {
                // The mkdirs result is not checked here; copyDirectory creates the parent again
                // and throws if it cannot.
                folder.mkdirs();
            }

            copyDirectory(f, new File(folder, name));
        } catch (Exception e) {
            Log.d("Error", "saveSharingFiles: " + e);
            SysLog(e, null, false, true);
        }
    }

    /**
     * Copies recursively. Directories are mirrored entry by entry, and a file target is
     * overwritten because FileOutputStream truncates it.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            // make sure the target's parent directory exists
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop stops there; data moves in chunks of
            // up to 1024 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }
}
