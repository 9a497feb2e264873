/*
 * Maps primary clock definitions onto table rows and columns for the clock wizard, accepting only
 * clock definitions that are not generated. Reads go through getValueAt, which turns a view column
 * into a model column and reads the matching clock property; frequency is computed from the stored
 * period rather than kept separately. Writes go through setValueAt, which records the edit state
 * before changing the clock. Only when a setter reports a change does it fire a cell update and
 * notify the rule and constraint listeners. Column ids 1 to 7 are fixed here, and model column 0
 * is handled as the selection checkbox.
 */
package ui.dlg.constraints;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.model.impl.ClockDefinition;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;

/**
 * Handles table information for the primary clock wizard page
 */
public class PrimaryClockTableModel extends ConstraintTableModel {

   // Constants used for column identification
   public final static int OBJECT_COLUMN = 1;
   public final static int NAME_COLUMN = 2;
   public final static int FREQUENCY_COLUMN = 3;
   public final static int PERIOD_COLUMN = 4;
   public final static int RISE_AT_COLUMN = 5;
   public final static int FALL_AT_COLUMN = 6;
   public final static int JITTER_COLUMN = 7;
   
   /**
    * The constraint set is handed to the base model, which supplies rows and filtering.
    */
   public PrimaryClockTableModel(ConstraintSet constraints) {
      super(constraints);
   }

   @Override
   protected boolean acceptConstraint(Constraint c) {
      // The base test runs first; for a clock definition its result is then replaced by the
      // generated check, so a non-generated clock is accepted even if the base rejected it.
      boolean isAcceptable = super.acceptConstraint(c);
      if (c instanceof ClockDefinition)
         isAcceptable = !((ClockDefinition) c).isGenerated();  // non-generated only
      return isAcceptable;
   }

   /**
    * {@inheritDoc}.  The list contains {@link ConstraintType2#CREATE_CLOCK}.
    */
   @Override
   public ArrayList<ConstraintType> getConstraintTypes() {
      // Only one type is listed, so the model offers and edits create-clock constraints alone.
      ArrayList<ConstraintType> cTypes = new ArrayList<ConstraintType>(1);
      cTypes.add(ConstraintType2.CREATE_CLOCK);
      return cTypes;
   }

   @Override
   public String getHeaderTooltip(int column) {
      // A tooltip from the base model wins; the switch below is reached only when the base has no
      // text for the column.
      String tip = super.getHeaderTooltip(column);
      if (StringUtils2.hasText(tip))
         return tip;
      
      // The returned text comes from localizing the resource key chosen in the switch. A column
      // outside 1 to 7 leaves the key null, and that null is passed to localize.
      PAResource3 information = null;
      switch (column) {
         case OBJECT_COLUMN:
        	 tip = "(Required) Objects used as sources of the clock.";
        	 information = PAResource3.PrimaryClockTableModel_REQUIRED_OBJECTS_USED_AS_SOURCES;
            break;
         case NAME_COLUMN:
            tip = "(Optional) The name of the clock to be created.";
            information = PAResource3.PrimaryClockTableModel_OPTIONAL_NAME_OF_CLOCK;
            break;
         case FREQUENCY_COLUMN:
            tip = "(Required) The frequency of the clock to be created.";
            information = PAResource3.PrimaryClockTableModel_REQUIRED_FREQUENCY_OF_CLOCK;
            break;
         case PERIOD_COLUMN:
            tip = "(Required) The period of the clock to be created.";
            information = PAResource3.PrimaryClockTableModel_REQUIRED_PERIOD_OF_CLOCK;
            break;
         case RISE_AT_COLUMN:
            tip = "(Optional) The rise edge time of the waveform of the defined clock " + 
                      "over one full clock cycle.";
            information = PAResource3.PrimaryClockTableModel_OPTIONAL_RISE_EDGE_TIME;
            break;
         case FALL_AT_COLUMN:
            tip = "(Optional) The fall edge time of the waveform of the defined clock " + 
            "over one full clock cycle.";
            information = PAResource3.PrimaryClockTableModel_OPTIONAL_FALL_EDGE_TIME;
           break;
         case JITTER_COLUMN:
            tip = "(Optional) Set input jitter for the clock.";
            information = PAResource3.PrimaryClockTableModel_OPTIONAL_SET_INPUT_JITTER;
            break;
      }
      
      return localize(information);
   }

