package com.alsaria.sadatschool.Helpers.VoiceRecorder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a mic, the elapsed time and a "slide to cancel" text while its RecordButton is held, and
 * tells the OnRecordListener when a recording starts, is cancelled or finishes. The text follows
 * the finger towards the start side; once its start edge comes within the cancel bounds of this
 * view's start edge, the recording is cancelled.
 */
public class RecordView extends LinearLayout {
    private static final long ONE_SECOND = 1000;
    private static final float DEFAULT_CANCEL_BOUNDS_DP = 8;
    private static final float MIC_SIZE_DP = 24;
    private static final float SPACING_DP = 8;

    private final ImageView mSmallMic;
    private final Chronometer mCounterTime;
    private final TextView mSlideToCancel;
    private OnRecordListener mOnRecordListener;
    private float mCancelBounds;
    private boolean mLessThanSecondAllowed;
    private int mStartSound;
    private int mFinishSound;
    private int mErrorSound;
    private boolean mRecording;
    private long mStartTime;
    private float mInitialX;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCancelBounds = dp(DEFAULT_CANCEL_BOUNDS_DP);
        int spacing = (int) dp(SPACING_DP);

        mSmallMic = new ImageView(context);
        mSmallMic.setImageResource(android.R.drawable.ic_btn_speak_now);
        mSmallMic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int micSize = (int) dp(MIC_SIZE_DP);
        addView(mSmallMic, new LayoutParams(micSize, micSize));

        mCounterTime = new Chronometer(context);
        LayoutParams counterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        counterParams.setMarginStart(spacing);
        addView(mCounterTime, counterParams);

        mSlideToCancel = new TextView(context);
        mSlideToCancel.setSingleLine(true);
        LayoutParams slideParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        slideParams.setMarginStart(spacing);
        addView(mSlideToCancel, slideParams);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        mOnRecordListener = onRecordListener;
    }

    /**
     * @param cancelBounds in dp
     */
    public void setCancelBounds(float cancelBounds) {
        mCancelBounds = dp(cancelBounds);
    }

    public void setSmallMicColor(int color) {
        mSmallMic.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setCounterTimeColor(int color) {
        mCounterTime.setTextColor(color);
    }

    /**
     * When false, letting go within a second calls onLessThanSecond instead of onFinish.
     */
    public void setLessThanSecondAllowed(boolean lessThanSecondAllowed) {
        mLessThanSecondAllowed = lessThanSecondAllowed;
    }

    public void setSlideToCancelText(String text) {
        mSlideToCancel.setText(text);
    }

    /**
     * Raw resource ids played on start, on finish, and on cancel or a too-short recording. 0 plays
     * nothing.
     */
    public void setCustomSounds(int startSound, int finishSound, int errorSound) {
        mStartSound = startSound;
        mFinishSound = finishSound;
        mErrorSound = errorSound;
    }

    void onActionDown(MotionEvent event) {
        if (mRecording)
            return;
        mRecording = true;
        mInitialX = event.getRawX();
        mStartTime = SystemClock.elapsedRealtime();
        mSlideToCancel.setTranslationX(0);
        mCounterTime.setBase(mStartTime);
        mCounterTime.start();
        playSound(mStartSound);
        if (mOnRecordListener != null)
            mOnRecordListener.onStart();
    }

    void onActionMove(MotionEvent event) {
        if (!mRecording)
            return;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float dx = event.getRawX() - mInitialX;
        // Only a move towards the start side drags the text.
        dx = rtl ? Math.max(0, dx) : Math.min(0, dx);
        mSlideToCancel.setTranslationX(dx);

        // Before the first layout the edges are all 0, so nothing is measured yet.
        if (getWidth() == 0)
            return;
        float distanceToStart = rtl
                ? getWidth() - (mSlideToCancel.getRight() + dx)
                : mSlideToCancel.getLeft() + dx;
        if (distanceToStart <= mCancelBounds)
            onActionCancel();
    }

    void onActionUp() {
        if (!stop())
            return;
        long recordTime = SystemClock.elapsedRealtime() - mStartTime;
        if (recordTime < ONE_SECOND && !mLessThanSecondAllowed) {
            playSound(mErrorSound);
            if (mOnRecordListener != null)
                mOnRecordListener.onLessThanSecond();
        } else {
            playSound(mFinishSound);
            if (mOnRecordListener != null)
                mOnRecordListener.onFinish(recordTime);
        }
    }

    void onActionCancel() {
        if (!stop())
            return;
        playSound(mErrorSound);
        if (mOnRecordListener != null)
            mOnRecordListener.onCancel();
    }

    /**
     * Returns false when no recording was running.
     */
    private boolean stop() {
        if (!mRecording)
            return false;
        mRecording = false;
        mCounterTime.stop();
        mSlideToCancel.setTranslationX(0);
        return true;
    }

    private void playSound(int soundRes) {
        if (soundRes == 0)
            return;
        MediaPlayer player = MediaPlayer.create(getContext(), soundRes);
        if (player == null)
            return;
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
