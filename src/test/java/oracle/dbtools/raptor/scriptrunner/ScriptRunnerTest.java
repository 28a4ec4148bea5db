/*
 * Runs scripts end to end through ScriptRunner.main, feeding each one through standard input and
 * capturing standard output, against a database named after the test method. Pause tests answer
 * the modal dialog from another thread through answer, which waits until the script thread is
 * inside the dialog's modal loop before setting the option. Some tests strip the "0 rows
 * processed" line of the create table statement before comparing.
 */
package oracle.dbtools.raptor.scriptrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

import oracle.dbtools.logging.LogPaneHandler;

/** Scripts run through ScriptRunner.main, each against a database of its own. */
public class ScriptRunnerTest
{
    @Rule
    public TestName name = new TestName();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String run(String script) throws Exception
    {
        // System.in and System.out are swapped for the run and restored in finally, even when main
        // throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(buffer, true));
        try
        {
            ScriptRunner.main(new String[] { "jdbc:oracle:thin:@" + name.getMethodName() });
        }
        finally
        {
            System.setIn(in);
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    /**
     * Answers the next dialog with the option once this thread waits in its modal loop, since a dialog hidden
     * before that loop starts never ends it; gives the dialog's message.
     */
    private static CompletableFuture<Object> answer(int option)
    {
        Thread shower = Thread.currentThread();
        return CompletableFuture.supplyAsync(() -> {
            while (true)
            {
                for (Window window : Window.getWindows())
                {
                    // A showing JDialog alone is not enough: the shower's stack must also hold a
                    // WaitDispatchSupport frame, the sign that it waits in the modal loop.
                    if (window.isShowing() && window instanceof JDialog && Arrays.stream(shower.getStackTrace())
                            .anyMatch(frame -> frame.getClassName().equals("java.awt.WaitDispatchSupport")))
                    {
                        JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                        // Setting the value on the event thread closes the dialog and hands the
                        // option to the waiting caller.
                        SwingUtilities.invokeLater(() -> pane.setValue(option));
                        return pane.getMessage();
                    }
                }
                LockSupport.parkNanos(20_000_000L);
            }
        });
    }

    private static final String TABLE = "create table t (a number);\ninsert into t values (1);\n";

    @Test
    public void runsQueriesUpdatesAndReportsErrors() throws Exception
    {
        // Three inserts report a row each, the query lists 1, 2.5 and 10 with a count of 3, the
        // bad column gives an SQL error, and bogus is an unknown command.
        assertEquals("1 rows processed\n1 rows processed\n1 rows processed\nA\n1\n2.5\n10\n3 rows selected\n"
                + "SQL Error: Column \"NOPE\" not found; SQL statement:\nselect nope from t [42122-232]\n"
                + "Unknown Command: bogus\n",
                run(TABLE + "insert into t values (10);\ninsert into t values (2.5);\nselect a\n  from t order by a;\n"
                        + "select nope from t;\nbogus\n").replaceAll("(?m)^0 rows processed\n", ""));
    }

    @Test
    public void autotraceOnShowsPlanAndStatistics() throws Exception
    {
        String out = run(TABLE + "set autotrace on\nselect a from t;\n");
        assertTrue(out, out.contains("Autotrace enabled: execution plan and statistics\n"));
        assertTrue(out, out.contains("1 rows selected\nSELECT\n    \"A\"\nFROM \"PUBLIC\".\"T\"\n    /* PUBLIC.T.tableScan */\n\nStatistics\n"));
        // The statistics end with a sorts line of 0, after nonzero counts of statements executed
        // and rows processed.
        assertTrue(out, out.matches("(?s).*\n +[1-9]\\d*  statements executed\n +[1-9]\\d*  rows processed\n.*\n +0  sorts\n"));
    }

    @Test
    public void autotraceOnExplainOnStatisticsAndOff() throws Exception
    {
        String out = run(TABLE + "set autotrace on exp\nselect a from t;\nset autotrace on stat\nselect a + 1 from t;\n"
                + "set autotrace off\nselect a + 2 from t;\nset autotrace traceonly\nset autotrace\n");
        // The output is split at the enable and disable messages: parts[0] covers the explain-only
        // query, parts[1] the statistics-only one, and parts[2] everything after autotrace off.
        String[] parts = out.split("Autotrace enabled: statistics\n|Autotrace disabled\n");
        assertTrue(parts[0], parts[0].contains("tableScan") && !parts[0].contains("Statistics"));
        assertTrue(parts[1], parts[1].contains("Statistics") && !parts[1].contains("tableScan"));
        // After off, the query prints plainly, while traceonly and a bare set autotrace each
        // answer with a message.
        assertEquals("A + 2\n3\n1 rows selected\nSET AUTOTRACE TRACEONLY is not supported\n"
                + "SET AUTOTRACE takes ON, ON EXPLAIN, ON STATISTICS or OFF\n", parts[2]);
    }

    @Test
    public void setloglevelChangesANamedLoggerOrTheRootLogger() throws Exception
    {
        Logger logger = Logger.getLogger("scriptrunner.test");
        Logger root = Logger.getLogger("");
        Level rootLevel = root.getLevel();
        try
        {
            // The second level for the same logger wins, a level with no logger name goes to the
            // root, and the log pane handler is added to the named logger only once.
            run("setloglevel scriptrunner.test FINE\nsetloglevel scriptrunner.test FINER\nsetloglevel WARNING\n");
            assertEquals(Level.FINER, logger.getLevel());
            assertEquals(Level.WARNING, root.getLevel());
            int handlers = 0;
            for (Handler handler : logger.getHandlers())
            {
                handlers += handler == LogPaneHandler.getInstance() ? 1 : 0;
            }
            assertEquals(1, handlers);
        }
        finally
        {
            // Loggers are shared by the whole JVM, so the root level and handler are put back for
            // other tests.
            root.setLevel(rootLevel);
            root.removeHandler(LogPaneHandler.getInstance());
        }
    }

    @Test
    public void loadqueryfileWritesTheFileOrAMessage() throws Exception
    {
        File file = folder.newFile("q.sql");
        Files.write(file.toPath(), "select 42 from dual;\n".getBytes(StandardCharsets.UTF_8));
        File missing = new File(folder.getRoot(), "none.sql");
        // The readable file's text is written as it is, not run, so no 42 row appears; the missing
        // file gives the message with its quoted path.
        assertEquals("select 42 from dual;\nUnable to open file: \"" + missing + "\"\n",
                run("loadqueryfile \"" + file + "\"\nloadqueryfile \"" + missing + "\"\n"));
    }

    @Test
    public void pauseGoesOnWithOk() throws Exception
    {
        CompletableFuture<Object> dialog = answer(JOptionPane.OK_OPTION);
        String out = run("pause Look at this\nselect 1 from dual;\n");
        // The dialog shows the pause text followed by the OK/Cancel prompt, and OK lets the next
        // statement run.
        assertEquals("Look at this\nPress OK to go on, or Cancel to stop the script.", dialog.get(10, TimeUnit.SECONDS));
        assertEquals("1\n1\n1 rows selected\n", out);
    }

    @Test
    public void pauseCancelEndsTheScript() throws Exception
    {
        answer(JOptionPane.CANCEL_OPTION);
        // Cancel ends the script, so the select never writes anything.
        assertEquals("", run("pause\nselect 1 from dual;\n"));
    }

    @Test
    public void setPauseOnAsksBeforeEachCommand() throws Exception
    {
        CompletableFuture<Object> dialog = answer(JOptionPane.CANCEL_OPTION);
        assertEquals("", run("set pause on\nselect 1 from dual;\n"));
        // With pause on, the prompt comes before the second command, and cancelling it stops the
        // script before that command runs.
        assertEquals("Paused before command 2 of 2", dialog.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void setFeedbackHidesOrShowsCounts() throws Exception
    {
        String out = run(TABLE + "insert into t values (2);\nset feedback off\nselect a from t;\nset feedback on\n"
                + "insert into t values (3);\nset feedback 3\nselect a from t where a < 3;\nselect a from t;\nset feedback x\n");
        // Feedback off hides the first query's count, and on shows the next insert's count. With
        // 3, two rows stay silent and three rows show, and a non-number prints its parse error.
        assertEquals("1 rows processed\n1 rows processed\nA\n1\n2\n1 rows processed\nA\n1\n2\nA\n1\n2\n3\n3 rows selected\n"
                + "For input string: \"x\"", out.replaceAll("(?m)^0 rows processed\n", ""));
    }

    @Test
    public void spoolWritesTheCommandsToTheFile() throws Exception
    {
        // The relative spool name out.txt resolves in this folder, as the expected path shows.
        System.setProperty("ide.user.dir", folder.getRoot().getPath());
        File file = new File(folder.getRoot(), "out.txt");
        String out = run("spool\nspool out.txt\nselect 1 from dual;\nspool\nspool off\n");
        assertEquals("not spooling currently\n\n1\n1\n1 rows selected\n" + file + "\n\n", out);
        // The spool file holds the commands and what spool printed, but not the query's rows.
        assertEquals("select 1 from dual;\n\n" + file + "\n\nspool off\n\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void setTimingTimesStatementsAndBlocksOnly() throws Exception
    {
        String out = run("set timing on\nselect 1 from dual;\nset feedback on\nbegin\n  null;\nend;\n/\n");
        assertTrue(out, out.matches("1\n1\n1 rows selected\nElapsed: \\d+ ms\nSQL Error: (?s).*\nElapsed: \\d+ ms\n"));
        // Only the query and the block are timed: set feedback on gets no Elapsed line, and the
        // block is timed even though it reports an SQL error.
        assertEquals(out, 3, out.split("Elapsed").length);
    }
}
