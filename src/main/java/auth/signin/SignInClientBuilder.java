/*
 * Builder behind the public sign-in Api: it casts the options object to SignInOptions, then
 * creates a SignInClientImpl from the context, looper, settings, a bundle derived from those
 * settings and the connection listeners.
 */
package auth.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import common.ClientSettings;

import signin.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object object, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        // A non-null options object of another type throws ClassCastException here.
        SignInOptions options = (SignInOptions) object;
        return new SignInClientImpl(context, looper, true, settings, SignInClientImpl.createBundleFromSettings(settings), callbacks, listener);
    }
}
