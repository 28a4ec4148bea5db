package oracle.dbtools.raptor.scriptrunner;

import java.util.ArrayList;
import java.util.List;

/**
 * One command of a script.
 */
public class SQLCommand
{
    private final String stmtClass;
    private final String sqlOrig;
    private final String sql;
    private final List<String> binds = new ArrayList<String>();

    /**
     * @param stmtClass "4" script command, "3" SQL statement, "2" PL/SQL block; kept as given, so
     *        the literals compare with ==
     * @param sqlOrig the command as typed
     */
    public SQLCommand(String stmtClass, String sqlOrig)
    {
        this.stmtClass = stmtClass;
        this.sqlOrig = sqlOrig;
        String text = sqlOrig.trim();
        // Only SQL statements lose the semicolon, because a PL/SQL block needs its closing END;.
        // Example: " select 1 from dual ; " gives "select 1 from dual".
        if (stmtClass.equals("3") && text.endsWith(";"))
        {
            text = text.substring(0, text.length() - 1).trim();
        }
        this.sql = text;
    }

    /**
     * @return the text to run: trimmed, and a SQL statement without its closing semicolon
     */
    public String getSql()
    {
        return sql;
    }

    public String getSQLOrig()
    {
        return sqlOrig;
    }

    public String getStmtClass()
    {
        return stmtClass;
    }

    /**
     * @return the command's own bind values, in order; empty unless a caller adds some
     */
    public List<String> getBinds()
    {
        // The live list is returned, so callers add their values to it directly.
        return binds;
    }
}
