/*
 * Extends the filterable table with the editing, rendering and tooltip behaviour of the net
 * constraints grid, working against the NetConstraintTableModel found beneath any sorting or
 * filtering wrappers. View row and column indices are converted to model indices before each model
 * lookup. While a cell is edited, the owning panel listens to the editor's caret. When stopping an
 * edit fails validation, the message is shown in a balloon tip beside the editor, and removing the
 * editor hides the panel's tooltip popup. Number editors get one number format owned by the table,
 * with six fraction digits and half-up rounding.
 */
package ui.dlg.constraints;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.NumberConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorValueProvider;
import com.jidesoft.grid.EditingNotStoppedException;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.NumberCellEditor;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.validation.ValidationResult;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.EventObject;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import ui.data.ModelData;
import ui.data.netlist.Net;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.model.ConstraintWithDescription;
import ui.frmwork.resource.Resource2;
import ui.utils.NumberUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;

public class ConstraintTable2 extends FilterableTable2
{

   /**
    * Format given to number cell converters; with at most six fraction digits and HALF_UP
    * rounding, 1.23456789 is shown as 1.234568.
    */
   private NumberFormat numberFormat;
   /**
    * Owning panel; it supplies the caret listener, balloon tip, tooltip popup, row constraint
    * state and net descriptions used here.
    */
   private NetConstraintsTablePanel context;
   
   public ConstraintTable2(NetConstraintsTablePanel context, Resource2 resource)
   {
      super(resource);

      this.context = context;
      numberFormat = new NumberUtils.DecimalFormatter();
      numberFormat.setMaximumFractionDigits(6);
      numberFormat.setRoundingMode(RoundingMode.HALF_UP);
   
   }


   @Override
   public Rectangle getCellRect(int row, int column, boolean includeSpacing)
   {
      Rectangle ans = super.getCellRect(row, column, includeSpacing);
      // Narrows number cells that show an icon by twice the icon width, so a 100-pixel cell with a
      // 16-pixel icon reports 68. Out-of-range or negative indices skip the renderer lookup and
      // get the unmodified rectangle.
      if(row>=0 && column>=0 && (getRowCount()>row) && (getColumnCount()>column))
      {
        TableCellRenderer cellRenderer= getCellRenderer(row, column);
        if(cellRenderer instanceof NumberCellRenderer2)
        {
           Icon icon = ((NumberCellRenderer2)cellRenderer).getIcon();
           if(icon!=null)
              ans.width-=2*icon.getIconWidth();
        }
      }
      return ans;
   }
   /**
    * @return the context
    */
   public NetConstraintsTablePanel getTablePanel()
   {
      return context;
   }
   
   /**
    * Turns auto-completion off (mode 0) for columns whose model class directly extends Number,
    * such as Integer or Double; other columns, and tables without a NetConstraintTableModel
    * underneath, use the table-wide mode.
    */
   protected int getEditorAutoCompletionMode(int row, int column)
   {
      int ans;

      int modelColumn = convertColumnIndexToModel(column); // for sorted and filtered
      NetConstraintTableModel model = (NetConstraintTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), NetConstraintTableModel.class);
      if(model!=null)
      {
         // Maps the unsorted column index through any column wrappers onto the actual model.
         modelColumn =  TableModelWrapperUtils.getActualColumnAt(getModel(), modelColumn, model);
         Class<?> clazz = model.getColumnClass(modelColumn);
         if(clazz.getSuperclass()==Number.class)
            ans = 0;
         else
            ans = getEditorAutoCompletionMode();
      }
      else
         ans = getEditorAutoCompletionMode();

