package oracle.dbtools.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Database helpers of the script runner.
 */
public class DBUtil {
	// quoted text and comments are matched whole, so a placeholder is only found outside them
	private static final Pattern BINDS = Pattern.compile("'[^']*'|\"[^\"]*\"|--[^\\n]*|/\\*.*?\\*/|:(\\w+)", //$NON-NLS-1$
			Pattern.DOTALL);

	private static final ConnectionResolver CONNECTION_RESOLVER = new ConnectionResolver();

	private static final DBUtil INSTANCE = new DBUtil();

	public DBUtil() {
	}

	public static ConnectionResolver getConnectionResolver() {
		return CONNECTION_RESOLVER;
	}

	public static DBUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * @param all true: a name for every placeholder; false: each name once
	 * @return the names of the :name placeholders of sql, in order and without the colon
	 */
	public static List<String> getBinds(String sql, boolean all) {
		// Example: "select :c, ':n', :n -- :x" gives [c, n]. "a = :a or b = :a" gives [a, a] with
		// all and [a] without.
		List<String> names = new ArrayList<String>();
		Matcher m = BINDS.matcher(sql);
		while (m.find()) {
			if (m.group(1) != null && (all || !names.contains(m.group(1)))) {
				names.add(m.group(1));
			}
		}
		return names;
	}

	/**
	 * Sets the values as strings from parameter 1 on; a null value is set as NULL.
	 */
	public void bind(PreparedStatement stmt, List<?> values) throws SQLException {
		// Parameters are 1-based, so values.get(0) goes to parameter 1. Every non-null value is
		// bound as its toString text.
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i) == null) {
				stmt.setNull(i + 1, Types.VARCHAR);
			} else {
				stmt.setString(i + 1, values.get(i).toString());
			}
		}
	}
}
