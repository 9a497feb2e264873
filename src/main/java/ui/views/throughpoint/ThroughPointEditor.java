/*
 * Text field editor for a cell holding an array of through points; the browse action opens a
 * ThroughPointDialog. The text converts to and from ThroughPoint[] through the converter
 * registered for that class under the default context, which is the same context ThroughPointTable
 * registers with. setValue keeps the text and the dialog's selection in step. getObjectName
 * renders the dialog's selection with the converter of the cell being edited in the owning
 * constraint table.
 */
package ui.views.throughpoint;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.LayoutOpenUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.views.constraint.table.ConstraintTablePanel;
import ui.views.constraint.table.SpannedTableModel;
import ui.views.timing.points.model.ThroughPoint;

public class ThroughPointEditor extends BrowsableTextField
{
    protected ConstraintTablePanel table;
    protected ThroughPointDialog pointsDialog;
    private boolean multiSelect = true;
    
    public ThroughPointEditor(Component owner, ConstraintTablePanel table, Resource2 resource, boolean multiSelect)
    {
        super(owner, resource, true);
        this.table = table;
        this.multiSelect = multiSelect;
    }

    public ThroughPointDialog getPointsDialog()
    {
        // The dialog is created on first use and then reused, so its selection survives between
        // browses.
        if (!LayoutOpenUtils.isNotNull(pointsDialog))
            pointsDialog = createPointsDialog();
        return pointsDialog;
    }
    
    protected ThroughPointDialog createPointsDialog()
    {
        return new ThroughPointDialog(table.getViewContext(), 
                        "Specify Through Points", 
                        multiSelect);
    }

    protected ConverterContext getConverterContext()
    {
        return ConverterContext.DEFAULT_CONTEXT;
    }

    @Override
    public Object getValue()
    {
        String text = getText();
        // Fetches the ThroughPoint[] converter from the manager on each call, so whatever
        // converter is registered at that moment is used. With the array converter that
        // ThroughPointTable registers, text such as "a;b" yields two points.
        return ObjectConverterManager.getConverter(ThroughPoint[].class, getConverterContext()).
                fromString(text, getConverterContext());
    }

    @Override
    public void setValue(Object object)
    {
        setText(ObjectConverterManager.getConverter(ThroughPoint[].class, getConverterContext()).
                toString(object, getConverterContext()));

        // Calling this creates the dialog if it does not exist yet. Only a ThroughPoint[] value
        // changes the dialog's points.
        getPointsDialog().setSelectedPoints(object);
    }

    @Override
    protected boolean isBrowseAccepted()
    {
        ThroughPointDialog dialog = getPointsDialog();
        dialog.showAt(15, 15);
        // A browse is accepted only when the dialog finished and its table reports a valid
        // selection. Closing the dialog any other way leaves the field unchanged.
        return dialog.isFinished() && dialog.hasValidSelection();
    }

    @Override
    protected String getObjectName()
    {
        // Before the first browse there is no dialog, so the result is null.
        if (pointsDialog != null)
        {
            ThroughPoint[] points = pointsDialog.getSelectedPoints();
            if (points != null)
            {
                ObjectConverter converter = null;
                SpannedTableModel model = (SpannedTableModel)table.getActualModel();
                FilterableTable2 bcTable = table.getTable2();
                // The editing row and column are mapped from view to model, then through any
                // wrapping models down to the SpannedTableModel. The converter is looked up at
                // that cell's own position. Without a model both indices are -1 and no converter
                // is used.
                int row = model != null? TableModelWrapperUtils.getActualRowAt(
                        bcTable.getModel(), 
                        bcTable.convertRowIndexToModel(bcTable.getEditingRow()), 
                        model) :
                            -1;
                int col = model != null? TableModelWrapperUtils.getActualColumnAt(
                        bcTable.getModel(), 
                        bcTable.convertColumnIndexToModel(bcTable.getEditingColumn()), 
                        model) :
                            -1;
                converter = model != null? model.getConverter(row, col) : null;
                if (converter != null)
                    return converter.toString(points, model.getConverterContextAt(row, col));
            }
        }
        return null;
    }
}
