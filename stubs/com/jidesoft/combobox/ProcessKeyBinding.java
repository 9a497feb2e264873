/*
 * Stand-in for the vendor's key binding marker: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.combobox;

/**
 * Marks an editor component of a combo box that handles its own key bindings, so the combo box
 * does not take its keys.
 */
public interface ProcessKeyBinding {
}