      return ans;
   }

   @Override
   public boolean editCellAt(int rowIndex, int columnIndex, EventObject e)
   {
      boolean ans = super.editCellAt(rowIndex, columnIndex, e);
      
      JTextComponent textCompnnent = getTextComponentForEditorComponent(getEditorComponent());
      if(textCompnnent!=null)
      {
         // Removing before adding keeps the panel registered only once when the same text editor
         // is reused for another cell.
         textCompnnent.removeCaretListener(context);
         textCompnnent.addCaretListener(context);
      }
      return ans;
   }



   @Override
   public void editingStopped(ChangeEvent e)
   {
      // A rejected edit throws instead of stopping; the editor then stays open, and the validation
      // message is shown rather than propagated.
      try
      {
         super.editingStopped(e);
      }
      catch (EditingNotStoppedException exc)
      {
         ValidationResult r = exc.getValidationResult();
         if(r!=null && !r.isValid()) 
         {
            String message = r.getMessage();
            if(message!=null && !message.isEmpty())
            {
              BalloonTip tip = context.getHiddenLabel();
              JLabel jLabel = new JLabel(message);
              int prefWidth = jLabel.getPreferredSize().width;
              int prefHeight = jLabel.getPreferredSize().height;
              // The balloon's content is cast to MultilineLabel, and its text is replaced on each
              // failed edit.
              MultilineLabel prevLabel = (MultilineLabel)tip.getContent();
               
              prevLabel.setText(message);
              JComponent editorComponent = (JComponent) getEditorComponent();
              if(editorComponent!=null)
              {
                // Caps the label width at 1.8 times the editor's x position plus a fifth of its
                // width, and sizes the height in whole lines: editor x 200 and width 100 give 396,
                // so a 600-pixel message becomes 396 wide and round(0.5 + 1.52) = 2 lines tall.
                int hiddenWidth = (int) ((editorComponent.getX() + (int)(editorComponent.getWidth()*0.2))*1.8);
                prevLabel.setPreferredSize(new Dimension(Math.min(prefWidth, hiddenWidth), 
                      prefHeight*(int)Math.round(.5 + (double)prefWidth/hiddenWidth)));
              }
              
              // Deferred so the tip appears after the exception handling finishes; the editor is
              // fetched again because it may be gone by then, in which case nothing is shown.
              SwingUtilities.invokeLater(()->
              { //call it on the EDT after completion of the handling of the EditStopped exception
                 JComponent editorComponent0 = (JComponent) getEditorComponent();
                 if(editorComponent0!=null)
                    context.getHiddenLabel().showAt(editorComponent0);
              });
            }
         }
      }
   }


   @Override
   public void removeEditor()
   {
      // Detaches the panel's caret listener and hides any tooltip popup before the superclass
      // discards the editor component.
      JTextComponent textCompnnent = getTextComponentForEditorComponent(getEditorComponent());
      if(textCompnnent!=null)
         textCompnnent.removeCaretListener(context);
      
      
      if(context.tooltipPopup!=null)
         context. tooltipPopup.hide(); 
      
      super.removeEditor();
      
   }

   public void commitActiveEditor()
   {
      // Does nothing when no cell is being edited; otherwise asks the active editor to commit its
      // value.
      TableCellEditor cellEditor = getCellEditor();
      if (cellEditor != null)
      {
         cellEditor.stopCellEditing();
      }
   }
   
   /**
    * For cells whose editor context is the dynamic-value context, builds a non-editable combo of
    * the model's possible values for that cell, displayed through the model's converter.
    * Otherwise, or when the model gives no values, it uses the editor from the manager.
    */
   @Override
   protected TableCellEditor getCellEditorFromManager(int rowIndex, int columnIndex)
   {
   
      TableCellEditor ans = null;
      EditorContext editorContext;
   
      Class forwardType = getCellClassAt(rowIndex, columnIndex);
   
      if(forwardType != null)
      {
         ans = null;
         editorContext = getEditorContextAt(rowIndex, columnIndex);
   
         if(EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE.equals(editorContext))
         {
            NetConstraintTableModel model = (NetConstraintTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), NetConstraintTableModel.class);
            if(model!=null)
            {
               final CellEditorValueProvider provider = model;
               // Row and column are converted from view to model and then through any wrappers, so
               // the provider sees indices of the actual model even when the table is sorted or
               // filtered.
               int modelRow = TableModelWrapperUtils.getActualRowAt(getModel(), convertRowIndexToModel(rowIndex), model);
               int modelColumn = TableModelWrapperUtils.getActualColumnAt(getModel(), convertColumnIndexToModel(columnIndex), model);
            
               Object[] values = provider.getPossibleValues(modelRow, modelColumn);
               if(values!=null)
               {
                  ans = new ListComboBoxCellEditor(values, forwardType)
                  {
                     @Override
                     protected ListExComboBox createListComboBox(ComboBoxModel comboBoxModel,
                                                                 Class<?> _cls)
                     {
                        ListExComboBox ans =  new ListExComboBox(comboBoxModel, _cls);
                        ans.setConverter(provider.getConverter(modelRow, modelColumn));
                        ans.setEditable(false);
                        return ans;
                     }
                  };
               }
            }
         }
      }
      
      
      if(ans == null)
      {
         ans = super.getCellEditorFromManager(rowIndex, columnIndex);
      }
   
      //number editors use the table's number format
      if(ans instanceof NumberCellEditor)
      {
         // Installs the table's number format on the converter registered for the cell's class and
         // converter context, so edited numbers follow the same six-digit rounding.
         ObjectConverter converter = ObjectConverterManager.getConverter(forwardType, getConverterContextAt(rowIndex, columnIndex));
         if(converter instanceof NumberConverter)
            ((NumberConverter) converter).setNumberFormat(numberFormat);
      }
      
      return ans;
   }

   
   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      return super.getValueAt(rowIndex, columnIndex);
   }
  
   @Override
   public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex)
   {
      Component comp = super.prepareRenderer(renderer, rowIndex, columnIndex);
     int modelcolumn = context.getTable2().getColumnModel().getColumn(columnIndex).getModelIndex();
     NetConstraintTableModel model=(NetConstraintTableModel)context.getActualModel();
     // The model row is resolved through the wrappers so the constraint matches the displayed row
     // after sorting or filtering.
     int modelRow=TableModelWrapperUtils.getActualRowAt(getModel(), convertRowIndexToModel(rowIndex));
     Constraint constraint = model.getTimingObject(modelRow);
     // Column 0 stays enabled on every row; the other columns look disabled unless the panel
     // reports the row as constrained.
     comp.setEnabled(modelcolumn==0 || context.isConstrainedRow(modelRow));
     // Model columns 6 and 7 turn red when the row's constraint carries a non-empty description,
     // matching the tooltip shown for those columns.
     if(modelcolumn==6 || modelcolumn==7 )
     {
        if(((ConstraintWithDescription)(constraint)).getDescription()!=null && !((ConstraintWithDescription)(constraint)).getDescription().isEmpty())
           comp.setForeground(Color.red);
     }
     return comp;
   }
  
   @Override
  public String getToolTipText(MouseEvent event) 
  {
    Point p = event.getPoint();
    JTableUtils.getCellAtPoint(this, p);
    
    int column =columnAtPoint(event.getPoint());
    // Outside any column or row, the default tooltip is used.
    if(column<0)
       return super.getToolTipText(event);
    NetConstraintTableModel model=(NetConstraintTableModel)context.getActualModel();
    
    int modelcolumn = context.getTable2().getColumnModel().getColumn(column).getModelIndex();
 
    ModelData data;
    int row = rowAtPoint(event.getPoint());
    if(row<0)
       return super.getToolTipText(event);
    int modelRow=TableModelWrapperUtils.getActualRowAt(getModel(), convertRowIndexToModel(row));
    
     // Model column 2 shows the power data description of the row's net, and columns 6 and 7 show
     // the constraint's description; other cells, a missing net or an empty description fall back
     // to the default tooltip.
     if(modelcolumn==2)
     {
        data=model.getNet(modelRow);
        if(data!=null)
           return context.getPowerData().describe((Net)data);
     }
     else
     {
        if(modelcolumn==6 || modelcolumn==7 )
        {
          String description = ((ConstraintWithDescription)(model.getTimingObject(modelRow))).getDescription();
          if(description!=null && !description.isEmpty())
          {
            return description;
          }
        }
     }
    
     return super.getToolTipText(event);
  } 
   
}
