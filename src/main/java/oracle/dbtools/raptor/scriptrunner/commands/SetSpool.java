/*
 * Implements the spool command through static state that all instances and other classes share.
 * "spool name" opens that file for appending and sets spooling; while spooling, doBegin writes
 * each command's text into the file. "spool" alone reports the current file, and "spool off"
 * clears the state. The SET_OBJECT context property mirrors whether spooling is on.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.UtilMessages;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.ide.Ide;

public class SetSpool extends AbstractSetCommand
{
    private static final String SPOOL = "spool";
    /**
     * Public static state, so a new instance does not reset it; file and spoolOut keep their last
     * values until replaced.
     */
    public static java.io.File file = null;
  private static java.net.URI uri = null;
  public static java.io.FileOutputStream spoolOut;
  public static boolean spooling=false;
  
    public SetSpool()
    {
      super(SPOOL);
    }

  @Override
  public void doBegin(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
      try
      {
        // A bare "spool" writes the file path; other commands write their original text. A blank
        // line and a flush follow, so the file is current after every command.
        if (cmd.getSql().equalsIgnoreCase(SPOOL)) 
        {
          spoolOut.write(file.getAbsolutePath().getBytes());
        } else 
        {
        spoolOut.write(cmd.getSQLOrig().getBytes());          
        }
        spoolOut.write("\n\n".getBytes());
        spoolOut.flush();
      }
      catch (FileNotFoundException e)
      {
        Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
      }
      catch (IOException e)
      {
        Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
      }    
      
  }

  @Override
  public void doEnd(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {

  }

  @Override
  public void doHandle(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
      String statement = cmd.getSql().trim().toLowerCase();
      if (statement.endsWith(";"))
      {
        statement = statement.substring(0,statement.length()-1);
      }
    // Line breaks, Unicode separators and tabs become spaces before splitting on single spaces, so
    // "spool out.txt" gives ["spool", "out.txt"]; repeated spaces yield empty tokens.
    cmds = statement.replaceAll("\r\n|[\r\n\u2028\u2029\u0085]|\t", " ").split(" ");  // no value parm will give state
      // Any second token other than "off" is taken as a file name, lowercased like the rest of the
      // statement.
      if((cmds.length >=2) && !cmds[1].equals("off")) 
      { // set a place to put the file
        ctx.putProperty(SET_OBJECT,Boolean.TRUE);        
        spooling = true;
        // A name containing the path separator is used as given; a bare name goes into the IDE
        // user settings directory.
        if (cmds[1].indexOf(java.io.File.separator)>-1) 
        {
          file = new java.io.File(cmds[1]);
        }
        else
        {
          file = new java.io.File(Ide.getUserSettingsDirectory()+java.io.File.separator+cmds[1]);    
        }
        
        try
        {
          // Opens in append mode so earlier spool output is kept. If opening fails the exception
          // is logged, spooling is already true, and spoolOut keeps its previous value.
          spoolOut=new FileOutputStream(file,true);
        }
        catch (FileNotFoundException e)
        {
          Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
        }
      } else {
          // With one token, writes the spool path when spooling, or the SetSpool.8 message when
          // not; IOExceptions here are ignored.
          if(cmds.length == 1) { //says spool
            try
            {
            if (spooling && file != null) {
                ctx.getOutputStream().write(file.getAbsolutePath().getBytes());            
            } else {
                ctx.getOutputStream().write(UtilMessages.getString("SetSpool.8").getBytes());
            }
            ctx.getOutputStream().write("\n\n".getBytes());
            ctx.getOutputStream().flush();
          }
          catch (IOException e) {}


        } else {
          // Reached when the second token is "off"; it clears the flag, the context property and
          // the stream reference.
          ctx.putProperty(SET_OBJECT,Boolean.FALSE);          
          spooling = false;
          spoolOut=null;          
        }
      }
  }
}
