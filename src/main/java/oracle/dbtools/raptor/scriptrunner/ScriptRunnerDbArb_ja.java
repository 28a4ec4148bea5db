/*
 * Holds the Japanese text for the script runner messages under the same 43 integer keys as
 * ScriptRunnerDbArb. Unlike that class it has no static block or lookup helpers; it only declares
 * the index constants and returns its table from getContents. Each constant value and each array
 * position must match the English class exactly, since a key is nothing more than a position in
 * the array.
 */
package oracle.dbtools.raptor.scriptrunner;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Declares no constructor, so Java supplies a public no-argument one.
 */
public final class ScriptRunnerDbArb_ja extends ArrayResourceBundle
{

    /**
     * Same value as the English key of the same name; its text here is the first element of
     * contents, "ACCEPT文には変数名の指定が必要です".
     */
    public static final int ACCEPT_STATEMENT_MUST_SPECIFY = 0;

    /**
     * エラー: オブジェクト{0}が存在しません
     */
    public static final int CANNOT_DESCRIBE_ERROR = 1;

    /**
     * 接続しました
     */
    public static final int CONNECTED = 2;

    /**
     * 接続に失敗しました
     */
    public static final int CONNECTION_FAILED = 3;

    /**
     * 接続に失敗しました。最大3回まで再試行します
     */
    public static final int CONNECTION_FAILED_RETRY = 4;

    /**
     * データベース・エントリ
     */
    public static final int DATABASE_ENTRY = 5;

    /**
     * DEFINEには等価符号の後に値が必要です
     */
    public static final int DEFINE_REQUIRES_VALUE = 6;

    /**
     * 名前を入力してください:
     */
    public static final int ENTER_NAME = 7;

    /**
     * パスワードを入力してください:
     */
    public static final int ENTER_PASSWORD = 8;

    /**
     * 置換変数を入力してください
     */
    public static final int ENTER_SUBSTITUTION_VARIABLE = 9;

    /**
     * 値を入力してください
     */
    public static final int ENTER_VALUE = 10;

    /**
     * {0}のエラー
     */
    public static final int ERROR_ON = 11;

    /**
     * 失敗: {0}
     */
    public static final int FAILED = 12;

    /**
     * 失敗、再試行:
     */
    public static final int FAILURE_RETRY = 13;

    /**
     * 無効な置換変数名
     */
    public static final int INVALID_SUBSTITUTION = 14;

    /**
     * IOエラー: {0}
     */
    public static final int IO_ERROR = 15;

    /**
     * \n次のコマンドの行{0}の開始中にエラーが発生しました:\n{1}\nエラー・レポート:\n{2}
     */
    public static final int LINE_COMMAND_ERR = 16;

    /**
     * 不正な形式のEXECUTEコンテンツ: {0}
     */
    public static final int MALFORMED_EXECUTE_CONTENT = 17;

    /**
     * 名前エントリ
     */
    public static final int NAME_ENTRY = 18;

    /**
     * パスワード・エントリ
     */
    public static final int PASSWORD_ENTRY = 19;

    /**
     * 必要なプロンプト文字列が見つかりませんでした
     */
    public static final int PROMPT_STRING_NOT_FOUND = 20;

    /**
     * 行{0}: SQLPLUSコマンドがスキップされました: {1}
     */
    public static final int SQLPLUS_COMMAND_SKIPPED = 21;

    /**
     * SQLコマンド: {0}
     */
    public static final int SQL_COMMAND = 22;

    /**
     * SQLエラー: {0}
     */
    public static final int SQL_ERROR = 23;

    /**
     * Index 24, the success message; the Japanese text keeps the single {0} placeholder at the
     * start, as the English does.
     */
    public static final int SUCCEEDED = 24;

    /**
     * Index 25, the TNS_ADMIN prompt, which takes no arguments.
     */
    public static final int TNS_ADMIN_ENTRY = 25;

    /**
     * ファイルが開けません: "{0}"
     */
    public static final int UNABLE_TO_OPEN_FILE = 26;

    /**
     * 記号{0}は定義されていません
     */
    public static final int UNDEFINED_SYMBOL = 27;

    /**
     * バインド変数"{0}"が宣言されていません
     */
    public static final int UNDECLARED_VARIABLE = 28;

    /**
     * 変数名"{0}"が不正です
     */
    public static final int ILLEGAL_VARIABLE = 29;

