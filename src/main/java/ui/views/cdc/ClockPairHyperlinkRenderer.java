/*
 * Turns the five count cells of the clock pair table into hyperlinks and reports clicks on them.
 * The same class serves as renderer and editor. Each cell is a HyperlinkCell that remembers its
 * row and column. The action listener installed in the constructor uses that position to find the
 * clicked count and map its column to a path category. It then passes a "source to destination"
 * description to the panel's notifyCell, which forwards it to the panel's listeners.
 */
package ui.views.cdc;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import ui.dlg.constraints.HyperlinkCell;
import ui.resources.Strings2;

/**
 * Hyperlink renderer and editor for the endpoint count columns of the clock pair table.
 */
public class ClockPairHyperlinkRenderer extends HyperlinkTableCellEditorRenderer {

  private ClockPairTableModel model;

  private ClockPairTablePanel panel;

  public ClockPairHyperlinkRenderer(final ClockPairTablePanel panel, final ClockPairTableModel model) {

    super();

    this.model = model;
    this.panel = panel;

    // The listener recovers the clicked position from the event source, so only clicks raised by a
    // HyperlinkCell are handled; any other source is ignored.
    ActionListener a = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
        
        if (source instanceof HyperlinkCell) {
          HyperlinkCell hl = (HyperlinkCell) source;

          CdcPathResultView.PathCategory category = null;
          int col = hl.getColumn();

          // convert view column index back to model column index
          col = panel.getTable2().convertColumnIndexToModel(col);

          // Maps the model column to a path category. Any other column leaves category null, and
          // the click then does nothing.
          switch (col) {
            case ClockPairTableModel.COL_ENDPOINTS:
              category = CdcPathResultView.PathCategory.ALL;
              break;
            case ClockPairTableModel.COL_SAFE:
              category = CdcPathResultView.PathCategory.SAFE;
              break;
            case ClockPairTableModel.COL_NO_ASYNC_REG:
              category = CdcPathResultView.PathCategory.NO_ASYNC_REG;
              break;
            case ClockPairTableModel.COL_UNKNOWN:
              category = CdcPathResultView.PathCategory.UNKNOWN;
              break;
            case ClockPairTableModel.COL_UNSAFE:
              category = CdcPathResultView.PathCategory.UNSAFE;
              break;
          }

          if (category != null) {
            int row = hl.getRow();
            
            // The clicked row is a view row of the sorted table,
            // so convert it back to the actual row in the model
            row = TableModelWrapperUtils.getActualRowAt(panel.getTable2().getModel(), row, model);
            
            // The cast holds because every count column maps to an Integer getter in the model;
            // col is a model column index here.
            Integer value = (Integer) model.getValueAt(row, col);
            
            // Empty and zero counts send nothing. For example, a Safe count of 3 on a row whose
            // clocks are A and B notifies listeners with "A to B" and SAFE.
            if (value != null && value > 0) {
              String desc = (String) model.getValueAt(row, ClockPairTableModel.COL_SOURCE_CLOCK)
                  + " to "
                  + model.getValueAt(row, ClockPairTableModel.COL_DESTINATION_CLOCK);
              panel.notifyCell(desc, category);
           }
          }
        }
      }
    };
    setActionListener(a);
  }

  @Override
  public Component createTableCellEditorRendererComponent(JTable table,
      int row, int column) {

    String text = "Select path";

    // Builds a fresh cell on each call. It carries the row and column passed in, which the
    // listener later reads back through getRow and getColumn.
    HyperlinkCell cooked = new HyperlinkCell(Strings2.SummaryByClockPairTableCellEditorRenderer_SELECT_PATH, row, column);
    return cooked;

  }
}
