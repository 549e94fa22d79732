/*
 * Declares the HTTP endpoints the store app calls, as a Retrofit interface: Retrofit builds an
 * implementation at runtime, and each method turns its arguments into one request on a relative
 * path. Most methods POST a form-encoded body whose keys are the @Field names, a few send
 * multipart bodies, and one uses GET. A method returns either a Retrofit Call, which sends nothing
 * until execute or enqueue, or an RxJava 3 Observable, which sends its request when subscribed.
 * Replies are converted into the model classes by the converter the Retrofit instance is built
 * with.
 */
package com.alsaria.atistore.service;

import com.alsaria.atistore.model.AnnouncementModel;
import com.alsaria.atistore.model.AppPersonSettings;
import com.alsaria.atistore.model.AppSetting;
import com.alsaria.atistore.model.AudioModel;
import com.alsaria.atistore.model.Category;
import com.alsaria.atistore.model.Chat;
import com.alsaria.atistore.model.ChatContact;
import com.alsaria.atistore.model.ChatInsert;
import com.alsaria.atistore.model.ChatMember;
import com.alsaria.atistore.model.ChatMessageContent;
import com.alsaria.atistore.model.ChatNotificationCountDetail;
import com.alsaria.atistore.model.CloudUrl;
import com.alsaria.atistore.model.ContentPost;
import com.alsaria.atistore.model.DynamicMenu;
import com.alsaria.atistore.model.Invoice;
import com.alsaria.atistore.model.ModuleLayout;
import com.alsaria.atistore.model.NewsModel;
import com.alsaria.atistore.model.OrderResult;
import com.alsaria.atistore.model.OrderSetting;
import com.alsaria.atistore.model.Person;
import com.alsaria.atistore.model.PersonAddress;
import com.alsaria.atistore.model.PersonCart;
import com.alsaria.atistore.model.PersonCartNotificationCountDetail;
import com.alsaria.atistore.model.PersonDashboard;
import com.alsaria.atistore.model.PersonGroupList;
import com.alsaria.atistore.model.PersonNotifyProduct;
import com.alsaria.atistore.model.Place;
import com.alsaria.atistore.model.Product;
import com.alsaria.atistore.model.ProductBrand;
import com.alsaria.atistore.model.ProductDiscount;
import com.alsaria.atistore.model.ProductPhoto;
import com.alsaria.atistore.model.ProductReview;
import com.alsaria.atistore.model.ProductSearch;
import com.alsaria.atistore.model.ProductVariant;
import com.alsaria.atistore.model.Slide;
import com.alsaria.atistore.model.StoreBranch;
import com.alsaria.atistore.model.StoreShippingTypeDetails;
import com.alsaria.atistore.model.VideoModel;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * A Call can be executed or enqueued only once, so a retry needs clone(). Paths have no leading
 * slash, so Retrofit appends them to the base URL's path instead of replacing it. A null String or
 * boxed argument is left out of the form body, while primitive int and boolean parameters are
 * always sent as their text, for example 2 becomes "2".
 */
public interface APIService {

//Person
    @FormUrlEncoded
    @POST("SignIn")
    Call<Object> SignIn(@Field("StoreId") String StoreId, @Field("UserName") String UserName, @Field("Password") String Password );

    /**
     * Sends nine form fields. PersonGroupId is boxed, so passing null drops it from the body. The
     * Integer result means the reply body must convert to a single number.
     */
    @FormUrlEncoded
    @POST("Signup")
    Call<Integer> SignUp(@Field("StoreId") String StoreId, @Field("FirstName") String FirstName, @Field("LastName") String LastName,
                         @Field("PlaceId") String PlaceId, @Field("MobileNumber") String MobileNumber, @Field("Password") String Password, @Field("ReagentCode") String ReagentCode, @Field("PersonGroupId") Integer PersonGroupId, @Field("BusinessName") String BusinessName);

    /**
     * Sends Id together with ConfirmationCode as two form fields and expects the full Person back.
     */
    @FormUrlEncoded
    @POST("Person-Activate")
    Call<Person> PersonـActivate(@Field("Id") String Id, @Field("ConfirmationCode") String ConfirmationCode );

    /**
     * Takes no arguments; for a POST with no fields Retrofit still sends an empty body.
     */
    @POST("SignOut")
    Call<Integer> SignOut();

    @POST("Person-Detail")
    Call<Person> Person_Detail();

