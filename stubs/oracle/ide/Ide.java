/*
 * Stand-in for the IDE host's Ide facade: command ids, the status bar, the environment options
 * and the user settings directory, as the script runner and the grid menu items use them.
 */
package oracle.ide;

import java.util.HashMap;
import java.util.Map;

public final class Ide {
  private static final Map<String, Integer> cmdIds = new HashMap<String, Integer>();
  private static final StatusBar statusBar = new StatusBar();
  private static final EnvironOptions environOptions = new EnvironOptions();

  private Ide() {
  }

  /** The same id for the same name; a new name gets the next free id. */
  public static synchronized int findOrCreateCmdID(String name) {
    Integer id = cmdIds.get(name);
    if (id == null) {
      id = cmdIds.size() + 1;
      cmdIds.put(name, id);
    }
    return id;
  }

  public static StatusBar getStatusBar() {
    return statusBar;
  }

  public static EnvironOptions getEnvironOptions() {
    return environOptions;
  }

  /** The setting ide.user.dir, else the working directory. */
  public static String getUserSettingsDirectory() {
    return System.getProperty("ide.user.dir", System.getProperty("user.dir"));
  }

  public static class StatusBar {
    private volatile String text;

    public void setText(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }
  }

  public static class EnvironOptions {
    /** The setting ide.encoding, else UTF-8. */
    public String getEncoding() {
      return System.getProperty("ide.encoding", "UTF-8");
    }
  }
}
