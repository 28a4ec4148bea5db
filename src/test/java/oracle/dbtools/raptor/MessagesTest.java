/*
 * Checks the English lookups: UtilMessages returns a key's text, or the key between exclamation
 * marks, and ScriptRunnerDbArb.format fills its arguments into message patterns.
 */
package oracle.dbtools.raptor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import oracle.dbtools.raptor.scriptrunner.ScriptRunnerDbArb;

public class MessagesTest {

	@Test
	public void utilMessagesLooksUpKeysAndMarksMissingOnes() {
		assertEquals("not spooling currently", UtilMessages.getString("SetSpool.8"));
		assertEquals("!SetSpool.99!", UtilMessages.getString("SetSpool.99"));
	}

	@Test
	public void scriptRunnerMessagesFormatTheirArguments() {
		assertEquals("Bind Variable \"x\" is NOT DECLARED", ScriptRunnerDbArb.format(ScriptRunnerDbArb.UNDECLARED_VARIABLE, "x"));
		// Five positional arguments fill the line number, the command text, the line and column,
		// and the error text.
		assertEquals("\nError starting at line 5 in command:\nselect\nError at Command Line:1 Column:8\nError report:\nboom",
				ScriptRunnerDbArb.format(ScriptRunnerDbArb.LINE_COL_COMMAND_ERR, new Object[] { 5, "select", 1, 8, "boom" }));
	}
}
