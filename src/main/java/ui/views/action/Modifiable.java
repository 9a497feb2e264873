/*
 * Contract for views with unsaved changes: report whether they are modified, and save them.
 */
package ui.views.action;

public interface Modifiable {
	  abstract void save();
	  abstract boolean isModified();
}
