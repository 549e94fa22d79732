/*
 * Lists chat contacts from the server and lets the user act on a tapped contact in one of three
 * modes, chosen by the "isForward" and "isShareMedia" arguments: forward earlier messages, share
 * incoming media, or open a private chat. When contact sync is on, device phone numbers are read
 * through a CursorLoader, normalized and Base64-encoded, then sent with the paged
 * Chat_Contact_Search request so server rows can be labelled with device names. Shared media is
 * parsed once in onViewCreated into the content fields. A later row tap either inserts text
 * directly or gets an upload URL, uploads the file and inserts the content record. A successful
 * send emits on the parent chat's socket, broadcasts "updateChatList" and pops this screen.
 */
package com.alsaria.atistore.ui.Chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.helpers.video.compressor.file.FileUtils;
import com.alsaria.atistore.model.ChatContact;
import com.alsaria.atistore.model.ChatInsert;
import com.alsaria.atistore.model.ChatMessageContent;
import com.alsaria.atistore.model.ChatRequestBody;
import com.alsaria.atistore.model.CloudUrl;
import com.alsaria.atistore.model.ContentPost;
import com.alsaria.atistore.model.MyContact;
import com.eyalbira.loadingdots.LoadingDots;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.Socket;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the LoaderCallbacks for the device contacts query; loader id 0 is started from
 * showListContact and from onRequestPermissionsResult.
 */
