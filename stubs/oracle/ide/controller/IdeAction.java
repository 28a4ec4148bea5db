/*
 * Stand-in for the IDE host's action: a Swing action for a command id, a name and an icon, which
 * hands its performing on to its controller.
 */
package oracle.ide.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import oracle.ide.Context;

public class IdeAction extends AbstractAction {
  private final int commandId;
  private final Controller controller;

  public IdeAction(int commandId, String name, Icon icon, Controller controller) {
    super(name, icon);
    this.commandId = commandId;
    this.controller = controller;
  }

  public int getCommandId() {
    return commandId;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.handleEvent(this, new Context());
  }
}