    @POST("Person-Dashboard-Detail")
    Call<PersonDashboard> Person_Dashboard_Detail();

    /**
     * The part has no name in its annotation, so the MultipartBody.Part passed in must already
     * carry its own form-data name and filename, as one built with
     * MultipartBody.Part.createFormData does.
     */
    @Multipart
    @POST("Person-Edit")
    Call<Long> Person_Edit(@Part MultipartBody.Part image);


    /**
     * Delete and insert take the same ProductId field, so toggling a favourite means choosing
     * between these two paths.
     */
    @FormUrlEncoded
    @POST("Person-FavoriteProduct-Delete")
    Call<Integer> Person_FavoriteProduct_Delete(@Field("ProductId") String ProductId );


    @FormUrlEncoded
    @POST("Person-FavoriteProduct-Insert")
    Call<Integer> Person_FavoriteProduct_Insert(@Field("ProductId") String ProductId );


    /**
     * PageNumber is a primitive int here, while several other list endpoints take it as a String
     * that is sent exactly as given.
     */
    @FormUrlEncoded
    @POST("Person-FavoriteProduct-List")
    Call<List<Product>> Person_FavoriteProduct_List(@Field("PageNumber") int PageNumber );

    /**
     * The key is Username here but UserName in SignIn; keys go out exactly as written, so they
     * must match the server spelling for each path.
     */
    @FormUrlEncoded
    @POST("Person-IsExist")
    Call<Boolean> Person_IsExist(@Field("StoreId") String StoreId, @Field("Username") String Username );

    @FormUrlEncoded
    @POST("Person-Product-MostPopular-List")
    Call<List<Product>> Person_Product_MostPopular_List(@Field("PageNumber") String PageNumber );
    /**
     * TotalPrice travels as text, so the caller decides how the number is formatted.
     */
    @FormUrlEncoded
    @POST("Person-StoreMinOrderAmountForCredit-Check")
    Call<String> Person_StoreMinOrderAmountForCredit_Check(@Field("TotalPrice") String TotalPrice );


    @FormUrlEncoded
    @POST("ResetPassword")
    Call<Integer> ResetPassword(@Field("MobileNumber") String MobileNumber, @Field("NewPassword") String NewPassword, @Field("StoreId") String StoreId );

    /**
     * ConfirmationCode is a primitive int, so it is sent as decimal text without leading zeros: a
     * code typed as 0123 goes out as "123".
     */
    @FormUrlEncoded
    @POST("Person-ConfirmationCode-IsValid")
    Call<Boolean> Person_ConfirmationCode_IsValid(@Field("MobileNumber") String MobileNumber, @Field("ConfirmationCode") int ConfirmationCode );
    /**
     * The Java method name leaves out the 2 that ends the request path.
     */
    @FormUrlEncoded
    @POST("Person-ConfirmationCode-SendSMS2")
    Call<Integer> Person_ConfirmationCode_SendSMS(@Field("MobileNumber") String MobileNumber, @Field("StoreId") String StoreId );

//AppSetting
    @POST("App-Settings")
    Call<AppSetting> App_Settings();

//AppPersonSettings
    @POST("App-Person-Settings")
    Call<AppPersonSettings> AppPersonSettings();

//Person Address
    @FormUrlEncoded
    @POST("Person-Address-Delete")
    Call<Integer> Person_Address_Delete(@Field("Id") String Id );

    @FormUrlEncoded
    @POST("Person-Address-Detail")
    Call<PersonAddress> Person_Address_Detail(@Field("Id") String Id );

    /**
     * Sends the same five fields as Person_Address_Insert plus the Id of the address being
     * changed.
     */
    @FormUrlEncoded
    @POST("Person-Address-Edit")
    Call<Integer> Person_Address_Edit(@Field("Id") String Id,@Field("PlaceId") String PlaceId,@Field("PhoneNumber") String PhoneNumber,@Field("Address") String Address,@Field("MapLocation") String MapLocation,@Field("PostalCode") String PostalCode );

    @FormUrlEncoded
    @POST("Person-Address-Insert")
    Call<Integer> Person_Address_Insert(@Field("PlaceId") String PlaceId,@Field("PhoneNumber") String PhoneNumber,@Field("Address") String Address,@Field("MapLocation") String MapLocation,@Field("PostalCode") String PostalCode );

