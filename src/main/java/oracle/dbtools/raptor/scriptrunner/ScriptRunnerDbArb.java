/*
 * Maps fixed integer keys to the script runner's English message text and offers static shortcuts
 * for reading and formatting it. A static block fills the shared resources field once when the
 * class initializes, and every getString, getChar, getInteger and format call delegates to that
 * single object. The constants 0 to 42 are positions in the contents array returned by
 * getContents, so adding a message means appending both a constant and a string at the same index.
 */
package oracle.dbtools.raptor.scriptrunner;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Messages used by the script runner, looked up by the index constants below.
 * 
 * A message with arguments can be formatted like this:
 * ScriptRunnerDbArb.format(ScriptRunnerDbArb.FAILED, new Object[] {name});
 * 
 * where {0} is replaced by name - e.g., "{0} succeeded." with name "x" becomes "x succeeded."
 */
public final class ScriptRunnerDbArb extends ArrayResourceBundle
{

    /**
     * Runs at class initialization, before any static method here can be called, and may assign
     * resources even though that field is declared further down. If the loaded bundle is not an
     * ArrayResourceBundle the cast throws and class initialization fails with an
     * ExceptionInInitializerError.
     */
    static
    {
        resources = (ArrayResourceBundle) BundleLoader.getBundle(
                ScriptRunnerDbArb.class.getName(),
                ScriptRunnerDbArb.class.getClassLoader());

    }

    /**
     * Set exactly once by the static block; every static accessor below goes through this object.
     */
    private static final ArrayResourceBundle resources;

    /**
     * Each constant is a zero-based index into contents; for example SQL_ERROR is 23, the 24th
     * string, "SQL Error: {0}". Values must stay unique and contiguous, since two keys with one
     * index would read the same text.
     */
    public static final int ACCEPT_STATEMENT_MUST_SPECIFY = 0;

    public static final int CANNOT_DESCRIBE_ERROR = 1;

    public static final int CONNECTED = 2;

    public static final int CONNECTION_FAILED = 3;

    public static final int CONNECTION_FAILED_RETRY = 4;

    public static final int DATABASE_ENTRY = 5;

    public static final int DEFINE_REQUIRES_VALUE = 6;

    public static final int ENTER_NAME = 7;

    public static final int ENTER_PASSWORD = 8;

    public static final int ENTER_SUBSTITUTION_VARIABLE = 9;

    public static final int ENTER_VALUE = 10;

    public static final int ERROR_ON = 11;

    public static final int FAILED = 12;

    public static final int FAILURE_RETRY = 13;

    public static final int INVALID_SUBSTITUTION = 14;

    public static final int IO_ERROR = 15;

    public static final int LINE_COMMAND_ERR = 16;

    public static final int MALFORMED_EXECUTE_CONTENT = 17;

    public static final int NAME_ENTRY = 18;

    public static final int PASSWORD_ENTRY = 19;

    public static final int PROMPT_STRING_NOT_FOUND = 20;

    public static final int SQLPLUS_COMMAND_SKIPPED = 21;

    public static final int SQL_COMMAND = 22;

    public static final int SQL_ERROR = 23;

    public static final int SUCCEEDED = 24;

    public static final int TNS_ADMIN_ENTRY = 25;

    public static final int UNABLE_TO_OPEN_FILE = 26;

    public static final int UNDEFINED_SYMBOL = 27;

    public static final int UNDECLARED_VARIABLE = 28;

    public static final int ILLEGAL_VARIABLE = 29;

    public static final int ILLEGAL_USAGE = 30;

    public static final int UNKNOWN_COMMAND = 31;

    public static final int UNKNOWN_COMMAND_ARG = 32;

    public static final int UNSUPPORTED_COMMAND_ARG = 33;

    public static final int WAITING_FOR_THREAD = 34;

