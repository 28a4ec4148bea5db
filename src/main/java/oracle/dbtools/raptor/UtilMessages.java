/*
 * Resolves message keys against one resource bundle, loaded once when the class is initialized.
 */
package oracle.dbtools.raptor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UtilMessages {
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.utilMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private UtilMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives the key between exclamation marks, so "x" yields "!x!", instead
			// of an exception.
			return '!' + key + '!';
		}
	}
}
