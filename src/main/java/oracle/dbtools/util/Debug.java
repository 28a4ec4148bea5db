package oracle.dbtools.util;

/**
 * Debugging aid of the SQL runners; it holds nothing yet.
 */
public class Debug {
}
