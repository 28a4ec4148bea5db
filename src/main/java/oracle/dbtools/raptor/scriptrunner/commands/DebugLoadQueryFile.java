/*
 * Handles the "loadqueryfile" command by passing the part of the command text from its first
 * double quote onward, together with the context output stream, to QueryUtils.loadFile.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;
import java.util.logging.Logger;

import oracle.dbtools.raptor.query.QueryUtils;
import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

/**
 * Command to load up a query sheet with an SQL file.
 */
public class DebugLoadQueryFile extends CommandListener
{
  private static final String CMD = "loadqueryfile";
  private Logger logger = Logger.getLogger(this.getClass().getName());

  public DebugLoadQueryFile()
  {        
  }
  public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
  }
  public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
  }

    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
      if( cmd.getSql().trim().toLowerCase().startsWith(CMD))
      {
        // The argument starts at the quote itself, so the quote is included; text with no quote
        // makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        QueryUtils.loadFile(cmd.getSql().substring(cmd.getSql().indexOf("\"")), ctx.getOutputStream());
        return true;
      }
      return false;
    }

}
