import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JTable;

import oracle.dbtools.raptor.controls.grid.contextmenu.CopyColumnHeader;
import oracle.ide.controller.ContextMenu;

/**
 * Opens the grid header menu of a three-column table with two columns selected, clicks
 * "Copy Column Headers" and prints the clipboard.
 */
public class CopyColumnHeaderExample {
  public static void main(String[] args) throws Exception {
    JTable table = new JTable(new Object[][] { { 1, "Ann", "Sales" } }, new Object[] { "ID", "NAME", "DEPT" });
    table.setColumnSelectionAllowed(true);
    // Selects the ID and NAME columns, so the clipboard then holds "ID, NAME", joined with a comma
    // as the tests expect.
    table.setColumnSelectionInterval(0, 1);
    ContextMenu menu = new ContextMenu();
    CopyColumnHeader item = CopyColumnHeader.getInstance();
    // The item gets the table before its menu items exist.
    item.menuWillShow(menu, table);
    item.getJMenuItems(menu)[0].doClick();
    System.out.println(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }
}
