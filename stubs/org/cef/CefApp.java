/*
 * Stand-in for the embedded web browser runtime. No browser is served, so this stand-in
 * reports itself unavailable: startup answers false and no instance is ever made, and callers
 * take their fallback.
 */
package org.cef;

/**
 * The browser runtime of this program.
 */
public class CefApp {

  private CefApp() {
  }

  /**
   * Loads the runtime's native parts.
   *
   * @param args the runtime's switches
   * @return false: the runtime is not available
   */
  public static boolean startup(String[] args) {
    return false;
  }

  /**
   * @return the runtime; never, as it can't start
   * @throws IllegalStateException always
   */
  public static CefApp getInstance(String[] args, CefSettings settings) {
    throw new IllegalStateException("The embedded browser is not available");
  }

  /**
   * @return the runtime; never, as it can't start
   * @throws IllegalStateException always
   */
  public static CefApp getInstance() {
    throw new IllegalStateException("The embedded browser is not available");
  }

  /** Shuts the runtime down. */
  public void dispose() {
  }
}
