/*
 * Declares a single callback that triggers a find operation.
 */
package ui.utils.swing;

public interface Finder {

	void find();

}
