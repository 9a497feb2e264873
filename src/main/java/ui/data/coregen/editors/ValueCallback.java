/*
 * Declares a callback that receives a changed value as a string.
 */
package ui.data.coregen.editors;

public interface ValueCallback {
    void onValueChanged(String value);
}
