/*
 * Declares the Retrofit service for the app's server. Each method maps to an endpoint path,
 * resolved against the base URL of the Retrofit instance that creates it, and returns an
 * unexecuted Call that the caller runs with execute or enqueue. Nearly all endpoints are
 * form-url-encoded POSTs, so every argument, even numeric ids or flags, is passed as a String. Two
 * take multipart bodies for file uploads, and one is a plain GET. Responses are typed as String,
 * Integer, Boolean, Object or GeoResponse, and turning a body into those types depends on the
 * converters registered on the Retrofit builder.
 */
package com.alsaria.sadatschool.Controllers;

import com.alsaria.sadatschool.Helpers.GeoResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIController {

    @FormUrlEncoded
    @POST("User-Activate")
    Call<String> Activate(@Field("PersonId") String PersonId, @Field("ConfirmationCode") String ConfirmationCode);

    /**
     * This path contains a slash, so it resolves under the base URL's path. With a base URL ending
     * in a slash, "account/ChangePassword" is simply appended.
     */
    @FormUrlEncoded
    @POST("account/ChangePassword")
    Call<Integer> ChangePassword(@Field("Id") String id, @Field("CurrentPassword") String currentPassword, @Field("NewPassword") String newPassword, @Field("SchoolId") String schoolId);

    /**
     * Ids is one String, so the caller must join several message ids into it in whatever format
     * the server expects.
     */
    @FormUrlEncoded
    @POST("ChatContent-Delete")
    Call<Integer> ChatContent_Delete(@Field("ChatId") String chatId, @Field("Ids") String ids);

    @FormUrlEncoded
    @POST("ChatContent-Edit")
    Call<Integer> ChatContent_Edit(@Field("Id") String Id, @Field("ChatId") String ChatId, @Field("Message") String Message);

    @FormUrlEncoded
    @POST("ChatContent-Pin-Detail")
    Call<String> ChatContent_Pin_Detail(@Field("ChatId") String ChatId, @Field("PersonId") String PersonId);

    @Multipart
    @POST("ChatContent-Post")
    public Call<String> ChatContent_Post(@Part("SchoolId") RequestBody SchoolId, @Part("PersonId") RequestBody PersonId, @Part("ChatId") RequestBody ChatId, @Part("ChatType") RequestBody ChatType, @Part("ChatContentId") RequestBody ChatContentId, @Part("Type") RequestBody Type, @Part("Message") RequestBody Message, @Part("FileSize") RequestBody FileSize, @Part("FileDuration") RequestBody FileDuration, @Part("ImageHeight") RequestBody ImageHeight, @Part("ImageWidth") RequestBody ImageWidth, @Part("ContentFileName") RequestBody ContentFileName, @Part MultipartBody.Part videoFile);

    /**
     * Hits come back as one raw String that the caller parses. PageNumber travels as text like
     * every other field.
     */
    @FormUrlEncoded
    @POST("ChatContent-Search")
    Call<String> ChatContent_Search(@Field("SchoolId") String SchoolId, @Field("ChatId") String ChatId, @Field("PersonIds") String PersonIds, @Field("Term") String Term, @Field("PageNumber") String PageNumber);

    @FormUrlEncoded
    @POST("ChatContent-SeenByPerson-List")
    Call<String> ChatContent_SeenByPerson_List(@Field("ChatId") String ChatId, @Field("SchoolId") String SchoolId, @Field("Id") String Id, @Field("Seen") String Seen, @Field("PageNumber") String PageNumber);

    @FormUrlEncoded
    @POST("ChatMember-ByClassId-List")
    Call<String> ChatMember_ByClassId_List(@Field("SchoolId") String SchoolId, @Field("ChatId") String ChatId, @Field("SchoolGradeId") String SchoolGradeId, @Field("SchoolClassId") String SchoolClassId);

    /**
     * Like every flag in this interface, IsBlock is sent as text, so the caller formats booleans
     * into whatever form the server accepts.
     */
    @FormUrlEncoded
    @POST("ChatMember-LastBlockDate-Edit")
    Call<Integer> ChatMember_LastBlockDate_Edit(@Field("ChatId") String ChatId, @Field("PersonId") String PersonId, @Field("IsBlock") String IsBlock);

    @FormUrlEncoded
    @POST("ChatMember-List")
    Call<String> ChatMember_List(@Field("ChatId") String ChatId);

    @FormUrlEncoded
    @POST("ChatMember-NotificationMute-Edit")
    Call<Integer> ChatMember_NotificationMute_Edit(@Field("ChatId") String ChatId, @Field("PersonId") String PersonId, @Field("NotificationMute") String NotificationMute);

    @FormUrlEncoded
    @POST("ChatMember-PinChatContent-Edit")
    Call<Integer> ChatMember_PinChatContent_Edit(@Field("ChatId") String ChatId, @Field("PersonId") String PersonId, @Field("PinChatContentId") String PinChatContentId);

    @FormUrlEncoded
    @POST("ChatMember-class-List")
    Call<String> ChatMember_class_List(@Field("SchoolId") String SchoolId, @Field("SchoolGradeId") String SchoolGradeId);

    /**
     * The Java name is Chat_Detail, but requests go to the "Chat-Detail2" path.
     */
    @FormUrlEncoded
    @POST("Chat-Detail2")
    Call<String> Chat_Detail(@Field("ChatId") String ChatId, @Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId);

    @FormUrlEncoded
    @POST("Chat-List")
    Call<String> Chat_List(@Field("SchoolId") String SchoolId, @Field("Type") String Type, @Field("PersonIds") String PersonIds, @Field("Term") String Term);

    /**
     * PersonIds_PA packs several recipients into one String. Chat_Private_Insert, by contrast,
     * takes a single PersonId_PA.
     */
    @FormUrlEncoded
    @POST("Chat-Private-BroadcastMessage-Insert")
    Call<Integer> Chat_Private_BroadcastMessage_Insert(@Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId, @Field("PersonIds_PA") String PersonIds_PA, @Field("Message") String Message);

    @FormUrlEncoded
    @POST("Chat-Private-Id-ByPersonId-Value")
    Call<Integer> Chat_Private_Id_ByPersonId_Value(@Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId, @Field("PersonId_PA") String PersonId_PA);

    /**
     * Returns an Integer, so the caller reads the server's numeric answer directly from the body.
     */
    @FormUrlEncoded
    @POST("Chat-Private-Insert")
    Call<Integer> Chat_Private_Insert(@Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId, @Field("PersonId_PA") String PersonId_PA);

    @FormUrlEncoded
    @POST("Chat-apDelete")
    Call<Integer> Chat_apDelete(@Field("Ids") String Ids);

    @FormUrlEncoded
    @POST("Event-Detail")
    Call<String> Event_Detail(@Field("Id") String Id);

    @FormUrlEncoded
    @POST("Event-List")
    Call<String> Event_List(@Field("SchoolId") String SchoolId, @Field("PersonIds") String PersonIds);

    @FormUrlEncoded
    @POST("Event-Search")
    Call<String> Event_Search(@Field("SchoolId") String SchoolId, @Field("SchoolGradeId") String SchoolGradeId, @Field("PersonIds") String PersonIds, @Field("Term") String Term, @Field("PageNumber") String PageNumber);

    /**
     * News is paged by the PageNumber field, and each call fetches just the page it names.
     */
    @FormUrlEncoded
    @POST("News-List")
    Call<String> News_List(@Field("SchoolId") String SchoolId, @Field("PersonIds") String PersonIds, @Field("PageNumber") String PageNumber);

    @FormUrlEncoded
    @POST("Notification-Detail")
    Call<String> Notification_Detail(@Field("SchoolId") String SchoolId, @Field("PersonIds") String PersonIds);

    @FormUrlEncoded
    @POST("Person-MobileNumber-Edit")
    Call<Integer> PersonMobileNumberEdit(@Field("Id") String Id, @Field("SchoolId") String SchoolId, @Field("ConfirmationCode") String ConfirmationCode, @Field("MobileNumber") String MobileNumber);

    @FormUrlEncoded
    @POST("PersonNSRequest-Insert")
    Call<Integer> PersonNSRequest_Insert(@Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId, @Field("MelliCode") String MelliCode);

    /**
     * This is a multipart upload like ChatContent_Post: three text parts plus the doc part, which
     * supplies its own form name and file name.
     */
    @Multipart
    @POST("Person-ProfileImage-Edit")
    Call<String> PersonProfileImageEdit(@Part("Id") RequestBody Id, @Part("SchoolId") RequestBody SchoolId, @Part("IsImageChanged") RequestBody IsImageChanged, @Part MultipartBody.Part doc);

    @FormUrlEncoded
    @POST("PersonSchoolGrade-List")
    Call<String> PersonSchoolGrade_List(@Field("SchoolId") String SchoolId, @Field("PersonIds") String PersonIds);

    @FormUrlEncoded
    @POST("PersonSetting-Chat-Detail")
    Call<String> PersonSetting_Chat_Detail(@Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId, @Field("personId_PA") String personId_PA, @Field("ChatId") String ChatId);

    /**
     * Unlike most calls here, it takes no SchoolId. Each of the two active-time windows is sent as
     * a From/To pair of strings.
     */
    @FormUrlEncoded
    @POST("PersonSetting-Chat-Edit")
    Call<Integer> PersonSetting_Chat_upEdit(@Field("PersonId") String PersonId, @Field("Chat_Private_ActiveDays") String Chat_Private_ActiveDays, @Field("Chat_Private_ActiveTime1From") String Chat_Private_ActiveTime1From, @Field("Chat_Private_ActiveTime1To") String Chat_Private_ActiveTime1To, @Field("Chat_Private_ActiveTime2From") String Chat_Private_ActiveTime2From, @Field("Chat_Private_ActiveTime2To") String Chat_Private_ActiveTime2To);

    @FormUrlEncoded
    @POST("PersonSetting-Detail")
    Call<String> PersonSetting_apDetail(@Field("SchoolId") String SchoolId, @Field("Id") String Id);

    /**
     * Takes only the MelliCode, with no SchoolId, so it can be called before the caller knows a
     * school.
     */
    @FormUrlEncoded
    @POST("Person-ByMelliCode-School-List")
    Call<String> Person_ByMelliCode_School_List(@Field("MelliCode") String MelliCode);

    @FormUrlEncoded
    @POST("Person-Contact-SchoolClass-List")
    Call<String> Person_Contact_SchoolClass_List(@Field("SchoolId") String SchoolId, @Field("Id") String Id);

    @FormUrlEncoded
    @POST("Person-Contact-Search")
    Call<String> Person_Contact_Search(@Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId, @Field("SchoolClassId") String SchoolClassId, @Field("Term") String Term);

    @FormUrlEncoded
    @POST("Person-Detail")
    Call<String> Person_Detail(@Field("Id") String Id);

    @FormUrlEncoded
    @POST("Person-ParentActivityStatus-BySignOut-Edit")
    Call<Integer> Person_ParentActivityStatus_BySignOut_Edit(@Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId, @Field("ParentType") String ParentType);

    @FormUrlEncoded
    @POST("Person-SchoolPosition-GetType")
    Call<Integer> Person_SchoolPosition_GetType(@Field("SchoolId") String SchoolId, @Field("MelliCode") String MelliCode);

    @FormUrlEncoded
    @POST("Person-SchoolSetting-Detail")
    Call<String> Person_SchoolSetting_Detail(@Field("SchoolId") String SchoolId, @Field("MelliCode") String MelliCode);

    @FormUrlEncoded
    @POST("Person-SchoolStaff-Contact-List")
    Call<String> Person_SchoolStaff_Contact_List(@Field("SchoolId") String SchoolId, @Field("Id") String Id);

    @FormUrlEncoded
    @POST("Person-SchoolStudent-List")
    Call<String> Person_SchoolStudent_List(@Field("Id") String Id);

    /**
     * This is the only GET and the only call with a typed model response. "json" resolves against
     * the base URL, so it reaches a location service only through a Retrofit instance built with
     * that service's base URL and a JSON converter for GeoResponse.
     */
    @GET("json")
    Call<GeoResponse> getLocation();

    @FormUrlEncoded
    @POST("account/ResetPassword")
    Call<Integer> ResetPassword(@Field("PersonId") String personId, @Field("NewPassword") String newPassword, @Field("SchoolId") String schoolId);

    /**
     * Sends the person and app details along with the AppFCMToken the caller currently holds, all
     * as form text.
     */
    @FormUrlEncoded
    @POST("App-Settings")
    Call<String> Settings(@Field("PersonId") String PersonId, @Field("SchoolId") String SchoolId, @Field("SchoolPositionType") String SchoolPositionType, @Field("ParentType") String ParentType, @Field("AppType") String AppType, @Field("AppVersion") String AppVersion, @Field("AppDeviceInfo") String AppDeviceInfo, @Field("AppFCMToken") String AppFCMToken);

    /**
     * Returns Call<Object>, so the converter decides the runtime type of the body, and callers
     * must inspect or cast it.
     */
    @FormUrlEncoded
    @POST("account/SignInApp")
    Call<Object> SignIn(@Field("SchoolId") String SchoolId, @Field("UserName") String UserName, @Field("Password") String Password, @Field("ParentType") String ParentType, @Field("AppType") String AppType, @Field("AppVersion") String AppVersion, @Field("AppDeviceInfo") String AppDeviceInfo, @Field("AppFCMToken") String AppFCMToken);

    /**
     * Sends the Source, ModuleName and Message fields as plain form text.
     */
    @FormUrlEncoded
    @POST("SysLog-Insert")
    Call<Integer> SysLog_Insert(@Field("Source") String Source, @Field("ModuleName") String ModuleName, @Field("Message") String Message);

    /**
     * The Boolean response needs a converter that can read the body as a boolean value.
     */
    @FormUrlEncoded
    @POST("User-ConfirmationCode-IsValid")
    Call<Boolean> User_ConfirmationCode_IsValid(@Field("Id") String Id, @Field("ConfirmationCode") String ConfirmationCode);

    /**
     * Returns an Integer code, and the caller passes the MobileNumber the SMS should reach.
     */
    @FormUrlEncoded
    @POST("User-ConfirmationCode-SendSMS")
    Call<Integer> User_ConfirmationCode_SendSMS(@Field("SchoolId") String SchoolId, @Field("PersonId") String PersonId, @Field("MobileNumber") String MobileNumber);

    /**
     * Uses the same path, field and return type as Chat_apDelete, so the two methods send
     * identical requests.
     */
    @FormUrlEncoded
    @POST("Chat-apDelete")
    Call<Integer> apiChat_apDelete(@Field("Ids") String Ids);
}