    public static final int DISPLAY_NAME = 35;
    public static final int DISPLAY_NULL = 36;
    public static final int DISPLAY_TYPE = 37;
    public static final int DISPLAY_ARGUMENT_NAME = 38;
    public static final int DISPLAY_DEFAULT = 39;
    public static final int UNKNOWN_TABLE = 40;
    public static final int INVALID_NAME_COMMAND = 41;
    public static final int LINE_COL_COMMAND_ERR = 42;

    public static final ArrayResourceBundle getInstance()
    {
        return resources;
    }

    /**
     * Supplies the English table that the indexes above point into.
     */
    protected Object[] getContents()
    {
        return ScriptRunnerDbArb.contents;
    }

    public static String getString(int key)
    {
        return resources.getStringImpl(key);
    }

    public static char getChar(int key)
    {
        return resources.getCharImpl(key);
    }

    public static Integer getInteger(int key)
    {
        return resources.getIntegerImpl(key);
    }

    /**
     * Order is the contract: entry n is the text for the constant whose value is n. The four
     * pieces of the VARIABLE usage text are joined with + into one element, so they take only
     * index 30 and do not shift later keys.
     */
    private static final Object[] contents =
        new Object[]
        { 
            "ACCEPT statement must specify a variable name",
          "ERROR: object {0} does not exist", 
          "Connected", 
          "Connection Failed", 
          "Connection Failed, retry up to 3 times", 
          "Database Entry", 
          "DEFINE requires a value following equal sign", 
          "Enter Name:", 
          "Enter Password:", 
          "Enter Substitution Variable", 
          "Enter Value", 
          "Error On {0}",
          "Failed: {0}", 
          "FAILURE, Retry:", 
          "Invalid substitution variable name", 
          "IO Error: {0}", 

          "\nError starting at line {0} in command:\n{1}\nError report:\n{2}",
          "Malformed EXECUTE content: {0}", 
          "Name Entry", 
          "Password Entry", 
          "Prompt string expected but not found", 
          "line {0}: SQLPLUS Command Skipped: {1}", 
          "SQL Command: {0}", 
          "SQL Error: {0}",
          "{0} succeeded.", 
          "Enter TNS_ADMIN entry or blank for Current Worksheet Database:",
          "Unable to open file: \"{0}\"", 
          "Symbol {0} is UNDEFINED",
          "Bind Variable \"{0}\" is NOT DECLARED", 
          "ILLEGAL Variable Name \"{0}\"",
          "\nUsage: VAR[IABLE] [ <variable> [ NUMBER | CHAR | CHAR (n [CHAR|BYTE]) |\n"+
          "VARCHAR2 (n [CHAR|BYTE]) | NCHAR | NCHAR (n) |\n"+
          "NVARCHAR2 (n) | CLOB | NCLOB | REFCURSOR |\n"+
          "BINARY_FLOAT | BINARY_DOUBLE ] ]\n", 
          "Unknown Command", 
          "Unknown Command: {0}",
          "Unsupported Command: {0}",
          "Waiting for previous thread to finish.",
          "Name",
          "Null",
          "Type",
          "Argument Name",
          "Default",
          "unknown_table",
          "Invalid \"{0}\" command",
          "\nError starting at line {0} in command:\n{1}\nError at Command Line:{2} Column:{3}\nError report:\n{4}"
        };

    /**
     * Array form, needed when a message has more than three placeholders, such as
     * LINE_COL_COMMAND_ERR, which uses {0} to {4}.
     */
    public static String format(int key, Object[] fmtArgs)
    {
        return resources.formatImpl(key, fmtArgs);
    }

    public static String format(int key, Object fmtArg)
    {
        return resources.formatImpl(key, fmtArg);
    }

    public static String format(int key, Object fmtArg1, Object fmtArg2)
    {
        return resources.formatImpl(key, fmtArg1, fmtArg2);
    }

    /**
     * Three-argument form, which fits LINE_COMMAND_ERR: {0} the start line, {1} the command, {2}
     * the error report.
     */
    public static String format(int key, Object fmtArg1, Object fmtArg2,
                                Object fmtArg3)
    {
        return resources.formatImpl(key, fmtArg1, fmtArg2, fmtArg3);
    }
}
