/*
 * Callback that receives every event that AbstractCommentParser dispatches.
 */
package ui.texteditor.parse;

public interface ParseInfoListener {
  void onParseInfo(ParseInfo info);
}
