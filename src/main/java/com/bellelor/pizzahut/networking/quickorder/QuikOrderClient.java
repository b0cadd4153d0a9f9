/*
 * Builds requests for the order gateway and turns its replies into Rx observables. Each public
 * method packs its arguments into a JsonObject, starting from withToken for account calls, and
 * passes it to the matching QuikOrderApi method. Some replies get a doOnNext step that marks the
 * returned user, or a map step that reshapes the reply. getInstance hands out one client per
 * gateway URL, and the static lambda methods hold the request header and the reply handling.
 */
package com.bellelor.pizzahut.networking.quickorder;

import com.bellelor.pizzahut.environment.QuikOrderEnvironment;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Card;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.HtmlOrderResponse;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PreviousOrder;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.SecurityQuestionList;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Token;
import com.bellelor.pizzahut.networking.quickorder.response.CreateCustomerResponse;
import com.bellelor.pizzahut.networking.quickorder.response.GiftCardResponse;
import com.bellelor.pizzahut.networking.quickorder.response.LoginUserResponse;
import com.bellelor.pizzahut.networking.quickorder.response.PreviousOrderResponse;
import com.bellelor.pizzahut.networking.quickorder.response.Response;
import com.bellelor.pizzahut.networking.quickorder.response.StoreInfoResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import rx.Observable;
import rx.exceptions.OnErrorThrowable;

/**
 * Client of the order gateway: each call is a GET of {@code ?request=<Name>&data=<json>} through
 * QuikOrderApi. The data object carries the call's arguments and, for account calls, the
 * customer's user_token and session_token.
 */
public class QuikOrderClient {
	/**
	 * Replaced by getInstance whenever the environment's gateway URL changes.
	 */
	private static QuikOrderClient sInstance;

	/**
	 * Initialized at its declaration, so it is already set when the constructor passes it to
	 * GsonConverter; the same instance also turns users, addresses and cards into request JSON,
	 * keeping request and reply field names consistent.
	 */
	private final Gson mGson = new Gson();
	private final String mEndpoint;
	private final QuikOrderApi mApi;

	private QuikOrderClient(String endpoint) {
		mEndpoint = endpoint;
		// The adapter gets a request interceptor and the shared Gson converter, then implements
		// QuikOrderApi against the endpoint.
		mApi = new RestAdapter.Builder()
				.setEndpoint(endpoint)
				.setRequestInterceptor(QuikOrderClientLambda1.create())
				.setConverter(new GsonConverter(mGson))
				.build()
				.create(QuikOrderApi.class);
	}

	/** The client of the current environment's gateway; a switched environment gets a new one. */
	public static synchronized QuikOrderClient getInstance() {
		String endpoint = QuikOrderEnvironment.gatewayUrl();
		// Example: if the gateway URL differs from the cached client's, the equals test fails and
		// a new client is built, so later calls go to the new URL.
		if (sInstance == null || !sInstance.mEndpoint.equals(endpoint)) {
			sInstance = new QuikOrderClient(endpoint);
		}
		return sInstance;
	}

	static void lambdaGetApi(RequestInterceptor.RequestFacade facade) {
		// Asks the gateway for JSON on each request this decorates.
		facade.addHeader("Accept", "application/json");
	}

	/** A signed-in customer from a login or a changed customer record: it carries its token. */
	static void lambdaLoginCustomer(LoginUserResponse response) {
		// Error replies and replies without a user are left as they are; otherwise the reply's
		// top-level token is copied onto the user.
		if (!response.hasError() && response.getUser() != null) {
			response.getUser().setToken(response.getToken());
			response.getUser().setSignedIn(true);
		}
	}

	static void lambdaGenerateTempAccount(PizzaHutUser user) {
		// Flags the returned customer as a temporary account.
		user.setIsTempUser(true);
	}

	static void lambdaDeleteAddress(LoginUserResponse response) {
		// The delete reply is also a customer record, so it gets the same token and signed-in
		// marking as a login.
		lambdaLoginCustomer(response);
	}

