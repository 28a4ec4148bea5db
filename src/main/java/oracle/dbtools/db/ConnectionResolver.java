package oracle.dbtools.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The named connections, and which of them a runner holds.
 */
public class ConnectionResolver {
	/**
	 * Both collections are concurrent because runners use them from threads of their own.
	 */
	private final Map<String, Connection> connections = new ConcurrentHashMap<String, Connection>();
	private final Set<Connection> locked = ConcurrentHashMap.newKeySet();

	public void addConnection(String name, Connection conn) {
		connections.put(name, conn);
	}

	/**
	 * @return the name conn was added under, or null
	 */
	public String getConnectionName(Connection conn) {
		// Compares by identity and scans every entry. A connection added under two names gives
		// whichever name the map yields first.
		for (Map.Entry<String, Connection> entry : connections.entrySet()) {
			if (entry.getValue() == conn) {
				return entry.getKey();
			}
		}
		return null;
	}

	public Connection getConnection(String name) {
		return connections.get(name);
	}

	/**
	 * @return the URL and user of the named connection
	 */
	public Properties getConnectionInfo(String name) {
		Properties info = new Properties();
		try {
			DatabaseMetaData metaData = getConnection(name).getMetaData();
			info.setProperty("url", metaData.getURL()); //$NON-NLS-1$
			info.setProperty("user", metaData.getUserName()); //$NON-NLS-1$
		} catch (SQLException e) {
			// Only SQL errors are caught. The properties then hold whatever was set before the
			// failure, which may be nothing.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		return info;
	}

	/**
	 * @return false while another runner holds conn
	 */
	public boolean lock(Connection conn) {
		// The add is atomic on the concurrent set, so of two runners locking the same connection
		// only one gets true.
		return locked.add(conn);
	}

	/**
	 * Unlocking a connection that is not held does nothing.
	 */
	public void unlock(Connection conn) {
		locked.remove(conn);
	}
}
