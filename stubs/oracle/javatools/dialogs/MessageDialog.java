/*
 * Stand-in for the platform's message dialogs: a Swing OK/Cancel confirmation. The IDE's help
 * system is not part of this build, so the help topic is not shown.
 */
package oracle.javatools.dialogs;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class MessageDialog {
  private MessageDialog() {
  }

  /** True when the user chooses OK. */
  public static boolean confirm(Component parent, String message, String title, String helpTopic) {
    return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION)
        == JOptionPane.OK_OPTION;
  }
}
