/*
 * Declares the backend's HTTP endpoints as Retrofit methods: Retrofit generates the
 * implementation, each method returns an unstarted Call that the caller runs with execute or
 * enqueue, and the configured converter turns the response body into the type in the signature,
 * except where ResponseBody keeps it raw. Paths have no leading slash, so they resolve beneath the
 * base URL's own path. Data goes out as converted @Body objects, @FormUrlEncoded fields,
 * @Multipart parts, or @Query, @QueryMap and @Path values. requestLogin and refreshToken both post
 * to token, and createTrip and createReservationTrips both post to trips, differing only in the
 * body type sent.
 */
package com.prisania.easiwaycommon.Networks

import com.prisania.easiway.ewsharedlibrary.Models.CorporateModel
import com.prisania.easiway.ewsharedlibrary.Models.EmptyModel
import com.prisania.easiway.ewsharedlibrary.Models.FareEstimationModel
import com.prisania.easiway.ewsharedlibrary.Models.HistoryDetailModel
import com.prisania.easiway.ewsharedlibrary.Models.HolidayModelResponse
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceDetailModel
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceYearModel
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoResponse
import com.prisania.easiway.ewsharedlibrary.Models.LocationSuggestionInfoModel
import com.prisania.easiway.ewsharedlibrary.Models.NoticeModel
import com.prisania.easiway.ewsharedlibrary.Models.Params.CardInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.CertifyParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.ChangePasswordParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.CorporateCodeParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.EstimateReservationParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.LoginParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.PayParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.PhoneInfoParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.RateParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.ReservationTripParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.ResetPasswordParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripCreationParam
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripEstimationInfo
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripEstimationParam
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel
import com.prisania.easiway.ewsharedlibrary.Models.PaymentModel
import com.prisania.easiway.ewsharedlibrary.Models.PolicyResponse
import com.prisania.easiway.ewsharedlibrary.Models.RegisterModel
import com.prisania.easiway.ewsharedlibrary.Models.ReimburseUserResponse
import com.prisania.easiway.ewsharedlibrary.Models.Responses.RequiredVersion
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripEstimationResponse
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripListResponse
import com.prisania.easiway.ewsharedlibrary.Models.TokenModel
import com.prisania.easiway.ewsharedlibrary.Models.TripModel
import com.prisania.easiway.ewsharedlibrary.Models.UserModel
import com.prisania.easiway.ewsharedlibrary.Models.YearListModel

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface EasiwayApiInterface {

 // Login a user
    @POST("token")
    fun requestLogin(@Body param: LoginParam): Call<TokenModel>

    // Refresh token
    @POST("token")
    fun refreshToken(@Body body: TokenModel): Call<TokenModel>

    // List trip requests
    @GET("corporate/trips/requests")
    fun getRequests(): Call<Array<TripModel>>

    // Get reimburse history users
    @GET("corporate/accounts/monthly_active")
    fun getReimburseHistoryUsers(@Query("page") page: String, @Query("year") year: String, @Query("month") month: String, @Query("query") query: String): Call<ReimburseUserResponse>

    // List upcoming trips
    @GET("corporate/trips/schedules")
    fun getSchedules(): Call<Array<TripModel>>

    // Get reimburse history data
    @GET("corporate/trips/approval_history")
    fun getReimburseHistory(): Call<Array<YearListModel>>

    // Get reimburse detail history data
    @GET("corporate/accounts/{id}/approval_history")
    fun getReimburseDetailHistory(@Path("id") id: String, @Query("year") year: String, @Query("month") month: String): Call<HistoryDetailModel>

    // approve
    @FormUrlEncoded
    @POST("corporate/trips/{id}/approve")
    fun postTripApprove(@Path("id") id: String, @Field("approve") approve: Boolean): Call<TripModel>

    // Usage history list
    @GET("corporate/invoices")
    fun getInvoiceReceipt(@Query("limit") limit: Int,
                          @Query("last_id") lastId: String?): Call<Array<InvoiceYearModel>>

    // Usage history detail
    @GET("corporate/invoices/{id}")
    fun getInvoiceReceiptDetail(@Path("id") id: String,
                                @Query("limit") limit: Int,
                                @Query("page") page: Int): Call<InvoiceDetailModel>

    // Send usage history report via email
    @FormUrlEncoded
    @POST("corporate/invoices/{id}/email")
    fun requestInvoiceReceiptEmail(@Path("id") id: String,
                                   @Field("email") email: String): Call<ResponseBody>

    // Search place using google tool
    @GET("location_infos/search")
    fun searchGoogleLocation(@Query("q") query: String,
                             @Query("city") city: String,
                             @Query("webtool") webtool: String = "false"): Call<Array<LocationInfoModel>>

    // Search place using provided suggestion list
    @GET("location_infos/suggestion")
    fun searchSuggestionLocations(@Query("q") query: String, @Query("city") city: String): Call<Array<LocationSuggestionInfoModel>>

    // Check corporate code
    @POST("corporate/check_code")
    fun requestCorporateCode(@Body param: CorporateCodeParam): Call<CorporateModel>

    // Fetch current corporate user
    @GET("corporate/me")
    fun corporateFetchMe(): Call<UserModel>

    /**
     * Takes no arguments and returns the whole list in one array of YearListModel, the same
     * element type getReimburseHistory returns from a different path, whereas
     * getHistoryDetailTrips below is paged and filtered by query values. An HTTP error gives a
     * Response with a null body rather than an empty array.
     */
    @GET("corporate/trips/history")
    fun getHistory(): Call<Array<YearListModel>>

    /**
     * Query pairs are appended in parameter order, so getHistoryDetailTrips(y, m, "2") requests
     * corporate/trips/history_list?year=y&month=m&page=2&limit=20, the limit coming from the
     * default. Every value is a String passed through as given, so nothing here checks that page
     * is numeric or that month is in range, and an empty string is sent as year= rather than
     * dropped. Kotlin callers wanting a different page size pass limit explicitly. The result is a
     * TripListResponse wrapper, not a bare array like getHistory.
     */
    @GET("corporate/trips/history_list")
    fun getHistoryDetailTrips(@Query("year") year: String,
                               @Query("month") month: String,
                               @Query("page") page: String,
                               @Query("limit") limit: String = "20"): Call<TripListResponse>

    /**
     * The tripId string replaces {tripId} after Retrofit URL-encodes it, so an id containing a
     * slash becomes %2F and stays one path segment. This path sits under trips/ without the
     * corporate/ prefix the history calls use, the same root as createTrip, updateTrip and
     * tripsPay, and it returns TripModel like createTrip, updateTrip and requestLastTrip, so all
     * of them parse into one model type.
     */
    @GET("trips/{tripId}")
    fun getTripDetail(@Path("tripId") tripId: String): Call<TripModel>

    // Request phone code
    @POST("users/sms_code")
    fun requestCertifyCode(@Body param: CertifyParam): Call<EmptyModel>

    // Verify phone code
    @POST("users/sms_verify")
    fun requestCertifyCheck(@Body param: CertifyParam): Call<EmptyModel>

    // Change account - create a new account
    @Multipart
    @POST("corporate/accounts/create")
    fun requestCreateAccount(@Part part: MultipartBody.Part?, @Part("login") login: RequestBody, @Part("name") name: RequestBody, @Part("email") email: RequestBody, @Part("password") password: RequestBody, @Part("phone") phone: RequestBody, @Part("locale") locale: RequestBody, @Part("code") code: RequestBody, @Part("corporate_id") corporateId: RequestBody, @Part("channel_id") channelId: RequestBody,@Part("baidu_user_id") baiduUserId: RequestBody,@Part("platform") platform: RequestBody): Call<RegisterModel>

    // Change account - update profile info
    @Multipart
    @POST("corporate/accounts/update")
    fun requestProfileUpdate(@Part part: MultipartBody.Part?, @Part("name") name: RequestBody, @Part("email") email: RequestBody, @Part("phone") phone: RequestBody): Call<UserModel>

    // Change account - change password
    @POST("corporate/change_password")
    fun requestChangePassword(@Body param: ChangePasswordParam): Call<EmptyModel>

    // Create trip
    @POST("trips")
    fun createTrip(@Body param: TripCreationParam): Call<TripModel>

    // Create reservation
    @POST("trips")
    fun createReservationTrips(@Body param: ReservationTripParam): Call<TripModel>

    // Update trip
    @POST("trips/{id}/update")
    fun updateTrip(@Path("id") id: String, @Body param: TripCreationParam): Call<TripModel>

    // Cancel and rebook
    @POST("trips/{id}/cancel_and_rebook")
    fun cancelAndRebookTrip(@Path("id") id: String, @Body param: TripCreationParam): Call<TripModel>

    // Estimate price
    @POST("payments/estimate_alltype")
    fun estimateAlltype(@Body param: TripEstimationParam): Call<TripEstimationResponse>

    // Get trip type
    @POST("trips/get_type")
    fun estimateTriptype(@Body param: TripEstimationParam): Call<Array<TripEstimationResponse>>

    // Estimate fee
    @POST("payments/estimate")
    fun estimateReservation(@Body param: EstimateReservationParam): Call<FareEstimationModel>

    // Estimate price
    @POST("payments/estimate_alltype_hourly")
    fun estimateAlltypeHourly(@Body param: TripEstimationInfo): Call<TripEstimationResponse>

    // List payment methods
    @GET("payment_methods")
    fun getPaymentMethods(): Call<Array<PaymentMethodModel>>

    // Create payment method
    @POST("payment_methods")
    fun createPaymentMethod(@Body card: CardInfoParam): Call<PaymentMethodModel>

    // Delete payment method
    @POST("payment_methods/{id}/destroy")
    fun deletePaymentMethod(@Path("id") id: String): Call<ResponseBody>

    // POST /payments/card_test (test payment card)
    @POST("payments/card_test")
    fun requestCardTest(@Body info: CardInfoParam): Call<EmptyModel>

    // Request corporate policy
    @GET("get_corp_policy")
    fun getPolicy(@Query("last") last: String?): Call<PolicyResponse>

    // POST /trips/{tripId}/pay
    @POST("trips/{tripId}/pay")
    fun tripsPay(@Path("tripId") tripId: String, @Body param: PayParam): Call<PaymentModel>

    // send satisfaction
    @POST("trips/{id}/rate")
    fun requestSatisfaction(@Path("id") id: String, @Body param: RateParam): Call<EmptyModel>

    // Reset password
    @POST("corporate/reset_password")
    fun requestPasswordResetEmail(@Body param: ResetPasswordParam): Call<EmptyModel>

    // Get required app version
    @GET("required_version")
    fun requiredVersion(@QueryMap queries: Map<String, String>): Call<RequiredVersion>

    // Fetch last trip
    @GET("users/my/last_trip")
    fun requestLastTrip(): Call<TripModel>

    // Get location info
    @GET("location_infos")
    fun getLocationInfo(@Query("from") from: String?): Call<LocationInfoResponse>

    // Get price notices
    @GET("notices/price")
    fun getPriceNotice(): Call<NoticeModel>

    // Get holiday info
    @GET("holiday_infos")
    fun requestHolidayInfo(@Query("from") from: String?): Call<HolidayModelResponse>

    // Get general notices
    @GET("notices/general")
    fun getGeneralNotice(): Call<NoticeModel>

    // Get place detail
    @GET("location_infos/place/{placeId}")
    fun getPlace(@Path("placeId") placeId: String, @QueryMap queries: Map<String, String>): Call<LocationInfoModel>

    // Register device
    @POST("users/register_device")
    fun registerDeviceRequest(@Body info: PhoneInfoParam): Call<EmptyModel>
}
