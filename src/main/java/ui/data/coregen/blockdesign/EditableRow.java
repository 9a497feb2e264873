/*
 * Row contract for the tree table: a selectable value, a label, and for each column an editing
 * component and a raw value, plus enabled and editable flags.
 */
package ui.data.coregen.blockdesign;

import javax.swing.JComponent;

import ui.data.SelectableObject;

public interface EditableRow {

    public boolean isSelectable();

    public SelectableObject getValue2();

    public String getLabel(boolean hierarchical);

    public JComponent getComponent(int columnIndex);

    public boolean isEnabled();

    public Object getRawValue(int columnIndex);

    public boolean isEditable();

}
