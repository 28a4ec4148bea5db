/*
 * Base thread for running one SQLCommand against a JDBC connection. Progress text goes to the
 * output stream, and also to the IDE status bar when the statusLine field is non-null. Subclasses
 * keep their statements in the shared fields so interrupt can cancel them from another thread.
 * setBinds fills a PreparedStatement from the context's variable map, using bind names parsed from
 * the command's SQL and falling back to the command's own binds. doWhenever applies the context's
 * error flags, and the connection resolver supplies names, locks and properties;
 * setScriptRunnerContext must precede doWhenever, setBinds and resolveConnectionName, which
 * dereference the context.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.ConnectionResolver;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.UtilMessages;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.util.Debug;
import oracle.ide.Ide;
import oracle.jdbc.OraclePreparedStatement;

public abstract class SQLCommandRunner extends Thread {

	protected static final Logger LOGGER = Logger.getLogger(SQLCommandRunner.class.getName());

	// Whenever masks
	public static final int EXIT = 4; // used to check for EXIT
	public static final int CONTINUE = 0;

	/**
	 * Context flags pack an action in the low two bits and an exit request in the bit with value
	 * 4.
	 */
	public static final int EXITMASK = 4;
	public static final int ACTIONMASK = 3;

	public static final int ACTIONNONE = 0;
	public static final int ACTIONCOMMIT = 1;
	public static final int ACTIONROLLBACK = 2;

    /**
     * Null until setScriptRunnerContext is called.
     */
    private ScriptRunnerContext scriptRunnerContext = null;
	protected SQLCommand cmd;
	protected Connection conn;
	protected String connName;
	protected BufferedOutputStream out;
	protected DBUtil dbUtil;
	// statements cancelled by interrupt()
    protected PreparedStatement stmt;
    protected CallableStatement callStmt;
    /**
     * Package-visible; interrupt cancels st together with stmt and callStmt.
     */
    Statement st;
    Statement cstmt;

	/**
	 * Cancel the query, even when it's statement is in use by another thread
	 */
	@Override
	public void interrupt() {
		// Statements are cancelled one after another, and an exception from one skips the rest. It
		// is only logged, so the thread interrupt below still happens.
		try {
			if (stmt != null) {
				stmt.cancel();
			}
			if (st != null) {
				st.cancel();
			}
			if (callStmt != null) {
				callStmt.cancel();
			}
		} catch (Exception e) {
                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		super.interrupt();
	}

	protected Debug debug = new Debug();
	protected String statusLine = null;

	public SQLCommandRunner(SQLCommand cmd, BufferedOutputStream out) {
		this.cmd = cmd;
		this.out = out;
		dbUtil = new DBUtil();
		// The resolver is fetched once per runner and serves setConn, setConnName, locking and the
		// connection lookups.
		m_connRes = DBUtil.getConnectionResolver();
	}

	protected void report(String message) {
		// The status bar is updated only when the statusLine field is non-null; setStatusLine does
		// not set that field.
		if (statusLine != null) {
			Ide.getStatusBar().setText(message);
		}
		if (out != null) {
			try {
				// Encoded with the IDE's configured encoding and ended with a newline; write
				// failures are logged, not thrown.
				out.write(message.getBytes(Ide.getEnvironOptions().getEncoding()));
				out.write('\n');
			} catch (IOException e) {
                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			}
		}
	}

	/**
	 * For whenever sqlerror and oserror handling
	 */
	public void doWhenever(boolean sqlMode) {
		int flags = 0;
		// sqlMode selects the SQL error flags; otherwise the OS error flags are used.
		if (sqlMode) {
			flags = scriptRunnerContext.getSqlError();
		} else {
			flags = scriptRunnerContext.getOsError();
		}
		// Example: flags 6 is 4 plus 2, so the connection rolls back and the context is then
		// marked exited, while flags 1 commits and does not exit.
		int action = ACTIONMASK & flags;
		if (action == ACTIONROLLBACK) {
			try {
				conn.rollback();
				report(UtilMessages.getString("SQLCommandRunner.1")); //$NON-NLS-1$
			} catch (SQLException e1) {
				// A failed rollback or commit is reported rather than thrown, and the exit check
				// below still runs.
				report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.ERROR_ON,
						UtilMessages.getString("SQLCommandRunner.2"))); //$NON-NLS-1$
			}
		} else if (action == ACTIONCOMMIT) {
			try {
				conn.commit();
				report(UtilMessages.getString("SQLCommandRunner.3")); //$NON-NLS-1$
			} catch (SQLException e1) {
				report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.ERROR_ON,
						UtilMessages.getString("SQLCommandRunner.4"))); //$NON-NLS-1$
			}
		}
		if ((EXITMASK & flags) == EXITMASK) {
			scriptRunnerContext.setExited(true);
		}
	}

	public SQLCommand getCmd() {
		return cmd;
	}

	public void setCmd(SQLCommand cmd) {
		this.cmd = cmd;
	}

	public String getConnName() {
		return connName;
	}

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
		// The name is looked up through the resolver so connName stays consistent with conn.
		this.connName = m_connRes.getConnectionName(conn); // try to resolve
															// connection name
	}

    public void setScriptRunnerContext(ScriptRunnerContext scriptRunnerContext) {
        this.scriptRunnerContext = scriptRunnerContext;
    }
    
	public void write(String s) throws IOException {
		// Uses the platform default charset, unlike report, which uses the IDE encoding.
		out.write(s.getBytes());
	}

	public void setConnName(String connName) {
		this.connName = connName;
		// A failing lookup leaves no connection, as a name the resolver does not hold does, so
		// nothing runs against the previous connection under the new name.
		try {
			this.conn = m_connRes.getConnection(connName);
		} catch (Exception e) {
			this.conn = null;
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	public String getStatusLine() {
		// Reads the IDE status bar itself, not the statusLine field.
		return Ide.getStatusBar().getText();
	}

	public void setStatusLine(String statusLine) {
		Ide.getStatusBar().setText(statusLine);
	}

	
    public ScriptRunnerContext getScriptRunnerContext() {
        return scriptRunnerContext;
    }

    protected boolean setBinds(PreparedStatement stmt) throws SQLException {
        boolean ret = true;
        boolean extraBinds = false;
        // Bind names come in the order they occur in the SQL. i is the JDBC parameter index and
        // advances only for names found in varMap.
        List<String> binds = DBUtil.getBinds(cmd.getSql(), true);
        int i = 1;
        Map<String, Bind> varMap = this.getScriptRunnerContext().getVarMap();
        for (int j = 0; j < binds.size(); j++) {
            String name = binds.get(j);
            if (varMap.containsKey(name)) {
                String dty = varMap.get(name).getType();
                String val = varMap.get(name).getValue();
                // These are case-insensitive substring tests, so any type name containing one of
                // these words gets form-of-use 2 set on the index before its value.
                if (dty.toUpperCase().indexOf("NCHAR")>-1 || 
                    dty.toUpperCase().indexOf("NVARCHAR")>-1 || 
                    dty.toUpperCase().indexOf("NCLOB")>-1) {
                    ((OraclePreparedStatement)stmt).setFormOfUse(i, (short)2);
                }
                // Substring test: CHAR, VARCHAR2, NCHAR and NVARCHAR2 all bind as strings here,
                // and a null value binds as a VARCHAR null.
                if (dty.toUpperCase().indexOf("CHAR")>-1) {	
                    if (val != null)
                        stmt.setString(i, val);
                    else
                        stmt.setNull(i, Types.VARCHAR);
                } else if (dty.toUpperCase().equals("NUMBER")) {
                    try {
                        if (val != null)
                            stmt.setBigDecimal(i, new BigDecimal(val));
                        else
                            stmt.setNull(i, Types.INTEGER);
                    } catch (NumberFormatException e) {
                        // A NUMBER value that does not parse as a number is bound as 0 rather than
                        // failing.
                        stmt.setInt(i, 0);
                    }
                } else if (dty.toUpperCase().indexOf("CLOB")>-1) {
                    // NCLOB contains CLOB but not CHAR, so it lands here. The value is turned into
                    // a CLOB on this runner's connection.
                    if (val != null)
                        stmt.setClob(i, DataTypesUtil.getCLOB(val, this.conn));
                    else
                        stmt.setNull(i, Types.CLOB);
                } else if (dty.toUpperCase().equals("REFCURSOR")) {
                    // REFCURSOR binds are not set here
                }
                else if (dty.toUpperCase().equals("BINARY_DOUBLE")) {
                    try {
                        if (val != null)
                            ((OraclePreparedStatement)stmt).setBinaryDouble(i, Double.parseDouble(val));
                        else
                            stmt.setNull(i, oracle.jdbc.OracleTypes.BINARY_DOUBLE);
                    } catch (NumberFormatException e) {
                        // A value that does not parse as a double, such as "abc", is bound as a
                        // string instead.
                        stmt.setString(i, val);
                    }
                }
                else if (dty.toUpperCase().equals("BINARY_FLOAT")) {
                    try {
                        if (val != null)
                            ((OraclePreparedStatement)stmt).setBinaryFloat(i, Float.parseFloat(val));
                        else
                            stmt.setNull(i, oracle.jdbc.OracleTypes.BINARY_FLOAT);
                    } catch (NumberFormatException e) {
                        stmt.setString(i, val);
                    }
                }
                // Every declared variable takes a parameter position, including REFCURSOR, which
                // receives no value here.
                i++;
            } else {
                // If the command has no binds of its own, the first undeclared name is reported
                // and binding stops with false. Otherwise such names are left for the command's
                // binds.
                if (cmd.getBinds().size() <= 0) {
                    report(ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNDECLARED_VARIABLE,name));
                    return false;
								} else
                    extraBinds = true;
			}
		}
		if (extraBinds) {
			// The command's own binds are passed to DBUtil together with the statement once the
			// loop has finished.
			DBUtil.getInstance().bind(stmt, cmd.getBinds());
			ret = true;
		}
		
		// False only for an undeclared name when the command has no binds; every other path
		// returns true.
		return ret;
	}
	
	// add connection resolver support
	private ConnectionResolver m_connRes;
	
	protected void unlockConnection() {
		// Releases the lock taken by lockConnection on the current conn.
		m_connRes.unlock(conn);
    }
	
	protected boolean lockConnection() {
		// The result reports whether the resolver granted the lock on the current conn.
		return m_connRes.lock(conn);
	}
	
	protected String resolveConnectionName() {
		// Resolves the context's base connection, which need not be the conn this runner executes
		// on.
		return m_connRes.getConnectionName(getScriptRunnerContext().getBaseConnection());
	}

    /**
     * @return the connection properties of the resolved connection name
     */
    protected Properties getConnectionInfo() {
        // Properties are looked up by the base connection's name, so they follow the context's
        // base connection, not conn.
        return m_connRes.getConnectionInfo(resolveConnectionName());
    }
}
