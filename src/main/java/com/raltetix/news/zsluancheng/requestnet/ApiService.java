/*
 * Declares the Retrofit endpoints the app calls. Every method takes the full address through @Url,
 * so one interface serves every host. GET methods send a map as query parameters, form POSTs
 * encode a map as fields, raw POSTs send a prepared RequestBody, and multipart POSTs send parts.
 * Every method but getSiblingClassify returns an Observable of JsonElement and leaves typing to
 * the subscriber; getSiblingClassify is decoded straight into CityBean by the Gson converter.
 */
package com.raltetix.news.zsluancheng.requestnet;

import com.raltetix.news.zsluancheng.bean.city.CityBean;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 接口定义。每个调用都带完整地址；返回的 JSON 由 {@link RequestSubscriber} 按回调类型解析。
 * 查询类（get/query/search）用 GET 带参数，提交类用表单 POST。
 */
public interface ApiService {

    @GET
    Observable<JsonElement> get(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * The get-named methods share the same shape and differ only by name; Retrofit builds each
     * call from its annotations and arguments, so the URL alone decides the endpoint.
     */
    @GET
    Observable<JsonElement> getArticle(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getArticleClassify(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getClaimsAndApplyPerson(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getClassifiedAdsDetail(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getClassify(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getClassifyLastUpdateDate(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getCommentList(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getContent(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getDetail(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getIntegralCommodityDetail(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getLifePepsiHomeList(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getMap(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getMerchantIndex(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getMyApplyDetail(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getMyApplyList(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getMyChooseClassify(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Unlike most GETs, this one takes a String-valued map, so callers convert numbers to text
     * before putting them in.
     */
    @GET
    Observable<JsonElement> getMyCommentList(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<JsonElement> getMyFollowClassify(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getMyLifePepsiList(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getNewsContent(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Takes a String-valued map, like getMyCommentList.
     */
    @GET
    Observable<JsonElement> getNewspaperGroup(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Observable<JsonElement> getOrderDetail(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getOrderPayDetail(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getQiniuInfo(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getSalesPromotionsDetail(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getSearchHistory(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getSubjectList(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getTouchNewsList(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getUpdateTimeStamp(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> getUserInfoByToken(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Also String-valued; any other value type must be turned into text by the caller.
     */
    @GET
    Observable<JsonElement> getWeather(@Url String url, @QueryMap Map<String, String> params);

    /**
     * The query-named methods differ from the get-named ones only by name and send their map as
     * query parameters in the same way.
     */
    @GET
    Observable<JsonElement> queryAddress(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> queryComments(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> queryIntegralCommodity(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> queryLifeClassify(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> queryMerchants(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> queryMyIntegralOrders(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> queryPage(@Url String url, @QueryMap Map<String, Object> params);

    @GET
    Observable<JsonElement> queryProductsSearch(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Search is still a GET, so its terms travel in the query string and Retrofit URL-encodes
     * them.
     */
    @GET
    Observable<JsonElement> searchArticle(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Overload with no parameter map; any query must already be part of the URL string.
     */
    @GET
    Observable<JsonElement> get(@Url String url);

    /**
     * Like get(url), these take no map, so follow, unfollow and hot-key requests carry every
     * parameter inside the URL.
     */
    @GET
    Observable<JsonElement> getFollowResult(@Url String url);

    @GET
    Observable<JsonElement> getHotKeys(@Url String url);

    @GET
    Observable<JsonElement> removeFollow(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> activityWxPrePay(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> activityZfbPrePay(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> aliPrePay(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> applyRefund(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> checkUserPwd(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> createComment(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> createMerchantComment(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * Despite its name this is a form POST, not an HTTP DELETE, so the server sees a POST at the
     * given URL.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonElement> delete(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> generateActivityOrder(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> generateIntegralOrders(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> generateOrders(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> grabProducts(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * post, postData, postForm, postFormData, postMap and postQuery are identical form POSTs that
     * differ only in name.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonElement> post(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postArticleList(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * postArticleZambia and postZambia share the form POST shape; only the URL separates them.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonElement> postArticleZambia(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postClassify(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postCollect(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postCollection(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postComment(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postData(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postForm(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postFormData(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postMap(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postQuery(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> postZambia(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * The publish, save, submit and update methods here are form POSTs as well, so every value
     * goes through toString into a form field.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonElement> publishApplyPersonNote(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> relatePhoneNumber(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> saveDetailInfo(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> submitComment(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> updateUser(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> wxPrePay(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Observable<JsonElement> postInteraction(@Url String url, @Body RequestBody body);

    @POST
    Observable<JsonElement> postJson(@Url String url, @Body RequestBody body);

    @POST
    Observable<JsonElement> publishReport(@Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Observable<JsonElement> applyArticle(@Url String url, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Observable<JsonElement> postLifeSubmit(@Url String url, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Observable<JsonElement> postMultipart(@Url String url, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Observable<JsonElement> uploadAvatar(@Url String url, @Part MultipartBody.Part part);

    /**
     * The reply is decoded straight into CityBean by the Gson converter. A body that does not fit
     * fails the Observable with a conversion error, and no JsonElement or convert step is
     * involved.
     */
    @GET
    Observable<CityBean> getSiblingClassify(@Url String url, @QueryMap Map<String, Object> params);
}
