package com.alsaria.sadatschool.Controllers.Group;

import android.os.Bundle;
import android.view.View;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.R;

/**
 * A group chat is the channel screen with two differences: its chat type is the group's, so posts,
 * the profile and the viewers list are tagged as a group, and every member may post. IsAdmin keeps
 * the admin-only parts (pin for all, members list) as the callers pass it.
 */
public class GroupActivity extends ChannelActivity {

    {
        // BaseActivity's field, read by ChannelActivity wherever it sends or passes the chat type.
        chatTypeChannel = chatTypeGroup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ChannelActivity shows the input to admins only; in a group every member posts.
        findViewById(R.id.message_input_layout).setVisibility(View.VISIBLE);
    }
}
