package com.alsaria.atistore.model;

public class ChatMessageContent {
    public int Id;
    public int ChatId;
    public int PersonId;
    public int Type;
    public String Message;
    public String FileURL;
    public String OriginalFileName;
    public String FileSize;
    public String FileDuration;
    public String ImageRatio;
    public String PersonImageFilename;
    /**
     * Boxed, so a message that replies to nothing has a null RId.
     */
    public Integer RId;
    public String RMessage;
    public String RPersonName;
    public int RType;
}
