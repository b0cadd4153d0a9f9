/*
 * Builds the web-ordering URL for delivery or carryout, first making sure the app holds a user
 * whose token can authorize the request. Both create methods start from the given token: with
 * none, a temporary account is generated and stored in PizzaHutApp, and delivery may also save an
 * address to the account. The final getUrl step reads the token from the user held in PizzaHutApp,
 * not from the emitted value, so every branch must store its user before the chain reaches it.
 * handleOrderResponse then turns the server's answer into exactly one callback.
 */
package com.bellelor.pizzahut.networking.quickorder;

import android.content.Context;
import android.text.TextUtils;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.HtmlOrderResponse;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.StoreInfo;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Token;
import com.bellelor.pizzahut.networking.quickorder.response.Response;

import java.util.ArrayList;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class GetHtmlOrderHelper {

  public static final String HTML_ORDER_URL = "htmlOrderUrl";
  /**
   * Receives the outcome of handleOrderResponse; one of its four methods is called per response.
   */
  public interface HtmlOrderingCallback {
    void onSessionExpired();
    void onRedirectUrlCreated(String url, String message);
    void onOrderUrlCreated(String url);
    void onOrderUrlError();
  }

  /**
   * An addressIndex of -1 means the address is new and is saved to the account first; any other
   * value means it is already stored and its own index is sent.
   */
  public static Observable<HtmlOrderResponse> createDeliveryUrl
      (final Context context, final String couponCode, final String storeNumber, final Address
          address, final int addressIndex, Token token) {

    return Observable.just(token)
      .flatMap(new Func1<Token, Observable<PizzaHutUser>>() {
        @Override public Observable<PizzaHutUser> call(Token token) {
          if (token == null) {
            // With no token, a temporary account is created for this address and stored in
            // PizzaHutApp, so later steps that read the app's user see it.
            return QuikOrderClient.getInstance().generateTempAccount(address).doOnNext(new Action1<PizzaHutUser>
                () {
              @Override public void call(PizzaHutUser user) {
                address.setIndex(1);
                user.setIsTempUser(true);
                PizzaHutApp.getInstance().setUser(user);
              }
            }).flatMap(new Func1<PizzaHutUser, Observable<PizzaHutUser>>() {
              @Override public Observable<PizzaHutUser> call(final PizzaHutUser user) {
                user.setIsTempUser(true);
                address.setIndex(1);
                // The list sent below holds only this address, so its index is 1.
                address.setDwellCode("P");
                address.setEdited(true);
                ArrayList<Address> addressList = new ArrayList<>();
                addressList.add(address);

                return QuikOrderClient.getInstance().modifyAddress(addressList, user.getToken())
                  .doOnNext(new Action1<Response>() {
                    @Override public void call(Response response) {
                      // Throwing inside doOnNext ends the chain with onError, so a failed save
                      // stops the flow before any URL is requested.
                      if(!response.isSuccess()) {
                        throw OnErrorThrowable.from(new Exception(context.getString(R.string
                            .delivery_error_save_address)));
                      }
                    }
                  }).flatMap(new Func1<Response, Observable<PizzaHutUser>>() {
                    @Override public Observable<PizzaHutUser> call(Response response) {
                      PizzaHutApp.getInstance().setUser(user);
                      // The step after this ignores the emitted user and reads the token from
                      // PizzaHutApp anyway.
                      return Observable.just(PizzaHutApp.getInstance().getUser_2());
                    }
                  });
              }
            });
          } else if (addressIndex == -1) {
            // A new address is saved to the user's account before ordering
            final PizzaHutUser user = PizzaHutApp.getInstance().getUser_2();
            // The address is appended at the end of the list, which is why both failure paths
            // below remove the last element to undo it.
            address.setIndex(addressIndex);
            user.getAddressList().add(address);

            return QuikOrderClient.getInstance().modifyAddress(user.getAddressList(), token)
                .doOnError(new Action1<Throwable>() {
                  @Override public void call(Throwable throwable) {
                    // The request itself failed, so the appended address is removed here as well.
                    user.getAddressList().remove(user.getAddressSize() - 1);
                  }
                })
                .doOnNext(new Action1<Response>() {
                  @Override public void call(Response response) {
                    // This doOnNext sits after doOnError, so the exception thrown here travels
                    // downstream without reaching that handler, and the address is removed only
                    // once.
                    if(!response.isSuccess()) {
                      user.getAddressList().remove(user.getAddressSize() - 1);
                      throw OnErrorThrowable.from(new Exception(context.getString(R.string
                          .delivery_error_save_address)));
                    }
                  }
                }).flatMap(new Func1<Response, Observable<PizzaHutUser>>() {
                  @Override public Observable<PizzaHutUser> call(Response response) {
                    // The index becomes the address's one-based position: with two saved
                    // addresses, the appended third gets index 3, which getUrl then sends.
                    address.setIndex(user.getAddressSize());
                    PizzaHutApp.getInstance().setUser(user);
                    PizzaHutApp.getInstance().saveCustomerIfRemembered();
                    return Observable.just(PizzaHutApp.getInstance().getUser_2());
                  }
                });
          } else {
            return Observable.just(PizzaHutApp.getInstance().getUser_2());
          }
        }
      }).flatMap(new Func1<PizzaHutUser, Observable<HtmlOrderResponse>>() {
      @Override public Observable<HtmlOrderResponse> call(PizzaHutUser user) {
        return getUrl(couponCode, storeNumber, true, address.getIndex(), "start");
      }
    });
  }

  /**
   * With no token, a temporary account is created from the store's address, since carryout has no
   * customer address.
   */
  public static Observable<HtmlOrderResponse> createCarryoutUrl
      (final String couponCode, final StoreInfo storeInfo, Token token) {

    return Observable.just(token)
        .flatMap(new Func1<Token, Observable<PizzaHutUser>>() {
          @Override
          public Observable<PizzaHutUser> call(Token token) {
            if (token != null) {
              return Observable.just(PizzaHutApp.getInstance().getUser_2());
            } else {
              Address address = new Address();
              address.setAddress(storeInfo.getAddress());
              address.setCity(storeInfo.getCity());
              address.setState(storeInfo.getState());
              address.setZip(storeInfo.getZip());

              return QuikOrderClient.getInstance().generateTempAccount(address)
                  .doOnNext(new Action1<PizzaHutUser>() {
                    @Override public void call(PizzaHutUser user) {
                      PizzaHutApp.getInstance().setUser(user);
                    }
                  });
            }
          }
        }).flatMap(new Func1<PizzaHutUser, Observable<HtmlOrderResponse>>() {
          @Override
          public Observable<HtmlOrderResponse> call(PizzaHutUser user) {
            // Carryout sends no address, so the index is -1.
            return getUrl(couponCode, storeInfo.getStoreNumber(), false, -1, "start");
          }
        });
  }

  /**
   * Uses the token of whatever user PizzaHutApp holds when called, so it must run after any
   * account change earlier in the chain.
   */
  private static Observable<HtmlOrderResponse> getUrl(String couponCode, String storeNumber,
      boolean isDelivery, int index, String action) {
    return QuikOrderClient.getInstance().getHtmlOrder(couponCode, storeNumber, isDelivery, index, action,
        PizzaHutApp.getInstance().getUser_2().getToken());
  }

  public static void handleOrderResponse(HtmlOrderResponse orderResponse, HtmlOrderingCallback callback) {
    String url = orderResponse.getUrl();

    // Checks run in priority order: an expired session wins over a redirect, and both win over a
    // URL. Otherwise the URL must be non-empty and contain "http"; a null or empty URL, or one
    // like "order.html", goes to onOrderUrlError.
    if (orderResponse.isExpired()) {
      callback.onSessionExpired();
    } else if (orderResponse.isRedirect()) {
      callback.onRedirectUrlCreated(url, orderResponse.getMessage());
    } else if (!TextUtils.isEmpty(url) && url.contains("http")){
      callback.onOrderUrlCreated(url);
    } else {
      callback.onOrderUrlError();
    }
  }
}
