/*
 * Client-builder hook registered for the internal sign-in Api; it passes the options object to an
 * outside helper and reads the internal flag from SignInClientImpl.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ClientSettings;

import signin.SignInClientImpl;

final class SignInInternalClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object object, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        android.support.v4.media.session.b_2.a(object);
        int flag = SignInClientImpl.INTERNAL_FLAG;
        throw null;
    }
}
