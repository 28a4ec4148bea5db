package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;

/**
 * A setting switched by "NAME ..." or "SET NAME ...", where the word typed may be longer than the
 * name (set timing on). While the setting is on, doBegin and doEnd run around every command.
 */
public abstract class AbstractSetCommand extends CommandListener
{
    /** The context key that holds TRUE while this setting is on. */
    protected final String SET_OBJECT;
    /** The words of the command being handled. */
    protected String[] cmds;
    private final String name;

    public AbstractSetCommand(String name)
    {
        this.name = name;
        // There is one key per name, so each setting has its own flag. A key never set counts as
        // off.
        this.SET_OBJECT = "SET_OBJECT_" + name;
    }

    public abstract void doBegin(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);

    public abstract void doHandle(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);

    public abstract void doEnd(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd);

    public void beginEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
        // Boolean.TRUE.equals treats a missing property as off.
        if (Boolean.TRUE.equals(ctx.getProperty(SET_OBJECT)))
        {
            doBegin(conn, ctx, cmd);
        }
    }

    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
        if (Boolean.TRUE.equals(ctx.getProperty(SET_OBJECT)))
        {
            doEnd(conn, ctx, cmd);
        }
    }

    /**
     * Takes the command when its first word, or the word after SET, starts with the name. A last
     * word ON or OFF switches the setting.
     */
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd)
    {
        // The words are lowercased, so the name must be given in lowercase to match.
        String[] words = cmd.getSql().trim().toLowerCase().split("\\s+");
        int at = words[0].equals("set") ? 1 : 0;
        // "set" alone has no second word and is not taken. Example: "SET TIMING ON" gives [set,
        // timing, on], and timing is checked against the name.
        if (words.length <= at || !words[at].startsWith(name))
        {
            return false;
        }
        String last = words[words.length - 1];
        // Any other last word, as in "set feedback 3", leaves the flag for doHandle. Since
        // handleEvent runs between beginEvent and endEvent, the ON command gets doEnd without
        // doBegin, and the OFF command gets doBegin without doEnd.
        if (last.equals("on"))
        {
            ctx.putProperty(SET_OBJECT, Boolean.TRUE);
        }
        else if (last.equals("off"))
        {
            ctx.putProperty(SET_OBJECT, Boolean.FALSE);
        }
        // The words are kept for doHandle and stay set after it.
        cmds = words;
        doHandle(conn, ctx, cmd);
        return true;
    }
}
