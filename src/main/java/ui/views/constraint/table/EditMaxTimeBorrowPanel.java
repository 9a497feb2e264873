/*
 * Provides a read-only table panel for max-time-borrow constraints. The constructor widens two
 * model columns once the base class has built the table. The table overrides getCellEditor, which
 * is consulted per cell. For column type 1 it returns an editor around one lazily built
 * SdcObjectsDialog that accepts clocks and timing cells; other columns use the base editor.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;

import javax.swing.table.TableCellEditor;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditMaxTimeBorrowDialog;
import findusages.ObjectType;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class EditMaxTimeBorrowPanel extends ConstraintTablePanel {
    /**
     * Stays null until a column-type-1 cell is first edited and after cleanup. In between, it is
     * reused.
     */
    private SdcObjectsDialog delayObjectChooser;

    public EditMaxTimeBorrowPanel(TimingConstraintsEditor parent,CommandTableModel tableModel) {
        super(parent, tableModel,PAResource.EditSetMaxTimeBorrowTablePanel_EDIT_MAX_TIME_BORROW_TABLE);
        String title = "Edit Max Time Borrow Table";
        // table2 is read here, so it must already be set when the base constructor returns. Only
        // an EditMaxTimeBorrowTableModel supplies the model-to-view mapping used to widen columns.
        // Other models keep their default widths.
        if (tableModel instanceof EditMaxTimeBorrowTableModel) {
            EditMaxTimeBorrowTableModel model2 = (EditMaxTimeBorrowTableModel)tableModel;
            // Model columns 1 and 2 are translated to view indexes, and both get a preferred width
            // of 150.
            int col = model2.toViewColumn(1);
            final int w = 150;
            table2.getColumn(col).setPreferredWidth(w);
            col = model2.toViewColumn(2);
            table2.getColumn(col).setPreferredWidth(w);
        }
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    protected AbstractTableConstraintDialog createDialog(FloorplanView view) {
        return new EditMaxTimeBorrowDialog(view);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new EditorTable(this,getResource()) {
            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                // getCellEditor is asked for every cell that starts editing, so the lazy check
                // runs on each edit but builds the dialog only once.
                switch (getColumnTypeAt(col)) {
                    case 1 :
                        if (delayObjectChooser==null) {
                            // Clocks and timing cells are both allowed, with CLOCK as the
                            // initially selected type.
                            ArrayList<ObjectType> validTypes = new ArrayList<ObjectType>();
                            validTypes.add(ObjectType.CLOCK);
                            validTypes.add(ObjectType.TIMING_CELL);
                            delayObjectChooser = new SdcObjectsDialog(view,validTypes, ObjectType.CLOCK,false,
                                                                               "Specify Delay Objects", view.getWindow(),
                                                                               PAResource.EditSetMaxTimeBorrowTablePanel_SPECIFY_LIST_OF_OBJECTS,
                                                                               "Specify the list of objects to which the delay value will be assigned",
                                                                               PAResource.EditSetMaxTimeBorrowTablePanel_SPECIFY_LIST_OF_OBJECTS,true);
                            // The panel itself receives browse events from the chooser.
                            delayObjectChooser.setBrowseListener(EditMaxTimeBorrowPanel.this);
                        }
                        return new ComponentCellEditor(delayObjectChooser);
                    default:
                        return super.getCellEditor(row,col);
                }
            }
        };
        return table2;
    }

    @Override
    public void cleanup() {
        // Nulling the chooser after cleanup lets a later edit build a new dialog.
        if (delayObjectChooser!=null) {
            delayObjectChooser.cleanup();
            delayObjectChooser = null;
        }
        super.cleanup();
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }
}
