/*
 * With the JVM default locale set to Japan before any test, checks that a script runner message
 * and two dialog resource strings, one of them formatted with arguments, come back in Japanese.
 */
package oracle.dbtools.raptor;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.dbtools.raptor.dialogs.DialogResources_ja;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerDbArb;
import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/** Runs in a JVM of its own (see the pom), so the bundles are first loaded here, in Japanese. */
public class JapaneseMessagesTest {

	@BeforeClass
	public static void japanese() {
		// Changes the default locale for the whole JVM, so bundle lookups after it resolve the
		// Japanese variants.
		Locale.setDefault(Locale.JAPAN);
	}

	@Test
	public void scriptRunnerMessagesComeInJapanese() {
		assertEquals("バインド変数\"x\"が宣言されていません", ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNDECLARED_VARIABLE, "x"));
	}

	@Test
	public void dialogResourcesAreFoundByIndex() {
		// The dialog strings are fetched by the integer keys of the Japanese resource class.
		ArrayResourceBundle bundle = (ArrayResourceBundle) BundleLoader.getBundle("oracle.dbtools.raptor.dialogs.DialogResources",
				getClass().getClassLoader());
		assertEquals("発生したエラー", bundle.getStringImpl(DialogResources_ja.SQL_EXCEPTION_TITLE));
		assertEquals("リクエストされた操作の実行中にエラーが発生しました:\n\nboom\nベンダー・コード42",
				bundle.formatImpl(DialogResources_ja.SQL_EXCEPTION_MSG, "boom", 42));
	}
}