    /**
     * Takes no arguments and returns every address the server lists for this request.
     */
    @POST("Person-Address-List")
    Call<List<PersonAddress>> Person_Address_List();

//Place
    @FormUrlEncoded
    @POST("Place-List")
    Call<List<Place>> Place_List(@Field("ParentId") String ParentId );

//Product Category
    @FormUrlEncoded
    @POST("ProductCategory-List")
    Call<List<Category>> Product_Category_List(@Field("ParentId") String ParentId,@Field("Type") int Type );

    /**
     * TagId is primitive and always sent, while a null CategoryId is omitted.
     */
    @FormUrlEncoded
    @POST("ProductCategory-ByTagId-List")
    Call<List<Category>> Product_Category_ByTagId_List(@Field("TagId") int TagId, @Field("CategoryId") String CategoryId );

//ModuleLayout
    @FormUrlEncoded
    @POST("ModuleLayout-ProductBrand-List")
    Call<List<ProductBrand>> ModuleLayout_ProductBrand_List(@Field("Term") String Term, @Field("PageNumber") int PageNumber );

    /**
     * These ModuleLayout product lists page with a String PageNumber and filter with Term; a null
     * Term is omitted from the body.
     */
    @FormUrlEncoded
    @POST("ModuleLayout-ProductMostPopular-List")
    Call<List<Product>> ModuleLayout_ProductMostPopular_List(@Field("Term") String Term, @Field("PageNumber") String PageNumber );

    @FormUrlEncoded
    @POST("ModuleLayout-ProductNewst-List")
    Call<List<Product>> ModuleLayout_ProductNewst_List(@Field("Term") String Term, @Field("PageNumber") String PageNumber );

    /**
     * Takes only a page number, with no Term filter.
     */
    @FormUrlEncoded
    @POST("ModuleLayout-ProductOffer-List")
    Call<List<Product>> ModuleLayout_ProductOffer_List(@Field("PageNumber") String PageNumber );

    @FormUrlEncoded
    @POST("ModuleLayout-ProductReview-List")
    Call<List<ProductReview>> ModuleLayout_ProductReview_List(@Field("PageNumber") String PageNumber );

    @FormUrlEncoded
    @POST("ModuleLayout-ProductSelectiveCategory-List")
    Call<List<Product>> ModuleLayout_ProductSelectiveCategory_List(@Field("CategoryId") String CategoryId, @Field("PageNumber") String PageNumber );

    /**
     * ProductIds is one form field, so several ids have to be joined into a single string before
     * the call.
     */
    @FormUrlEncoded
    @POST("ModuleLayout-ProductSelective-List")
    Call<List<Product>> ModuleLayout_ProductSelective_List(@Field("Term") String Term, @Field("ProductIds") String ProductIds, @Field("PageNumber") String PageNumber );

    @FormUrlEncoded
    @POST("ModuleLayout-ProductSuggestion-List")
    Call<List<Product>> ModuleLayout_ProductSuggestion_List(@Field("Term") String Term, @Field("PageNumber") String PageNumber );

    /**
     * Page size is sent under the key RowspPage, both values as Strings.
     */
    @FormUrlEncoded
    @POST("ModuleLayout-ProductVideo-List")
    Call<List<Product>> ModuleLayout_ProductVideo_List(@Field("RowspPage") String RowspPage, @Field("PageNumber") String PageNumber );
    /**
     * All three values are primitives, so every request carries ModuleLayoutId, PageNumber and
     * RowspPage.
     */
    @FormUrlEncoded
    @POST("ModuleLayout-Product-List")
    Call<List<Product>> ModuleLayout_Product_List(@Field("ModuleLayoutId") int ModuleLayoutId, @Field("PageNumber") int PageNumber, @Field("RowspPage") int RowspPage);

//ModuleLayout - news
    @FormUrlEncoded
    @POST("ModuleLayout-News-Audio-List")
    Call<List<AudioModel>> ModuleLayout_news_Audio_List(@Field("ModuleLayoutId") int ModuleLayoutId, @Field("PageNumber") String PageNumber);

    /**
     * The news list methods send the same two fields and differ only in path and in the model each
     * element is converted into.
     */
    @FormUrlEncoded
    @POST("ModuleLayout-News-Announcement-List")
    Call<List<AnnouncementModel>> ModuleLayout_news_announcement_List(@Field("ModuleLayoutId") int ModuleLayoutId, @Field("PageNumber") String PageNumber);

