package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.query.Bind;

/**
 * The state of one script run, shared by its commands.
 */
public class ScriptRunnerContext
{
    /**
     * Free-form values shared by listeners, such as the SET_OBJECT_ flags and the command counts.
     */
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final Map<String, Bind> varMap = new HashMap<String, Bind>();
    private final BufferedOutputStream out;
    private boolean exited = false;
    /**
     * -1 shows every count until a SET FEEDBACK changes it.
     */
    private int feedback = -1;
    // WHENEVER flags: the low two bits 0 none, 1 commit, 2 rollback, plus 4 exit
    private int sqlError = 0;
    /**
     * Uses the same flag layout as sqlError. This class has no setter for it, so it stays 0.
     */
    private int osError = 0;
    private Connection baseConnection;

    /**
     * The stream is shared: runners write to it, and the script flushes it after every command.
     */
    public ScriptRunnerContext(BufferedOutputStream out)
    {
        this.out = out;
    }

    public Object getProperty(String name)
    {
        return properties.get(name);
    }

    public void putProperty(String name, Object value)
    {
        properties.put(name, value);
    }

    /**
     * @return the script output
     */
    public BufferedOutputStream getOutputStream()
    {
        return out;
    }

    public boolean isExited()
    {
        return exited;
    }

    public void setExited(boolean exited)
    {
        this.exited = exited;
    }

    /**
     * @return -1 on, -2 off, n: counts of n or more are shown
     */
    public int getFeedback()
    {
        return feedback;
    }

    public void setFeedback(int feedback)
    {
        this.feedback = feedback;
    }

    public int getSqlError()
    {
        return sqlError;
    }

    public void setSqlError(int sqlError)
    {
        this.sqlError = sqlError;
    }

    public int getOsError()
    {
        return osError;
    }

    /**
     * @return the bind variables of the script, by name
     */
    public Map<String, Bind> getVarMap()
    {
        return varMap;
    }

    public Connection getBaseConnection()
    {
        return baseConnection;
    }

    public void setBaseConnection(Connection baseConnection)
    {
        this.baseConnection = baseConnection;
    }
}
