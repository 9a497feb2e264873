/*
 * Table model for generated-clock constraints that maps twelve extra columns, numbered 2 to 13,
 * onto the getters and setters of the constraint in each row. initBaseColumns registers these
 * columns, with their types and help text from getColumnHelp, between the superclass base columns
 * and its extra columns. getValueAt reads from the row's constraint when it is a
 * ClockEdgeFormatter. setValueAt writes to it only when it is a GeneratedClockConstraint and hands
 * each result to updateCell. fillRow pushes a whole constraint through setValueAt, and
 * getPossibleValues offers the design's clock names for the master clock column.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.EditorContext;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.timing.TimingChecks;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockEdgeFormatter;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.command.GeneratedClockConstraint;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

/**
 * The column constants below are model indices starting at 2. Every switch in this class compares
 * them with an index already passed through columnModel.toModelColumn, so they do not depend on
 * where a column currently sits in the view.
 */
public class CreateGeneratedClockTable extends SpannedTableModel {
	// extra columns
	public static final int CLOCK_NAME_COLUMN = 2;
	public static final int PIN_COLUMN = 3;
	public static final int MASTER_CLOCK_COLUMN = 4;
	public static final int MULTIPLY_BY_COLUMN = 5;
	public static final int DIVIDE_BY_COLUMN = 6;
	public static final int DUTY_CYCLE_COLUMN = 7;
	public static final int INVERT_COLUMN = 8;
	public static final int EDGE_LIST_COLUMN = 9;
	public static final int EDGE_SHIFT_COLUMN = 10;
	public static final int SOURCE_COLUMN = 11;
	public static final int COMBINATIONAL_COLUMN = 12;
	public static final int ADDITIVE_COLUMN = 13;

	public CreateGeneratedClockTable(ConstraintManager constraintManager) {
		super(constraintManager);
	}

	/**
	 * Copies each field of a generated-clock constraint into the row. Each model constant is first
	 * converted to a view index because setValueAt converts its column argument back with
	 * toModelColumn. A constraint of any other type leaves the row untouched.
	 */
	@Override
	public void fillRow(int row, BaseConstraint command) {
		if (!(command instanceof GeneratedClockConstraint))
			return;
		GeneratedClockConstraint clockCommand = (GeneratedClockConstraint) command;
		setValueAt(clockCommand.getClockName(), row,
				toViewColumn(CLOCK_NAME_COLUMN));
		setValueAt(clockCommand.getMasterPin(), row,
				toViewColumn(PIN_COLUMN));
		setValueAt(clockCommand.getMasterClock(), row,
				toViewColumn(MASTER_CLOCK_COLUMN));
		setValueAt(clockCommand.getMultiplyBy(), row,
				toViewColumn(MULTIPLY_BY_COLUMN));
		setValueAt(clockCommand.getDivideBy(), row,
				toViewColumn(DIVIDE_BY_COLUMN));
		setValueAt(clockCommand.getDutyCycle(), row,
				toViewColumn(DUTY_CYCLE_COLUMN));
		setValueAt(clockCommand.getInvert(), row,
				toViewColumn(INVERT_COLUMN));
		setValueAt(clockCommand.getEdgeList(), row,
				toViewColumn(EDGE_LIST_COLUMN));
		setValueAt(clockCommand.getEdgeShiftList(), row,
				toViewColumn(EDGE_SHIFT_COLUMN));
		setValueAt(clockCommand.getSourceObjects(), row,
				toViewColumn(SOURCE_COLUMN));
		setValueAt(clockCommand.getCombinational(), row,
				toViewColumn(COMBINATIONAL_COLUMN));
		setValueAt(clockCommand.getAdditive(), row,
				toViewColumn(ADDITIVE_COLUMN));
	}

	/**
	 * Tells the shared table code which constraint type this model lists.
	 */
	@Override
	public ConstraintType getCommandType() {
		return ConstraintType2.CREATE_GENERATED_CLOCK;
	}

