/*
 * Constants for two Play services Api entries, a public one and an internal one, each pairing its
 * own client key with its own builder, plus the profile and email scopes.
 */
package auth.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public abstract class SignInApi {
    public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();
    public static final Api.ClientKey INTERNAL_CLIENT_KEY = new Api.ClientKey();
    public static final Api.AbstractClientBuilder CLIENT_BUILDER = new SignInClientBuilder();
    final static Api.AbstractClientBuilder INTERNAL_CLIENT_BUILDER = new SignInInternalClientBuilder();
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");
    /**
     * Static fields initialise in text order, so the keys and builders above are already set when
     * each Api is built.
     */
    public static final Api API = new Api("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
    public static final Api INTERNAL_API = new Api("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
}