    @FormUrlEncoded
    @POST("ModuleLayout-News-Article-List")
    Call<List<NewsModel>> ModuleLayout_news_article_List(@Field("ModuleLayoutId") int ModuleLayoutId, @Field("PageNumber") String PageNumber);

    @FormUrlEncoded
    @POST("ModuleLayout-News-Video-List")
    Call<List<VideoModel>> ModuleLayout_news_video_List(@Field("ModuleLayoutId") int ModuleLayoutId, @Field("PageNumber") String PageNumber);

    /**
     * Returns an Observable, so nothing is sent until subscription, and each new subscription
     * sends the visit update again.
     */
    @FormUrlEncoded
    @POST("News-VisitNo-Edit")
    Observable<Integer> News_VisitNo_Edit(@Field("Id") String Id );

//ModuleLayout
    @FormUrlEncoded
    @POST("ModuleLayout-List")
    Call<List<ModuleLayout>> ModuleLayout_List(@Field("StoreType") String StoreType );

//Slider
    @FormUrlEncoded
    @POST("Slider-List")
    Call<List<Slide>> Slider_List(@Field("StoreType") String StoreType );

//Store-Branch
    @POST("Store-Branch-List")
    Call<List<StoreBranch>> Store_Branch_List();

//PersonCart
    @FormUrlEncoded
    @POST("PersonCart-Invoice-Detail")
    Call<Invoice> PersonCart_Invoice_Detail(@Field("DeliveryCost") String DeliveryCost, @Field("DiscountCode") String DiscountCode, @Field("PaymentType") String PaymentType );

    /**
     * Same path and fields as PersonCart_Invoice_Detail; only the return type differs, so reactive
     * callers can chain the invoice into a stream.
     */
    @FormUrlEncoded
    @POST("PersonCart-Invoice-Detail")
    Observable<Invoice> PersonCart_Invoice_Detail2(@Field("DeliveryCost") String DeliveryCost, @Field("DiscountCode") String DiscountCode, @Field("PaymentType") String PaymentType );

    /**
     * IsCreditUsed is boxed: null leaves the field out, while true or false go out as "true" or
     * "false".
     */
    @FormUrlEncoded
    @POST("order-insert-cart")
    Call<OrderResult> Order_Insert_Cart(@Field("PersonAddressId") String PersonAddressId, @Field("DeliveryType") String DeliveryType, @Field("DiscountCode") String DiscountCode, @Field("Description") String Description, @Field("DeliveryCost") String DeliveryCost, @Field("PaymentType") String PaymentType, @Field("IsCreditUsed") Boolean IsCreditUsed );

    @POST("PersonLinked-List")
    Call<List<Person>> PersonLinked_List();

    /**
     * Delivery cost is looked up from the chosen address alone, and DeliveryCost is a separate
     * field in PersonCart_Invoice_Detail and Order_Insert_Cart.
     */
    @FormUrlEncoded
    @POST("StoreShipping-DeliveryCost-Detail")
    Call<StoreShippingTypeDetails> StoreShipping_DeliveryCost_Detail(@Field("PersonAddressId") String PersonAddressId);

//Order-Settings
    @POST("Order-Settings")
    Call<OrderSetting> Order_Settings();

//PersonNotifyProduct
    @FormUrlEncoded
    @POST("PersonNotifyProduct-Detail")
    Call<PersonNotifyProduct> PersonNotifyProduct_Detail(@Field("ProductId") String ProductId);

    /**
     * Existing and Offer are text fields, so the caller chooses how each flag is written.
     */
    @FormUrlEncoded
    @POST("PersonNotifyProduct-InsertEdit")
    Call<Integer> PersonNotifyProduct_InsertEdit(@Field("ProductId") String ProductId, @Field("Existing") String Existing, @Field("Offer") String Offer);

//Product
    @FormUrlEncoded
    @POST("Product-Detail")
    Call<Product> Product_Detail(@Field("Id") String Id );

    /**
     * The price lookup needs both the product and the chosen variant.
     */
    @FormUrlEncoded
    @POST("ProductVariant-Price-Detail")
    Call<ProductVariant> ProductVariant_Price_Detail(@Field("ProductId") String ProductId, @Field("ProductVariantId") String ProductVariantId );

