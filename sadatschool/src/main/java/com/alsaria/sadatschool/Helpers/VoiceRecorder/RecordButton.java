package com.alsaria.sadatschool.Helpers.VoiceRecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The microphone button of the chat. Once a RecordView is set, holding the button records:
 * pressing starts, sliding away cancels, and letting go finishes.
 */
public class RecordButton extends AppCompatImageView {
    private RecordView mRecordView;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layouts give no image; without one a wrap_content button has no size to press.
        if (getDrawable() == null)
            setImageResource(android.R.drawable.ic_btn_speak_now);
    }

    public void setRecordView(RecordView recordView) {
        mRecordView = recordView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRecordView == null)
            return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mRecordView.onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                mRecordView.onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                mRecordView.onActionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                mRecordView.onActionCancel();
                break;
        }
        return true;
    }
}
