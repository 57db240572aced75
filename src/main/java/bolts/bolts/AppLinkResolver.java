package bolts.bolts;

import android.net.Uri;

/**
 * A {@code AppLinkResolver} is used to asynchronously resolve an App Link into an {@code AppLink}.
 */
public interface AppLinkResolver {

  /**
   * Requests an App Link for a given URL.
   * <p>
   * An App Link defines platform specific link targets, as well as and optional fallback to web,
   * that may be used to navigate to a piece of content from an App Link-aware origin.
   * </p>
   * @param url The {@code Url} to fetch an App Link for.
   * @return A {@link Task} that will be resolved with the {@code AppLink}.
   */
  Task<AppLink> getAppLinkFromUrlInBackground(Uri url);
}
