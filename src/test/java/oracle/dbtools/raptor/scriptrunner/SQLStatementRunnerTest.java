/*
 * Drives SQLStatementRunner the way the script runner does, on a per-test database whose
 * connection has auto-commit off and already holds table t. The run helper starts the runner,
 * joins it, flushes the context's stream and returns only that run's text. The tests cover
 * binding, undeclared names, WHENEVER actions, a held connection and cancelling by interrupt.
 */
package oracle.dbtools.raptor.scriptrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Bind;

/** The SQL runner as the script runner makes it: per statement, on the script's connection. */
public class SQLStatementRunnerTest {
	@Rule
	public TestName name = new TestName();

	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final ScriptRunnerContext ctx = new ScriptRunnerContext(new BufferedOutputStream(buffer));
	private Connection conn;

	@Before
	public void connect() throws Exception {
		// The database is named after the test method, so each test starts without a table t left
		// by another.
		conn = DriverManager.getConnection("jdbc:oracle:thin:@" + name.getMethodName());
		conn.setAutoCommit(false);
		run("create table t (a varchar2(20))");
	}

	@After
	public void close() throws Exception {
		conn.close();
	}

	/**
	 * The setup follows the same order as ScriptRunner.run but does not join, so a test can
	 * interrupt the running thread.
	 */
	private SQLCommandRunner start(SQLCommand cmd) {
		SQLCommandRunner runner = new SQLStatementRunner(cmd, ctx.getOutputStream());
		runner.setScriptRunnerContext(ctx);
		runner.setConn(conn);
		runner.start();
		return runner;
	}

	/** Runs the statement and gives what it wrote. */
	private String run(SQLCommand cmd) throws Exception {
		start(cmd).join();
		ctx.getOutputStream().flush();
		String out = buffer.toString("UTF-8");
		// The buffer is reset after reading, so the next run returns only its own output.
		buffer.reset();
		return out;
	}

	private String run(String sql) throws Exception {
		return run(new SQLCommand("3", sql));
	}

	@Test
	public void bindsTheVariablesByType() throws Exception {
		ctx.getVarMap().put("c", new Bind("VARCHAR2(20)", "x"));
		ctx.getVarMap().put("n", new Bind("NUMBER", "2.5"));
		ctx.getVarMap().put("cl", new Bind("CLOB", "long text"));
		ctx.getVarMap().put("nc", new Bind("NCHAR", "\u00f1"));
		ctx.getVarMap().put("d", new Bind("BINARY_DOUBLE", "1.5"));
		// Each bind takes its declared type. ':n' is quoted text and "-- :x" is a comment, so
		// neither is bound and x needs no declaration. The header line is cut off and the feedback
		// line removed.
		assertEquals("x\t:n\t2.5\tlong text\t\u00f1\t1.5\n",
				run("select :c, ':n', :n, :cl, :nc, :d -- :x\n from dual").split("\n", 2)[1].replace("1 rows selected\n", ""));
	}

	@Test
	public void aFailingConnectionLookupKeepsNoConnection() throws Exception {
		SQLCommandRunner runner = new SQLStatementRunner(new SQLCommand("3", "select 1 from dual"), ctx.getOutputStream());
		runner.setConn(conn);
		runner.setConnName(null);
		// With a null name, the runner ends up without a connection even after setConn.
		assertNull(runner.getConn());
	}

	@Test
	public void anUndeclaredBindRunsNothing() throws Exception {
		assertEquals("Bind Variable \"v\" is NOT DECLARED\n", run("insert into t values (:v)"));
		// The undeclared bind stops the insert before it runs, so t stays empty.
		assertEquals("COUNT(*)\n0\n1 rows selected\n", run("select count(*) from t"));
	}

	@Test
	public void theCommandsOwnBindsTakeUndeclaredNames() throws Exception {
		SQLCommand cmd = new SQLCommand("3", "select :v from dual");
		// A name missing from the context's variables takes the command's own value instead.
		cmd.getBinds().add("hello");
		assertEquals("hello", run(cmd).split("\n")[1]);
	}

	@Test
	public void wheneverSqlErrorCommitsOrRollsBackAndExits() throws Exception {
		run("insert into t values ('kept')");
		ctx.setSqlError(SQLCommandRunner.ACTIONCOMMIT);
		assertTrue(run("select nope from t").endsWith("\nCommit complete.\n"));
		assertFalse(ctx.isExited());
		run("insert into t values ('gone')");
		ctx.setSqlError(SQLCommandRunner.ACTIONROLLBACK | SQLCommandRunner.EXIT);
		assertTrue(run("select nope from t").endsWith("\nRollback complete.\n"));
		assertTrue(ctx.isExited());
		// After ACTIONCOMMIT, the earlier insert of 'kept' is committed and the run goes on.
		// ACTIONROLLBACK with EXIT drops 'gone' and sets exited, so only 'kept' is left.
		assertEquals("A\nkept\n1 rows selected\n", run("select a from t"));
	}

	@Test
	public void waitsForTheRunnerHoldingTheConnection() throws Exception {
		DBUtil.getConnectionResolver().lock(conn);
		// Holding the connection in the resolver first makes the runner report that it waits and
		// run nothing.
		assertEquals("Waiting for previous thread to finish.\n", run("select 1 from dual"));
	}

	@Test(timeout = 20000)
	public void interruptCancelsTheRunningStatement() throws Exception {
		SQLCommandRunner runner = start(new SQLCommand("3",
				"select count(*) from system_range(1, 100000) x, system_range(1, 100000) y where x.x + y.x = 0"));
		// The runner is interrupted every 200 ms until its thread ends, and the output must start
		// with the cancel error.
		while (runner.isAlive()) {
			runner.interrupt();
			runner.join(200);
		}
		ctx.getOutputStream().flush();
		assertTrue(buffer.toString("UTF-8"), buffer.toString("UTF-8").startsWith("SQL Error: Statement was canceled"));
	}
}
