package oracle.dbtools.raptor.controls.grid.contextmenu;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/**
 * An item of the result grid's column header menu. The item is the controller of its actions.
 */
public abstract class GridHeaderContextMenuItem implements Controller {

  /** The table of the grid whose header menu is opening. */
  protected JTable _table;

  protected IdeAction createAction(int cmdId, String name, Icon icon) {
    // The item itself is the controller of every action it creates.
    return new IdeAction(cmdId, name, icon, this);
  }

  /**
   * Called by the grid's header menu as it opens: the item joins the menu when it can show.
   */
  public void menuWillShow(ContextMenu menu, JTable table) {
    // The table is set before canShow, so canShow and createAndShowMenu both see the table of the
    // menu now opening. The field keeps the last table shown.
    _table = table;
    if (canShow(menu)) {
      createAndShowMenu(menu);
    }
  }

  protected abstract boolean canShow(ContextMenu menu);

  protected abstract void createAndShowMenu(ContextMenu menu);

  public abstract JMenuItem[] getJMenuItems(ContextMenu menu);
}
