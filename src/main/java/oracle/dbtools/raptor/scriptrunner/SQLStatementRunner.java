package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.logging.Level;

import oracle.dbtools.raptor.UtilMessages;

/**
 * Runs one SQL statement or PL/SQL block of a script and reports its rows or its update count.
 */
public class SQLStatementRunner extends SQLCommandRunner {

	public SQLStatementRunner(SQLCommand cmd, BufferedOutputStream out) {
		super(cmd, out);
	}

	@Override
	public void run() {
		// This returns before the try, so the finally never unlocks a connection that another
		// runner holds.
		if (!lockConnection()) {
			report(ScriptRunnerDbArb.getString(ScriptRunnerDbArb.WAITING_FOR_THREAD));
			return;
		}
		try {
			stmt = conn.prepareStatement(cmd.getSql());
			// When setBinds gives false nothing is executed. An undeclared bind is reported and
			// the statement is skipped.
			if (setBinds(stmt)) {
				if (stmt.execute()) {
					ResultSet rs = stmt.getResultSet();
					// The labels line comes first, then one tab-separated line per row.
					report(line(rs, true));
					int rows = 0;
					while (rs.next()) {
						report(line(rs, false));
						rows++;
					}
					feedback(rows, "SQLStatementRunner.1"); //$NON-NLS-1$
				} else {
					feedback(stmt.getUpdateCount(), "SQLStatementRunner.2"); //$NON-NLS-1$
				}
			}
		} catch (SQLException e) {
			report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.SQL_ERROR, e.getMessage()));
			// The context's WHENEVER SQLERROR action of commit, rollback or exit takes effect
			// here.
			doWhenever(true);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException e) {
				LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			}
			// The unlock comes after the close, so the next runner gets the connection only once
			// this statement is closed.
			unlockConnection();
		}
	}

	/**
	 * @return the column labels, or the values of the current row, separated by tabs
	 */
	private static String line(ResultSet rs, boolean labels) throws SQLException {
		StringBuilder line = new StringBuilder();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			// Columns are 1-based. A SQL NULL is appended as the text null.
			line.append(i > 1 ? "\t" : "").append(labels ? rs.getMetaData().getColumnLabel(i) : rs.getString(i)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return line.toString();
	}

	/**
	 * Reports the count as the feedback setting allows: -1 always, -2 never, n from n on.
	 */
	private void feedback(int count, String key) {
		int feedback = getScriptRunnerContext().getFeedback();
		// Example with feedback 3: two rows report nothing and three rows report the count. With
		// 0, every count is shown.
		if (feedback == -1 || (feedback >= 0 && count >= feedback)) {
			report(MessageFormat.format(UtilMessages.getString(key), count));
		}
	}
}
