/*
 * Builds the editing panel for one constraint type. createTablePanel pairs the type with a
 * matching table model and table panel, both bound to the project's ConstraintManager, and the
 * panel fills the center of a BorderLayout. A type that is not a ConstraintType2, or has no case,
 * gets a generic CommandTableModel that reports the given type and lists the editor model's child
 * constraints for it, shown in a plain ConstraintTablePanel. The chosen panel is kept in the table
 * field, and the public methods pass through to it: row count, modified and empty state, commit,
 * cleanup, and recomputing command ids after preferences change.
 */
package ui.views.constraint.table;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.views.constraint.editor.table.clockgroups.ClockGroupsPanel;
import ui.views.constraint.editor.table.clockgroups.ClockGroupsTableModel;
import ui.views.throughpoint.ThroughPointView;
import ui.resources.PAResource;

public class EditFromThruToPanel extends JPanel {
  /**
   * Set once, inside the constructor, by createTablePanel. It is not null afterwards, because the
   * fallback at the end of that method fills it when no case matched. Every delegating method
   * below reads it.
   */
  private ConstraintTablePanel table;

  /**
   * EditFromThruToPanel constructor.
   *
   * @param dlg TimingEditorsPanel
   * @param commandType ConstraintType
   */
  public EditFromThruToPanel(TimingEditorsPanel dlg, ConstraintType commandType) {
    // Layout runs inside the constructor, so a subclass that overrides buildLayout runs its
    // override before the subclass's own field initializers.
    buildLayout(dlg, commandType);
  }

  /**
   * buildLayout.
   *
   * @param dlg TimingEditorsPanel
   * @param commandType ConstraintType
   */
  protected void buildLayout(
      TimingEditorsPanel dlg, ConstraintType commandType) {
    setLayout(new BorderLayout());
    JPanel panel = createTablePanel(dlg, commandType);
    add(panel, BorderLayout.CENTER);
  }

