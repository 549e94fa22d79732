package com.alsaria.atistore.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Object storage: a file is put to the pre-signed URL the API hands out. The URL's path and query
 * go as url, its host as the Host header.
 */
public interface LiaraService {
    @PUT
    Call<ResponseBody> uploadToCloudStorage(@Url String url, @Body RequestBody body, @Header("Content-Type") String contentType, @Header("Host") String host);
}
