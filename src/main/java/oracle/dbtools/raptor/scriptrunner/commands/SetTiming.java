/*
 * Registers under the "timi" setting and times statements of class "2" or "3": doBegin records the
 * start time in an instance field and doEnd writes the elapsed milliseconds to the output using
 * the SetTiming.1 message. The start field is shared between the two calls, so doBegin must run
 * before doEnd for the same statement.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.IOException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.UtilMessages;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetTiming extends AbstractSetCommand
{
    private static final String TIMING = "timi";
    private long start;

    public SetTiming()
    {
        super(TIMING);
    }


    @Override
    public void doBegin(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
      // Only these statement classes set start; doEnd uses the same test so it only reads a start
      // set here.
      if ((cmd.getStmtClass()=="3")|| (cmd.getStmtClass()=="2"))
      {
        this.start = System.currentTimeMillis();
      }
    }

    @Override
    public void doHandle(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
    }

    @Override
    public void doEnd(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
      if ((cmd.getStmtClass()=="3")|| (cmd.getStmtClass()=="2"))
      {
        long end = System.currentTimeMillis();
        // A start of 1000 and an end of 1250 insert 250; MessageFormat formats the number for the
        // default locale, so 1250 may appear with a grouping separator.
        String s=MessageFormat.format(UtilMessages.getString("SetTiming.1"),end-this.start);
        try
        {
          ctx.getOutputStream().write(s.getBytes());
        }
        catch (IOException e)
        {
          Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
        }

      }
    }



}
