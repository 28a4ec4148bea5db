/*
 * Implements the "set autotrace" script command and, while tracing is on, reports an execution
 * plan and session statistic changes for each later statement. handleEvent parses the command and
 * stores an on/off flag and a mode (EXPLAIN, STATISTICS or ALL) in the context properties, which
 * beginEvent and endEvent read around every other statement. beginEvent snapshots selected session
 * statistics into bStats; endEvent queries them again, stores the differences in aStats, then
 * writes the plan and/or a statistics table to the context output stream. beginEvent must run
 * before endEvent for the same statement, since endEvent subtracts values held in the shared
 * instance maps.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.UtilMessages;
import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class AutoTrace extends CommandListener
{
  /**
   * Context property key holding a Boolean that says whether tracing is on.
   */
  private static final String ctxTraceState = "AUTOTRACE_STATE";
  /**
   * Context property key holding the mode string, or false until a "set autotrace" command first
   * sets it.
   */
  private static final String ctxTraceType = "AUTOTRACE_TYPE";
  /**
   * Eighty spaces that lpad cuts its padding from.
   */
  private static final String SPACE = "                                                                                ";
  private String AUTO_EXPLAIN = "EXPLAIN";
  private String AUTO_STAT    = "STATISTICS";
  private String AUTO_ALL     = "ALL";
  private String AUTO_NONE    = "NONE";



    private static String lpad(int width, String text) 
    {
      // Left-pads text with spaces to width; a text longer than width, or a width above the 80
      // spaces in SPACE, makes substring throw.
      StringBuffer sb = new StringBuffer(SPACE.substring(0, (width-text.length())));
      sb.append(text);
        
      return sb.toString();
    }

  public AutoTrace()
  {        
  }

  /**
   * One statistic row: in bStats the raw session value, in aStats the change since beginEvent.
   */
  public class stat
  {
    int _value;
    String _name;
    public stat(int value, String name)
    {
      _value = value;
      _name = name;
    }
    public String getName()
    {
      return _name;
    }
    public int getValue()
    {
      return _value;
    }    
  }
  
  /**
   * Encodes str with the platform default charset and writes it to the context output stream; an
   * IOException is logged at WARNING and swallowed so later writes still run.
   */
  public void write(String str, ScriptRunnerContext ctx)
  {
    BufferedOutputStream o = ctx.getOutputStream();
    try
    {
      o.write(str.getBytes());
    }
    catch (IOException e)
    {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
    }
  }

  /**
   * Joins session statistics with their names for a fixed set of statistic numbers, ordered by
   * number; column 1 is the number used as map key, column 2 the value, column 3 the name.
   */
  private String statSql ="select ms.Statistic# stat,ms.value,sn.name from v$mystat ms, v$statname  sn where sn.statistic# = ms.statistic# and ms.Statistic# in (7,47,50,54,134,335,336,337,341,342) order by 1";
  private ResultSet _rset=null;
  private HashMap<Integer,stat> bStats;
  private HashMap<Integer,stat> aStats;
  
    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
      // On first use both properties are set to false, so later reads get non-null values and
      // nothing is captured.
      Boolean state = (Boolean)ctx.getProperty(ctxTraceState);
      if (state == null)
      {
        ctx.putProperty(ctxTraceState, false);
        ctx.putProperty(ctxTraceType, false);        
        state=false;
      }      
      // Only when tracing is on and the statement class is not "4"; endEvent applies the same test
      // so the two snapshots pair up.
      if (state && !cmd.getStmtClass().equals("4"))
      {
        // A fresh map per statement; a SQLException below is ignored, leaving whatever rows were
        // already read.
        bStats = new HashMap<Integer,stat>();
        try
        {
          _rset = conn.prepareStatement(statSql).executeQuery();
          while (_rset.next())
          {
            stat stats = new stat(_rset.getInt(2), _rset.getString(3));
            bStats.put(_rset.getInt(1), stats);
          }
        }
        catch (SQLException e)
        {

        }


      }
    }
  public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
  {
    // Unboxed directly, so this relies on beginEvent having already initialised the property.
    Boolean state = (Boolean)ctx.getProperty(ctxTraceState);
    if (state && !cmd.getStmtClass().equals("4"))
    {
      aStats = new HashMap<Integer,stat>();
      try
      {
        _rset = conn.prepareStatement(statSql).executeQuery();
        while (_rset.next())
        {
          // Stores the change per statistic: a value of 1200 before and 1250 now gives 50 under
          // that statistic number.
          stat stats = new stat(_rset.getInt(2)-bStats.get(_rset.getInt(1)).getValue(), _rset.getString(3));
          aStats.put(_rset.getInt(1), stats);          
        }
      }
      catch (SQLException e)
      {
      }

      // Before any mode is set the type property is Boolean false, which equals neither string, so
      // no plan or statistics are printed.
      if ((ctx.getProperty(ctxTraceType).equals(AUTO_ALL)) ||
          (ctx.getProperty(ctxTraceType).equals(AUTO_EXPLAIN)))
      {
        try
        {
          // First fills the plan table with "explain plan for" plus the statement text, then reads
          // the formatted plan, writing column 1 of each row as one output line.
          _rset = conn.prepareStatement("explain plan for "+cmd.getSql()).executeQuery();
          _rset = conn.prepareStatement("SELECT * FROM table(DBMS_XPLAN.DISPLAY)").executeQuery();
          while (_rset.next())
          {
             write(_rset.getString(1)+"\n",ctx);
          }
          write("\n",ctx);
        }
        catch (SQLException e)
        {
          Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
        }
      }
      if ((ctx.getProperty(ctxTraceType).equals(AUTO_ALL)) ||
          (ctx.getProperty(ctxTraceType).equals(AUTO_STAT)))
      {
        // An empty aStats, such as after a failed query, prints two messages instead of the table.
        if (aStats.size()>0)
        {
          write(UtilMessages.getString("AutoTrace.15"),ctx);
          write("-----------------------------------------------------------\n",ctx);
          // Copies into a TreeMap only to walk the statistic numbers in ascending order, since
          // HashMap iteration has no order.
          for(Object st : new TreeMap<Integer,stat>(aStats).keySet())
          {
            // Each line is the value right-aligned in 16 characters, two spaces, then the name: a
            // change of 50 gives 14 spaces, "50", two spaces and the name.
            write(lpad(16,String.valueOf(aStats.get(st).getValue()))+"  "+aStats.get(st).getName()+"\n",ctx);
          }        
        }
        else
        {
          write(UtilMessages.getString("AutoTrace.19"),ctx);
          write(UtilMessages.getString("AutoTrace.20"),ctx);
        }
      }
    }
  }

    /**
     * Checks run in order on the lowercased text and return true once a branch consumes the
     * command. "on exp" and "on stat" are prefix tests tried before the exact "set autotrace on",
     * while "set autotrace trace" only prints a message and changes no state. The "off" test and
     * the final catch-all are applied to untrimmed text. Any other "set autotrace ..." prints the
     * AutoTrace.14 message.
     */
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
      if ((cmd.getSql().toLowerCase().trim().indexOf("set autotrace on exp")==0))
      {
        ctx.putProperty(ctxTraceState,true);
        ctx.putProperty(ctxTraceType,AUTO_EXPLAIN);
        write(UtilMessages.getString("AutoTrace.22"),ctx);
        return true;
      }
      if ((cmd.getSql().toLowerCase().trim().indexOf("set autotrace on stat")==0))
      {
        ctx.putProperty(ctxTraceState,true);
        ctx.putProperty(ctxTraceType,AUTO_STAT);         
        write(UtilMessages.getString("AutoTrace.24"),ctx);
        return true;
      }
      if ((cmd.getSql().toLowerCase().trim().indexOf("set autotrace trace")==0))
      {
        write(UtilMessages.getString("AutoTrace.26"),ctx);
        return true;
      }
      if ((cmd.getSql().toLowerCase().trim().equals("set autotrace on")))
      {
        ctx.putProperty(ctxTraceState,true);
        ctx.putProperty(ctxTraceType,AUTO_ALL);         
        write(UtilMessages.getString("AutoTrace.28"),ctx);
        return true;
      }
      if ((cmd.getSql().toLowerCase().indexOf("set autotrace off")==0))
      {
        ctx.putProperty(ctxTraceState,false);
        ctx.putProperty(ctxTraceType,AUTO_NONE);
        write(UtilMessages.getString("AutoTrace.30"),ctx);
        return true;
      }
      if ((cmd.getSql().toLowerCase().indexOf("set autotrace")==0))
      {
        write(UtilMessages.getString("AutoTrace.14"),ctx);        
        return true;
      }
      
        return false;
    }


}
