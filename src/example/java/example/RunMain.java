/*
 * Loads and initializes the named class with this class's loader and invokes its static main
 * reflectively, passing the whole array as its single argument.
 */
package example;

import java.lang.reflect.InvocationTargetException;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launcher for the examples: runs {@code main} of -Dexample.main=CLASS inside Robolectric with
 * -Dexample.args="..." (space-separated) as its arguments. Surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class RunMain {
  @Test
  public void run() throws Throwable {
    String main = System.getProperty("example.main");
    // An absent or empty property skips the test instead of failing it.
    Assume.assumeTrue("no -Dexample.main given", main != null && !main.isEmpty());
    String a = System.getProperty("example.args", "").trim();
    // "a  b" splits to [a, b]; an empty string yields no arguments, where split would give one
    // empty string.
    String[] args = a.isEmpty() ? new String[0] : a.split("\\s+");
    try {
      Class.forName(main, true, RunMain.class.getClassLoader())
          .getMethod("main", String[].class)
          .invoke(null, (Object) args);
    } catch (InvocationTargetException e) {
      // Rethrows main's own exception, so the failure shows its type and stack instead of the
      // reflection wrapper.
      throw e.getCause();
    }
  }
}
