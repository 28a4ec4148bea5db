/*
 * Supplies a fixed array of dialog and code-template strings. Each int constant is the position of
 * its string in the array that getContents returns.
 */
package oracle.dbtools.raptor.dialogs;

import oracle.ide.util.ArrayResourceBundle;

public final class DialogResources_ja extends ArrayResourceBundle {
	public static final int SQL_EXCEPTION_BUTTON_BACK = 0;
	public static final int SQL_EXCEPTION_BUTTON_NEXT = 1;
	public static final int SQL_EXCEPTION_MSG = 2;
	public static final int SQL_EXCEPTION_UNKNOWN_MSG = 3;
	public static final int SQL_EXCEPTION_TITLE = 4;
	public static final int CODE_TEMPLATE_DATE_TIME_DESCR = 5;
	public static final int CODE_TEMPLATE_FOR_DESCR = 6;

	@Override
	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Entries must stay in the order of the constants; entry 2 has {0} and {1} placeholders that
	 * are filled when the message is formatted.
	 */
	private static final Object[] contents = { "<戻る(&B)", "次へ(&N)>",
			"リクエストされた操作の実行中にエラーが発生しました:\n\n{0}\nベンダー・コード{1}",
			"操作の実行中に不明なエラーが発生しました。",
			"発生したエラー",
			"現在の日付/時刻の取得に使用します。サポートされる変数は\"date\"と\"time\"です。",
			"エディタで\"SELECT\"文を選択し、(\"#for#\"キーを入力せずに)テンプレート・アクセラレータを起動します。" };
}
