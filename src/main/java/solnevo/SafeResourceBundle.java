/*
 * Wraps ResourceBundle so lookups don't throw exceptions: a missing bundle or key makes getString
 * print the exception and return the key itself as the text.
 */
package solnevo;

import java.util.Locale;
import java.util.ResourceBundle;

public class SafeResourceBundle {
  private ResourceBundle bundle;

  private SafeResourceBundle(String name, Locale locale) {
    try {
      bundle = ResourceBundle.getBundle(name, locale);
    }
    catch (Exception e) { }
  }

  public static SafeResourceBundle getBundle(String name, Locale locale) {
    return new SafeResourceBundle(name, locale);
  }

  public String getString(String key) {
    String result = key;
    try {
      result = bundle.getString(key);
    }
    catch (Exception e) {
      System.out.println("Got " + e);
    }

    return result;
  }
}
