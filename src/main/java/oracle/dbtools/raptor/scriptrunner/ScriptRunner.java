/*
 * Reads the whole script, splits it into commands by their first word, and runs them in order on
 * one connection with auto-commit off. For each command, every listener's beginEvent runs first.
 * The listeners are then offered the command in array order until one takes it, and after that
 * every endEvent runs and the output is flushed. Statements and blocks that no listener takes run
 * on a SQLStatementRunner thread that main joins. The context carries the output stream, the exit
 * flag and the counters.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.scriptrunner.commands.AutoTrace;
import oracle.dbtools.raptor.scriptrunner.commands.ChangeLoggerLevel;
import oracle.dbtools.raptor.scriptrunner.commands.DebugLoadQueryFile;
import oracle.dbtools.raptor.scriptrunner.commands.Pause;
import oracle.dbtools.raptor.scriptrunner.commands.SetFeedBack;
import oracle.dbtools.raptor.scriptrunner.commands.SetPause;
import oracle.dbtools.raptor.scriptrunner.commands.SetSpool;
import oracle.dbtools.raptor.scriptrunner.commands.SetTiming;

/**
 * Runs a script of commands and SQL against a database:
 * <pre>ScriptRunner url [script file]</pre>
 * The script comes from the file, or from standard input when none is named; its output goes to
 * standard output.
 */
public class ScriptRunner
{
    /** First words of a SQL statement; a line starting with any other word is a script command. */
    private static final Set<String> SQL_KEYWORDS = new HashSet<String>(Arrays.asList("alter", "analyze",
            "call", "comment", "commit", "create", "delete", "drop", "explain", "grant", "insert", "lock",
            "merge", "rename", "revoke", "rollback", "savepoint", "select", "truncate", "update", "with"));

    public static void main(String[] args) throws Exception
    {
        Connection conn = DriverManager.getConnection(args[0]);
        conn.setAutoCommit(false);
        DBUtil.getConnectionResolver().addConnection(args[0], conn);
        ScriptRunnerContext ctx = new ScriptRunnerContext(new BufferedOutputStream(System.out));
        ctx.setBaseConnection(conn);
        // Without a file argument, the whole of standard input is read up front, before any
        // command runs.
        List<String> lines = args.length > 1 ? Files.readAllLines(Paths.get(args[1]))
                : new BufferedReader(new InputStreamReader(System.in)).lines().collect(Collectors.toList());
        List<SQLCommand> cmds = split(lines);
        CommandListener[] listeners = { new AutoTrace(), new ChangeLoggerLevel(), new DebugLoadQueryFile(),
                new Pause(), new SetFeedBack(), new SetPause(), new SetSpool(), new SetTiming() };
        // Both counters are kept in the context that every listener receives: in a two-command
        // script, the second command runs with current_cmd_count 1 and total_cmd_count 2.
        ctx.putProperty("total_cmd_count", cmds.size());
        for (int i = 0; i < cmds.size() && !ctx.isExited(); i++)
        {
            SQLCommand cmd = cmds.get(i);
            ctx.putProperty("current_cmd_count", i);
            for (CommandListener listener : listeners)
            {
                listener.beginEvent(conn, ctx, cmd);
            }
            // A beginEvent can end the script; the command then never runs and no endEvent fires
            // for it.
            if (ctx.isExited())
            {
                break;
            }
            run(conn, ctx, cmd, listeners);
            for (CommandListener listener : listeners)
            {
                listener.endEvent(conn, ctx, cmd);
            }
            ctx.getOutputStream().flush();
        }
        ctx.getOutputStream().flush();
        conn.close();
    }

    /**
     * Offers the command to the listeners; a statement none takes runs through the SQL runner.
     */
    private static void run(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd, CommandListener[] listeners)
            throws IOException, InterruptedException
    {
        for (CommandListener listener : listeners)
        {
            if (listener.handleEvent(conn, ctx, cmd))
            {
                return;
            }
        }
        // This identity comparison matches because split passes the literal "4" and SQLCommand
        // keeps the string as given.
        if (cmd.getStmtClass() == "4")
        {
            ctx.getOutputStream().write(
                    (ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNKNOWN_COMMAND_ARG, cmd.getSql()) + "\n").getBytes());
            return;
        }
        SQLCommandRunner runner = new SQLStatementRunner(cmd, ctx.getOutputStream());
        runner.setScriptRunnerContext(ctx);
        runner.setConn(conn);
        // The runner is started and then joined at once: the statement gets a thread of its own,
        // yet the script waits for it, so commands never overlap.
        runner.start();
        runner.join();
    }

    /**
     * Splits a script into its commands: a block starting with BEGIN or DECLARE runs to a line "/",
     * a SQL statement to a line ending in ";", and any other line is one script command.
     */
    private static List<SQLCommand> split(List<String> lines)
    {
        List<SQLCommand> cmds = new ArrayList<SQLCommand>();
        for (int i = 0; i < lines.size(); i++)
        {
            // The first word is lowercased and cut at whitespace, a semicolon or an opening
            // parenthesis, so "Select(1) from dual;" gives "select", and a blank line gives an
            // empty word and is skipped.
            String first = lines.get(i).trim().split("[\\s;(]+", 2)[0].toLowerCase();
            if (first.isEmpty())
            {
                continue;
            }
            StringBuilder text = new StringBuilder(lines.get(i));
            if (first.equals("begin") || first.equals("declare"))
            {
                // Lines up to a line of just "/" join the block, and the "/" line itself is
                // dropped as the outer loop steps past it; without one, the block runs to the
                // script's end.
                while (++i < lines.size() && !lines.get(i).trim().equals("/"))
                {
                    text.append('\n').append(lines.get(i));
                }
                cmds.add(new SQLCommand("2", text.toString()));
            }
            else if (SQL_KEYWORDS.contains(first))
            {
                // The current line is tested first, so a one-line statement ending in ";" takes no
                // more lines, while "select a" followed by "  from t order by a;" becomes one
                // two-line command.
                while (!lines.get(i).trim().endsWith(";") && ++i < lines.size())
                {
                    text.append('\n').append(lines.get(i));
                }
                cmds.add(new SQLCommand("3", text.toString()));
            }
            else
            {
                // Any other first word, such as set, spool or an unknown word, makes a one-line
                // script command.
                cmds.add(new SQLCommand("4", text.toString()));
            }
        }
        return cmds;
    }
}