    /**
     * Index 30 has no placeholders; its usage text keeps the VARIABLE syntax in English, and its
     * four + pieces form one array element.
     */
    public static final int ILLEGAL_USAGE = 30;

    /**
     * 不明なコマンドです
     */
    public static final int UNKNOWN_COMMAND = 31;

    /**
     * 不明なコマンド: {0}
     */
    public static final int UNKNOWN_COMMAND_ARG = 32;

    /**
     * サポートされていないコマンド: {0}
     */
    public static final int UNSUPPORTED_COMMAND_ARG = 33;

    /**
     * 前のスレッドの終了を待機しています。
     */
    public static final int WAITING_FOR_THREAD = 34;

    /**
     * 名前
     */
    public static final int DISPLAY_NAME = 35;

    /**
     * Null
     */
    public static final int DISPLAY_NULL = 36;

    /**
     * タイプ
     */
    public static final int DISPLAY_TYPE = 37;

    /**
     * 引数名
     */
    public static final int DISPLAY_ARGUMENT_NAME = 38;

    /**
     * デフォルト
     */
    public static final int DISPLAY_DEFAULT = 39;
    /**
     * unknown_table
     */
    public static final int UNKNOWN_TABLE = 40;
    
    /**
     * "{0}"コマンドが無効です
     */
    public static final int INVALID_NAME_COMMAND = 41;

    /**
     * \n次のコマンドの行{0}の開始中にエラーが発生しました:\n{1}\nコマンドの行:{2}、列:{3}でのエラー\nエラー・レポート:\n{4}
     */
    public static final int LINE_COL_COMMAND_ERR = 42;


    
    

    /**
     * Returns the Japanese table; its positions must match the constants above, or a key would
     * show the text meant for another.
     */
    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * Entries keep the English order and placeholder numbers even where Japanese word order moves
     * them; for example ERROR_ON puts {0} before のエラー, and LINE_COL_COMMAND_ERR still uses {2} for
     * the command line and {3} for the column. Entries 36 and 40, "Null" and "unknown_table", are
     * the same as in English. The array has 43 elements, indices 0 to 42.
     */
    private static final Object[] contents = new Object[]
        { "ACCEPT文には変数名の指定が必要です",
          "エラー: オブジェクト{0}が存在しません", "接続しました", "接続に失敗しました",
          "接続に失敗しました。最大3回まで再試行します", "データベース・エントリ",
          "DEFINEには等価符号の後に値が必要です", "名前を入力してください:",
          "パスワードを入力してください:", "置換変数を入力してください",
          "値を入力してください", "{0}のエラー", "失敗: {0}", "失敗、再試行:",
          "無効な置換変数名", "IOエラー: {0}",
          "\n次のコマンドの行{0}の開始中にエラーが発生しました:\n{1}\nエラー・レポート:\n{2}",
          "不正な形式のEXECUTEコンテンツ: {0}", "名前エントリ",
          "パスワード・エントリ", "必要なプロンプト文字列が見つかりませんでした",
          "行{0}: SQLPLUSコマンドがスキップされました: {1}", "SQLコマンド: {0}",
          "SQLエラー: {0}", "{0}が正常に実行されました。",
          "現在のワークシート・データベースにTNS_ADMINエントリまたは空白を入力してください:",
          "ファイルが開けません: \"{0}\"", "記号{0}は定義されていません",
          "バインド変数\"{0}\"が宣言されていません", "変数名\"{0}\"が不正です",
          "\n使用方法: VAR[IABLE] [ <variable> [ NUMBER | CHAR | CHAR (n [CHAR|BYTE]) |\n"
                  + "VARCHAR2 (n [CHAR|BYTE]) | NCHAR | NCHAR (n) |\n"
                  + "NVARCHAR2 (n) | CLOB | NCLOB | REFCURSOR |\n"
                  + "BINARY_FLOAT | BINARY_DOUBLE ] ]\n", "不明なコマンドです",
          "不明なコマンド: {0}", "サポートされていないコマンド: {0}",
          "前のスレッドの終了を待機しています。", "名前", "Null", "タイプ", "引数名",
          "デフォルト", "unknown_table", "\"{0}\"コマンドが無効です",          
          "\n次のコマンドの行{0}の開始中にエラーが発生しました:\n{1}\nコマンドの行:{2}、列:{3}でのエラー\nエラー・レポート:\n{4}"
          };

}