    @FormUrlEncoded
    @POST("ProductVariant-List")
    Call<List<ProductVariant>> ProductVariant_List(@Field("ProductId") String ProductId );
    /**
     * Discounts are asked for per product and variant, with the same two keys as the price lookup.
     */
    @FormUrlEncoded
    @POST("ProductDiscount-List")
    Call<List<ProductDiscount>> ProductDiscount_List(@Field("ProductId") String ProductId, @Field("ProductVariantId") String ProductVariantId );

//Product-Related
    @FormUrlEncoded
    @POST("Product-Related-List")
    Call<List<Product>> Product_Related_List(@Field("ProductId") String ProductId );

//Product-Photo
    @FormUrlEncoded
    @POST("ProductPhoto-List")
    Call<List<ProductPhoto>> Product_Photo_List(@Field("ProductId") String ProductId );

//Product-Review
    @FormUrlEncoded
    @POST("Product-Review-Insert")
    Call<Integer> Product_Review_Insert(@Field("ProductId") String ProductId,@Field("Rate") String Rate,@Field("Review") String Review );

    /**
     * Paging fields are Strings here, with RowspPage before PageNumber in the parameter list.
     */
    @FormUrlEncoded
    @POST("Product-Review-List")
    Call<List<ProductReview>> Product_Review_List(@Field("ProductId") String ProductId, @Field("RowspPage") String RowspPage, @Field("PageNumber") String PageNumber );

//Product search
    @FormUrlEncoded
    @POST("Product-Search")
    Call<List<Product>> Product_Search(@Field("Term") String Term, @Field("productCategoryId") String productCategoryId, @Field("ProductTagId") String ProductTagId, @Field("Offer") String Offer, @Field("Exist") String Exist, @Field("Sort") String Sort, @Field("ProductBrandId") Integer ProductBrandId, @Field("PageNumber") int PageNumber, @Field("RowspPage") int RowspPage);
    /**
     * Sends the same nine fields as Product_Search but converts the reply into one ProductSearch
     * object instead of a bare list. ProductBrandId is boxed and omitted when null; PageNumber and
     * RowspPage are primitives and always sent.
     */
    @FormUrlEncoded
    @POST("Product-Search3")
    Call<ProductSearch> Product_Search3(@Field("Term") String Term, @Field("productCategoryId") String productCategoryId, @Field("ProductTagId") String ProductTagId, @Field("Offer") String Offer, @Field("Exist") String Exist, @Field("Sort") String Sort, @Field("ProductBrandId") Integer ProductBrandId, @Field("PageNumber") int PageNumber, @Field("RowspPage") int RowspPage);

    @FormUrlEncoded
    @POST("PersonCart-Product-Delete")
    Call<Integer> PersonCart_Product_Delete(@Field("Id") String Id );

    /**
     * The Java parameter Mode is sent under the key Mod; the request goes out only on
     * subscription.
     */
    @FormUrlEncoded
    @POST("PersonCart-InsertEdit2")
    Observable<PersonCart> PersonCart_InsertEdit2(@Field("Mod") String Mode, @Field("ProductId") String ProductId, @Field("ProductVariantId") String ProductVariantId, @Field("ProductVariantName") String ProductVariantName);


    /**
     * Same fields as PersonCart_InsertEdit2 on its own path, plus a boxed ProductCount that is
     * left out when null.
     */
    @FormUrlEncoded
    @POST("PersonCart-InsertEdit3")
    Observable<PersonCart> PersonCart_InsertEdit3(@Field("Mod") String Mode, @Field("ProductId") String ProductId, @Field("ProductVariantId") String ProductVariantId, @Field("ProductVariantName") String ProductVariantName, @Field("ProductCount") Integer ProductCount);

    @POST("PersonCart-List")
    Call<List<PersonCart>> PersonCart_List();

    /**
     * Takes no arguments and returns a single PersonCartNotificationCountDetail.
     */
    @POST("PersonCart-NotificationCount-Detail")
    Call<PersonCartNotificationCountDetail> PersonCart_NotificationCount_Detail();

//chat********************

    @POST("Chat-Id-List")
    Call<List<Chat>> Chat_Id_List();

    @FormUrlEncoded
    @POST("Chat-Detail")
    Call<Chat> Chat_Detail(@Field("ChatId") String ChatId );

    /**
     * The method name drops the 2 that ends the path; the field key keeps its _PA suffix.
     */
    @FormUrlEncoded
    @POST("Chat-Private-Insert2")
    Call<ChatInsert> Chat_Private_Insert(@Field("PersonId_PA") String PersonId_PA );

