package com.alsaria.atistore.model;

public class OrderResult {
    public int Status; //1:OK,-1:refused (Msg says why)
    public long OrderId;
    public String Msg;
}
