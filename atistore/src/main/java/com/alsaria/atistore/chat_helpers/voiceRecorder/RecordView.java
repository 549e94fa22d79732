package com.alsaria.atistore.chat_helpers.voiceRecorder;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsaria.atistore.databinding.RecordViewLayoutBinding;

/**
 * Shows the elapsed time while its RecordButton is held, and tells the OnRecordListener when a
 * recording starts, is cancelled or finishes. The recording itself is up to the listener.
 */
public class RecordView extends RelativeLayout {
    private final RecordViewLayoutBinding mBinding;
    private OnRecordListener mOnRecordListener;
    private boolean mRecording;
    private long mStartTime;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = RecordViewLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        // The timer row is shown only while recording.
        mBinding.getRoot().setVisibility(View.GONE);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        mOnRecordListener = onRecordListener;
    }

    void onActionDown() {
        if (mRecording)
            return;
        mRecording = true;
        mStartTime = SystemClock.elapsedRealtime();
        mBinding.counterTv.setBase(mStartTime);
        mBinding.counterTv.start();
        mBinding.getRoot().setVisibility(View.VISIBLE);
        if (mOnRecordListener != null)
            mOnRecordListener.onStart();
    }

    void onActionUp() {
        if (!stop())
            return;
        if (mOnRecordListener != null)
            mOnRecordListener.onFinish(SystemClock.elapsedRealtime() - mStartTime);
    }

    void onActionCancel() {
        if (!stop())
            return;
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
        mBinding.counterTv.stop();
        mBinding.getRoot().setVisibility(View.GONE);
        return true;
    }

    public interface OnRecordListener {
        void onStart();

        void onCancel();

        /**
         * @param recordTime how long the button was held, in ms
         */
        void onFinish(long recordTime);
    }
}