    /**
     * Lower-case Java parameters map to the capitalised keys Type, Term, PageNumber and RowspPage;
     * both paging values are primitives and always sent.
     */
    @FormUrlEncoded
    @POST("Chat-Search2")
    Call<List<Chat>> chatSearch(@Field("Type")String type,@Field("Term")String term,@Field("PageNumber") int pageNumber,@Field("RowspPage") int rowspPage);

    @POST("Chat-NotificationCount-Detail")
    Call<ChatNotificationCountDetail> Chat_NotificationCount_Detail();

    /**
     * Sends the chat id and a notification count, both as text, and expects a String reply.
     */
    @FormUrlEncoded
    @POST("ChatContentSeen-Insert2")
    Call<String> ChatContentSeen_insert( @Field("ChatId") String ChatId, @Field("NotificationCount") String NotificationCount);

    /**
     * All four fields, paging included, are Strings here.
     */
    @FormUrlEncoded
    @POST("ChatContent-Search")
    Call<List<ChatMessageContent>> ChatContent_Search(@Field("ChatId") String ChatId , @Field("Term") String Term , @Field("PageNumber") String PageNumber , @Field("RowspPage") String RowspPage);

    /**
     * Ten named parts, each a RequestBody whose media type becomes that part's content type; a
     * null RequestBody leaves its part out. The file is referenced through FileURL, with size,
     * duration and image ratio sent as separate parts, written in parameter order.
     */
    @Multipart
    @POST("ChatContent-Insert")
    Call<ContentPost> ChatContent_Insert( @Part("ChatId") RequestBody ChatId ,
                                              @Part("ChatType") RequestBody ChatType ,
                                              @Part("ChatContentId") RequestBody ChatContentId ,
                                              @Part("Type") RequestBody Type ,
                                              @Part("Message") RequestBody Message ,
                                              @Part("FileSize") RequestBody FileSize ,
                                              @Part("FileDuration") RequestBody FileDuration ,
                                              @Part("ImageRatio") RequestBody ImageRatio ,
                                              @Part("OriginalFileName") RequestBody OriginalFileName,
                                              @Part("FileURL") RequestBody FileURL );

    /**
     * Takes the same parts as ChatContent_Insert except ChatContentId, but in a different
     * parameter order, so arguments must be matched by name and not by position.
     */
    @Multipart
    @POST("ChatContent-Shared-Insert")
    Call<ContentPost> ChatContent_Shared_Insert ( @Part("ChatId") RequestBody ChatId,
                                                  @Part("ChatType") RequestBody ChatType,
                                                  @Part("Type") RequestBody Type,
                                                  @Part("Message") RequestBody Message,
                                                  @Part("FileURL") RequestBody FileURL,
                                                  @Part("OriginalFileName") RequestBody OriginalFileName,
                                                  @Part("FileSize") RequestBody FileSize,
                                                  @Part("FileDuration") RequestBody FileDuration,
                                                  @Part("ImageRatio") RequestBody ImageRatio);

    /**
     * Edit needs both the content Id and its ChatId, as the delete and pin calls do.
     */
    @FormUrlEncoded
    @POST("ChatContent-Edit")
    Call<Integer> ChatContent_Edit(@Field("Id") String Id,@Field("ChatId") String ChatId, @Field("Message") String Message);

    /**
     * IsSeen is boxed, so passing null omits that field while the other three still go out.
     */
    @FormUrlEncoded
    @POST("ChatContentSeen-Search")
    Call<List<ChatMember>> ChatContent_SeenByPerson_Search(@Field("ChatId") String ChatId, @Field("ChatContentId") String ChatContentId, @Field("Term") String Term, @Field("IsSeen") Boolean IsSeen);

    /**
     * Same ChatId and ChatContentId keys as the search above, without Term or IsSeen.
     */
    @FormUrlEncoded
    @POST("ChatContentSeen-List")
    Call<List<ChatMember>> ChatContent_SeenByPerson_List(@Field("ChatId") String ChatId, @Field("ChatContentId") String ChatContentId);

    @FormUrlEncoded
    @POST("ChatContent-Delete2")
    Call<Integer> ChatContent_Delete(@Field("Id") String Id, @Field("ChatId") String ChatId);

    /**
     * Forwarding names the content Id, the source chat and the destination chat with its type, all
     * as text.
     */
    @FormUrlEncoded
    @POST("ChatContent-Forward-Insert2")
    Call<ChatMessageContent> ChatContent_Forward_Insert(@Field("Id") String Id, @Field("ChatId_Source") String ChatId_Source , @Field("ChatId_Destination") String ChatId_Destination , @Field("ChatType_Destination") String ChatType_Destination);


