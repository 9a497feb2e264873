/*
 * Constraint table whose point columns get dedicated editors and whose through-points column gets
 * a dedicated renderer. Its constructor registers the ThroughPoint and ThroughPoint[] converters
 * in the global ObjectConverterManager that the editor and renderer rely on. Cell editing looks up
 * the column's identity in the underlying ThroughPointTableModel and wraps one shared browse
 * editor per point column in a fresh ComponentCellEditor.
 */
package ui.views.throughpoint;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DefaultArrayConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import ui.dlg.base.BrowsableTextField;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.views.constraint.table.ComponentCellEditor;
import ui.views.constraint.table.EditorTable;
import ui.views.timing.points.model.ThroughPoint;

public class ThroughPointTable extends EditorTable
{
    /**
     * Each editor is created on the first edit of its column and shared by every row after that.
     */
    protected SdcObjectsDialog startPointsEspEditor;
    protected ThroughPointEditor throughPointsEditor;
    protected SdcObjectsDialog endPointsEditor;
    
    public ThroughPointTable(ThroughPointView parent, Resource2 resource)
    {
        super(parent, resource);
        
        // Registering in the constructor puts the converters in place before any cell is rendered
        // or edited. Each new table registers them again for the same classes and context.
        registerConverters();
    }
    
    protected void registerConverters()
    {
        // Array text is split on ";" and each piece is converted by the ThroughPoint converter
        // registered below, so "a;b" becomes two points, each parsed by ThroughPointConverter.
        ObjectConverterManager.registerConverter(ThroughPoint[].class, new DefaultArrayConverter(";", ThroughPoint.class), getConverterContext());
        ObjectConverterManager.registerConverter(ThroughPoint.class, createConverter(), getConverterContext());
    }
    
    protected ObjectConverter createConverter()
    {
        return new ThroughPointConverter();
    }
    
    protected ConverterContext getConverterContext()
    {
        return ConverterContext.DEFAULT_CONTEXT;
    }
    
    @Override
    public TableCellRenderer createColumnRenderer(int columnIndex)
    {
        // The view column goes through two mappings, view to model and then through any wrapper
        // models, before the through-points check runs on the actual model.
        ThroughPointTableModel tableModel = (ThroughPointTableModel)TableModelWrapperUtils.getActualTableModel(getModel(), ThroughPointTableModel.class);
        int modelColumn = convertColumnIndexToModel(columnIndex);
        modelColumn = TableModelWrapperUtils.getActualColumnAt(getModel(), modelColumn, tableModel);
        
        if (tableModel.isThroughPointsColumn(modelColumn))
        {
            return this.createCellRenderer();
        }
        else {
            return super.createColumnRenderer(columnIndex);
        }
    }

    protected TableCellRenderer createCellRenderer()
    {
        return new ThroughPointView.ThroughPointRenderer(this.hostPanel);
    }
    
    @Override
    public JTextComponent getTextComponentForEditorComponent(Component editor)
    {
        // The text field of an SdcObjectsDialog is returned so the table's text handling reaches
        // the field inside that composite editor.
        if (editor instanceof SdcObjectsDialog)
            return ((SdcObjectsDialog)editor).getTextField();
        return super.getTextComponentForEditorComponent(editor);
    }
    
    // Point columns are edited with lazily created browse editors
    @Override
    public TableCellEditor getCellEditor(int row, int column)    
    {
        // Three mappings are applied: view to model, wrapper to actual model, and then
        // toModelColumn, which gives one of the COLUMN_ constants the switch tests. When no
        // ThroughPointTableModel is found, or the column is not a point column, the super editor
        // is used.
        ThroughPointTableModel tableModel = (ThroughPointTableModel)TableModelWrapperUtils.getActualTableModel(getModel(), ThroughPointTableModel.class);
        if (tableModel != null)
        {
            int modelColumn = convertColumnIndexToModel(column);
            modelColumn = TableModelWrapperUtils.getActualColumnAt(getModel(), modelColumn, tableModel);
            modelColumn = tableModel.toModelColumn(modelColumn);
            
            BrowsableTextField editor = null;
            switch(modelColumn)
            {
                case ThroughPointTableModel.COLUMN_START_POINTS:
                    if (startPointsEspEditor == null)
                        startPointsEspEditor = createStartPointsEditor();
                    editor = startPointsEspEditor;
                    break;
                case ThroughPointTableModel.COLUMN_THROUGH_POINTS:
                    if (throughPointsEditor == null)
                        throughPointsEditor = createThroughPointsEditor();
                    editor = throughPointsEditor;
                    break;
                case ThroughPointTableModel.COLUMN_END_POINTS:
                    if (endPointsEditor == null)
                        endPointsEditor = createEndPointsEditor();
                    editor = endPointsEditor;
                    break;
            }

            if (editor != null)
            {
                // A new wrapper is made on every call while the BrowsableTextField inside it is
                // reused.
                return new ComponentCellEditor(editor);
            }
        }
        return super.getCellEditor(row, column);
    }
        
    protected SdcObjectsDialog createStartPointsEditor()
    {
        return SdcObjectsDialog.createStartPointObjects(hostPanel.getViewContext(), hostPanel.getViewContext().getWindow());
    }
    
    protected SdcObjectsDialog createEndPointsEditor()
    {
        return SdcObjectsDialog.createEndPointObjects(hostPanel.getViewContext(), hostPanel.getViewContext().getWindow());
    }
    
    protected ThroughPointEditor createThroughPointsEditor()
    {
        String title = "Table";
        // The last argument turns on multi-select, so the through-points dialog allows choosing
        // several groups.
        return new ThroughPointEditor(hostPanel.getViewContext().getWindow(), hostPanel, PAResource.EditFromThruToTable_TABLE,true);
    }
    
    
}
