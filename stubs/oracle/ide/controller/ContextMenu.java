/*
 * Stand-in for the IDE host's context menu: a Swing popup menu whose items perform IDE actions.
 */
package oracle.ide.controller;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ContextMenu {
  private final JPopupMenu popup = new JPopupMenu();

  /** An item that performs the action when clicked. */
  public JMenuItem createMenuItem(IdeAction action) {
    return new JMenuItem(action);
  }

  public void add(JMenuItem item) {
    popup.add(item);
  }
}