	/**
	 * Maps a model column constant to its PAResource help entry and renders it through
	 * getDescriptionHtml. A column outside the twelve cases leaves the entry null. The method is
	 * static, so it needs no instance state.
	 */
	public static String getColumnHelp(int column) {
		PAResource helpMessage = null;
		switch (column) {
		case CLOCK_NAME_COLUMN: {
			String text = "(Optional) The name of the generated clock object to create.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_NAME_OF_GENERATED;
			break;
		}
		case PIN_COLUMN: {
			String text = "(Optional) The pin or port of the master clock from which "
					+ "to derive the generated clock. The master clock can be "
					+ "a previously defined physical, virtual, or generated "
					+ "clock.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_PIN_OR_PORT_OF_MASTER;
			break;
		}
		case MASTER_CLOCK_COLUMN: {
			String text = "(Optional) If there are multiple clocks found on the source "
					+ "pin or port, the specified clock is the one to use as "
					+ "the master for the generated clock object.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_IF_THERE_MULTIPLE_CLOCKS;
			break;
		}
		case MULTIPLY_BY_COLUMN: {
			String text = "(Optional) Multiply the frequency of the master clock "
					+ "by the specified value to establish the period of the "
					+ "generated clock object. The value specified must be "
					+ ">= 1.0.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_MULTIPLY_FREQUENCY;
			break;
		}
		case DIVIDE_BY_COLUMN: {
			String text = "(Optional) Divide the frequency of the master clock by "
					+ "the specified value to establish the period of the "
					+ "generated clock object. The value specified must be "
					+ ">= 1.0.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_DIVIDE_FREQUENCY;
			break;
		}
		case DUTY_CYCLE_COLUMN: {
			String text = "(Optional) The duty cycle of the generated clock defined "
					+ "as a percentage of the new clock period when used "
					+ "with the -multiply_by argument. The value is "
					+ "specified as a percentage from 0.0 to 100.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_DUTY_CYCLE_OF_GENERATED;
			break;
		}
		case INVERT_COLUMN: {
			String text = "(Optional) Invert the waveform of the generated clock "
					+ "object compared to the waveform of the master clock "
					+ "object.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_INVERT_WAVEFORM;
			break;
		}
		case EDGE_LIST_COLUMN: {
			String text = "(Optional) Specifies the edges of the master clock to "
					+ "define transitions for the generated clock. Specify "
					+ "edges by their numerical order on the master clock "
					+ "starting with edge 1. Enclose multiple edge numbers "
					+ "in braces.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_SPECIFIES_EDGES;
			break;
		}
		case EDGE_SHIFT_COLUMN: {
			String text = "(Optional) Shift the edges of the generated clock by the "
					+ "specified values relative to the master clock.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_SHIFT_EDGES_OF_GENERATED;
			break;
		}
		case SOURCE_COLUMN: {
			String text = "(Required) Objects used as sources of the clock. If "
					+ "objects are not specified, -name must be used and the "
					+ "clock will be created as a virtual clock. If the object"
					+ " already has a clock attached to it, the new clock "
					+ "will overwrite the original clock unless you also "
					+ "specify the -add option. ";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_REQUIRED_OBJECTS_USED_AS_SOURCES;
			break;
		}
		case COMBINATIONAL_COLUMN: {
			String text = "(Optional) Define a combinational path to create a "
					+ "'-divide_by 1' generated clock.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_DEFINE_COMBINATIONAL_PATH;
			break;
		}
		case ADDITIVE_COLUMN: {
			String text = "(Optional) Add the generated clock object to an existing "
					+ "clock group specified by <objects>.";
			helpMessage = PAResource.EditCreateGeneratedClockTableModel_OPTIONAL_ADD_GENERATED_CLOCK_OBJECT;
			break;
		}
		default:
			break;
		}
		return getDescriptionHtml(helpMessage);
	}
	
