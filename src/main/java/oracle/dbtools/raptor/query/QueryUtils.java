package oracle.dbtools.raptor.query;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.scriptrunner.ScriptRunnerDbArb;

public class QueryUtils {
	private QueryUtils() {
	}

	/**
	 * Loads a query file: its text goes to out, or a message when it can't be read.
	 * 
	 * @param fileName the name in double quotes, as typed
	 */
	public static void loadFile(String fileName, BufferedOutputStream out) {
		// drops the opening quote and everything from the closing one on
		String name = fileName.trim().replaceAll("^\"|\".*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Example: "q.sql" rest gives q.sql. A name without quotes is kept as trimmed.
		byte[] text;
		try {
			text = Files.readAllBytes(Paths.get(name));
		} catch (IOException e) {
			// A file that can't be read is reported in the output, not thrown. The message is
			// encoded in the platform's default charset.
			text = (ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNABLE_TO_OPEN_FILE, name) + "\n").getBytes(); //$NON-NLS-1$
		}
		try {
			out.write(text);
		} catch (IOException e) {
			// A failed write is only logged, so the script goes on.
			Logger.getLogger(QueryUtils.class.getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}
}
