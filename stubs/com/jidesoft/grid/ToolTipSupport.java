/*
 * Stand-in for the vendor's tool tip interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

/**
 * A table model that gives each column header a tool tip.
 */
public interface ToolTipSupport {

    String getToolTipText(int columnIndex);
}
