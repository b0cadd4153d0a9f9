/*
 * Offers an id lookup and a token request, each returning a Play services Task.
 */
package auth.identity;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {
   Task getId();

   Task requestToken(boolean forceRefresh);
}
