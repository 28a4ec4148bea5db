/*
 * Stand-in for the platform's bundle loader: the bundle of that name for the default locale.
 */
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

public final class BundleLoader {
  private BundleLoader() {
  }

  public static ResourceBundle getBundle(String name, ClassLoader loader) {
    return ResourceBundle.getBundle(name, Locale.getDefault(), loader);
  }
}
