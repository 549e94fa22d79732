/*
 * Holds one message record: an int type chosen from the constants below, its text and media
 * details, and the live state used while it is shown, played, downloaded, uploaded, edited or
 * replied to. Instances can only be made through the nested Builder: pass the type to its
 * constructor, chain its setter calls, then call build, which copies every builder field into a
 * new Message. After building, the type, username, duration, upload time and size can only be
 * read, while every other field can still be changed through its setter. Several Boolean and
 * Integer fields start as null rather than false or 0, so callers must check before unboxing them.
 */
package com.alsaria.sadatschool.Models.SSModels;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;

import com.alsaria.sadatschool.Models.ChatContent;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.io.Serializable;

import retrofit2.Call;

/**
 * Implementing Serializable lets an instance go through Java serialization, where default
 * serialization writes every non-transient field, so each field holding a non-null value at that
 * moment must itself be serializable.
 */
public class Message implements Serializable {

    /**
     * The seven type codes are the distinct values 1 to 7. Builder(int) stores whatever int it is
     * given, so a message can carry a type outside this range and code that switches on getType()
     * needs a default branch.
     */
    public static final int TYPE_CREATE_CHANNEL_GROUP = 7;
    public static final int TYPE_LOG = 6;
    public static final int TYPE_FILE = 5;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TEXT_MESSAGE = 1;
    /**
     * Only build assigns this and Message has no setter for it, so the type is fixed for the life
     * of the instance.
     */
    private int mType;
    /**
     * The username, duration, upload time and size are also set only through the Builder and have
     * getters but no setters, so they cannot change after build.
     */
    private String mUsername;
    private String mMessage;
    private String mCaption;
    private String mDuration;
    private String mUploadTime;
    private String mSize;
    private Request mRequest;
    /**
     * These Boolean wrappers start at false, so their getters return false rather than null until
     * a setter stores something else, including a null passed to that setter.
     */
    private Boolean mIsInDownloading = false;
    private Boolean mIsPaused = false;
    private Boolean mDownloadCompleted = false, mUploadCompleted = false, mUploadFailure = false, mIsInUploading = false, mIsDownloadFailed = false, mIsEdited = false;
    /**
     * It has no initial value, so getEditFailure returns null until set and unboxing it directly,
     * for example in an if condition, throws NullPointerException.
     */
    private Boolean mEditFailure;
    /**
     * A primitive int, so it reads as 0 when neither requestId nor setRequestId was called.
     */
    private int mRequestId;
    /**
     * Like the edit-failure flag, this starts as null and must be null-checked before being used
     * as a boolean.
     */
    private Boolean mIsRealTime;
    private int mHeight;
    private int mWidth;
    private int mId;
    private String mFilePath;
    private MediaPlayer mMediaPlayer;
    private Handler mHandler;
    private Bitmap mBitmap;
    private String mContentFileName;
    private String mUneditedMessage;
    private File mFile;
    /**
     * A primitive boolean behind Boolean accessors: the setter and the builder method unbox their
     * argument, so passing null to either throws NullPointerException, and the getter never
     * returns null.
     */
    private boolean mCompressed = false;
    /**
     * An Integer, so an event id that was never set reads as null, which stays separate from an id
     * of 0.
     */
    private Integer mEventId;
    private int mSenderId;
    private String mUserImageFilename;
    /**
     * Starts at false, while the reply username, reply text and reply id below all start as null;
     * they are set by separate calls and nothing here keeps them consistent with each other.
     */
    private Boolean mIsReplied = false;
    private String mReplyUsername;
    private String mPartOfReplyMessage;
    private Integer mReplyMessageId;
    private ChatContent mChatContent;
    private Call<String> mChatContentPost;
    private String mFileExtension;
    /**
     * Null until set, which stays separate from a saved position of 0.
     */
    private Integer mAudioCurrentPosition;

    /**
     * Private, so only the nested Builder can call it, and every instance comes from Builder.build
     * with all its fields copied from a builder.
     */
    private Message() {
    }

    public int getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getUploadTime() {
        return mUploadTime;
    }

