/*
 * Holds one message or item in a chat as plain public fields; the only behaviour is a setter for
 * the socket flag.
 */
package com.alsaria.sadatschool.Models;

public class ChatContent {

    public int Id;
    public int ChatId;
    public int ChatContentId;
    public int PersonId;
    public int Type;
    /**
     * Boxed, so it can be null, while the other R-prefixed fields are a primitive int and strings.
     */
    public Integer RId;
    public String Filename;
    public String Message;
    public boolean IsEdited;
    public String RegDate;
    public String HistoryDate;
    public int EventId;
    public int SeenCount;
    /**
     * Starts as false for each new instance until the setter below changes it.
     */
    public boolean IsSocketData = false;
    public String ContentFileName;
    public String PersonName;
    public String PersonImageFilename;
    public int RType;
    public String RPersonName;
    public String RMessage;
    public String FileDuration;
    public String FileSize;
    public int ImageHeight;
    public int ImageWidth;
    public int ModifyEnabled;

    /**
     * The argument is unboxed into the primitive field, so a null argument throws a
     * NullPointerException.
     */
    public void setIsSocketData(Boolean isSocket) {
        this.IsSocketData = isSocket;
    }

}
