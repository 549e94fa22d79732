/*
 * Forwards the press, release and cancel of a touch gesture to the attached RecordView, which owns
 * all recording state. Without a RecordView the button behaves as an ordinary image view.
 */
package com.alsaria.atistore.chat_helpers.voiceRecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The microphone button of the chat. Once a RecordView is set, holding the button records:
 * pressing starts, letting go finishes, and a cancelled gesture cancels.
 */
public class RecordButton extends AppCompatImageView {
    private RecordView mRecordView;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecordView(RecordView recordView) {
        mRecordView = recordView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until setRecordView is called, touches go to the normal ImageView handling, including
        // any click listeners.
        if (mRecordView == null)
            return super.onTouchEvent(event);

        // ACTION_MOVE and other actions are ignored, so sliding the finger off the button neither
        // finishes nor cancels the recording.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mRecordView.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
                mRecordView.onActionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                mRecordView.onActionCancel();
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view; returning false on down would lose the later up.
        return true;
    }
}
