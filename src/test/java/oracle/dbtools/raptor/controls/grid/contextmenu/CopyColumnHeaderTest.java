/*
 * Tests the Copy Column Headers item by opening the header menu on a one-row, three-column table,
 * clicking the item and reading the system clipboard; it also checks that an action with another
 * command id is declined.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.Test;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;

public class CopyColumnHeaderTest {
  private final JTable table = new JTable(new Object[][] { { 1, "Ann", "Sales" } }, new Object[] { "ID", "NAME", "DEPT" });

  /** Opens the header menu on the table, clicks the item and reads the clipboard. */
  private String copy() throws Exception {
    ContextMenu menu = new ContextMenu();
    // menuWillShow stores the table before the item is asked for its menu items.
    CopyColumnHeader.getInstance().menuWillShow(menu, table);
    JMenuItem item = CopyColumnHeader.getInstance().getJMenuItems(menu)[0];
    assertEquals("Copy Column Headers", item.getText());
    item.doClick();
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }

  @Test
  public void copiesTheSelectedHeadersSkippingNullOnes() throws Exception {
    table.setColumnSelectionAllowed(true);
    table.setColumnSelectionInterval(0, 2);
    table.getColumnModel().getColumn(1).setHeaderValue(null);
    // The null middle header is skipped, and the rest are joined with a comma and a space.
    assertEquals("ID, DEPT", copy());
    // The new interval replaces the old selection, so only NAME and DEPT are copied.
    table.setColumnSelectionInterval(1, 2);
    table.getColumnModel().getColumn(1).setHeaderValue("NAME");
    assertEquals("NAME, DEPT", copy());
  }

  @Test
  public void noSelectionCopiesAnEmptyString() throws Exception {
    // A fresh table has no selected columns, so the copy is empty.
    assertEquals("", copy());
  }

  @Test
  public void anotherCommandIsNotHandled() {
    IdeAction other = new IdeAction(Ide.findOrCreateCmdID("cmdOther"), "Other", null, CopyColumnHeader.getInstance());
    assertFalse(CopyColumnHeader.getInstance().handleEvent(other, new Context()));
  }
}
