package com.alsaria.sadatschool.Controllers.PrivateChat;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.alsaria.sadatschool.Controllers.Shared.ChatMessageAdapter;
import com.alsaria.sadatschool.Models.SSModels.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a private chat: the user's own on one side, the other person's on the other;
 * in saved messages every message is the user's own. Both may be replied to, own ones edited,
 * deleted and selected. The option codes are PrivateChatActivity's: 0 delete, 1 edit, 2 retry, 3
 * cancel, 4 reply.
 */
public class PrivateChatMessageAdapter extends ChatMessageAdapter {

    private final boolean isSavedMessage;

    public PrivateChatMessageAdapter(List<Message> messages, boolean isSavedMessage, PrivateChatActivity host,
                                     ListView postsList, ArrayList<Message> multiSelectList) {
        super(messages, host, postsList, multiSelectList);
        this.isSavedMessage = isSavedMessage;
    }

    @Override
    protected boolean isOutgoing(Message message) {
        return isSavedMessage || message.getSenderId() == userId;
    }

    /**
     * The chat header already names the other person, so rows show no sender.
     */
    @Override
    protected void bindSender(Message message, View row) {
    }

    @Override
    protected void addOptions(Menu menu, Message message) {
        if (message.getId() == 0)
            return;
        menu.add(0, 4, 0, "پاسخ");
        if (isOutgoing(message)) {
            menu.add(0, 1, 1, "ویرایش");
            menu.add(0, 0, 2, "حذف");
            menu.add(0, OPTION_SELECT, 3, "انتخاب");
        }
    }

    @Override
    protected boolean canSelect(Message message) {
        return isOutgoing(message);
    }
}
