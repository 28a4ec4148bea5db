/*
 * Stand-in for the IDE host's array resource bundle: a ResourceBundle whose entries are looked up
 * by their index in getContents(); the string keys are the decimal indexes.
 */
package oracle.ide.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

public abstract class ArrayResourceBundle extends ResourceBundle {

  protected abstract Object[] getContents();

  @Override
  protected Object handleGetObject(String key) {
    Object[] contents = getContents();
    try {
      int index = Integer.parseInt(key);
      return index >= 0 && index < contents.length ? contents[index] : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public Enumeration<String> getKeys() {
    List<String> keys = new ArrayList<String>();
    for (int i = 0; i < getContents().length; i++) {
      keys.add(String.valueOf(i));
    }
    return Collections.enumeration(keys);
  }

  public String getStringImpl(int key) {
    return getString(String.valueOf(key));
  }

  public char getCharImpl(int key) {
    return getStringImpl(key).charAt(0);
  }

  public Integer getIntegerImpl(int key) {
    return Integer.valueOf(String.valueOf(getObject(String.valueOf(key))));
  }

  public String formatImpl(int key, Object... args) {
    return MessageFormat.format(getStringImpl(key), args);
  }
}
