/*
 * Handles "set feed..." commands by storing a feedback setting on the context: -2 for off, -1 for
 * on, otherwise the integer given as the last word.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.io.IOException;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

public class SetFeedBack extends CommandListener {
	private static final String FEED = "set feed";

	public SetFeedBack() {
	}

	public void beginEvent(Connection conn, ScriptRunnerContext ctx,
			SQLCommand cmd) {
	}

	public void endEvent(Connection conn, ScriptRunnerContext ctx,
			SQLCommand cmd) {
	}

	public boolean handleEvent(Connection conn, ScriptRunnerContext ctx,
			SQLCommand cmd) {

		String statement = cmd.getSql().trim().toLowerCase();
		// Dropping a trailing semicolon lets "set feedback 5;" yield the value "5".
		if (statement.endsWith(";")) {
			statement = statement.substring(0, statement.length() - 1);
		}
		if (statement.startsWith(FEED)) {
			// the value is the last word of the command
			String value = statement.trim().substring(
					(statement.trim().lastIndexOf(" ")));
			value = value.trim();

			// "set feedback off" stores -2 and "set feed on" stores -1.
			if (value.toLowerCase().equals("off")) {
				ctx.setFeedback(-2);
			} else if (value.toLowerCase().equals("on")) {
				ctx.setFeedback(-1);
			} else {
				try {
					// A last word that is not an integer, as in plain "set feedback" whose last
					// word is "feedback", writes the exception message to the output and leaves
					// the setting unchanged.
					ctx.setFeedback(Integer.parseInt(value));
				} catch (Exception e) {
					try {
						ctx.getOutputStream().write(
								e.getLocalizedMessage().getBytes());
					} catch (IOException e1) {
						Logger.getLogger(getClass().getName()).log(
								Level.WARNING, e1.getStackTrace()[0].toString(),
								e1);
					}
				}
			}
			// The command counts as handled even when parsing failed.
			return true;
		}
		return false;
	}
}
