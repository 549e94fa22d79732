package com.alsaria.sadatschool.Controllers.Channel;

import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Shared.ChatMessageAdapter;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of a channel. Admins post, so every post sits on one side under its admin's name.
 * Admins may reply, edit, delete, select and see who viewed a post; everyone may pin one. The
 * option codes are ChannelActivity's: 0 delete, 1 edit, 2 retry, 3 cancel, 4 pin, 5 reply, 6
 * viewers.
 */
public class ChannelMessageAdapter extends ChatMessageAdapter {

    private final boolean isAdmin;
    private final boolean showAdminName;
    private String channelImage;

    public ChannelMessageAdapter(List<Message> messages, boolean isAdmin, String channelImage, ChannelActivity host,
                                 ListView postsList, boolean showAdminName, ArrayList<Message> multiSelectList) {
        super(messages, host, postsList, multiSelectList);
        this.isAdmin = isAdmin;
        this.channelImage = channelImage;
        this.showAdminName = showAdminName;
    }

    /**
     * The image shown on the channel created row.
     */
    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
        notifyDataSetChanged();
    }

    @Override
    protected boolean isOutgoing(Message message) {
        return false;
    }

    @Override
    protected void bindSender(final Message message, View row) {
        if (showAdminName) {
            TextView adminName = row.findViewById(R.id.admin_name);
            adminName.setVisibility(View.VISIBLE);
            adminName.setText(message.getUsername());
        }
        // Admins see how many members saw the post; a tap lists them
        if (isAdmin && message.getId() != 0 && message.getChatContent() != null) {
            View seenStatus = row.findViewById(R.id.seen_status);
            seenStatus.setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.seen_status_count)).setText(String.valueOf(message.getChatContent().SeenCount));
            seenStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    passOption(message, 6);
                }
            });
        }
    }

    @Override
    protected void addOptions(Menu menu, Message message) {
        if (message.getId() == 0)
            return;
        if (isAdmin) {
            menu.add(0, 5, 0, "پاسخ");
            menu.add(0, 1, 1, "ویرایش");
        }
        menu.add(0, 4, 2, "سنجاق");
        if (isAdmin) {
            menu.add(0, 6, 3, "بازدیدکنندگان");
            menu.add(0, 0, 4, "حذف");
            menu.add(0, OPTION_SELECT, 5, "انتخاب");
        }
    }

    @Override
    protected boolean canSelect(Message message) {
        return isAdmin;
    }

    @Override
    protected void bindNotice(Message message, View row) {
        super.bindNotice(message, row);
        if (message.getType() == Message.TYPE_CREATE_CHANNEL_GROUP && channelImage != null && !channelImage.equals("")) {
            ImageView image = row.findViewById(R.id.channel_group_icon);
            image.setVisibility(View.VISIBLE);
            host.DownloadImageOrGifGlide(image, channelImage, R.drawable.default_image);
        }
    }
}
