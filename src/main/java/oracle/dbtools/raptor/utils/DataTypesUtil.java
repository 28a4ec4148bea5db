/*
 * Creates an empty CLOB on the given connection and writes the text into it from position 1, its
 * first character.
 */
package oracle.dbtools.raptor.utils;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

public class DataTypesUtil {
	private DataTypesUtil() {
	}

	/**
	 * @return a CLOB of conn holding text
	 */
	public static Clob getCLOB(String text, Connection conn) throws SQLException {
		Clob clob = conn.createClob();
		clob.setString(1, text);
		return clob;
	}
}
