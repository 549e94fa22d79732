package com.alsaria.sadatschool.Controllers.Chat;

/**
 * The messenger's host closes the private-chat delete mode when another tab is chosen.
 */
public interface CallCloseDeletePrivateChatModeInteface {
    void onClosePrivateChatDeleteListener();
}
