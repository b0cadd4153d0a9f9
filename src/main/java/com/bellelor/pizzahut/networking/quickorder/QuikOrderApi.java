/*
 * Declares the Retrofit endpoints of the QuikOrder service, each returning an RxJava Observable.
 * Every method is a GET to the same base path, choosing the operation through the request query
 * value and passing all its arguments as one JsonObject in the data query parameter. Several
 * methods share one operation and differ only in their Java name, their result type and what the
 * caller puts in the JsonObject.
 */
package com.bellelor.pizzahut.networking.quickorder;

import com.google.gson.JsonObject;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.HtmlOrderResponse;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.response.CreateCustomerResponse;
import com.bellelor.pizzahut.networking.quickorder.response.GiftCardResponse;
import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;
import com.bellelor.pizzahut.networking.quickorder.response.PreviousOrderResponse;
import com.bellelor.pizzahut.networking.quickorder.response.Response;
import com.bellelor.pizzahut.networking.quickorder.response.StaticSectionResponse;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface QuikOrderApi {
  /**
   * Each annotation appends the operation name to this prefix, so LoginCustomer is requested as
   * /?request=LoginCustomer with the data parameter following it.
   */
  String RETROFIT_PREFIX = "/?request=";

  /**
   * Authentication methods
   */

  @GET(RETROFIT_PREFIX+"LoginCustomer") Observable<LoginUserResponse> loginCustomer
      (@Query(value = "data") JsonObject params);

  @GET(RETROFIT_PREFIX+"EmailPassword") Observable<Response> emailPassword
      (@Query(value = "data") JsonObject params);

  @GET(RETROFIT_PREFIX+"CreateCustomer") Observable<CreateCustomerResponse> createCustomer
      (@Query(value = "data") JsonObject params);

  /**
   * The response body is converted straight into a PizzaHutUser, with no wrapping response type.
   */
  @GET(RETROFIT_PREFIX+"GenerateTempAccount") Observable<PizzaHutUser> generateTempAccount
      (@Query(value = "data") JsonObject params);

  /**
   * QuikOrder methods
   */

  @GET(RETROFIT_PREFIX+"FindNearByLatLong") Observable<retrofit.client.Response> findNearbyStores
      (@Query(value = "data") JsonObject param);


  /**
   * These store lookups return the raw retrofit.client.Response, leaving the body to be parsed by
   * the caller.
   */
  @GET(RETROFIT_PREFIX+"FindNearByAddress") Observable<retrofit.client.Response> findNearbyAddress
      (@Query(value = "data") JsonObject param);

  @GET(RETROFIT_PREFIX+"FindDeliveryStore") Observable<retrofit.client.Response>
  findDelieveryStore(@Query(value = "data") JsonObject param);

  @GET(RETROFIT_PREFIX+"GetStoreInfo") Observable<retrofit.client.Response>
  getStoreInfo(@Query(value = "data") JsonObject param);

  /**
   * User account methods
   */

  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifyFirstLastName
      (@Query(value = "data") JsonObject params);

  /**
   * All ModifyCustomer methods hit the same operation; which fields change depends only on the
   * JsonObject, so the method name alone does not limit what is sent.
   */
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifyPassword
      (@Query(value = "data") JsonObject params);
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifyEmailAddress
      (@Query(value = "data") JsonObject params);
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifyCellPhone
      (@Query(value = "data") JsonObject params);
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifyEmailOptIn
      (@Query(value = "data") JsonObject params);
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifyBirthDate
      (@Query(value = "data") JsonObject params);
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifyPaymentMethod
      (@Query(value = "data") JsonObject params);
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifySecurityChallenge
      (@Query(value = "data") JsonObject params);
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<Response> modifyAddress
      (@Query(value = "data") JsonObject params);

  /**
   * Unlike the other ModifyCustomer calls, the reply here is parsed as a LoginUserResponse rather
   * than a plain Response.
   */
  @GET(RETROFIT_PREFIX+"ModifyCustomer") Observable<LoginUserResponse> deleteAddress
      (@Query(value = "data") JsonObject params);

  @GET(RETROFIT_PREFIX+"GetCustomerHistory") Observable<PreviousOrderResponse> getCustomerHistory
      (@Query(value = "data") JsonObject params);

  @GET(RETROFIT_PREFIX+"GiftCardBalanceCheck") Observable<GiftCardResponse> getGiftCardBalance
      (@Query(value = "data") JsonObject params);


  /**
   * Static content
   */

  @GET(RETROFIT_PREFIX+"GetStaticContent") Observable<StaticSectionResponse> getTermsOfUse
      (@Query(value = "data") JsonObject params);

  /**
   * Terms of use, privacy policy and security questions all go to GetStaticContent with otherwise
   * identical requests, so the JsonObject alone decides which content comes back.
   */
  @GET(RETROFIT_PREFIX+"GetStaticContent") Observable<StaticSectionResponse> getPrivacyPolicy
      (@Query(value = "data") JsonObject params);

  @GET(RETROFIT_PREFIX+"GetStaticContent") Observable<StaticSectionResponse> getSecurityQuestions
      (@Query(value = "data") JsonObject params);

  /**
   * Order methods
   */

  @GET(RETROFIT_PREFIX+"HTMLOrder") Observable<HtmlOrderResponse> getHtmlOrder
      (@Query(value = "data") JsonObject params);
}
