package oracle.dbtools.logging;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Publishes log records to the log pane, which for the script runner is standard error.
 */
public class LogPaneHandler extends Handler {
	/**
	 * There is one handler per JVM, so a logger that holds it twice can be found by identity.
	 */
	private static final LogPaneHandler INSTANCE = new LogPaneHandler();

	private LogPaneHandler() {
		setFormatter(new SimpleFormatter());
	}

	public static LogPaneHandler getInstance() {
		return INSTANCE;
	}

	@Override
	public void publish(LogRecord record) {
		if (isLoggable(record)) {
			// formatMessage fills in the record's parameters but leaves out SimpleFormatter's
			// header.
			System.err.println(record.getLevel() + " " + record.getLoggerName() + ": " //$NON-NLS-1$ //$NON-NLS-2$
					+ getFormatter().formatMessage(record));
		}
	}

	@Override
	public void flush() {
		System.err.flush();
	}

	/**
	 * Standard error is never closed here.
	 */
	@Override
	public void close() {
	}
}
