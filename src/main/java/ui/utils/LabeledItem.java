/*
 * Anything that supplies a text label through getLabel.
 */
package ui.utils;

public interface LabeledItem {

  String getLabel();
}