  private JPanel createTablePanel(
      TimingEditorsPanel timingEditor, ConstraintType commandType) {
    // The editor model supplies the constraint manager shared by every table model, and it is also
    // the reference each panel is built with.
    TimingConstraintsEditor model = timingEditor.getModel();

    ConstraintManager manager = model.getProjectData().getTimingModel();
    CommandTableModel tableModel = null;
    @SuppressWarnings("unused")
    String note = "Edit From Thru To Table";

    // Only ConstraintType2 values have dedicated pairs. For example, SET_MULTICYCLE_PATH gets
    // MulticyclePathTableModel shown in a ThroughPointView. SET_INPUT_DELAY and SET_OUTPUT_DELAY
    // both use IODelayTablePanel and differ only in their model.
    if (commandType instanceof ConstraintType2) {
      switch ((ConstraintType2) commandType) {
        case CREATE_CLOCK:
          tableModel = new CreateClockTableModel(manager);
          table = new EditCreateClockTable(model, tableModel);
          break;

        case CREATE_GENERATED_CLOCK:
          tableModel = new CreateGeneratedClockTable(manager);
          table = new CreateGeneratedClockTablePanel(model, tableModel);
          break;

        case RENAME_AUTO_DERIVED_CLOCK:
          tableModel = new RenameAutoDerivedClockTable(manager);
          table = new EditCreateGeneratedClockRenameTable(model, tableModel);
          break;

        case SET_CLOCK_LATENCY:
          tableModel = new SetClockLatencyTableModel(manager);
          table = new SetClockLatencyPanel(model, tableModel);
          break;

        case SET_CLOCK_UNCERTAINTY:
          tableModel = new SetClockUncertaintyModel(manager);
          table = new SetClockUncertaintyPanel(model, tableModel);
          break;

        case SET_CLOCK_SENSE:
          tableModel = new SetClockSenseModel(manager);
          table = new SetClockSensePanel(model, tableModel);
          break;

        case SET_INPUT_DELAY:
          tableModel = new InputDelayTableModel(manager);
          table = new IODelayTablePanel(model, tableModel);
          break;

        case SET_OUTPUT_DELAY:
          tableModel = new OutputDelayTableModel(manager);
          table = new IODelayTablePanel(model, tableModel);
          break;

        // The four path exception types here and below share ThroughPointView with the same
        // from-thru-to title resource; only the model differs.
        case SET_FALSE_PATH:
          tableModel = new SetFalsePathTableModel(manager);
          table = new ThroughPointView(model, tableModel,
              PAResource.EditXdcPanel_EDIT_FROM_THRU_TO_TABLE);
          break;

        case SET_MULTICYCLE_PATH:
          tableModel = new MulticyclePathTableModel(manager);
          table = new ThroughPointView(model, tableModel,
              PAResource.EditXdcPanel_EDIT_FROM_THRU_TO_TABLE);
          break;

        case SET_MAX_DELAY:
          tableModel = new MaxDelayTableModel(manager);
          table = new ThroughPointView(model, tableModel,
              PAResource.EditXdcPanel_EDIT_FROM_THRU_TO_TABLE);
          break;

        case SET_MIN_DELAY:
          tableModel = new MinDelayTableModel(manager);
          table = new ThroughPointView(model, tableModel,
              PAResource.EditXdcPanel_EDIT_FROM_THRU_TO_TABLE);
          break;

        case SET_DATA_CHECK:
          tableModel = new SetDataCheckModel(manager);
          table = new EditSetDataCheckTablePanel(model, tableModel);
          break;

        case GROUP_PATH:
          tableModel = new GroupPathTableModel(manager);
          table = new GroupPathTablePanel(model, tableModel);
          break;

        case SET_CLOCK_GROUPS:
          tableModel = new ClockGroupsTableModel(manager);
          table = new ClockGroupsPanel(model, tableModel);
          break;

        case SET_MAX_FANOUT:
          tableModel = new MaxFanoutTableModel(manager);
          table = new EditMaxFanoutPanel(model, tableModel);
          break;

        case SET_CASE_ANALYSIS:
          tableModel = new SetCaseAnalysisTableModel(manager);
          table = new CaseAnalysisEditPanel(model, tableModel);
          break;

        case SET_INPUT_JITTER:
          tableModel = new InputJitterTableModel(manager);
          table = new EditInputJitterPanel(model, tableModel);
          break;

        case SET_SYSTEM_JITTER:
          tableModel = new SystemJitterTableModel(manager);
          table = new SystemJitterDialog(model, tableModel);
          break;

        case SET_EXTERNAL_DELAY:
          tableModel = new SetExternalDelayTableModel(manager);
          table = new EditSetExternalDelayTablePanel(model, tableModel);
          break;

        case SET_DISABLE_TIMING:
          tableModel = new SetDisableTimingTableModel(manager);
          table = new EditSetDisableTimingTablePanel(model, tableModel);
          break;

        case SET_BUS_SKEW:
          tableModel = new EditSetBusSkewTableModel(manager);
          table = new EditGroupPathTablePanel(model, tableModel);
          break;

        case SET_MAX_TIME_BORROW:
          tableModel = new EditMaxTimeBorrowTableModel(manager);
          table = new EditMaxTimeBorrowPanel(model, tableModel);
          break;

        // Unlisted values leave both tableModel and table null, so the fallbacks below fill them.
        default:
          break;
      }
    }

    // The fallback model reports the commandType passed in, whatever its kind. Its rows come from
    // the editor model's child constraints of that type, which getCommands supplies to the id step
    // below.
    if (tableModel == null) {
      tableModel = new CommandTableModel(manager) {
        @Override
        public ConstraintType getCommandType() {
          return commandType;
        }

        @Override
        public ArrayList<ConstraintType2> getCommands() {
          return model.getChildConstraints(getCommandType());
        }
      };
    }

    // This step runs for every model, whichever branch built it, and turns the model's command
    // list into ids through the manager. applyPreferences repeats the same step later with a
    // manager passed in.
    tableModel.setCommandIds(manager.toCommandIds(tableModel.getCommands()));

    // Every case above sets both model and table, so table is still null here only when no case
    // matched.
    if (table == null) {
      String note2 = "Table";
      PAResource resource2 = PAResource.EditXdcPanel_TABLE;
      table = new ConstraintTablePanel(model, tableModel, resource2);
    }

    return table;
  }

  public ConstraintTablePanel getTable() {
    return table;
  }

  /**
   * Reports the type the panel currently has selected. The commandType given to the constructor is
   * not stored by this class.
   */
  public ConstraintType getConstraintType() {
    ConstraintTablePanel panel = getTable();
    return panel.getSelectedType();
  }

  public int getRowCount() {
    ConstraintTablePanel panel = getTable();
    return panel.getRowCount();
  }

  public boolean isModified() {
    ConstraintTablePanel panel = getTable();
    return panel.isModified();
  }

  public boolean isEmpty() {
    ConstraintTablePanel panel = getTable();
    return panel.isEmpty();
  }

  /**
   * applyPreferences.
   *
   * @param manager
   *          ConstraintManager
   */
  public void applyPreferences(ConstraintManager manager) {
    // Recomputes command ids from the table model's current command list with the given manager,
    // the same step createTablePanel runs at build time.
    ArrayList<ConstraintType2> data = table.getConstraintModel().getCommands();
    table.getConstraintModel().setCommandIds(manager.toCommandIds(data));
  }

  public void commit() {
    if (table != null) {
      table.commit();
    }
  }

  public void cleanup() {
    table.cleanup();
  }

  @Override
  public String toString() {
    // The text starts with the panel's selected type, so it reads table through getTable.
    return getConstraintType() + super.toString();
  }
}