	static StoreInfo lambdaGetStoreInfo(retrofit.client.Response response) {
		// The raw body is parsed here rather than by the converter.
		StoreInfoResponse storeInfoResponse = StoreInfoResponse.parseStoreInfoFromJsonString(bodyOf(response));
		if (storeInfoResponse.hasError() || storeInfoResponse.getStoreInfo() == null) {
			// An error message takes precedence; a reply with neither an error nor a store fails
			// with "No store found". OnErrorThrowable lets the failure leave the map step as
			// onError.
			throw OnErrorThrowable.from(new Exception(storeInfoResponse.hasError() ? storeInfoResponse.getError() : "No store found"));
		}
		return storeInfoResponse.getStoreInfo();
	}

	/**
	 * Reads the whole reply body as UTF-8 text, 4096 bytes at a time; try-with-resources closes
	 * the stream even on failure, and an IOException becomes an Rx error.
	 */
	private static String bodyOf(retrofit.client.Response response) {
		try (InputStream in = response.getBody().in()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw OnErrorThrowable.from(e);
		}
	}

	/**
	 * A null token gives an empty object, so the call goes out without user_token or
	 * session_token.
	 */
	private static JsonObject withToken(Token token) {
		JsonObject data = new JsonObject();
		if (token != null) {
			data.addProperty("user_token", token.getUserToken());
			data.addProperty("session_token", token.getSessionToken());
		}
		return data;
	}

	/**
	 * Example: section("terms") gives {"section":"terms"}.
	 */
	private static JsonObject section(String name) {
		JsonObject data = new JsonObject();
		data.addProperty("section", name);
		return data;
	}

	/* Authentication */

	public Observable<LoginUserResponse> loginCustomer(String email, String password) {
		JsonObject data = new JsonObject();
		data.addProperty("email", email);
		data.addProperty("password", password);
		// The doOnNext step marks the user before subscribers see the reply.
		return mApi.loginCustomer(data).doOnNext(QuikOrderClientLambda2.create());
	}

	public Observable<Response> emailPassword(String email) {
		JsonObject data = new JsonObject();
		data.addProperty("email", email);
		return mApi.emailPassword(data);
	}

	public Observable<CreateCustomerResponse> createCustomer(PizzaHutUser user) {
		// The password is added after serialization, so it replaces any password member of the
		// serialized user.
		JsonObject data = mGson.toJsonTree(user).getAsJsonObject();
		data.addProperty("password", user.getPW());
		return mApi.createCustomer(data);
	}

	public Observable<PizzaHutUser> generateTempAccount(Address address) {
		// The serialized address is the whole request data.
		return mApi.generateTempAccount(mGson.toJsonTree(address).getAsJsonObject())
				.doOnNext(QuikOrderClientLambda3.create());
	}

	/* Stores */

	@SuppressWarnings("unchecked")
	public Observable<StoreInfo> getStoreInfo(String storeNumber) {
		JsonObject data = new JsonObject();
		data.addProperty("store_number", storeNumber);
		return mApi.getStoreInfo(data).map(QuikOrderClientLambda6.create());
	}

	/* Customer account */

	public Observable<Response> modifyFirstLastName(String firstName, String lastName, Token token) {
		// Every account change starts from withToken, so the tokens sit beside the changed fields
		// in one object.
		JsonObject data = withToken(token);
		data.addProperty("first_name", firstName);
		data.addProperty("last_name", lastName);
		return mApi.modifyFirstLastName(data);
	}

	public Observable<Response> modifyPassword(String password, Token token) {
		JsonObject data = withToken(token);
		data.addProperty("password", password);
		return mApi.modifyPassword(data);
	}

	public Observable<Response> modifyEmailAddress(String email, Token token) {
		JsonObject data = withToken(token);
		data.addProperty("email", email);
		return mApi.modifyEmailAddress(data);
	}

	public Observable<Response> modifyBirthDate(String month, String year, Token token) {
		JsonObject data = withToken(token);
		data.addProperty("birth_month", month);
		data.addProperty("birth_year", year);
		return mApi.modifyBirthDate(data);
	}

	public Observable<Response> modifySecurityChallenge(String question, String answer, Token token) {
		JsonObject data = withToken(token);
		data.addProperty("security_challenge", question);
		data.addProperty("security_response", answer);
		return mApi.modifySecurityChallenge(data);
	}

