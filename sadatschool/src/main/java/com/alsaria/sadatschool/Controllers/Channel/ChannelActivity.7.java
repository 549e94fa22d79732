package com.alsaria.sadatschool.Controllers.Channel;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Channel screen that lists channel messages in pages, searches them, and handles the adapter's
 * callbacks for paging, options, deletes and tags.
 */
public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver , ChannelMessageAdapter.OnClickCancelUpload, ChannelMessageAdapter.LoadMore,
        ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener, OnEmojiPopupShownListener ,
        OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {

        private ChannelMessageAdapter adapter;

        private ListView postsList;

        TextView memberCount;

        private int channelId;

        private Boolean isCloseSearch;

        private String term;

        private List<Message> messagesList;

        private String cameraFilePath;

        /**
         * Number of the next page to request. It starts a search at the given page and advances
         * after each non-empty page.
         */
        int PageNumber;

        boolean isEditMessage, isReplyMessage;

        /**
         * Indexes into messagesList for the message being edited or replied to. They must be
         * shifted whenever rows are added before them.
         */
        int editedMessagePosition, repliedMessagePosition;

        /**
         * Loads page PageNumber of channel content for SearchText and rebuilds messagesList from
         * it. An empty SearchText means the normal channel load.
         */
        private void channelContentSearch(final String SearchText, final int PageNumber) {

            // The parameter shadows the field. The response callback reads
            // ChannelActivity.this.PageNumber, which is set here.
            this.PageNumber = PageNumber;

            // isCloseSearch is a Boolean and is unboxed here, so it must be set before this runs
            // or it throws.
            if(isCloseSearch == false){
                showProgressBar();
            }

            api.ChatContent_Search(String.valueOf(shared.getInt("SchoolId", 0)),
                    String.valueOf(channelId), shared.getString("Ids", ""), SearchText,
                    String.valueOf(PageNumber)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {

                        dismissProgressBar();

                        // The member count is restored on every response. Error paths replace it
                        // with the connecting text.
                        memberCount.setText(getIntent().getIntExtra("MemberCount", 0) + " " + getString(R.string.member_count));

                        // The list is cleared before the body is checked, so a null body or a JSON
                        // error leaves the list empty.
                        messagesList.removeAll(messagesList);

                        if (response.body() == null) {
                            memberCount.setText(getResources().getString(R.string.connecting));
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            return;
                        }

                        JSONArray jsonArray = new JSONArray(response.body());

                        // A search with no hits returns here. PageNumber and isCloseSearch are
                        // left unchanged, and no creation message is added.
                        if (!SearchText.equals("") && jsonArray.length() == 0) {

                                CustomToast(getApplicationContext(),getResources().getString(R.string.not_find));
                                return;

                        }

                        for (int i = 0; i < jsonArray.length(); i++) {

                            ChatContent chatContent = gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatContent.class);

                            // RegDate must contain a space, and only the part after the first
                            // space is kept: "<date> 10:30" gives "10:30". Without a space this
                            // index throws, and only JSONException is caught here.
                            final String RegTime = chatContent.RegDate.split(" ")[1];

                            switch (chatContent.Type) {

                                case 1:
                                        addMessage(chatContent,true,chatContent.Id,chatContent.EventId,
                                                chatContent.PersonName, chatContent.Message, chatContent.Type,false,"",chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false,chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                RegTime);

                                    break;

                                // Here a null Message becomes an empty caption. The load-more path
                                // passes Message as it is.
                                case 2:
                                        addMessage(chatContent, true, chatContent.Id, chatContent.EventId, chatContent.PersonName,
                                                chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false, chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                String.valueOf(chatContent.ImageHeight), String.valueOf(chatContent.ImageWidth), RegTime);

                                    break;

                                // Types 3 and 4 share one call that carries duration and size.
                                // Type 5 carries size only, and type 2 carries image height and
                                // width as strings.
                                case 3:

                                case 4:
                                        addMessage(chatContent, true, chatContent.Id, chatContent.EventId, chatContent.PersonName,
                                                chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false, chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                chatContent.FileDuration, chatContent.FileSize, RegTime);

                                    break;

                                case 5:

                                        addMessage(chatContent,true,chatContent.Id,chatContent.EventId,
                                                chatContent.PersonName, chatContent.Filename, chatContent.Type,false,chatContent.Message == null ? "" : chatContent.Message,chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false,chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                chatContent.FileSize, RegTime);


                                    break;

                            }
                        }

                        // An empty result from the plain, non-closing load adds the channel image
                        // and creation message. After a search is closed, this is skipped once.
                        if (jsonArray.length() == 0 && !isCloseSearch) {
                            adapter.setChannelImage(getIntent().getStringExtra("ImageFilename"));
                            addCreateChannelMessage();
                        }

                        // isCloseSearch holds for a single response only. It is reset here, so the
                        // next empty load adds the creation message again.
                        if (isCloseSearch) {
                            isCloseSearch = false;
                        }

                        // PageNumber advances only when rows came back, so an empty page is
                        // requested again on the next load. Pin details load only with the first
                        // page.
                        if (jsonArray.length() > 0) {

                            // load the pinned message details with the first page
                            if(ChannelActivity.this.PageNumber == 1) {
                                ChatContent_Pin_Detail();
                            }

                            ChannelActivity.this.PageNumber++;
                            adapter.setPageNumber(ChannelActivity.this.PageNumber);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SysLog(e, null, false,true);
                        memberCount.setText(getResources().getString(R.string.connecting));
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    SysLog(null, t, false,true);
                    memberCount.setText(getResources().getString(R.string.connecting));
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }
            });
        }

        @Override
        public void loadMore(int PageNumber) {
            loadMoreChannelContentSearch(term, PageNumber,false);
        }

        /**
         * Appends one more page of results for SearchText. The list position and any pending edit
         * or reply positions are kept in step with the added rows.
         */
        private void loadMoreChannelContentSearch(final String SearchText, final int PageNumber, final boolean IsPin) {

            // Rows of type 6 and 7 are left out of the count. The progress bar shows only when
            // more than 50 other rows are already listed.
            int index = 0;

            for (int i = 0; i < messagesList.size(); i++) {
                if(messagesList.get(i).getType() != 6 && messagesList.get(i).getType() != 7){
                    index ++;
                }
            }

            if(index > 50){
                showProgressBar();
            }

            api.ChatContent_Search(String.valueOf(shared.getInt("SchoolId", 0)),
                    String.valueOf(channelId), shared.getString("Ids", ""), SearchText, String.valueOf(PageNumber)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        memberCount.setText(getIntent().getIntExtra("MemberCount", 0) + " " + getString(R.string.member_count));
                        if (response.body() != null) {

                            JSONArray jsonArray = new JSONArray(response.body());

                            // After the loop, a ends at length - 1, so setSelection(a + 1) selects
                            // the position equal to the number of rows loaded. For example, 20 new
                            // rows select position 20.
                            int a =0;

                            for (int i = 0; i < jsonArray.length(); i++) {

                                ChatContent chatContent = gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatContent.class);

                                final String RegTime = chatContent.RegDate.split(" ")[1];

                                switch (chatContent.Type) {

                                    case 1:

                                        addMessage(chatContent,true,chatContent.Id,chatContent.EventId,
                                                chatContent.PersonName, chatContent.Message, chatContent.Type,false,"",chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false,chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                RegTime);

                                        break;

                                    case 2:

                                        addMessage(chatContent, true, chatContent.Id, chatContent.EventId, chatContent.PersonName,
                                                chatContent.Filename, chatContent.Type, false, chatContent.Message, chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false, chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                String.valueOf(chatContent.ImageHeight), String.valueOf(chatContent.ImageWidth), RegTime);

                                        break;

                                    case 3:

                                    case 4:

                                        addMessage(chatContent, true, chatContent.Id, chatContent.EventId, chatContent.PersonName,
                                                chatContent.Filename, chatContent.Type, false, chatContent.Message, chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false, chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                chatContent.FileDuration, chatContent.FileSize, RegTime);

                                        break;

                                    case 5:

                                        addMessage(chatContent,true,chatContent.Id,chatContent.EventId,
                                                chatContent.PersonName, chatContent.Filename, chatContent.Type,false,chatContent.Message,chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false,chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                chatContent.FileSize, RegTime);


                                        break;

                                }

                                a = i;

                            }

                            // An empty page means there is nothing older to load. The creation
                            // message is added as one extra row, so pending edit and reply
                            // positions move by one.
                            if (jsonArray.length() == 0) {
                                adapter.setChannelImage(getIntent().getStringExtra("ImageFilename"));
                                addCreateChannelMessage();
                                postsList.setSelection(0);
                                if(isEditMessage){
                                    editedMessagePosition++;
                                }
                                if(isReplyMessage){
                                    repliedMessagePosition++;
                                }
                            }

                            if (jsonArray.length() != 0) {
                                postsList.setSelection(a + 1);
                            }

                            if (jsonArray.length() > 0) {
                                ChannelActivity.this.PageNumber++;
                                adapter.setPageNumber(ChannelActivity.this.PageNumber);

                                // Edited and replied positions move by the same row count as the
                                // selection. Otherwise they would point at the wrong message after
                                // older rows are added.
                                if(isEditMessage){
                                    editedMessagePosition += jsonArray.length();
                                }
                                if(isReplyMessage){
                                    repliedMessagePosition += jsonArray.length();
                                }
                            }

                            // In pin mode the caller learns how many rows arrived, including zero,
                            // after positions have been updated.
                            if (IsPin) {
                                findPinMessage(jsonArray.length());
                            }

                        } else {
                            memberCount.setText(getResources().getString(R.string.connecting));
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        SysLog(e, null, false,true);
                        memberCount.setText(getResources().getString(R.string.connecting));
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    } finally {
                        // The progress bar is dismissed on every response path, including a null
                        // body and a JSON error.
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissProgressBar();
                    SysLog(null, null, false,true);
                    memberCount.setText(getResources().getString(R.string.connecting));
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }
            });
        }

        /**
         * Builds reply preview text. Types 2 to 5 fall back to a label when the body is null or
         * empty, type 1 returns the body as is (possibly null), and any other type gives "".
         */
        private String getPartOfReplyMessage(int type,String bodyMessage){
            String PartOfBodyMessage = "";
            switch (type) {
                case 1:
                        PartOfBodyMessage = bodyMessage;
                    break;
                case 2:
                    if (bodyMessage == null || bodyMessage.equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.photo);
                    } else {
                        PartOfBodyMessage = bodyMessage;
                    }
                    break;
                case 3:
                    if (bodyMessage == null || bodyMessage.equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.video);
                    } else {
                        PartOfBodyMessage = bodyMessage;
                    }
                    break;
                case 4:
                    if (bodyMessage == null || bodyMessage.equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.music);
                    } else {
                        PartOfBodyMessage = bodyMessage;
                    }
                    break;
                case 5:
                    if (bodyMessage == null || bodyMessage.equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.file);
                    } else {
                        PartOfBodyMessage = bodyMessage;
                    }
                    break;
            }
            return PartOfBodyMessage;
        }

        /**
         * Same preview rules as getPartOfReplyMessage, but reads the caption of the row at
         * position, which must be a valid index.
         */
        private String getPartOfReplyMessageByPosition(int position){
            String PartOfBodyMessage = "";
            switch (messagesList.get(position).getType()) {

                case 1:
                        PartOfBodyMessage = messagesList.get(position).getMessage();
                    break;
                case 2:
                    if (messagesList.get(position).getCaption() == null || messagesList.get(position).getCaption().equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.photo);
                    } else {
                        PartOfBodyMessage = messagesList.get(position).getCaption();
                    }
                    break;
                case 3:
                    if (messagesList.get(position).getCaption() == null || messagesList.get(position).getCaption().equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.video);
                    } else {
                        PartOfBodyMessage = messagesList.get(position).getCaption();
                    }
                    break;
                case 4:
                    if (messagesList.get(position).getCaption() == null || messagesList.get(position).getCaption().equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.music);
                    } else {
                        PartOfBodyMessage = messagesList.get(position).getCaption();
                    }
                    break;
                case 5:
                    if (messagesList.get(position).getCaption() == null || messagesList.get(position).getCaption().equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.file);
                    } else {
                        PartOfBodyMessage = messagesList.get(position).getCaption();
                    }
                    break;
            }
            return PartOfBodyMessage;
        }

        /**
         * Type 1 leaves the folder name empty, so the file goes straight into SadatSchool. Any
         * error is logged and not passed to the caller.
         */
        private void saveSharingFiles(int type,String Filename,File file) {

            try {

                String ImageLocation = "";

                switch (type) {
                    case 1:
                        break;
                    case 2:
                        ImageLocation = "Photo";
                        break;
                    case 3:
                        ImageLocation = "Video";
                        break;
                    case 4:
                            ImageLocation = "Audio";
                        break;
                    case 5:
                            ImageLocation = "File";
                        break;
                }

                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/" + ImageLocation);
                if (!dir.exists()) dir.mkdirs();
                File dest = new File(dir, Filename);

                ChannelActivity.this.copyDirectory(file, dest);

            }catch (Exception e){
                Log.d("Error", "saveSharingFiles: " + e);
                SysLog(e, null, false,true);
            }

        }

        /**
         * Copies a file, or a folder tree recursively. Missing parent folders are created first,
         * and an existing target file is overwritten.
         */
        public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
            if (sourceLocation.isDirectory()) {
                if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                    throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
                }
                String[] children = sourceLocation.list();
                for (int i = 0; i < children.length; i++) {
                    copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
                }
            } else {
                File directory = targetLocation.getParentFile();
                if (directory != null && !directory.exists() && !directory.mkdirs()) {
                    throw new IOException("Cannot create dir " + directory.getAbsolutePath());
                }

                InputStream in = new FileInputStream(sourceLocation);
                OutputStream out = new FileOutputStream(targetLocation);

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }

        }

        /**
         * Returns the DATA column of the first row for uri, or null when the query gives no
         * cursor.
         */
        public String getPath(Uri uri) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(columnIndex);
            }
            return null;
        }

        private File createImageFile() throws IOException {

            // Locale.US keeps the stamp in ASCII digits. Names look like
            // "JPEG_<yyyyMMdd_HHmmss>_<random>.jpg", and createTempFile makes each one unique.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";

            File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Photo/Temp");

            if (!storageDir.exists()) storageDir.mkdirs();

            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            cameraFilePath = "file://" + image.getAbsolutePath();

            return image;
        }

        private File createVideoFile() throws IOException {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "MP4_" + timeStamp + "_";
            String location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/";
            File storageDir = new File(location);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            File image = File.createTempFile(imageFileName, ".mp4", storageDir);
            cameraFilePath = image.getAbsolutePath();
            return image;
        }

        /**
         * Only direct children are deleted. A nested folder that is not empty stays, and failed
         * deletes are ignored.
         */
        private void deleteTempFile(String Location) {
            try {
                File dir = new File(Location);
                if (dir.exists() && dir.isDirectory()) {
                    String[] children = dir.list();
                    if (children != null) {
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("Error", "deleteTempFile: " + e);
            }
        }

        /**
         * Formats the duration as minutes and seconds with a trailing space. 125000 ms gives
         * "02:05 ", and minutes are not capped, so 3725000 ms gives "62:05 ". Any failure gives
         * "".
         */
        private String mediaDuration(String path) {
            String duration = "";
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                final long milliSecond = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                duration = String.format(Locale.US, "%02d:%02d ",
                        TimeUnit.MILLISECONDS.toMinutes(milliSecond),
                        TimeUnit.MILLISECONDS.toSeconds(milliSecond) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSecond)));

            } catch (Exception e) {
                SysLog(e, null, false,true);
            }
            return duration;
        }

        private String fileSize(String path) {

            String size = "";
            long length = 0;
            try {

            Uri uri=Uri.parse(Uri.decode(path));

            length = new File(uri.getPath()).length();
            }catch (Exception e){
                SysLog(e, null, false,true);
                return "";
            }

            double d = (double)length;
            d=d/1024;

            double mb=d/1024;

            try
            {
                // Sizes under 1024 KB are shown in KB. For example, 512000 bytes gives "500.00
                // KB", and 1572864 bytes gives "1.50 MB".
                if (d<1024)
                {
                    size = String.format(Locale.US , "%.2f" ,d) + " KB";
                }
                else
                {
                    size = String.format(Locale.US,"%.2f",mb) + " MB";
                }
            }
            catch (Exception e){
                SysLog(e, null, false,true);
            }
            return size;
        }

}
