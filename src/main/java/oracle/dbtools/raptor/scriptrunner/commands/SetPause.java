/*
 * Registers under the "pause" setting and, in doBegin, shows a confirm dialog giving the script
 * position from the current_cmd_count and total_cmd_count context properties; declining marks the
 * context as exited. doHandle and doEnd are empty.
 */
package oracle.dbtools.raptor.scriptrunner.commands;

import java.sql.Connection;

import oracle.dbtools.raptor.UtilMessages;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.javatools.dialogs.MessageDialog;

public class SetPause extends AbstractSetCommand {

    private static final String PAUSE = "pause";

    public SetPause() {
        super(PAUSE);
    }


    @Override
    public void doBegin(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
        // Cast to Integer and unboxed in cnt+1, so a missing property throws NullPointerException;
        // a stored count of 4 is shown as 5.
        Integer cnt = (Integer)ctx.getProperty("current_cmd_count");
        if(!MessageDialog.confirm(null,(UtilMessages.getString("SetPause.1")+
                    (cnt+1)+UtilMessages.getString("SetPause.2")+
                    ctx.getProperty("total_cmd_count")),
                UtilMessages.getString("SetPause.3"), "f1_setpuasenextcommand_html")) { 
            ctx.setExited(true);
        }
    }

    @Override
    public void doHandle(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

    @Override
    public void doEnd(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
    }

}