	public Observable<Response> modifyPaymentMethod(List<Card> cards, Token token) {
		JsonObject data = withToken(token);
		JsonObject payment = new JsonObject();
		// Cards are nested as payment.saved_cards, the same shape PaymentInfo reads through its
		// saved_cards field.
		payment.add("saved_cards", mGson.toJsonTree(cards));
		data.add("payment", payment);
		return mApi.modifyPaymentMethod(data);
	}

	/** Saves the addresses marked edited (a new index adds one). */
	public Observable<Response> modifyAddress(List<Address> addresses, Token token) {
		JsonObject data = withToken(token);
		data.add("address_list", mGson.toJsonTree(addresses));
		return mApi.modifyAddress(data);
	}

	/** Deletes the addresses marked edited; the reply is the changed customer record. */
	@SuppressWarnings("unchecked")
	public Observable<LoginUserResponse> deleteAddress(List<Address> addresses, Token token) {
		JsonObject data = withToken(token);
		// The "delete" action is what separates this from modifyAddress, which sends the same
		// address_list without it.
		data.addProperty("action", "delete");
		data.add("address_list", mGson.toJsonTree(addresses));
		return mApi.deleteAddress(data).doOnNext(QuikOrderClientLambda5.create());
	}

	public Observable<PreviousOrderResponse> getCustomerHistory(Token token) {
		// The token fields make up the whole request data.
		return mApi.getCustomerHistory(withToken(token));
	}

	public Observable<GiftCardResponse> getGiftCardBalance(String cardNumber, String pin) {
		// The gift card lookup sends no tokens.
		JsonObject data = new JsonObject();
		data.addProperty("card_number", cardNumber);
		data.addProperty("pin", pin);
		return mApi.getGiftCardBalance(data);
	}

	/* Static content */

	@SuppressWarnings("unchecked")
	public Observable<String> getTermsOfUse() {
		// Terms, privacy and security questions differ only in the section name and in the map
		// step that shapes the reply.
		return mApi.getTermsOfUse(section("terms")).map(QuikOrderClientLambda11.create());
	}

	@SuppressWarnings("unchecked")
	public Observable<String> getPrivacyPolicy() {
		return mApi.getPrivacyPolicy(section("privacy")).map(QuikOrderClientLambda10.create());
	}

	@SuppressWarnings("unchecked")
	public Observable<SecurityQuestionList> getSecurityQuestions() {
		return mApi.getSecurityQuestions(section("sec_question")).map(QuikOrderClientLambda12.create());
	}

	/* Web ordering */

	public Observable<HtmlOrderResponse> getHtmlOrder(String couponCode, String storeNumber, boolean isDelivery,
			int addressIndex, String action, Token token) {
		JsonObject data = withToken(token);
		data.addProperty("coupon_code", couponCode);
		data.addProperty("store_number", storeNumber);
		// Example: isDelivery true sends occasion "D", and false sends "C".
		data.addProperty("occasion", isDelivery ? "D" : "C");
		// addressIndex goes out as a JSON number.
		data.addProperty("address_index", addressIndex);
		data.addProperty("action", action);
		return mApi.getHtmlOrder(data);
	}

	public Observable<HtmlOrderResponse> getHtmlReorder(String couponCode, PreviousOrder order, Token token) {
		JsonObject data = withToken(token);
		data.addProperty("coupon_code", couponCode);
		// storeNumber and orderNumber are read straight from the previous order, so order must not
		// be null.
		data.addProperty("store_number", order.storeNumber);
		data.addProperty("order_number", order.orderNumber);
		// A reorder uses the same getHtmlOrder call, with the previous order's numbers in place of
		// an address index and occasion.
		data.addProperty("action", "reorder");
		return mApi.getHtmlOrder(data);
	}

	/** The web page that lists the customer's orders to reorder from. */
	public Observable<HtmlOrderResponse> getReorderWebRedirect(Token token) {
		JsonObject data = withToken(token);
		// Only the tokens and the action are sent, with no store or order number.
		data.addProperty("action", "reorder");
		return mApi.getHtmlOrder(data);
	}
}