   @Override
   protected void initColumns() {
      // The base columns are added first, and onColumnsReady is called only after all seven clock
      // columns are in place.
      super.initColumns();
      // Object is the only clock column added with false as the last argument. Frequency, period
      // and the edge columns are typed Float, and jitter is typed Double.
      columns.add(new ColumnInfo(OBJECT_COLUMN, String.class, "Object", getHeaderTooltip(OBJECT_COLUMN), false));
      columns.add(new ColumnInfo(NAME_COLUMN, String.class, "Name", getHeaderTooltip(NAME_COLUMN), true));
      columns.add(new ColumnInfo(FREQUENCY_COLUMN, Float.class, "Frequency (MHz)", getHeaderTooltip(FREQUENCY_COLUMN), true));
      columns.add(new ColumnInfo(PERIOD_COLUMN, Float.class, "Period (ns)", getHeaderTooltip(PERIOD_COLUMN), true));
      columns.add(new ColumnInfo(RISE_AT_COLUMN, Float.class, "Rise At (ns)", getHeaderTooltip(RISE_AT_COLUMN), true));
      columns.add(new ColumnInfo(FALL_AT_COLUMN, Float.class, "Fall At (ns)", getHeaderTooltip(FALL_AT_COLUMN), true));
      columns.add(new ColumnInfo(JITTER_COLUMN, Double.class, "Jitter (ns)", getHeaderTooltip(JITTER_COLUMN), true));
      super.onColumnsReady();
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      // A row that is missing or not a clock definition falls back to the base model, so mixed
      // rows still render.
      Constraint constraint = getConstraintAt(rowIndex);
      if (constraint == null || !(constraint instanceof ClockDefinition))
         return super.getValueAt(rowIndex, columnIndex);
      
      final ClockDefinition clock = (ClockDefinition) constraint;
      // The view index is mapped to a model column, so reordering columns does not change which
      // property is read.
      switch (columns.getModelColumn(columnIndex)) {
      case 0: // selection check box
         return clock.isSelected();
      case OBJECT_COLUMN:
         return clock.getSourceObject().getName();
      case NAME_COLUMN:
         return clock.getClockName();
      case FREQUENCY_COLUMN:
         Float period = clock.getPeriod();
         // Frequency in MHz is 1000 divided by the period in ns, rounded half-up to three places.
         // For example, a period of 3.0 gives 333.333, and a null period gives a null frequency.
         if (period != null) {
            return new BigDecimal("1000").divide(new BigDecimal(period), 3, RoundingMode.HALF_UP).floatValue();
         }
         return null;
      case PERIOD_COLUMN:
         return clock.getPeriod();
      case RISE_AT_COLUMN:
         return clock.getWaveformRise();
      case FALL_AT_COLUMN:
         return clock.getWaveformFall();
      case JITTER_COLUMN:
         return clock.getJitter();
      }
      
      return super.getValueAt(rowIndex, columnIndex);
   }

   @Override
   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // Edits to rows that are not clock definitions are silently dropped.
      Constraint constraint = getConstraintAt(rowIndex);
      if (constraint == null || !(constraint instanceof ClockDefinition))
         return;
      
      boolean updated = false;
      // The edit state is taken before any setter runs, so notifyRuleChanged receives the state
      // from before the change.
      ConstraintChange edit = constraint.getEditState();
      final ClockDefinition clock = (ClockDefinition) constraint;
      // The Object column has no case here, so edits to it change nothing.
      switch (columns.getModelColumn(columnIndex)) {
      case 0: // selection check box
         updated = clock.setSelected(aValue);
         break;
      case NAME_COLUMN:
         updated = clock.setClockName(aValue, true);
         break;
      case FREQUENCY_COLUMN:
         // A null value clears the period; otherwise the frequency is turned into a period of 1000
         // / frequency, rounded half-up to three places. For example, 300 MHz is stored as 3.333
         // ns.
         Float freqency = toFloatOrNull(aValue);
         if (freqency != null)
            updated = clock.setPeriod(new BigDecimal("1000").divide(new BigDecimal(freqency), 3, RoundingMode.HALF_UP).floatValue(), true);
         else
            updated = clock.setPeriod(null, true);
         break;
      case PERIOD_COLUMN:
         updated = clock.setPeriod(aValue, true);
         break;
      case RISE_AT_COLUMN:
         updated = clock.setWaveformRise(aValue, true);
         break;
      case FALL_AT_COLUMN:
         updated = clock.setWaveformFall(aValue, true);
         break;
      case JITTER_COLUMN:
         updated = clock.setJitter(aValue, true);
         break;
      }
      
      // The update event and both notifications happen only when a setter reports that the value
      // actually changed.
      if (updated) {
         fireTableCellUpdated(rowIndex, columnIndex);
         
         // The rule notification goes before the constraint notification, using the edit state
         // taken before the change.
         notifyRuleChanged(constraint, edit);
         notifyConstraintChanged(constraint);
      }
   }

   /**
    * Null stays null; any other value is cast directly to Float.
    */
   private static Float toFloatOrNull(Object aValue) {
      try {
         return (aValue == null) ? null : (Float) aValue;
      } catch (NumberFormatException exc) {
         return null;
      }
   }
}
