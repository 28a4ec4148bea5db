/*
 * Handles the "pause" command: a confirm dialog shows any text after the command above a standard
 * prompt, and declining marks the script context as exited.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.UtilMessages;
import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.javatools.dialogs.MessageDialog;

public class Pause extends CommandListener
{
    private static final String PAUSE = "pause";

    public Pause()
    {
    }

    public void beginScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
    }
    public void endScript(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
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

      if( cmd.getSql().trim().toLowerCase().startsWith(PAUSE))
      {
        // Splitting at the first space keeps all following text in parms[1]: "pause Check the
        // table" shows "Check the table" on its own line above the prompt.
        String[] parms = cmd.getSql().split(" ",2); // contains command and any string following it
        // The dialog has no parent window and names a help topic; a false result means the user
        // declined.
        if(!MessageDialog.confirm(null,((parms.length>1?(parms[1]+"\n"):"")+UtilMessages.getString("Pause.4")),UtilMessages.getString("Pause.5"), "f1_puasenextcommand_html"))
        { 
          ctx.setExited(true);
        }
        return true; 
      }        
        return false;
    }

}
