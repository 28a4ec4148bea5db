package oracle.dbtools.raptor.scriptrunner;

import java.sql.Connection;

/**
 * A script command. The script runner tells every listener before and after each command, and
 * offers each command to the listeners in turn until one takes it.
 */
public abstract class CommandListener
{
    /**
     * Called on every listener before each command, whether or not any listener later takes it.
     */
    public abstract void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);

    /**
     * @return true when this listener took the command
     */
    public abstract boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);

    /**
     * Called on every listener after the command, but not when a beginEvent ended the script.
     */
    public abstract void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);
}
