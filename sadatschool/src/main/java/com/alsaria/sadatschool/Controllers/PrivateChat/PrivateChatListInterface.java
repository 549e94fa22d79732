/*
 * Declares one method for implementers to receive a string value and a delete flag.
 */
package com.alsaria.sadatschool.Controllers.PrivateChat;

public interface PrivateChatListInterface {
    void SetOnPrivateChatSelectedListener(String adapterValue, boolean isDelete);
}
