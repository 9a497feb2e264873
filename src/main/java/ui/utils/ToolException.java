/*
 * A checked exception that carries only a message, passed to Exception.
 */
package ui.utils;

public class ToolException extends Exception {
  public ToolException(String message) {
    super(message);
  }
}
