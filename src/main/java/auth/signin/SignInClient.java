/*
 * Play services client that can connect and take sign-in callbacks.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;

import signin.SignInCallbacks;

public interface SignInClient extends Api.Client {
    void connect();
    void setCallback(SignInCallbacks callback);
}