    /**
     * PageNumber is boxed and may be left out by passing null, while IsForward and RowspPage are
     * primitives and always sent. ContactMobileNumbers is one field, so several numbers must be
     * joined into one string.
     */
    @FormUrlEncoded
    @POST("Chat-Contact-Search")
    Call<List<ChatContact>> Chat_Contact_Search(@Field("PageNumber") Integer PageNumber,@Field("ContactMobileNumbers") String ContactMobileNumbers, @Field("Term") String Term,@Field("IsForward") boolean IsForward,@Field("RowspPage") int RowspPage);

    /**
     * The Java parameter Id is sent under the key Ids.
     */
    @FormUrlEncoded
    @POST("Chat-Delete")
    Call<Integer> Chat_Delete(@Field("Ids") String Id);

    /**
     * The Java parameter Id is sent under the key ContentType, alongside FileExtension.
     */
    @FormUrlEncoded
    @POST("ChatContent-FileUpload-Detail")
    Call<CloudUrl> getCloudUploadUrl( @Field("ContentType") String Id,@Field("FileExtension") String FileExtension);

    /**
     * Pin is a String, so the caller chooses its text form.
     */
    @FormUrlEncoded
    @POST("ChatMember-PinChat-Edit")
    Call<Integer> ChatMember_PinChat_Edit(@Field("ChatId") String ChatId,@Field("Pin") String Pin);

    @FormUrlEncoded
    @POST("ChatContent-Pin-Detail")
    Call<ChatMessageContent> ChatContent_Pin_Detail(@Field("ChatId") String ChatId);

    /**
     * IsPin is boxed, so null omits the field instead of sending false.
     */
    @FormUrlEncoded
    @POST("ChatContent-Pin-Edit")
    Call<Integer> ChatContent_Pin_Edit(@Field("Id") String Id, @Field("ChatId") String ChatId, @Field("IsPin") Boolean IsPin);

    /**
     * NotificationMute is sent as text under the same ChatId key as pinning.
     */
    @FormUrlEncoded
    @POST("ChatMember-NotificationMute-Edit")
    Call<Integer> ChatMember_NotificationMute_Edit(@Field("ChatId") String ChatId, @Field("NotificationMute") String NotificationMute);

    @FormUrlEncoded
    @POST("ChatMember-List")
    Call<List<ChatMember>> ChatMember_List(@Field("ChatId") String ChatId);

    /**
     * IsBlock is primitive and always sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("ChatMember-Block-Edit")
    Call<Integer> chatMember_Block_Edit( @Field("ChatId") String ChatId,@Field("IsBlock") boolean IsBlock);

    /**
     * The first parameter, Id, is sent as the Mod part and the second, id, as the Id part. The
     * image part has no name in its annotation, so like Person_Edit's it must carry its own
     * form-data name.
     */
    @Multipart
    @POST("Chat-InsertEdit")
    Call<Integer> Chat_InsertEdit(@Part("Mod") RequestBody Id,@Part("Id") RequestBody id ,@Part("Type") RequestBody type ,@Part("ChatID") RequestBody ChatID ,@Part("Name") RequestBody name,@Part("Description") RequestBody description ,@Part MultipartBody.Part image);
//check

    @GET("Connectivity-Check")
    Call<String> Connectivity_Check();
    /**
     * Connectivity_Check above is the only GET here; this call POSTs its text under the key
     * Message.
     */
    @FormUrlEncoded
    @POST("SysLogEx-Insert")
    Call<Integer> SysLogEx_Insert(@Field("Message") String SysLog);

    /**
     * Takes no arguments and returns the menu entries as DynamicMenu items.
     */
    @POST("Menu-List")
    Call<List<DynamicMenu>> dynamicListMenu();

    /**
     * PageNumber is a primitive int and always sent.
     */
    @FormUrlEncoded
    @POST("ProductBrand-List")
    Call<List<ProductBrand>> productBrandList(@Field("PageNumber") int PageNumber);

    /**
     * StoreId is an int here but a String in the sign-in and sign-up calls; both reach the form as
     * decimal text.
     */
    @FormUrlEncoded
    @POST("PersonGroup-List")
    Call<List<PersonGroupList>> personGroupList(@Field("StoreId") int StoreId);

}
