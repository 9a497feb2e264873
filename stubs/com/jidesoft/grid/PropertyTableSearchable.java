/*
 * Stand-in for the vendor's property table searchable: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.TableSearchable;

/**
 * Lets the user find a property of a property table by typing its name; in recursive mode the
 * collapsed categories are searched too, and opened when a match is found.
 */
public class PropertyTableSearchable extends TableSearchable {
    private boolean recursive;

    public PropertyTableSearchable(PropertyTable table) {
        super(table);
        setMainIndex(Property.COLUMN_NAME);
    }

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    @Override
    protected String convertElementToString(Object element) {
        if (element instanceof Property) {
            return ((Property) element).getDisplayName();
        }
        return super.convertElementToString(element);
    }

    @Override
    protected int getElementCount() {
        if (recursive && _component instanceof PropertyTable) {
            ((PropertyTable) _component).expandAll();
        }
        return super.getElementCount();
    }
}