	/**
	 * Order matters: the superclass base columns are added first, then these twelve, then
	 * addExtraColumns. Divide By is added before Multiply By, so the add order does not follow the
	 * constant values; each ColumnInfo carries its model constant, which is what the switches
	 * match. Multiply and divide are declared Integer, duty cycle Float, and the three flags
	 * Boolean, which getEditorContextAt pairs with a checkbox context.
	 */
	@Override
	protected void initBaseColumns() {
		super.initBaseColumns();
		// add model for extended columns
		columnModel.addColumn(new ColumnInfo(CLOCK_NAME_COLUMN, String.class,
				"Clock Name", getColumnHelp(CLOCK_NAME_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(PIN_COLUMN, String.class,
				"Source/Master Pin", getColumnHelp(PIN_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(MASTER_CLOCK_COLUMN, String.class,
				"Master Clock", getColumnHelp(MASTER_CLOCK_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(DIVIDE_BY_COLUMN, Integer.class,
				"Divide By", getColumnHelp(DIVIDE_BY_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(MULTIPLY_BY_COLUMN, Integer.class,
				"Multiply By", getColumnHelp(MULTIPLY_BY_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(DUTY_CYCLE_COLUMN, Float.class,
				"Duty Cycle (%)", getColumnHelp(DUTY_CYCLE_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(INVERT_COLUMN, Boolean.class,
				"Invert Signal", getColumnHelp(INVERT_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(EDGE_LIST_COLUMN, String.class,
				"   Edge List  ", getColumnHelp(EDGE_LIST_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(EDGE_SHIFT_COLUMN, String.class,
				"Edge Shift List", getColumnHelp(EDGE_SHIFT_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(SOURCE_COLUMN, String.class,
				"Source Objects", getColumnHelp(SOURCE_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(COMBINATIONAL_COLUMN,
				Boolean.class, "Combinational",
				getColumnHelp(COMBINATIONAL_COLUMN), true));
		columnModel.addColumn(new ColumnInfo(ADDITIVE_COLUMN, Boolean.class,
				"Additive", getColumnHelp(ADDITIVE_COLUMN), true));

		super.addExtraColumns();
	}

	/**
	 * Although the parameter is named modelColumn, it is passed through toModelColumn before
	 * matching, so callers supply a view index. A null row, a row whose constraint is not a
	 * ClockEdgeFormatter, or a column outside the twelve falls through to the superclass value.
	 */
	@Override
	public Object getValueAt(int row, int modelColumn) {
		Constraint tableCommand = getCommandAt(row);

		if (tableCommand != null && tableCommand instanceof ClockEdgeFormatter) {
			ClockEdgeFormatter clockCommand = (ClockEdgeFormatter) tableCommand;

			switch (columnModel.toModelColumn(modelColumn)) {
			case CLOCK_NAME_COLUMN:
				return clockCommand.getClockName();
			case PIN_COLUMN:
				return clockCommand.getMasterPin();
			case MASTER_CLOCK_COLUMN:
				return clockCommand.getMasterClock();
			case MULTIPLY_BY_COLUMN:
				return clockCommand.getMultiplyBy();
			case DIVIDE_BY_COLUMN:
				return clockCommand.getDivideBy();
			case DUTY_CYCLE_COLUMN:
				return clockCommand.getDutyCycle();
			case INVERT_COLUMN:
				return clockCommand.getInvert();
			case EDGE_LIST_COLUMN:
				return clockCommand.getEdgeList();
			case EDGE_SHIFT_COLUMN:
				return clockCommand.getEdgeShiftList();
			case SOURCE_COLUMN:
				return clockCommand.getSourceObjects();
			case COMBINATIONAL_COLUMN:
				return clockCommand.getCombinational();
			case ADDITIVE_COLUMN:
				return clockCommand.getAdditive();
			default:
				break;
			}
		}

		// Base columns and rows rejected by the type check are served by SpannedTableModel.
		return super.getValueAt(row, modelColumn);
	}

	/**
	 * Writes are dropped when the row holds no GeneratedClockConstraint. The edit state is read
	 * before any setter runs, so updateCell receives the state from before the edit together with
	 * the setter's boolean result.
	 */
	@Override
	public void setValueAt(Object value, int row, int modelColumn) {
		Constraint tableCommand = getCommandAt(row);
		if (tableCommand == null
				|| !(tableCommand instanceof GeneratedClockConstraint))
			return;

		boolean updated = false;
		ConstraintChange previousEditState = tableCommand.getEditState();
		GeneratedClockConstraint clockCommand = (GeneratedClockConstraint) tableCommand;

		// Now update value in command
		switch (columnModel.toModelColumn(modelColumn)) {
		// Every setter gets true as its second argument, and its returned boolean becomes the
		// updated flag.
		case CLOCK_NAME_COLUMN:
			updated = clockCommand.setClockName(value, true);
			break;
		case PIN_COLUMN:
			updated = clockCommand.setMasterPin(value, true);
			break;
		case MASTER_CLOCK_COLUMN:
			updated = clockCommand.setMasterClock(value, true);
			break;
		case MULTIPLY_BY_COLUMN:
			updated = clockCommand.setMultiplyBy(value, true);
			break;
		case DIVIDE_BY_COLUMN:
			updated = clockCommand.setDivideBy(value, true);
			break;
		case DUTY_CYCLE_COLUMN:
			updated = clockCommand.setDutyCycle(value, true);
			break;
		case INVERT_COLUMN:
			updated = clockCommand.setInvert(value, true);
			break;
		case EDGE_LIST_COLUMN:
			updated = clockCommand.setEdgeList(value, true);
			break;
		case EDGE_SHIFT_COLUMN:
			updated = clockCommand.setEdgeShiftList(value, true);
			break;
		case SOURCE_COLUMN:
			updated = clockCommand.setSourceObjects(value, true);
			break;
		case COMBINATIONAL_COLUMN:
			updated = clockCommand.setCombinational(value, true);
			break;
		case ADDITIVE_COLUMN:
			updated = clockCommand.setAdditive(value, true);
			break;
		default:
			break;
		}
		// updateCell runs on every path past the type check, with the column index as received.
		// For a column this class does not handle, updated is still false.
		updateCell(row, modelColumn, tableCommand, previousEditState,
				updated);
	}

	/**
	 * Invert, Combinational and Additive are edited as checkboxes through JIDE's
	 * BooleanCheckBoxCellRenderer context. Every other column uses the superclass context.
	 */
	@Override
	public EditorContext getEditorContextAt(int row, int modelColumn) {
		switch (columnModel.toModelColumn(modelColumn)) {
		case INVERT_COLUMN:
		case COMBINATIONAL_COLUMN:
		case ADDITIVE_COLUMN:
			return BooleanCheckBoxCellRenderer.CONTEXT;
		default:
			return super.getEditorContextAt(row, modelColumn);
		}
	}

	/**
	 * Only the master clock column offers a choice list; every other column returns null. The list
	 * is rebuilt from objectStore's design on each call.
	 */
	@Override
	public Object[] getPossibleValues(int row, int modelColumn) {
		switch (columnModel.toModelColumn(modelColumn)) {
		case MASTER_CLOCK_COLUMN: {
			StringList clockNames = new StringList();
			// getClockNames fills clockNames, and its return value sizes the array.
			String[] values = new String[TimingChecks
					.getClockNames(objectStore.getDesign(), true,
							clockNames)];
			// Names are copied in iteration order; for example, a count of 3 with names a, b and c
			// yields {a, b, c}.
			NameIterator iterator = clockNames.nameIterator();
			int i = 0;
			while (iterator.hasNext()) {
				values[i++] = iterator.nextName();
			}
			return values;
		}
		default:
			return null;
		}
	}
}
