package ui.dlg.clocktable;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import ui.dlg.combo.CustomWidgetPanel;
import ui.dlg.combo.LayoutBlock;
import ui.dlg.combo.LayoutEntry;
import ui.frmwork.HCEDGuiCustomWidget;
import ui.frmwork.TemplateObject;
import ui.utils.columns.ColumnModel;

/**
 * Custom widget ("PlatformClocksWidget") of a template's GUI listing the platform's clocks in an
 * editable table: whether each is enabled, its port, frequency and id, and which one is the
 * default. Clocks are added with {@link #addClock(Clock)}; listeners added to the model hear of
 * every edit.
 */
public class ClocksWidget extends CustomWidgetPanel {

  /** The table's rows; the renderers reach it through the table's widget. */
  final ClockTableModel model;
  private final ClockTreeTable table;

  public ClocksWidget(TemplateObject controller, HCEDGuiCustomWidget widget) {
    super(controller, "PlatformClocksWidget", widget);
    model = new ClockTableModel(new ColumnModel());
    table = new ClockTreeTable(this, model, null);
    setLayout(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  /**
   * The integer in the given value (a number, or text holding one); 0 when there is none.
   */
  public static int toIntValue(Object value) {
    if (value instanceof Number) {
      return ((Number) value).intValue();
    }
    if (value != null) {
      try {
        return Integer.parseInt(value.toString().trim());
      } catch (NumberFormatException e) {
        return 0;
      }
    }
    return 0;
  }

  /** Adds a clock as the last row. */
  public void addClock(Clock clock) {
    model.addRow(new ClockRow(clock, model));
    model.fireTableDataChanged();
  }

  /** Runs the given listener after each edit of a clock. */
  public void addUpdateListener(Runnable listener) {
    model.addUpdateListener(listener);
  }

  public ClockTreeTable getTable() {
    return table;
  }

  @Override
  public void layoutComponents(LayoutBlock block, boolean forceMultiLine, boolean cross, boolean leftAligned,
      String rowConstraints, String labelOptions, String buttonOptions) {
    block.addCell(new LayoutEntry(this, true, true, 1, 1));
  }

  @Override
  public void update() {
    table.repaint();
  }
}
