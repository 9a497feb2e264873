/*
 * Shows and checks the primary clock table of the timing constraints wizard, using a
 * ClockRendererTable over a PrimaryClockTableModel. After a period or frequency cell edit,
 * editingStopped resets the rise edge to 0 and the fall edge to half the period. validateClocks
 * scans the checked rows and builds one message per kind of error, with duplicate names checked
 * against the existing command-line names. The inner ConstraintsDialog edits the period,
 * frequency, edges and jitter of the chosen clocks together. It pre-fills each field only where
 * all chosen clocks agree, then writes the field texts back to every chosen clock in a modal
 * background task.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;

import ui.data.SelectableObject;
import ui.data.timing.constraint.ClockConstraint;
import ui.data.timing.constraint.CommandLine;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.model.impl.ClockDefinition;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.e.icon.Icons;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.resources.help.Descriptions;

public class PrimaryClockTablePanel extends ClockConstraintBase {
   
   /**
    * The table name goes into the heading of the validation error message; it stays empty until
    * setTableName is called.
    */
   private String tableName = "";   
   
   public PrimaryClockTablePanel(TimingConstraintsWizard dialog, FloorplanView view, AbstractConstraintsTableModel model,Resource2 helpRes) {
      super(dialog, view, model, helpRes);
   }
   
   public void setTableName(String name) {
      this.tableName = name;      
   }
   
   // Gets the table name
   public String getTableName() {
      return this.tableName;
   }

   /**
    * When the period or frequency of a clock is edited, its rise edge and fall edge
    * times are reset based on the new period.
    */
   @Override
   public void editingStopped(ChangeEvent e) {      
      // The base handling commits the edited value first, so the period read below is already the
      // new one.
      super.editingStopped(e);
      
      final AbstractConstraintsTableModel model = getActualConstraintsModel();
      if (model == null)
         return;
      
      // Get the data column index
      int modelPeriodColumn = model.getViewColumn(PrimaryClockTableModel.PERIOD_COLUMN);
      // All four indices are view positions, because getChangeColumn is compared against them.
      int modelFreColumn = model.getViewColumn(PrimaryClockTableModel.FREQUENCY_COLUMN);
      int modelRiseColumn = model.getViewColumn(PrimaryClockTableModel.RISE_AT_COLUMN);
      int modelFallColumn = model.getViewColumn(PrimaryClockTableModel.FALL_AT_COLUMN);
      
      // Get the row and column index of the edited cell
      int row = getChangeRow(e);
      // Edits to columns other than period or frequency leave the edge values alone.
      int col = getChangeColumn(e);
      
      // Check if its cycle time needs to be changed.
      if (col == modelPeriodColumn || col == modelFreColumn) {
         // The row is cast to ClockConstraint without a type check; a null row ends the method.
         ClockConstraint clkConstraint = (ClockConstraint)model.getConstraintAt(row);
         if (clkConstraint == null)
            return;
         Float period = clkConstraint.getPeriod();
         // Clearing the period also clears both edges, so no edge is left without a period.
         if (period == null) {
            model.setValueAt(null, row, modelRiseColumn);
            model.setValueAt(null, row, modelFallColumn);
         }
         else {
            // These writes go through the model's setValueAt, so they fire their own cell updates
            // and notifications. For example, a period of 10 sets rise to 0 and fall to 5.0.
            model.setValueAt(0, row, modelRiseColumn);
            model.setValueAt(period/2.0, row, modelFallColumn);
         }
      }
   }
   
   @Override
   protected FilterableTable2 initTable2() {
      // The table gets this panel both as its clock panel and as its owner, and its rows are
      // loaded before it is returned.
      table2 = new ClockRendererTable(this, this, getResource());
      table2.reloadRows();
      return table2;
   }
   
   @Override
   protected Validator createValidator() {
      return new Validator() {
         @Override
         public ValidationResult validating(ValidationObject obj) {
            ValidationResult retVal = null;
            // Name, frequency, period and jitter each get their own check; jitter must be
            // non-negative. Any other column returns null.
            switch (getValidationColumn(obj)) {
            case PrimaryClockTableModel.NAME_COLUMN:
               retVal = validateTclName();
               break;
            case PrimaryClockTableModel.FREQUENCY_COLUMN:
               retVal = validateMaxValue();
               break;
            case PrimaryClockTableModel.PERIOD_COLUMN:
               retVal = validateMinValue();
               break;
            case PrimaryClockTableModel.JITTER_COLUMN:
               retVal = validateNonNegative(true);
               break;
            }
            return retVal;
         }
      };
   }

   /**
    * Returns all of the clocks with only 'selected' included.<p>
    * The selection checkbox indicates which clocks a user wants to
    * add or edit. It is independent of row selection.
    *  
    * @see #canEditSelection()
    * @return ArrayList, empty if none were selected
    */
   private ArrayList<ClockDefinition> filterClocks(boolean isAll) {
      // Each object is cast to ClockDefinition. Unless isAll is set, a checked object is kept only
      // if its row is also selected.
      ArrayList<SelectableObject> selclocks = getSelectedObjects();
      ArrayList<ClockDefinition> clocks = new ArrayList<ClockDefinition>(selclocks.size());
      for (SelectableObject obj : selclocks) {
         ClockDefinition clock = (ClockDefinition) obj;
         if (!isAll && !isRowSelected(clock))  // all overrides this test
            continue;
         
         clocks.add(clock);
      }
      return clocks;
   }

   /**
    * Indicates whether the 'edit' button is enabled
    * @return boolean
    */
   private boolean canEditSelection() {
      // With no selection, the list is not filtered at all.
      if (!hasSelection())
         return false;
      
      // Editing is allowed only when at least one checked clock is also in a selected row.
      ArrayList<ClockDefinition> clocks = filterClocks(false);
      return !clocks.isEmpty();
   }

   @Override
   protected void onEditAction() {
      // Stop the editing before open the dialog
      table2.editingStopped(new ChangeEvent(this));
      
      // The dialog receives the checked clocks in selected rows; a pending cell edit has already
      // been stopped, so the dialog sees committed values.
      ConstraintsDialog dlg = new ConstraintsDialog(filterClocks(false));
      dlg.showCentered();
      
      super.onEditAction();
   }
   
   @Override
   protected void addExtraMenuItems(JPopupMenu popup) {
      if (canEditSelection()) {
         // This sets shared static description text before the menu item is built.
         Descriptions.description = "Configure the period and optionally the 'rise at' and 'fall at' values.";
         ResourceMenuItem itemEdit = new ResourceMenuItem("Edit Selected Rows...", Icons.EDIT, PAResource3.PrimaryClockTablePanel_EDIT_SELECTED_ROWS);
         itemEdit.setToggled(false);
         itemEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               onEditAction();
            }
         });
         popup.add(itemEdit);
      }
   }

   @Override
   protected String getCommandText(Constraint t) {
      // The command text of a clock is its clock name; any other constraint gives null.
      if (t instanceof ClockDefinition)
         return ((ClockDefinition) t).getClockName();
      return null;
   }

   /**
    * Adds the source object to the list that mimics what gets added as a
    * command.
    */
   @Override
   protected void addToSet(Constraint c, Collection<String> cmds) {
      // The source object's trimmed name is added after the base entries.
      super.addToSet(c, cmds);
      if (c instanceof ClockDefinition)
         cmds.add(((ClockDefinition) c).getSourceObject().getName().trim());
   }

   /**
    * Checks every checked clock row and returns false if any rule fails. Each kind of error is
    * recorded once, no matter how many rows share it. The error dialog is shown only when
    * provideMsg is false.
    */
   public boolean validateClocks(boolean provideMsg) {
      boolean valid = true;
      ConstraintTableModel model = getActualConstraintsModel();
      String warningMsgsNotEmpty = "";
      String warningMsgsNotationIsEmpty = "";
      String warningMsgsRiseFallNotConsistent = "";
      String warningMsgsRiseFallOverCycletime = "";
      String warningMsgsJitterNotNegative = "";
      String warningMsgsJitterLessThanCycletime = "";
      String warningMsgsDuplicateClockName = "";
      String warningMsgsClkName = "";
      
      // Seeded with the names of existing command lines. Each checked clock's name is then
      // added, so a later row with the same name is flagged.
      ArrayList<String> clocks = new ArrayList<String>();
      // Collect the existing commands so that duplicate clock names are found
      if (null != getItems()) {
         // Command-line items are added by their resolved names, so a new clock whose name matches
         // an existing command counts as a duplicate.
         for (Object constraint : getItems()) {
            if (constraint instanceof CommandLine) {
               clocks.add(((CommandLine) constraint).resolveName(parentWindow.getProjectState()));
            }
         }
      }
      
      // Check the constallations of the clock wizard table itself
      for (int row = 0; row < model.getRowCount(); row++) {
         // Rows are cast to ClockDefinition; null or unchecked rows are skipped.
         ClockDefinition clock = (ClockDefinition) model.getConstraintAt(row);

         if (null == clock || !clock.isSelected())
            continue;  // user doesn't want this one created, skip
         
         String clkName = clock.getClockName();
         
         // An empty name skips both the name check and the duplicate check, so any number of
         // unnamed clocks may coexist.
         if ( !clkName.isEmpty() ){
            // Only the first name warning found is kept for the message, though every bad name
            // still makes the result false.
            if (warningMsgsClkName.isEmpty() && !getClockNameWarning(clkName).isEmpty() ){
               warningMsgsClkName = getClockNameWarning(clkName);
               valid = false;
            }
            // A duplicate name is not added again; a unique name is added so that later rows are
            // compared against it.
            if (warningMsgsDuplicateClockName.isEmpty() && clocks.contains(clkName)){
               warningMsgsDuplicateClockName = "\tSome clocks have duplicate names.\n ";
               valid = false;
            }else{
               clocks.add(clkName);
            }
         }
         
         // Null, non-positive and positive periods are checked in turn. The edge checks run only
         // for a positive period, because they use it as the cycle time.
         if (null == clock.getPeriod()) {
            if (warningMsgsNotEmpty.isEmpty())
               warningMsgsNotEmpty = "\tSome clocks have missing or undefined period values.\n ";
            valid = false;
         } else if (clock.getPeriod() <= 0) {
            if (warningMsgsNotationIsEmpty.isEmpty())
               warningMsgsNotationIsEmpty = "\tSome clocks have invalid period definitions.\n ";
            valid = false;
         } else {
            // Each edge counts as present only when its value is not null.
            boolean existRisedge = (null == clock.getWaveformRise()) ? false : true;
            boolean existFalledge = (null == clock.getWaveformFall()) ? false : true;
            
            // Flag error if rise edge or fall edge is empty
            if ((existRisedge && !existFalledge) || (!existRisedge && existFalledge)) {
               // Exactly one edge present is an error; having both or neither is fine.
               if (warningMsgsRiseFallNotConsistent.isEmpty())
                  warningMsgsRiseFallNotConsistent = 
                     "\tSome clocks have a rise or fall specified and the other is not.\n";
               valid = false;
            }
            
            // Flag error if offset between rising and falling edge is over cycletime
            Float cycleTime = clock.getPeriod();
            // A missing rise counts as 0 and a missing fall as half the period, the same defaults
            // editingStopped writes.
            Float riseTimeOver = (existRisedge) ? clock.getWaveformRise() : 0;
            Float fallTimeOver = (existFalledge) ? clock.getWaveformFall() : clock.getPeriod()/2;
            // For example, with period 10, rise 0 and fall 10, the delta is 10, which is at least
            // the period and is flagged. With fall 5, the delta is 5 and passes.
            Float timeOver = Math.abs(riseTimeOver - fallTimeOver);
            // The test is greater-or-equal, so an edge delta exactly equal to the period is
            // rejected.
            if (timeOver >= cycleTime) {
               if (warningMsgsRiseFallOverCycletime.isEmpty())
                  warningMsgsRiseFallOverCycletime = 
                     "\tSome clocks have a rise/fall delta that is greater than or equal to their period.\n ";
               valid = false;
            }
         }
         
         // A null jitter passes both jitter checks.
         if (clock.getJitter() != null && clock.getJitter() < 0.0) {
            if (warningMsgsJitterNotNegative.isEmpty())
               warningMsgsJitterNotNegative = "\tSome clocks have a jitter value that is less than zero.\n ";
            valid = false;
         }
         
         // Jitter equal to the period is allowed; only a larger jitter is flagged.
         if (clock.getJitter() != null && clock.getPeriod() != null && 
            clock.getJitter() > clock.getPeriod()) {
            if (warningMsgsJitterLessThanCycletime.isEmpty())
               warningMsgsJitterLessThanCycletime = 
                  "\tSome clocks have a jitter value that is greater than its period.\n ";
            valid = false;
         }
      }
      
      // We need to show a message dialog here if !valid and !provideMsg
      if (!valid && !provideMsg) {
         // Only categories that were hit hold text, so empty ones add nothing between the table
         // name heading and the closing advice.
         String reason = "In the " + getTableName() + " table:\n" + 
               warningMsgsClkName +
               warningMsgsDuplicateClockName +
               warningMsgsNotEmpty + 
               warningMsgsNotationIsEmpty +
               warningMsgsRiseFallNotConsistent +
               warningMsgsRiseFallOverCycletime +
               warningMsgsJitterNotNegative +
               warningMsgsJitterLessThanCycletime  +
               "Please specify valid values or uncheck the row, if you don't want to create that constraint.";
         // The title and reason go to HOptionPane.showTranslated, with the wizard dialog as
         // parent.
         HOptionPane.showTranslated(dialog, reason, "Primary Clocks", JOptionPane.ERROR_MESSAGE);
      }
      // The result depends only on the checks, not on whether a message was shown.
      return valid;
   }   
   
   /**
    * The table built here is the ClockRendererTable, so the clock cell renderers and validator
    * columns apply.
    */
   @Override
   protected SortableTable createTable() {
      return initTable2();
   }

   /**
    * Dialog for editing the period, edge times and jitter of the selected primary clocks.
    */
   protected class ConstraintsDialog extends StandardDialog2 {

      /** The 'frequency' field. (required) */
      private ResourceTextField frequencyField;
      /** The 'period' field. (required) */
      private ResourceTextField periodField;
      /** The 'riseAt' field. (optional) */
      private ResourceTextField riseAtField;
      /** The 'fallAt' field. (optional) */
      private ResourceTextField fallAtField;
      /** The 'jitter' field. (optional) */
      private ResourceTextField jitterField;
      /** Clock constraint(s) to be configured. */
      private ArrayList<ClockDefinition> clocks;
      
      /**
       * Creates an instance with a list of ClockDefinitions which indicate the existing
       * constraints as well as the rows to be configured.
       * 
       * @param clocks         The list of clocks to be configured.
       */
      protected ConstraintsDialog(ArrayList<ClockDefinition> clocks) {
         // The wizard dialog is the parent. init runs after the clock list is stored, because
         // building the body reads that list.
         super(PrimaryClockTablePanel.this.dialog, "Primary Clock Constraints");
         this.clocks = clocks;
         // The preferred width is scaled for the screen through ComponentUtils.
         setPreferredWidth(ComponentUtils.scaleFloat(350));
         init();
      }
      
      @Override
      protected String getTitleText() {
         return "Specify the 'period' or 'frequency', and optionally the 'rise at', 'fall at' and 'jitter' values.";
      }
      
      @Override
      protected Component createBodyComponent() {
         FormPanel panel = new FormPanel();
         // Initial values defaults blank (if undefined), otherwise the value should be set.
         String frequency = "";
         // Each field starts blank and is filled only where the chosen clocks give a value.
         String period = "";
         String riseAt = "";
         String fallAt = "";
         String jitter = "";
         // With a single clock, its texts are used directly, and the frequency is derived from its
         // period. For example, a period of 4 gives 250.0.
         if (clocks.size() == 1) {
            ClockDefinition clock = clocks.get(0);
            period = clock.getPeriodText();
            // A null period text makes the frequency null; an empty one leaves the frequency
            // blank.
            if (period == null)
               frequency = null;
            else if (!period.isEmpty())
               frequency = Float.toString(1/clock.getPeriod()*1000);
            riseAt = clock.getWaveformRiseText();
            fallAt = clock.getWaveformFallText();
            jitter = clock.getJitterText();
         } else {
            /* For multiple selections, set the period, rise edge and fall edge to 
             * display uniform text values of the selected clock constraint rows 
             * where possible (and blank otherwise). If all rows have the same 
             * values for these fields, display those values. If rows have different
             * values for the same field, display nothing in that field.
             */
            boolean isPeriodUniform = true;
            // Each flag turns false at the first conflict, and after that the field is no longer
            // read and stays blank.
            boolean isRiseUniform = true;
            boolean isFallUniform = true;
            boolean isJitterUniform= true;
            
            // For example, periods "10" and "10" show 10 with frequency 100.0, while "10" and "8"
            // leave both period and frequency blank.
            for (ClockDefinition clock : clocks) {
               String frequencyTemp = "";
               String riseTemp = "";
               String fallTemp = "";
               String jitterTemp = "";
               String periodTemp=  "";
               
               // Frequency is derived together with period and cleared together with it, so the
               // two always stay paired.
               if (isPeriodUniform) {
                  periodTemp = clock.getPeriodText();
                  if (periodTemp == null)
                     frequencyTemp = null;
                  else if (!periodTemp.isEmpty())
                     frequencyTemp = Float.toString(1/clock.getPeriod()*1000);
                  // A blank or null period is replaced by the current clock's value, so leading
                  // clocks with no period do not block a later value.
                  if(period == null || period.isEmpty()) {
                     period = periodTemp;
                     frequency = frequencyTemp;
                  }
                  // A null period on a later clock is not treated as a conflict and does not clear
                  // an agreed value.
                  if (periodTemp != null && period != null && !period.equals(periodTemp)) {
                     isPeriodUniform = false;
                     period = "";
                     frequency = "";
                  }
               }
               
               // The rise, fall and jitter fields follow the same rule as period: take the first
               // non-blank text and blank the field at the first differing one.
               if (isRiseUniform) {
                  riseTemp = clock.getWaveformRiseText();
                  if(riseAt == null || riseAt.isEmpty())
                     riseAt = riseTemp;
                  if (riseTemp != null && riseAt != null && !riseAt.equals(riseTemp)) {
                     isRiseUniform = false;
                     riseAt = "";
                  }
               }
               if (isFallUniform) {
                  fallTemp = clock.getWaveformFallText();
                  if(fallAt == null || fallAt.isEmpty())
                     fallAt = fallTemp;
                  if (fallTemp != null && fallAt != null && !fallAt.equals(fallTemp)) {
                     isFallUniform = false;
                     fallAt = "";
                  }
               }
               
               if (isJitterUniform) {
                  jitterTemp = clock.getJitterText();
                  if (jitter == null || jitter.isEmpty()) {
                     jitter = jitterTemp;
                  }
                  if (jitterTemp != null && jitter != null && !jitter.equals(jitterTemp)) {
                     isJitterUniform = false;
                     jitter = "";
                  }
               }
            }
         }
         int y = 0;
         String tooltip = "(Required) The frequency of the clock to be created.";
         // Frequency and period are given their start text directly. The rise and fall fields are
         // created blank and filled afterwards.
         frequencyField = panel.addNumericField(0, y++, "Frequency:", frequency, 
               "MHz", "(required)", PAResource3.PrimaryClockTablePanel_REQUIRED_FREQUENCY_OF_CLOCK);
         tooltip = "(Required) The period of the clock to be created.";
         periodField = panel.addNumericField(0, y++, "Period:", period, "ns", 
               "(required)", PAResource3.PrimaryClockTablePanel_REQUIRED_PERIOD_OF_CLOCK);
         tooltip = "(Optional) The rise edge time of the waveform of the defined clock over one full clock cycle.";
         riseAtField = panel.addNumericField(0, y++, "Rise at:", "", "ns", 
               "(optional)", PAResource3.PrimaryClockTablePanel_OPTIONAL_RISE_EDGE_TIME);
         // The rise and fall fields also allow a minus sign, so negative edge times can be typed;
         // the other numeric fields use their default characters.
         riseAtField.setAllowedChars("-0123456789.");
         riseAtField.setText(riseAt);

         tooltip = "(Optional) The fall edge time of the waveform of the defined clock over one full clock cycle.";
         fallAtField = panel.addNumericField(0, y++, "Fall at:", "", "ns", 
               "(optional)", PAResource3.PrimaryClockTablePanel_OPTIONAL_FALL_EDGE_TIME);
         fallAtField.setAllowedChars("-0123456789.");
         fallAtField.setText(fallAt);
         
         tooltip = "(Optional) Set input jitter for the clock.";
         jitterField = panel.addNumericField(0, y, "Jitter:", jitter,
                 "ns", "(optional)", PAResource3.PrimaryClockTablePanel_OPTIONAL_SET_INPUT_JITTER);
         // When the frequency field loses focus, the period, rise and fall fields are recomputed
         // from it. For example, 200 MHz gives period 5.0, rise 0.0 and fall 2.5, and a frequency
         // of 0 gives period 0.
         frequencyField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
               // The rise value is never changed, so rise is always reset to 0.0.
               Float periodValue = (float) 0;
               Float frequencyValue = frequencyField.getFloatValue();
               Float riseAtValue = (float) 0;
               // For 1/N if N is equal zero, please set value to be 0.
               periodValue = (frequencyValue == 0) ? 0 : (1/frequencyValue * 1000);
               // A blank frequency blanks the period, and then the blank period blanks both edges.
               periodField.setText((frequencyField.getText().isEmpty()) ? "" : Float.toString(periodValue));
               riseAtField.setText((periodField.getText().isEmpty()) ? "" : Float.toString(riseAtValue));
               fallAtField.setText(periodField.getText().isEmpty() ? "" : Float.toString(periodValue/2));
            }
         });
         // When the period field loses focus, frequency and edges are recomputed from it. For
         // example, a period of 8 gives 125.0 MHz, rise 0.0 and fall 4.0; a period of 0 gives
         // frequency 0.
         periodField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
               Float periodValue = (float) 0;
               Float frequencyValue = (float) 0;
               Float riseAtValue = (float) 0;
               periodValue = periodField.getFloatValue();
               // For 1/N if N is equal zero, please set value to be 0.
               frequencyValue = periodValue == 0 ? 0 : (1000/periodValue);
               frequencyField.setText((periodField.getText().isEmpty()) ? "" : Float.toString(frequencyValue));
               riseAtField.setText((periodField.getText().isEmpty()) ? "" : Float.toString(riseAtValue));
               // A blank period blanks frequency, rise and fall together.
               fallAtField.setText(periodField.getText().isEmpty() ? "" : Float.toString(periodValue/2));
            }
         });         
         return panel;
      }
      
      @Override
      public boolean hasBackgroundTask() {
         // No background task is reported here; updateClocks runs its own progress dialog.
         return false;
      }
      
      /**
       * If validation fails, the dialog stays open. Otherwise it is hidden before the clocks are
       * updated, so the modal progress dialog is not stacked on top of it.
       */
      @Override
      public void submit() {
         // validate the entered values
         if (!ConstraintsBasePanel.validateClockParams(PrimaryClockTablePanel.this.dialog, frequencyField, periodField, riseAtField, fallAtField, jitterField))
            return;
         else{
            // close this dialog
            setVisible(false);
            // Now call the clocks to be updated, taking blank entries into account
            updateClocks();
            
            // The base submit runs last, after the update task has been started.
            super.submit();      
         }
      }
      
      /**
       * Updates the period, rise edge, fall edge and jitter of the clocks in a
       * background task.
       */
      private void updateClocks() {
         // The task needs this dialog's field texts and its clock list, so it must run while this
         // dialog still exists.
         Task task = new Task() {
            // The flag is set by any setter that reports a change and is never reset, so one
            // change among many clocks is enough to repaint.
            boolean anyChanged = false;
            @Override
            public String getTitle() {
               return "Update Clocks";
            }
            @Override
            public String getStatusText() {
               return "Updating clocks...";
            }
            @Override
            public boolean isModal() {
               return true;
            }
            @Override
            public boolean isCancelable() {
               return false;
            }
            @Override
            public boolean isIndeterminate() {
               return false;
            }
            @Override
            public void doWork() {
               // Clock networks are highlighted before the updates, and the highlight is cleared
               // in onFinished.
               highlightClockNetworks();
               
               // Every clock gets the same texts, including blank ones, and the setters are left
               // to deal with blank text. Null entries are skipped.
               for (ClockDefinition clock : clocks) {
                  if (clock == null)
                     continue;

                  // All four setters run for every clock even after a change is seen; only the
                  // flag stops being updated.
                  boolean changed = clock.setPeriod(periodField.getText(), true);
                  if (!anyChanged) {
                     anyChanged = changed;
                  }

                  changed = clock.setWaveformRise(riseAtField.getText(), true);
                  if (!anyChanged) {
                     anyChanged = changed;
                  }

                  changed = clock.setWaveformFall(fallAtField.getText(), true);
                  if (!anyChanged) {
                     anyChanged = changed;
                  }
                  changed = clock.setJitter(jitterField.getText(), true);
                  if(!anyChanged) {
                     anyChanged = changed;
                  }
               }
            }
            @Override
            public void onFinished(int reason) {
               // The table is repainted only when at least one value changed, but the highlight is
               // cleared either way.
               if (anyChanged)
                  table2.repaint();

               clearClockHighlight();
            }
         };
         // The progress dialog is parented to the wizard dialog. Its Boolean arguments are given
         // as true and false.
         ProgressDialog progress = new ProgressDialog(PrimaryClockTablePanel.this.dialog, task, true, false);
         // The progress dialog appears only if the task is still running after the show delay of
         // 1500.
         progress.setShowDelay(1500);
         // Cancel is disabled to match the task's isCancelable returning false.
         progress.disableCancelButton();  // cancel not supported
         progress.start();
      }
      
      @Override
      public void showCentered() {
         // Always enable the OK button; the entries are validated on submit.
         getPrimaryButton().setEnabled(true);
         // The OK button is enabled before the dialog is shown, so empty or invalid fields are
         // caught in submit rather than by disabling the button.
         super.showCentered();
      }
   }
}