    public String getSize() {
        return mSize;
    }

    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        this.mRequest = request;
    }

    /**
     * Reads the same field that the builder fills through isInDownloading.
     */
    public Boolean getIsDownloading() {
        return mIsInDownloading;
    }

    public void setIsDownloading(Boolean isDownloading) {
        this.mIsInDownloading = isDownloading;
    }

    public Boolean getIsPaused() {
        return mIsPaused;
    }

    public void setIsPaused(Boolean paused) {
        this.mIsPaused = paused;
    }

    public Boolean getDownloadCompleted() {
        return mDownloadCompleted;
    }

    public void setDownloadCompleted(Boolean downloadCompleted) {
        this.mDownloadCompleted = downloadCompleted;
    }

    public Boolean getUploadCompleted() {
        return mUploadCompleted;
    }

    public void setUploadCompleted(Boolean uploadCompleted) {
        this.mUploadCompleted = uploadCompleted;
    }

    public Boolean getUploadFailure() {
        return mUploadFailure;
    }

    public void setUploadFailure(Boolean uploadFailure) {
        this.mUploadFailure = uploadFailure;
    }

    public Boolean getIsInUploading() {
        return mIsInUploading;
    }

    public void setIsInUploading(Boolean inUploading) {
        this.mIsInUploading = inUploading;
    }

    public Boolean getEditFailure() {
        return mEditFailure;
    }

    public void setEditFailure(Boolean editFailure) {
        this.mEditFailure = editFailure;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int requestId) {
        this.mRequestId = requestId;
    }

    /**
     * Returns null unless isRealTime or setIsRealTime stored a value.
     */
    public Boolean getIsRealTime() {
        return mIsRealTime;
    }

    public void setIsRealTime(Boolean isRealTime) {
        this.mIsRealTime = isRealTime;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Writes the same field that getHeight reads and that the builder fills through height.
     */
    public void setHeigth(int heigth) {
        this.mHeight = heigth;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        this.mCaption = caption;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    /**
     * Returns the stored reference itself, so a caller that starts, pauses or releases this player
     * changes the one object shared by this message and any other message built from the same
     * builder.
     */
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mMediaPlayer = mediaPlayer;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * The stored Bitmap is shared the same way: recycling it through this getter affects every
     * holder of the reference.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public String getContentFileName() {
        return mContentFileName;
    }

    public void setContentFileName(String contentFileName) {
        this.mContentFileName = contentFileName;
    }

    public Boolean getIsDownloadFailed() {
        return mIsDownloadFailed;
    }

    public void setIsDownloadFailed(Boolean isDownloadFailed) {
        this.mIsDownloadFailed = isDownloadFailed;
    }

    public Boolean getIsEdited() {
        return mIsEdited;
    }

    public void setIsEdited(Boolean isEdited) {
        this.mIsEdited = isEdited;
    }

    public String getUneditedMessage() {
        return mUneditedMessage;
    }

    public void setUneditedMessage(String uneditedMessage) {
        this.mUneditedMessage = uneditedMessage;
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        this.mFile = file;
    }

    /**
     * Autoboxes the primitive field, so the result is always true or false, never null.
     */
    public Boolean getCompressed() {
        return mCompressed;
    }

    /**
     * Unboxing happens here, so a null argument throws NullPointerException before the field
     * changes.
     */
    public void setCompressed(Boolean compressed) {
        mCompressed = compressed;
    }

    public Integer getEventId() {
        return mEventId;
    }

    public void setEventId(Integer eventId) {
        this.mEventId = eventId;
    }

    public int getSenderId() {
        return mSenderId;
    }

    public void setSenderId(int senderId) {
        this.mSenderId = senderId;
    }

    public String getUserImageFilename() {
        return mUserImageFilename;
    }

    public void setUserImageFilename(String userImageFilename) {
        this.mUserImageFilename = userImageFilename;
    }

    public Boolean getIsReplied() {
        return mIsReplied;
    }

    public void setIsReplied(Boolean isReplied) {
        this.mIsReplied = isReplied;
    }

    public String getReplyUsername() {
        return mReplyUsername;
    }

    public void setReplyUsername(String replyUsername) {
        this.mReplyUsername = replyUsername;
    }

    public String getPartOfReplyMessage() {
        return mPartOfReplyMessage;
    }

    public void setPartOfReplyMessage(String partOfReplyMessage) {
        this.mPartOfReplyMessage = partOfReplyMessage;
    }

    public Integer getReplyMessageId() {
        return mReplyMessageId;
    }

    public void setReplyMessageId(Integer replyMessageId) {
        this.mReplyMessageId = replyMessageId;
    }

    public ChatContent getChatContent() {
        return mChatContent;
    }

    public void setChatContent(ChatContent chatContent) {
        this.mChatContent = chatContent;
    }

    /**
     * Returns the stored Retrofit Call reference as it was given to the builder or to the setter.
     */
    public Call<String> getChatContentPost() {
        return mChatContentPost;
    }

    public void setChatContentPost(Call<String> chatContentPost) {
        this.mChatContentPost = chatContentPost;
    }

    public String getFileExtension() {
        return mFileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.mFileExtension = fileExtension;
    }

    public Integer getAudioCurrentPosition() {
        return mAudioCurrentPosition;
    }

    public void setAudioCurrentPosition(Integer audioCurrentPosition) {
        this.mAudioCurrentPosition = audioCurrentPosition;
    }

    /**
     * Mirrors every Message field except username-free defaults differ nowhere: each field starts
     * with the same default as its Message counterpart, so a value that is never set ends up in
     * the Message exactly as if Message had been built without it. Each method stores one value
     * and returns this so calls can be chained before build.
     */
    public static class Builder {
        /**
         * Final and set only by the constructor, so the type must be chosen when the builder is
         * created and no chained call can change it.
         */
        private final int mType;
        private String mUsername;
        private String mMessage;
        private String mDuration;
        private String mUploadTime;
        private String mSize;
        private Request mRequest;
        private Boolean mIsInDownloading = false;
        private Boolean mIsPaused = false;
        private Boolean mDownloadCompleted = false, mUploadCompleted = false, mUploadFailure = false, mIsInUploading = false, mIsDownloadFailed = false, mIsEdited = false;
        private Boolean mEditFailure;
        private int mRequestId;
        private Boolean mIsRealTime;
        private int mHeight;
        private int mWidth;
        private String mCaption;
        private int mId;
        private String mFilePath;
        private MediaPlayer mMediaPlayer;
        private Handler mHandler;
        private Bitmap mBitmap;
        private String mContentFileName;
        private String mUneditedMessage;
        private File mFile;
        private boolean mCompressed = false;
        private Integer mEventId;
        private int mSenderId;
        private String mUserImageFilename;
        private Boolean mIsReplied = false;
        private String mReplyUsername;
        private String mPartOfReplyMessage;
        private Integer mReplyMessageId;
        private ChatContent mChatContent;
        private Call<String> mChatContentPost;
        private String mFileExtension;
        private Integer mAudioCurrentPosition;

        /**
         * For example, new Builder(TYPE_IMAGE).width(640).height(480).build() gives a Message
         * whose getType() is 2, getWidth() 640 and getHeight() 480, with every other int field 0.
         */
        public Builder(int type) {
            mType = type;
        }

        public Builder username(String username) {
            mUsername = username;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder duration(String duration) {
            mDuration = duration;
            return this;
        }

        public Builder uploadTime(String mUploadTime) {
            this.mUploadTime = mUploadTime;
            return this;
        }

        public Builder size(String size) {
            mSize = size;
            return this;
        }

        public Builder request(Request request) {
            mRequest = request;
            return this;
        }

        /**
         * Fills the field that Message exposes as getIsDownloading and setIsDownloading.
         */
        public Builder isInDownloading(Boolean inDownloading) {
            mIsInDownloading = inDownloading;
            return this;
        }

        public Builder isPaused(Boolean paused) {
            mIsPaused = paused;
            return this;
        }

        public Builder downloadCompleted(Boolean completed) {
            mDownloadCompleted = completed;
            return this;
        }

        public Builder uploadCompleted(Boolean uploadCompleted) {
            this.mUploadCompleted = uploadCompleted;
            return this;
        }

        public Builder uploadFailure(Boolean uploadFailure) {
            this.mUploadFailure = uploadFailure;
            return this;
        }

        public Builder isInUploading(Boolean inUploading) {
            this.mIsInUploading = inUploading;
            return this;
        }

        public Builder editFailure(Boolean editFailure) {
            this.mEditFailure = editFailure;
            return this;
        }

        /**
         * Stores a plain int, so the built message's request id stays 0 when this is never called.
         */
        public Builder requestId(int requestId) {
            this.mRequestId = requestId;
            return this;
        }

        public Builder isRealTime(Boolean isRealTime) {
            this.mIsRealTime = isRealTime;
            return this;
        }

        public Builder height(int height) {
            this.mHeight = height;
            return this;
        }

        public Builder width(int width) {
            this.mWidth = width;
            return this;
        }

        public Builder caption(String caption) {
            this.mCaption = caption;
            return this;
        }

        public Builder id(int id) {
            this.mId = id;
            return this;
        }

        public Builder filePath(String filePath) {
            this.mFilePath = filePath;
            return this;
        }

        public Builder mediaPlayer(MediaPlayer mediaPlayer) {
            this.mMediaPlayer = mediaPlayer;
            return this;
        }

        public Builder handler(Handler handler) {
            this.mHandler = handler;
            return this;
        }

        public Builder bitmap(Bitmap bitmap) {
            this.mBitmap = bitmap;
            return this;
        }

        public Builder contentFileName(String contentFileName) {
            this.mContentFileName = contentFileName;
            return this;
        }

        public Builder isDownloadFailed(Boolean isDownloadFailed) {
            this.mIsDownloadFailed = isDownloadFailed;
            return this;
        }

        public Builder isEdited(Boolean isEdited) {
            this.mIsEdited = isEdited;
            return this;
        }

        public Builder uneditedMessage(String uneditedMessage) {
            this.mUneditedMessage = uneditedMessage;
            return this;
        }

        public Builder file(File file) {
            this.mFile = file;
            return this;
        }

        /**
         * The argument is unboxed into a primitive boolean here, so calling compressed(null)
         * throws NullPointerException at this call.
         */
        public Builder compressed(Boolean compressed) {
            this.mCompressed = compressed;
            return this;
        }

        public Builder eventId(Integer eventId) {
            this.mEventId = eventId;
            return this;
        }

        public Builder senderId(int senderId) {
            this.mSenderId = senderId;
            return this;
        }

        public Builder userImageFilename(String userImageFilename) {
            this.mUserImageFilename = userImageFilename;
            return this;
        }

        public Builder isReplied(Boolean isReplied) {
            this.mIsReplied = isReplied;
            return this;
        }

        /**
         * Stores the value that Message.getReplyUsername later returns.
         */
        public Builder relyUsername(String replyUsername) {
            this.mReplyUsername = replyUsername;
            return this;
        }

        public Builder partOfReplyMessage(String partOfReplyMessage) {
            this.mPartOfReplyMessage = partOfReplyMessage;
            return this;
        }

        /**
         * The reply message id stays null in the built message when this is never called.
         */
        public Builder replyMessageId(Integer replyMessageId) {
            this.mReplyMessageId = replyMessageId;
            return this;
        }

        public Builder chatContent(ChatContent chatContent) {
            this.mChatContent = chatContent;
            return this;
        }

        public Builder chatContentPost(Call<String> chatContentPost) {
            this.mChatContentPost = chatContentPost;
            return this;
        }

        public Builder fileExtension(String fileExtension) {
            this.mFileExtension = fileExtension;
            return this;
        }

        public Builder audioCurrentPosition(Integer audioCurrentPosition) {
            this.mAudioCurrentPosition = audioCurrentPosition;
            return this;
        }

        /**
         * Each call makes a new Message and copies the builder fields into it one by one.
         * References such as the MediaPlayer, Handler, Bitmap, File, Request, Call and ChatContent
         * are copied, not cloned, and the builder is not reset. So calling build twice gives two
         * messages that share those objects, while a later builder call changes only messages
         * built after it.
         */
        public Message build() {
            Message message = new Message();
            // This is the only place mType is ever assigned, so the value given to the Builder
            // constructor is the type for good.
            message.mType = mType;
            message.mUsername = mUsername;
            message.mMessage = mMessage;
            message.mDuration = mDuration;
            message.mUploadTime = mUploadTime;
            message.mSize = mSize;
            message.mRequest = mRequest;
            // The builder field isInDownloading lands in mIsInDownloading, the field that
            // getIsDownloading reads.
            message.mIsInDownloading = mIsInDownloading;
            message.mIsPaused = mIsPaused;
            message.mDownloadCompleted = mDownloadCompleted;
            message.mUploadCompleted = mUploadCompleted;
            message.mUploadFailure = mUploadFailure;
            message.mIsInUploading = mIsInUploading;
            // Copied as it is, so it stays null when editFailure was never called.
            message.mEditFailure = mEditFailure;
            message.mRequestId = mRequestId;
            message.mIsRealTime = mIsRealTime;
            message.mHeight = mHeight;
            message.mWidth = mWidth;
            message.mCaption = mCaption;
            message.mId = mId;
            message.mFilePath = mFilePath;
            message.mMediaPlayer = mMediaPlayer;
            message.mHandler = mHandler;
            message.mBitmap = mBitmap;
            message.mContentFileName = mContentFileName;
            message.mIsDownloadFailed = mIsDownloadFailed;
            message.mIsEdited = mIsEdited;
            message.mUneditedMessage = mUneditedMessage;
            message.mFile = mFile;
            // Already a primitive in the builder, so this copy cannot fail on null.
            message.mCompressed = mCompressed;
            message.mEventId = mEventId;
            message.mSenderId = mSenderId;
            message.mUserImageFilename = mUserImageFilename;
            message.mIsReplied = mIsReplied;
            message.mReplyUsername = mReplyUsername;
            message.mPartOfReplyMessage = mPartOfReplyMessage;
            message.mReplyMessageId = mReplyMessageId;
            message.mChatContent = mChatContent;
            message.mChatContentPost = mChatContentPost;
            message.mFileExtension = mFileExtension;
            message.mAudioCurrentPosition = mAudioCurrentPosition;
            // The returned instance is independent of the builder for its own fields, so later
            // builder calls do not change it.
            return message;
        }
    }
}