public class ChatContactFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Request code 100 is used both for the READ_CONTACTS permission request and for the app
     * settings screen opened by the settings button; onRequestPermissionsResult reacts only to
     * this code.
     */
    private static final int READ_CONTACT_PERMISSION_CODE = 100;
    private static final int RQ_CODE_PRIVATECHAT = 8;
    public static final int RESULT_FORWARD_CONTACT = 101;
    View view;
    private RecyclerView recyclerView;
    ContactAdapter contactAdapter;
    LinearLayoutManager linearLayoutManagerK;
    Dialog mBottomSheetDialog;
    Fragment chatFragment;
    Intent myIntent;
    /**
     * Wherever both flags are checked (header title, row tap, search flag), isForward is tested
     * first and so wins over isShareMedia.
     */
    Boolean isForward = false, isShareMedia = false;
    private Socket socket;
    private View error;
    private LinearLayout notFound ,lin_notPer;
    EditText userSearchTerm;
    RelativeLayout header;
    String term = "";
    /**
     * The list the adapter shows; ContactAdapter keeps this same instance, so pages appended by
     * loadMoreContactList land here too, until personContactList or the close button replaces it
     * with another list.
     */
    private ArrayList<ChatContact> usersArrayList = new ArrayList<>();
    /**
     * Snapshot of usersArrayList taken after device names are merged; while it is null,
     * onLoadFinished may run personContactList, and the search close button sets it back to null
     * to allow a fresh merge.
     */
    private List<ChatContact> _usersArrayList;
    /**
     * 1-based page index for Chat_Contact_Search; personContactList resets it to 1 and the adapter
     * raises it each time the last row of a full page binds.
     */
    int pageNumber = 1;
    String receivedType;
    /**
     * Filled by onSharedIntent and copied into a ChatRequestBody on every share-mode tap;
     * contentType is 1 for text, 2 image, 3 video and 5 any other file, and the image sizes stay 0
     * unless an image was shared.
     */
    private int contentType, contentImageHeight = 0, contentImageWidth = 0;
    private String contentMessage = "", contentFileDuration = "", contentFileSize = "";
    private File contentFile = null;
    private Boolean onSearching = false;
    /**
     * Base64 of the comma-joined device numbers from the last personContactList call;
     * loadMoreContactList sends the same value so later pages are filtered like the first.
     */
    String encodedNumbers = "";
    List<ChatContact> responseAPI = null;
    /**
     * Set when checkFileSizeLimit returns true for the shared file's size; a share-mode tap then
     * shows the size error instead of uploading.
     */
    boolean bigSizeFile = false;
    /**
     * Page size sent to the server; the adapter also uses it to detect the last row of a loaded
     * page.
     */
    int rowsPPage = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as Fragment requires; the returned view is stored in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // intVariable must run before setHeader, which picks the title from isForward and
        // isShareMedia, and before showListContact, which uses the views and layout manager it
        // sets up.
        init(view, true);
        intVariable();
        setHeader();

        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's system details page so the user can grant the contacts
                // permission by hand after the in-app request was refused.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, READ_CONTACT_PERMISSION_CODE);
            }
        });

        // Without braces the else binds to the inner if, so nothing happens unless isShareMedia is
        // true; then a missing storage permission only shows a toast and otherwise the shared item
        // is parsed.
        try {
            if (getArguments() != null && getArguments().getBoolean("isShareMedia", false))
                if (!checkStoragePermissions())
                    CustomToast(getContext(), getResources().getString(R.string.toast_notPermissionsMedia));
                else onSharedIntent();
        } catch (URISyntaxException e) {
            // onSharedIntent declares URISyntaxException, which is rethrown unchecked here and so
            // is not turned into a toast.
            throw new RuntimeException(e);
        }

        // The contact list loads in every mode, even when the shared item could not be parsed.
        showListContact();
    }

    private void setHeader() {
        ImageView search = view.findViewById(R.id.btn_add_header);
        ImageView closeButton = view.findViewById(R.id.headerChat_Search_close);
        userSearchTerm = view.findViewById(R.id.headerChat_Search_term);
        RelativeLayout userSearchHeader = view.findViewById(R.id.headerChat_SearchUser);
        RelativeLayout headerMain = view.findViewById(R.id.headerChat_main);
        ImageView searchClearIcon = view.findViewById(R.id.headerChat_ClearSearch_icon);

        // The header's right button is reused as the search button in all three modes.
        search.setVisibility(View.VISIBLE);

        // Forward mode has its own title and passes false as the second argument; share and
        // default modes differ only in the title string.
        if (isForward) header(getResources().getString(R.string.header_ContactForward), false, true);
        else if (isShareMedia)
            header(getResources().getString(R.string.header_Share), true, true);
        else header(getResources().getString(R.string.header_Contact), true, true);
        search.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the main header for the search bar, keeps the clear icon hidden until text
                // changes, and forces the soft keyboard open for the focused field.
                userSearchHeader.setVisibility(View.VISIBLE);
                searchClearIcon.setVisibility(View.GONE);
                headerMain.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                userSearchTerm.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        searchClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which shows the clear icon again, so
                // hiding it must come after setText.
                userSearchTerm.setText("");
                searchClearIcon.setVisibility(View.GONE);
            }
        });
        userSearchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only on the keyboard search action, not per keystroke; an empty
                // device list is passed, so results replace the list and get no device names.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    personContactList(new ArrayList<>(), userSearchTerm.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets search state and nulls _usersArrayList so the loader delivery triggered
                // by showListContact can run personContactList and merge device names again,
                // starting from an empty usersArrayList.
                term = "";
                _usersArrayList = null;
                usersArrayList = new ArrayList<>();
                userSearchTerm.setText("");
                userSearchHeader.setVisibility(View.GONE);
                headerMain.setVisibility(View.VISIBLE);
                search.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard opened by the search button is hidden using the close button's
                // window token.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showListContact();
            }
        });

        userSearchTerm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including deleting all text, shows the clear icon.
                searchClearIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void showListContact() {
        // With sync on, device contacts come first: the loader feeds onLoadFinished, which makes
        // the server request; without the permission only the not-permitted panel is shown and no
        // request is made. With sync off the server is asked directly with no numbers.
        if (appSettingFragment.PersonContactSyncEnabled)
            if (checkReadContactPermissions()) {
                // When the loader is new, initLoader calls onCreateLoader, which hides the
                // progress bar, so progressBarShow comes after it to keep the spinner up until
                // onLoadFinished.
                getActivity().getSupportLoaderManager().initLoader(0, null, this);
                progressBarShow();
            } else {
                lin_notPer.setVisibility(View.VISIBLE);
            }
        else personContactList(new ArrayList<>(), "");
    }

    private void intVariable() {
        if (getArguments() != null) {
            // Both flags default to false when absent, giving the private-chat mode.
            isForward = getArguments().getBoolean("isForward", false);
            isShareMedia = getArguments().getBoolean("isShareMedia", false);
        }
        recyclerView = view.findViewById(R.id.ActivityContact_RecyclerView);
        error = view.findViewById(R.id.error);
        notFound = view.findViewById(R.id.not_found);
        lin_notPer = view.findViewById(R.id.not_Permissions);
        linearLayoutManagerK = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        myIntent = new Intent("updateChatList");
        // socket is borrowed from the ChatFragment found by tag; when that fragment is absent
        // socket stays null and every socket emit in this class is skipped.
        chatFragment = getParentFragmentManager().findFragmentByTag("ChatFragment");
        if (chatFragment != null) socket = ((ChatFragment) chatFragment).socket;
    }

    /**
     * Requests page 1 of contacts for searchTerm and the given device contacts, then either merges
     * device names into the server rows or replaces the list outright, and rebuilds the adapter
     * each time.
     */
    private void personContactList(List<MyContact> mContacts, String searchTerm) {
        try {
            progressBarShow();
            // Streams need API 24, so on older devices encodedNumbers keeps its previous value.
            // For example "09120000001" and "09120000002" are joined as "09120000001,09120000002"
            // before encoding; the DEFAULT flag ends the output with a newline, which trim
            // removes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                if (appSettingFragment.PersonContactSyncEnabled == true)
                    encodedNumbers = Base64.encodeToString(StringUtils.join(mContacts.stream().map(e -> e.phoneNumber).collect(Collectors.toList()), ",").getBytes(), Base64.DEFAULT).trim();
            // Every caller in this class passes a non-null term, so each call restarts at page 1.
            if (searchTerm != null) pageNumber = 1;
            // The fourth argument is true when either forward or share mode is on.
            service.Chat_Contact_Search(pageNumber, encodedNumbers, searchTerm, isForward ? true : isShareMedia, rowsPPage).enqueue(new Callback<List<ChatContact>>() {
                @Override
                public void onResponse(Call<List<ChatContact>> call, Response<List<ChatContact>> response) {
                    try {
                        progressBarDissmiss();
                        // A null body is reported as an error; an empty list is handled below as
                        // "not found".
                        if (response.body() == null) {
                            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                        } else {
                            if (response.body().size() != 0) {
                                List<ChatContact> list = response.body();
                                // Device names are merged only when device contacts were passed;
                                // otherwise the response list itself becomes usersArrayList.
                                if (mContacts.size() != 0) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        List<ChatContact> listContact = response.body().stream().map(i -> {
                                            // Each server row with a MobileNumber gets the name of
                                            // the first device contact whose normalized number
                                            // equals it, or "" when none matches.
                                            if (i.MobileNumber != null)
                                                i.contactName = mContacts.stream().filter(o -> o.phoneNumber.equals(i.MobileNumber)).findFirst().map(m -> m.name).orElse("");
                                            return i;
                                        }).collect(Collectors.toList());

                                        // Merged rows are appended to the current list, and the
                                        // clone keeps a separate list object that also marks the
                                        // merge as done for onLoadFinished.
                                        usersArrayList.addAll(listContact);
                                        _usersArrayList = (List<ChatContact>) usersArrayList.clone();
                                    }
                                } else usersArrayList = (ArrayList<ChatContact>) response.body();

                                view.findViewById(R.id.not_found).setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // A new adapter is built on every response, so the list scrolls
                                // back to the top and the adapter shares the current
                                // usersArrayList instance.
                                contactAdapter = new ContactAdapter(usersArrayList);
                                recyclerView.setLayoutManager(linearLayoutManagerK);
                                recyclerView.setAdapter(contactAdapter);
                            } else {
                                // Empty page: the not-found panel replaces the list, with the
                                // support text when StoreType lowercased equals "s".
                                TextView test = view.findViewById(R.id.TextView_not_found);
                                view.findViewById(R.id.not_found).setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                if (appSettingFragment.StoreType.toLowerCase().equals("s"))
                                    test.setText(R.string.textView_NotFoundSupport);
                            }
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    } finally {
                        // The finally block closes the spinner even when the UI update throws.
                        progressBarDissmiss();
                    }
                }

                @Override
                public void onFailure(Call<List<ChatContact>> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, false, true);
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                }
            });
        } catch (Exception e) {
            SysLog(null, e, false, true);
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
        }
    }

    //-----------------get data user contact---------------------------------------------------------------------------------------------------------------------------------------------------------
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        progressBarDissmiss();
        // Permission is checked again here, which issues another request if it has been revoked.
        if (!checkReadContactPermissions()) return null;

        // Queries every Phone row with all columns and no filter or sort order; numbers are
        // filtered in onLoadFinished.
        return new CursorLoader(getContext(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // The spinner shown after initLoader is closed once rows arrive.
        progressBarDissmiss();
        ArrayList<MyContact> mContacts = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                int phoneNumberCheck = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                if (phoneNumberCheck < 1) return;

                // Every row is reduced to digits, cut to its last ten and prefixed with 0; only
                // results starting with "09" are kept. Example: "+1 (912) 555-0101" becomes
                // "19125550101", then "9125550101", then "09125550101", which is kept; numbers
                // with fewer than ten digits are dropped.
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[^0-9]+", "");
                if (phoneNumber.length() >= 10) {
                    phoneNumber = "0" + phoneNumber.subSequence(phoneNumber.length() - 10, phoneNumber.length()).toString();
                    if (phoneNumber.startsWith("09")) {
                        String firstName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        mContacts.add(new MyContact(phoneNumber, firstName));
                    }
                }
            } while (cursor.moveToNext());
        }
        // Once a merge has set _usersArrayList, a repeated loader delivery does not append the
        // same contacts to usersArrayList again.
        if (_usersArrayList == null) personContactList(mContacts, "");
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Returns whether READ_CONTACTS is granted and, when it is not, also issues the permission
     * request, so each call while denied asks again.
     */
    public boolean checkReadContactPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            return true;
        else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_PERMISSION_CODE);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_CONTACT_PERMISSION_CODE) {
            // On grant the loader is started as in showListContact; on denial or an empty result
            // array the not-permitted panel is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) getActivity().getSupportLoaderManager().initLoader(0, null, this);
            else lin_notPer.setVisibility(View.VISIBLE);
        }
    }

    //-----------------get data user contact---------------------------------------------------------------------------------------------------------------------------------------------------------

    private void showDialogUpload() {
        try {
            // A non-cancelable progress dialog shown during a share; chatContentInsert dismisses
            // it after a successful response and ChatContentPost after a failed URL request.
            mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
            @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.dialog_upload_file, null);
            mBottomSheetDialog.setContentView(view);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int deviceWidth = displayMetrics.widthPixels;
            // The dialog takes five sixths of the screen width, e.g. 900 px on a 1080 px screen,
            // in integer arithmetic.
            mBottomSheetDialog.getWindow().setLayout(5 * deviceWidth / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.setCancelable(false);
            mBottomSheetDialog.show();
            TextView cancel = view.findViewById(R.id.btn_cancel);
            LoadingDots loadingDots = view.findViewById(R.id.loader_dialog);
            loadingDots.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Cancelling closes the dialog and leaves the screen; requests already
                        // enqueued are not cancelled here.
                        mBottomSheetDialog.cancel();
                        loadingDots.setVisibility(View.GONE);
                        getActivity().getSupportFragmentManager().popBackStack();
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        mBottomSheetDialog.cancel();
                    }
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }


    private void onSharedIntent() throws URISyntaxException {
        // sizeFile stays "0" for text shares or when FileUtils returns "", so the size limit check
        // then sees zero.
        String sizeFile = "0";
        receivedType = getArguments().getString("receivedType", "");

        Uri uri = Uri.parse(getArguments().getString("receiveUri", ""));
        Uri fileUri = null;
        String FileName = "";
        // Only a "receiveUri" whose text is not "null" is treated as a file; from API 25 the
        // content Uri is used as is, older versions go through getRealPathFromURI for a file path.
        if (!String.valueOf(uri).equals("null")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                fileUri = uri;
            else
                fileUri = Uri.parse(getRealPathFromURI(getContext(), uri));
            String fileSize = FileUtils.getFileSize(fileUri, getContext());
            if (!fileSize.equals("")) sizeFile = fileSize;
            FileName = FileUtils.getFileName(fileUri, getContext());
        }
        // An oversized file only sets the flag; the content fields keep their defaults.
        if (checkFileSizeLimit(sizeFile)) bigSizeFile = true;
        else {
            // A text type with no file becomes a type 1 message from the "message" argument; every
            // other case copies the file to a temp path first and fills the content fields inside
            // the saveTempFile callback.
            if (receivedType.startsWith("text/") && String.valueOf(uri).equals("null")) {
                contentType = 1;
                contentMessage = getArguments().getString("message", "");
            } else {
                Uri finalUri = fileUri;
                String finalSizeFile = sizeFile;
                FileUtils.saveTempFile(FileName, getContext(), finalUri, (tempFilePath) -> {
                    if (receivedType.startsWith("image/")) {
                        contentType = 2;
                        contentMessage = getArguments().getString("message", "");
                        // Indices 2 and 3 of getImageSize are the decoded pixel height and width
                        // of the image, not the fitted view size, so the ratio sent later is the
                        // raw image's.
                        contentImageHeight = getImageSize(tempFilePath)[2];
                        contentImageWidth = getImageSize(tempFilePath)[3];
                        contentFile = new File(tempFilePath);
                    } else if (receivedType.startsWith("video/")) {
                        contentType = 3;
                        contentMessage = getArguments().getString("message", "");
                        contentFileDuration = mediaDuration(tempFilePath);
                        // The size string from FileUtils is parsed as a long and formatted for
                        // display.
                        contentFileSize = FileUtils.formatFileSize(Long.parseLong(finalSizeFile));
                        contentFile = new File(tempFilePath);
                    } else {
                        // Other types become type 5 without the message argument; a duration is
                        // still attempted and comes back "" when no duration metadata can be read.
                        contentType = 5;
                        contentFileDuration = mediaDuration(tempFilePath);
                        contentFileSize = FileUtils.formatFileSize(Long.parseLong(finalSizeFile));
                        contentFile = new File(tempFilePath);
                    }
                });
            }
        }
    }

    /**
     * Returns the DATA column of the first row, null when the query has no rows, and "" when the
     * query or read throws, including when the cursor is null.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    return cursor.getString(columnIndex);
                }
                return null;
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return "";
    }

    private String mediaDuration(String path) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(path);
            // Formats the duration metadata as "mm:ss " with a trailing space: 125000 ms gives 2
            // minutes and 125 - 120 = 5 seconds, so "02:05 ". Missing metadata makes parseLong
            // throw, which is logged and yields "".
            String durationVideo = java.lang.String.format(Locale.US, "%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))),
                    TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)))));
            return durationVideo;
        } catch (Exception e) {
            SysLog(e, null, false, true);
        } finally {
            try {
                // The retriever is released on every path, and a failure while releasing is
                // ignored.
                metaRetriever.release();
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    private int[] getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; outHeight and outWidth
        // come from the file header.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int margin = 35;
        // The 35 dp margin is converted to pixels and taken off width to give the widest allowed
        // view.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics());
        int imageMaxWidth = width - px;
        int imageViewWidth;
        float ratio = (float) outWidth / (float) outHeight;


        // The height is fitted to the maximum width and capped at half of height. Example with
        // width - px = 900 and height 1600: a 1000x500 image has ratio 2, so the height is 450,
        // under 800, and the width is 900.
        int imageViewHeight = (int) ((float) imageMaxWidth / ratio);
        if (imageViewHeight > height / 2) {
            imageViewHeight = height / 2;
            imageViewWidth = (int) ((float) imageViewHeight * ratio);
        } else {
            imageViewWidth = (int) ((float) imageViewHeight * ratio);
            if (imageViewWidth > imageMaxWidth)
                imageViewWidth = imageMaxWidth;
        }
        // Order is {view height, view width, raw height, raw width}; this class reads only the
        // last two.
        return new int[]{imageViewHeight, imageViewWidth, outHeight, outWidth};
    }

    /**
     * First step of a file share: asks the server for a presigned upload URL for the MIME type and
     * file extension, stores it on the request body and hands off to uploadToCloudStorage.
     */
    private void ChatContentPost(ChatRequestBody chatRequestBody, int chatId, String chatType) {
        try {
            service.getCloudUploadUrl(receivedType, FilenameUtils.getExtension(chatRequestBody.file.getName())).enqueue(new Callback<CloudUrl>() {
                @Override
                public void onResponse(Call<CloudUrl> call, Response<CloudUrl> cloudPostResponse) {
                    if (cloudPostResponse.isSuccessful()) {
                        chatRequestBody.fileLocationUrl = cloudPostResponse.body().PreSignedUrl;
                        uploadToCloudStorage(receivedType, chatRequestBody, chatId, chatType);
                    } else {
                        progressBarDissmiss();
                        SysLog(new Exception(cloudPostResponse.errorBody().toString()), null, false, true);
                    }
                }

                @Override
                public void onFailure(Call<CloudUrl> call, Throwable t) {
                    SysLog(null, t, false, true);
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    progressBarDissmiss();
                    // Only a transport failure dismisses the dialog here; a non-success response
                    // closes the spinner but leaves the dialog open.
                    mBottomSheetDialog.dismiss();
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    void uploadToCloudStorage(String Type, ChatRequestBody chatRequestBody, long chatId, String chatType) {
        try {
            // The presigned URL is split into path plus query and host, sent separately; e.g. path
            // "/a/b.jpg" and query "sig=x" give "/a/b.jpg?sig=x".
            String Url = chatRequestBody.fileLocationUrl.getPath() + "?" + chatRequestBody.fileLocationUrl.getQuery();
            String baseUrl = chatRequestBody.fileLocationUrl.getHost();
            // The file is sent as the raw body typed with the shared MIME type, which is also
            // passed as a separate argument.
            RequestBody request = RequestBody.create(MediaType.parse(Type), chatRequestBody.file);

            liaraService.uploadToCloudStorage(Url, request, Type, baseUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only a successful upload leads to chatContentInsert recording the content;
                    // other outcomes log and close the spinner.
                    if (response.isSuccessful()) chatContentInsert(chatRequestBody, chatId, chatType);
                    else {
                        SysLog(new Exception(response.errorBody().toString()), null, false, true);
                        progressBarDissmiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    progressBarDissmiss();
                    SysLog(null, t, false, true);
                }
            });
        } catch (Exception e) {
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            SysLog(e, null, false, true);
        }
    }

    public void chatContentInsert(ChatRequestBody data, long chatId, String chatType) {
        try {
            // The size check runs here, after any upload has already finished, and stops before
            // any insert request.
            if (data.file != null && isFileSizeIllegal(data.file.getPath())) {
                CustomToast(getContext(), getResources().getString(R.string.toast_fileSizeError).replace("@maxFileSize@", appSettingFragment.ChatMaxFileSize));
                progressBarDissmiss();
                return;
            }

            // Each field is a plain form part; chatId is sent as its decimal text.
            RequestBody ChatId_RequestBody = RequestBody.create(MultipartBody.FORM, String.valueOf(chatId));
            RequestBody Type_RequestBody = RequestBody.create(MultipartBody.FORM, chatType);
            RequestBody ContentType_RequestBody = RequestBody.create(MultipartBody.FORM, String.valueOf(data.type));
            // Optional parts stay null when their value is empty; Retrofit omits null part
            // arguments from the multipart body.
            RequestBody Message_RequestBody = data.message == null || data.message.equals("") ? null : RequestBody.create(MultipartBody.FORM, data.message);
            RequestBody Size_RequestBody = null;
            if (data.size.equals("")) Size_RequestBody = null;
            else Size_RequestBody = RequestBody.create(MultipartBody.FORM, data.size);
            RequestBody Duration_RequestBody = null;
            if (data.duration.equals("")) Duration_RequestBody = null;
            else Duration_RequestBody = RequestBody.create(MultipartBody.FORM, data.duration);
            RequestBody ImageRatio_RequestBody = null;
            if (data.imageHeight == 0) ImageRatio_RequestBody = null;
            else
                ImageRatio_RequestBody = RequestBody.create(MultipartBody.FORM, String.valueOf((float) data.imageWidth / (float) data.imageHeight));

            RequestBody FileName_RequestBody;
            RequestBody FileUrl_RequestBody;

            if (data.file != null) {
                FileName_RequestBody = RequestBody.create(MultipartBody.FORM, String.valueOf(data.file.getName()));
                // fileLocationUrl still holds the full presigned URL, query included.
                FileUrl_RequestBody = RequestBody.create(MultipartBody.FORM, data.fileLocationUrl.toString());
            } else {
                FileName_RequestBody = null;
                FileUrl_RequestBody = null;
            }

            service.ChatContent_Shared_Insert(ChatId_RequestBody, Type_RequestBody, ContentType_RequestBody, Message_RequestBody, FileUrl_RequestBody,
                    FileName_RequestBody, Size_RequestBody, Duration_RequestBody, ImageRatio_RequestBody).enqueue(new Callback<ContentPost>() {
                @Override
                public void onResponse(Call<ContentPost> call, Response<ContentPost> response) {
                    try {
                        ContentPost contentPostResponse = response.body();
                        if (response.isSuccessful()) {

                            String OriginalFileName;
                            if (data.fileLocationUrl != null) {
                                data.fileLocationUrl.toString().replace("?" + data.fileLocationUrl.getQuery(), "");
                                // OriginalFileName is the last segment of the upload URL's path,
                                // e.g. "b.jpg" from "/a/b.jpg"; text shares get "".
                                OriginalFileName = FilenameUtils.getName(data.fileLocationUrl.getPath());
                            } else {
                                OriginalFileName = "";
                            }

                            // Only a Result of 1 notifies the socket and the chat list. Any
                            // successful HTTP response closes the upload dialog and leaves this
                            // screen.
                            if (contentPostResponse.Result == 1) {

                                try {
                                    // A chat type of "0" or a missing socket skips the emit; the
                                    // four empty strings sit where the forward emit passes the
                                    // R-prefixed fields of the message, and false sits where the
                                    // forward emit passes true.
                                    if (socket != null && !chatType.equals("0"))
                                        socket.emit("sendChatContent", String.valueOf(contentPostResponse.Id), chatId, getPersonName(),
                                                getImageFilePerson().equals("null") ? "" : getImageFilePerson(), "", "", "", "", data.type,
                                                data.message, false, contentPostResponse.FileURL, OriginalFileName, data.size, data.duration,
                                                (data.imageHeight == 0) ? null : String.valueOf((float) data.imageWidth / (float) data.imageHeight));

                                } catch (Exception e) {
                                    SysLog(e, null, false, true);
                                }
                                // The broadcast tells receivers of "updateChatList" to refresh the
                                // chat list.
                                getActivity().sendBroadcast(myIntent);
                            }
                            mBottomSheetDialog.dismiss();
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    } finally {
                        progressBarDissmiss();
                    }
                }

                @Override
                public void onFailure(Call<ContentPost> call, Throwable t) {
                    SysLog(null, t, false, true);
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    progressBarDissmiss();
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            progressBarDissmiss();
        }
    }

    /**
     * Binds ChatContact rows, handles taps in the mode chosen by isForward and isShareMedia, and
     * loads the next page when the last row of the loaded pages binds.
     */
    public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MyViewHolder> {


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name, defaultImageBasedOnName, contactName;
            public CircleImageView image;
            public ImageView icon;
            public View line;
            public RelativeLayout rootLayout;

            public MyViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.name);
                contactName = view.findViewById(R.id.contact_name);
                image = view.findViewById(R.id.image);
                icon = view.findViewById(R.id.members_icon);
                defaultImageBasedOnName = view.findViewById(R.id.default_image_based_on_name);
                rootLayout = view.findViewById(R.id.root_layout);
                line = view.findViewById(R.id.view_itemMembers);
            }
        }

        private List<ChatContact> contacts;

        public ContactAdapter(List<ChatContact> contacts) {
            this.contacts = contacts;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses item_members regardless of its view type.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_members, parent, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            try {
                final ChatContact members = contacts.get(position);
                // contactName is "" for rows with no device match, which hides the label.
                if (members.contactName.isEmpty()) holder.contactName.setVisibility(View.GONE);
                else {
                    holder.contactName.setVisibility(View.VISIBLE);
                    holder.contactName.setText(members.contactName);
                }
                // Types "2" and "3" show an icon; other types leave the icon as inflated.
                if (members.Type != null) {
                    switch (members.Type) {
                        case "2":
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_campaign));
                            break;
                        case "3":
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_group));
                            break;
                    }
                }
                holder.name.setText(members.Name);


                // The image is used only when the URL has a non-empty file name; otherwise the
                // avatar shows the first letters of FirstName and LastName joined by a zero-width
                // non-joiner, on a background tinted from the first letter of Name. A malformed
                // URL throws, which the catch logs, leaving the rest of the row unbound.
                if (members.ImageFileURL != null && FilenameUtils.getName(new URL(members.ImageFileURL).getPath()) != null && !FilenameUtils.getName(new URL(members.ImageFileURL).getPath()).equals("")) {
                    holder.defaultImageBasedOnName.setVisibility(View.GONE);
                    DownloadImageOrGifGlide(members.ImageFileURL != null ? members.ImageFileURL : "", holder.image, R.drawable.default_image);
                } else {
                    holder.defaultImageBasedOnName.setText(members.FirstName.charAt(0) + "\u200C" + members.LastName.charAt(0));
                    int color = createDefaultImageColor(String.valueOf(members.Name.charAt(0)));
                    Drawable background = holder.defaultImageBasedOnName.getBackground();
                    background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    holder.defaultImageBasedOnName.setVisibility(View.VISIBLE);
                }
                holder.rootLayout.setOnClickListener((v) -> {
                    // Forward mode sends the ids to forward and the source chat from the arguments
                    // with the tapped target's id and type; the back stack is popped whether or
                    // not a body came back.
                    if (isForward) {
                        progressBarShow();
                        service.ChatContent_Forward_Insert(getArguments().getString("contentForwardIds"),
                                getArguments().getString("ChatId"), String.valueOf(members.Id), members.Type).enqueue(new Callback<ChatMessageContent>() {
                            @Override
                            public void onResponse
                                    (Call<ChatMessageContent> call, Response<ChatMessageContent> response) {
                                try {
                                    if (response.body() == null)
                                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                                    else {
                                        ChatMessageContent messageContent = response.body();
                                        if (socket != null && !members.Type.equals("0"))
                                            socket.emit("sendChatContent", String.valueOf(messageContent.Id), messageContent.ChatId, getPersonName(),
                                                    messageContent.PersonImageFilename, messageContent.RPersonName,
                                                    nullOrEmpty(String.valueOf(messageContent.RId)), messageContent.RMessage, messageContent.RType,
                                                    messageContent.Type, messageContent.Message, true, messageContent.FileURL,
                                                    messageContent.OriginalFileName, messageContent.FileSize, messageContent.FileDuration,
                                                    messageContent.ImageRatio);
                                        progressBarDissmiss();
                                        getActivity().sendBroadcast(myIntent);
                                    }
                                    getActivity().getSupportFragmentManager().popBackStack();
                                } catch (Exception e) {
                                    SysLog(e, null, false, true);
                                }

                            }

                            @Override
                            public void onFailure(Call<ChatMessageContent> call, Throwable t) {
                                SysLog(null, t, false, true);
                                progressBarDissmiss();
                                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                            }
                        });
                    } else if (isShareMedia) {
                        // Share mode checks storage permission and the size flag first; text (type
                        // 1) is inserted directly and anything else goes through ChatContentPost,
                        // the upload, then chatContentInsert.
                        if (!checkStoragePermissions())
                            CustomToast(getContext(), getResources().getString(R.string.toast_notPermissionsMedia));
                        else {
                            if (bigSizeFile) CustomToast(getContext(), getResources().getString(R.string.toast_fileSizeError).replace("@maxFileSize@", appSettingFragment.ChatMaxFileSize));
                            else {
                                showDialogUpload();
                                // A fresh request body is built per tap from the fields
                                // onSharedIntent filled, so the same shared item can be sent to
                                // another contact.
                                ChatRequestBody chatRequestBody = new ChatRequestBody();
                                chatRequestBody.type = contentType;
                                chatRequestBody.message = contentMessage;
                                chatRequestBody.duration = contentFileDuration;
                                chatRequestBody.size = contentFileSize;
                                chatRequestBody.imageHeight = contentImageHeight;
                                chatRequestBody.imageWidth = contentImageWidth;
                                chatRequestBody.file = contentFile;

                                if (contentType == 1) chatContentInsert(chatRequestBody, members.Id, members.Type);
                                else ChatContentPost(chatRequestBody, members.Id, members.Type);
                            }
                        }
                    } else {
                        progressBarShow();
                        // Default mode asks Chat_Private_Insert for a chat with the tapped person,
                        // then opens ChatContentFragment with the returned chat id, ChatType 1 and
                        // the person's details; the list broadcast is sent only when Result is
                        // above zero.
                        service.Chat_Private_Insert(String.valueOf(members.Id)).enqueue(new Callback<ChatInsert>() {
                            @Override
                            public void onResponse(Call<ChatInsert> call, Response<ChatInsert> response) {
                                try {
                                    ChatInsert chatInsert = response.body();
                                    if (chatInsert != null) {
                                        Bundle args = new Bundle();
                                        args.putLong("chatId", chatInsert.Id);
                                        args.putInt("personId_PA_Id", members.Id);
                                        args.putInt("ChatType", 1);
                                        args.putString("ImageFilename", members.ImageFileURL);
                                        args.putString("Name", members.Name);
                                        args.putString("FirstName", members.FirstName);
                                        args.putString("LastName", members.LastName);

                                        if (chatInsert.Result > 0)
                                            getActivity().sendBroadcast(myIntent);

                                        Fragment fragment = new ChatContentFragment();
                                        fragment.setArguments(args);
                                        replaceFragment(fragment);
                                    } else
                                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                                } catch (Exception e) {
                                    progressBarDissmiss();
                                    SysLog(e, null, false, true);
                                }
                            }

                            @Override
                            public void onFailure(Call<ChatInsert> call, Throwable t) {
                                progressBarDissmiss();
                                SysLog(null, t, false, true);
                                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                            }
                        });
                    }
                });

                // Reaching the last row of the loaded pages fetches the next page
                if (position == pageNumber * rowsPPage - 1) {
                    // The page number is raised before the request so loadMoreContactList asks for
                    // the next page; with 50 rows per page, binding row 49 requests page 2 and row
                    // 99 then requests page 3.
                    pageNumber++;
                    loadMoreContactList();
                }

            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
        }

        /**
         * Requests pageNumber with the current search text and the last encodedNumbers; new rows
         * are appended without matching against device contacts.
         */
        private void loadMoreContactList() {
            progressBarShow();
            service.Chat_Contact_Search(pageNumber, encodedNumbers, userSearchTerm.getText().toString().trim(), isForward ? true : isShareMedia, rowsPPage).enqueue(new Callback<List<ChatContact>>() {
                @Override
                public void onResponse(Call<List<ChatContact>> call, Response<List<ChatContact>> response) {
                    // Rows go into the adapter's list, which is also usersArrayList, and the
                    // refresh runs even when the body is null.
                    if (response.body() != null) contacts.addAll(response.body());
                    contactAdapter.notifyDataSetChanged();
                    progressBarDissmiss();
                }

                @Override
                public void onFailure(Call<List<ChatContact>> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, false, true);
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                }
            });

        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // same position, and icon or avatar state set for one row is not carried to another,
            // at the cost of recycling.
            return position;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key listener is set again on every resume; back pops this fragment, restores
        // the nav bar unless ChatContentFragment is present, and consumes the event.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    if (getParentFragmentManager().findFragmentByTag("ChatContentFragment") == null)
                        showNavBar(true);
                    return true;
                }
                return false;
            }
        });
    }
}
