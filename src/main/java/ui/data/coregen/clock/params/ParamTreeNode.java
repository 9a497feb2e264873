/*
 * Adapts either a folder node or a SysmonRow widget into one row of an expandable tree table. Each
 * constructor fills only one of the two fields, and every method branches on which one is set.
 * Folder rows are selectable, span the full width and show the folder name. Widget rows are
 * editable and delegate their label, per-column component, enabled state and cell values to the
 * widget.
 */
package ui.data.coregen.clock.params;

import javax.swing.JComponent;

import ui.data.SelectableObject;
import ui.data.coregen.blockdesign.EditableRow;
import ui.data.coregen.blockdesign.FolderNode;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class ParamTreeNode extends TreeRow implements EditableRow {

    /**
     * Each constructor sets only one of these. isSelectable tests param and isEditable tests
     * widget, and the other methods use those two checks to pick a branch.
     */
    protected FolderNode param = null;
    protected SysmonRow widget;

    public ParamTreeNode( FolderNode param, ExpandableTableModel model ) {
        super( model );
        this.param = param;
    }

    public ParamTreeNode( SysmonRow ui, ExpandableTableModel model ) {
        super( model );
        this.widget = ui;
    }

    @Override
    public boolean isSelectable() {
        return param != null;
    }

    /**
     * A folder row hands out its node as the selectable value; a widget row hands out the widget.
     */
    @Override
    public SelectableObject getValue2() {
        if( isSelectable() ) {
            return param;
        }
        return widget;
    }

    @Override
    public boolean isEditable() {
        return widget != null;
    }

    /**
     * Return the text label representation of this component.
     */
    @Override
    public String getLabel( boolean column ) {
        if( isSelectable() ) {
            return param.getName();
        }
        return widget.getName();
    }

    @Override
    public JComponent getComponent( int column ) {
        if( isEditable() ) {
            return widget.getComponentAt( column );
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        if( isEditable() ) {
            return widget.isEnabled();
        }
        return true;
    }

    /**
     * Negative columns yield null. A widget row returns the widget's object for the column, and a
     * folder row returns the row itself.
     */
    @Override
    public Object getRawValue( int column ) {
        if( column < 0 ) {
            return null;
        }
        if( widget != null ) {
            return widget.getObjectAt( column );
        }
        return this;
    }

    /**
     * Allow editing of all cells.
     */
    @Override
    public boolean isCellEditable( int columnIndex ) {
        return true;
    }

    @Override
    public boolean isFullSpan() {
        return isSelectable();
    }

}
