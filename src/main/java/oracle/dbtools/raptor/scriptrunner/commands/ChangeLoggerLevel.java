/*
 * Handles the "setloglevel" command, which sets the java.util.logging level of a named logger or
 * of the root logger and makes sure that logger has a LogPaneHandler attached so its output
 * reaches the log pane.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.logging.LogPaneHandler;
import oracle.dbtools.raptor.UtilMessages;
import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

/**
 * Command to change any loggers level.
 * Example:
 * setloglevel all FINE
 */
public class ChangeLoggerLevel extends CommandListener
{
    private static final String CMD = "setloglevel";
    private Logger logger = Logger.getLogger(this.getClass().getName());

    public ChangeLoggerLevel()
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
        // Tokens come from getSQLOrig rather than the lowercased text. Three tokens mean command,
        // logger name and level; two mean command and a level for the root logger "". Any other
        // count leaves logger null, so nothing changes but the command is still consumed.
        String[] parms = cmd.getSQLOrig().split("\\s+");
        Logger logger = null;
        if (parms.length==3)
        {
           this.logger.info(UtilMessages.getString("ChangeLoggerLevel.2")+parms[1]+UtilMessages.getString("ChangeLoggerLevel.3")+parms[2]);
          logger = Logger.getLogger(parms[1]);
          // Level.parse takes a level name such as FINE or an integer; other text throws
          // IllegalArgumentException, which this method does not catch.
          logger.setLevel(Level.parse(parms[2]));
        }
        else 
        {
          if (parms.length==2)
          {
             this.logger.info(UtilMessages.getString("ChangeLoggerLevel.4")+parms[1]);
            logger = Logger.getLogger("");
            logger.setLevel(Level.parse(parms[1]));
          }
        }

        if (logger!=null)
        {
          // Scans existing handlers so repeating the command does not attach a second
          // LogPaneHandler.
          boolean addhandler = true;
          for ( Handler handler : logger.getHandlers())
          {
            if (handler instanceof LogPaneHandler)
            {
              addhandler=false;
            }
          }
          if (addhandler)
            logger.addHandler(LogPaneHandler.getInstance());
        }
        return true;         
      }
      return false;
    }

}
