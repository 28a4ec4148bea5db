/*
 * Provides a single grid-header context menu item that copies the header values of the selected
 * columns of _table to the system clipboard. getInstance builds the one object and its IdeAction.
 * The menu item is created lazily on the first createAndShowMenu or getJMenuItems call and then
 * reused. handleEvent acts only on its own command id and only when _table is set.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;

public class CopyColumnHeader extends GridHeaderContextMenuItem{

  private static CopyColumnHeader _instance = null;
  public static final String _cmdCopyColumnHeading = "cmdCopyColumnHeading";
  /**
   * This id is obtained once at class initialization; handleEvent compares each incoming action's
   * command id against it.
   */
  public static final int _cmdIdCopyColumnHeading = Ide.findOrCreateCmdID(_cmdCopyColumnHeading);
  private IdeAction _actionCopyColumnHeading;
  private JMenuItem _mi = null;

  private CopyColumnHeader() {
    // private constructor to assist in implementation of singleton.
    initAction();
  }

  /**
   * Creates the instance on the first call and returns that same object afterward.
   */
  public static CopyColumnHeader getInstance() {
    if (_instance == null) {
      _instance = new CopyColumnHeader();
    }
    return _instance;
  }

  /**
   * create the action.
   */
  private void initAction() {
    if (_actionCopyColumnHeading == null) {
      _actionCopyColumnHeading =
          createAction(_cmdIdCopyColumnHeading, Messages.getString("CopyColumnHeading.0"), null);
    }
  }
  
  @Override
  protected boolean canShow(ContextMenu menu){
    return true;
  }
  
  @Override
  protected void createAndShowMenu(ContextMenu menu) {
    createJMenuItem(menu);
    menu.add(_mi);
  }

  /**
   * Only the first call uses its menu to build the item; later calls reuse the cached item
   * whatever menu they are given.
   */
  private void createJMenuItem(ContextMenu menu) {
    if (_mi == null) {
      _mi = menu.createMenuItem(_actionCopyColumnHeading);
    }
  }

  /**
   * Copies the headers of the selected columns, comma separated, to the system clipboard.
   */
  public boolean handleEvent(IdeAction action, Context context) {
    if (action.getCommandId() == _cmdIdCopyColumnHeading) {
      if (_table != null) {
        int[] selectedColumns = _table.getSelectedColumns();
        // firstText puts ", " only between appended headers, so null headers are skipped without
        // stray separators. For example, headers A, null and B give "A, B".
        boolean firstText = true;
        StringBuilder headerValues = new StringBuilder();
        for (int i : selectedColumns) {
          Object headerValue = _table.getColumnModel().getColumn(i).getHeaderValue();
          if (headerValue != null) {
            if (!firstText) {
              headerValues.append(", ");
            }
            firstText = false;
            headerValues.append(headerValue.toString());
          }
        }
        
        // With no columns selected, the clipboard is set to an empty string and true is still
        // returned.
        final StringSelection stringSelection = new StringSelection(headerValues.toString());
        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
        return true;
      }
    }
    // Returns false for any other command id, or when no table is attached, to signal that the
    // event was not handled here.
    return false;
    
  }

  public boolean update(IdeAction action, Context context) {
    return true;
  }

  @Override
  public JMenuItem[] getJMenuItems(ContextMenu menu) {
    createJMenuItem(menu);
    JMenuItem menuItems[] = new JMenuItem[1];
    menuItems[0] = _mi;
    return menuItems;
  }
}
