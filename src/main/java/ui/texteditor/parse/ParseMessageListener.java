/*
 * Callback that receives every message that AbstractMessageParser dispatches.
 */
package ui.texteditor.parse;

public interface ParseMessageListener {
  void onMessage(ParseMessage data);
}
