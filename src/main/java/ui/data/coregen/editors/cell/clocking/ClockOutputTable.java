/*
 * Supplies each column's cell renderer and editor for the clock outputs grid. It maps the view
 * column to its model index and then to the widget's column enum. Every lookup builds a new
 * component that reads option lists, limits and the primitive type from the owning widget, so
 * changes there show on the next paint or edit. The PI Control editor filters its deskew choices
 * against the frequencies already recorded for them. It reads the widget's shared frequency map
 * under the same lock that its rebuild takes.
 */
package ui.data.coregen.editors.cell.clocking;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.coregen.editors.HtmlUtils2;
import ui.utils.StringUtils2;
import ui.utils.i.i.render.TableCellEditors;
import ui.utils.swing.label.RecordableLabel;
import ui.views.propertyeditor.TableCells.TextCellEditor;
import ui.views.propertyeditor.TableCells.TextFieldRenderer;

class ClockOutputTable extends SortableTable {
  
  final ClockOutputsWidget widget;
  
  ClockOutputTable(ClockOutputsWidget widget, TableModel model) {
    super(model);
    this.widget = widget;
  }

  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
    // for top-left cell we force text
    if (row == 0 && col == 0) {
      // The model never lets the first output's checkbox be edited, because row zero only allows
      // columns after the enable column. Its name is therefore shown as a centered plain label.
      RecordableLabel label = new RecordableLabel(widget.clockOutNames[0], null);
      label.setHorizontalAlignment(SwingConstants.CENTER);
      return label;
    }
    // for other cells we let it choose appropriate renderer
    Component c = super.prepareRenderer(renderer, row, col);
    if(c instanceof JCheckBox) {
      JCheckBox checkBox = (JCheckBox) c;
      checkBox.setHorizontalAlignment(SwingConstants.CENTER);
      // The table's own isCellEditable converts the view column before asking the model, so locked
      // rows draw greyed checkboxes.
      c.setEnabled(isCellEditable(row, col));
    }
    return c;
  }

  @Override
  public String getToolTipText(MouseEvent e) {
    int col = columnAtPoint(e.getPoint());
    // columnAtPoint gives -1 when the point is off every column, and the conversion passes -1
    // through, so the lookup below is skipped.
    int realCol = convertColumnIndexToModel(col);
    if (realCol != -1) {
      if(StringUtils2.isNotEmpty(widget.getColumn3(realCol).getTooltip())) {
        // Only columns with non-empty tooltip text get a tooltip, so the three Actual columns get
        // none.
        return "<html>" + HtmlUtils2.wrapHtml(this, widget.getColumn3(realCol).getTooltip()) + "</html>";
      }
    }
    return null;
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int col) {
    col = convertColumnIndexToModel(col);
    // The default branch is reached only by Matched Routing, the one column with no case here,
    // which the widget hides.
    switch (widget.getColumn3(col)) {
      case OUTPUT_CLK: return new CheckBoxCellRenderer(this);
      case PORT_NAME : return widget.new ValidatedCellEditor(widget.getColumn3(col).getParamName());
      // Frequency limits are inclusive and come from the widget's speeds data; both stay 0 until
      // that data names them.
      case OUTPUT_FREQ_REQ : return widget.new ValidatedCellEditor(widget.getColumn3(col).getParamName(), widget.minOutFreq, widget.maxOutFreq);
      case OUTPUT_FREQ_ACT : 
      case PHASE_ACT :
      case DUTY_CYCLE_ACT : return new TextFieldRenderer();
      // Phase accepts -360 to 360 inclusive. Duty cycle passes false, so 0 and 100 themselves are
      // rejected.
      case PHASE_REQ : return widget.new ValidatedCellEditor(widget.getColumn3(col).getParamName(), -360.0F, 360.0F);
      case DUTY_CYCLE_REQ : return widget.new ValidatedCellEditor(widget.getColumn3(col).getParamName(), 0.0F, 100.0F, false);
      case DRIVES : {
        // The DPLL list adds BUFG_GT to the regular drive choices. Picking an item ends editing at
        // once.
        return new TableCellEditors.ItemListEditor(widget.isDpll() ? widget.dpllDriveOptions : widget.driveOptions){
            @Override
            public void onSelectionChanged() {
              stopCellEditing();
            }
          };
      }
      case CLOCK_OUT_GROUPING : return new TableCellEditors.ItemListEditor(widget.groupingOptions){
            @Override
            public void onSelectionChanged() {
              stopCellEditing();
            }
          };
      case DYNAMIC_PS : {
        return new TableCellEditors.ItemListEditor(widget.isMmcmOrPll() ? widget.dynPsOptionsPll : widget.dynPsOptionsNonPll){
            @Override
            public void onSelectionChanged() {
              stopCellEditing();
            }
          };
      }

      default: return super.getCellRenderer(row, col);
    }
  }

  @Override
  public TableCellEditor getCellEditor(int row, int col) {
    col = convertColumnIndexToModel(col);
    switch (widget.getColumn3(col)) {
      case OUTPUT_CLK: return new CheckBoxCellEditor(this);
      case PORT_NAME : return widget.new ValidatedCellEditor(widget.getColumn3(col).getParamName());
      case OUTPUT_FREQ_REQ : return widget.new ValidatedCellEditor(widget.getColumn3(col).getParamName(), widget.minOutFreq, widget.maxOutFreq);
      case OUTPUT_FREQ_ACT : 
      case PHASE_ACT :
      case DUTY_CYCLE_ACT : return new TextCellEditor();
      case PHASE_REQ : return widget.new ValidatedCellEditor(widget.getColumn3(col).getParamName(), -360.0F, 360.0F);
      case DUTY_CYCLE_REQ : return widget.new ValidatedCellEditor(widget.getColumn3(col).getParamName(), 0.0F, 100.0F, false);
      case DRIVES : {
        return new TableCellEditors.ItemListEditor(widget.isDpll() ? widget.dpllDriveOptions : widget.driveOptions){
            @Override
            public void onSelectionChanged() {
              stopCellEditing();
            }
          };
      }
      case CLOCK_OUT_GROUPING : return new TableCellEditors.ItemListEditor(widget.groupingOptions) {
            @Override
            public void onSelectionChanged() {
              stopCellEditing();
            }
          };
      case DYNAMIC_PS : {
        // The list always starts with the first two PLL PI options. MMCM, PLL and Auto add both
        // deskew values, DPLL adds only the first, and any other primitive type adds none.
        ArrayList<String> list = new ArrayList<>();
        list.add(widget.dynPsOptionsPll[0]);
        list.add(widget.dynPsOptionsPll[1]);
        if (widget.isMmcmOrPll()) {
          list.add("DESKEW_PD1");
          list.add("DESKEW_PD2");
        } else if (widget.isDpll()) {
          list.add("DESKEW_PD1");
        }

        // This takes the same lock that rebuildFrequencyMaps holds while it clears and refills the
        // map.
        synchronized (widget.dynPsFreqs) {
          try {
            // View column 2 is the requested frequency, because reordering is off and the hidden
            // column lies further right. A " " placeholder trims to empty, fails to parse, and
            // drops both deskew values.
            float outputFreq = Float.valueOf(getValueAt(row, 2)
                .toString());
            removeIfIncompatible(list, "DESKEW_PD1", outputFreq);
            removeIfIncompatible(list, "DESKEW_PD2", outputFreq);
          } catch (NumberFormatException ex) {
            list.remove("DESKEW_PD1");
            list.remove("DESKEW_PD2");
          }
        }

        return new ComboBoxCellEditor(this, list.toArray());
      }
      default: return super.getCellEditor(row, col);
    }
  }
  
  // Drops the item when a frequency already using it is not an exact multiple or divisor of outputFreq
  private void removeIfIncompatible(ArrayList<String> list, String item, float outputFreq) {
    HashSet<Float> freqSet = widget.dynPsFreqs.get(item);
    if (freqSet != null) {
      for (float testedFreq : freqSet) {
        // The larger value is reduced modulo the smaller. With outputFreq 100, a recorded 200
        // leaves 0 and keeps the item, while 150 leaves 50 and removes it. A zero on either side
        // yields NaN, which is not 0f, so the item is removed.
        float freq = testedFreq > outputFreq ? testedFreq % outputFreq : outputFreq % testedFreq;
        if (freq != 0f) {
          list.remove(item);
          return;
        }
      }
    }
  }
}
