package ui.dlg.clocktable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;

import ui.dlg.combo.CustomWidgetPanel;
import ui.dlg.combo.LayoutBlock;
import ui.dlg.combo.LayoutEntry;
import ui.frmwork.GuiContext;
import ui.frmwork.GuiObject;
import ui.frmwork.HCEDGuiCustomWidget;
import ui.frmwork.HCEDGuiParam;
import ui.frmwork.TemplateObject;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnModel;

/**
 * Custom widget ("PlatformClocksWidget") of a template's GUI listing the platform's clocks in an
 * editable table: whether each is enabled, its port, frequency and id, and which one is the
 * default. Each parameter of the widget is one clock: its display name names the clock and its
 * value is the list "enabled port frequency id default" (for example {@code true clk_out1
 * 100.000 0 true}). The rows are loaded from the parameters when the widget is built and on each
 * update of the template, and every edit is written back to the parameters. Clocks can also be
 * added with {@link #addClock(Clock)}; listeners added to the model hear of every edit.
 */
public class ClocksWidget extends CustomWidgetPanel {

  /** The table's rows; the renderers reach it through the table's widget. */
  final ClockTableModel model;
  private final ClockTreeTable table;
  /** The parameter each loaded clock came from, to write its edits back. */
  private final Map<Clock, GuiContext> clockParams = new LinkedHashMap<Clock, GuiContext>();
  /** Set while rows are loaded, so loading is not written back. */
  private boolean loading;

  public ClocksWidget(TemplateObject controller, HCEDGuiCustomWidget widget) {
    super(controller, "PlatformClocksWidget", widget);
    model = new ClockTableModel(new ColumnModel());
    table = new ClockTreeTable(this, model, null);
    setLayout(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
    model.addUpdateListener(this::storeClocks);
    loadClocks();
  }

  /**
   * Replaces the rows with the clocks of the widget's parameters.
   */
  private void loadClocks() {
    loading = true;
    try {
      model.clear();
      clockParams.clear();
      HCEDGuiCustomWidget widget = (HCEDGuiCustomWidget) getWidget();
      if (widget == null) {
        return;
      }
      for (GuiObject child : widget.getChildren()) {
        GuiContext context = child instanceof HCEDGuiParam ? ((HCEDGuiParam) child).getContext() : null;
        if (context == null) {
          continue;
        }
        Clock clock = parseClock(child.getDisplayName(), context.getValue(), clockParams.size());
        clockParams.put(clock, context);
        model.addRow(new ClockRow(clock, model));
      }
      model.fireTableDataChanged();
    } finally {
      loading = false;
    }
  }

  /**
   * The clock of a parameter value "enabled port frequency id default"; missing words keep the
   * defaults: enabled, the clock name as port, no frequency, the row index as id, not default.
   */
  private static Clock parseClock(String name, String value, int index) {
    List<String> words = StringUtils2.splitArgs(value);
    boolean enabled = words.size() > 0 ? Boolean.parseBoolean(words.get(0)) || "1".equals(words.get(0)) : true;
    String port = words.size() > 1 ? words.get(1) : name;
    String frequency = words.size() > 2 ? words.get(2) : "";
    int id = words.size() > 3 ? toIntValue(words.get(3)) : index;
    boolean isDefault = words.size() > 4 && (Boolean.parseBoolean(words.get(4)) || "1".equals(words.get(4)));
    return new Clock(name, enabled, port, frequency, id, isDefault);
  }

  /**
   * Writes every loaded clock back to its parameter, as an edit can change several rows.
   */
  private void storeClocks() {
    if (loading) {
      return;
    }
    for (Map.Entry<Clock, GuiContext> entry : clockParams.entrySet()) {
      Clock clock = entry.getKey();
      List<String> words = new ArrayList<String>();
      words.add(Boolean.toString(clock.isEnabled()));
      words.add(braced(clock.getPortName()));
      words.add(braced(clock.getFrequency()));
      words.add(Integer.toString(clock.getId()));
      words.add(Boolean.toString(clock.isDefaultClock()));
      String value = String.join(" ", words);
      if (!value.equals(entry.getValue().getValue())) {
        getController().setValue(entry.getValue().getModelName(), value);
      }
    }
  }

  /** A list word: braced when empty or holding white space. */
  private static String braced(String word) {
    if (word == null || word.isEmpty() || word.matches(".*\\s.*")) {
      return "{" + (word == null ? "" : word) + "}";
    }
    return word;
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

  /**
   * Reloads the clocks when the template's values changed.
   */
  @Override
  public void update() {
    loadClocks();
    table.repaint();
  }
}
