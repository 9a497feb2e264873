/*
 * Table model for rename-auto-derived-clock constraints with four extra columns, numbered 2 to 5:
 * clock name, master pin, master clock and source objects. initBaseColumns adds them between the
 * superclass base columns and its extra columns, with help text from getColumnHelp. getValueAt
 * reads from any AutoDerivedClock row, while setValueAt and fillRow act only on
 * ClockRenameConstraint rows, and each write is reported through updateCell. The master clock
 * column offers the design's clock names as its choice list.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.timing.TimingChecks;
import ui.data.timing.constraint.AutoDerivedClock;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockRenameConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

/**
 * EditCreateGeneratedClockRenameTable also uses these constants to choose editors and validation,
 * so renumbering them changes that panel too.
 */
public class RenameAutoDerivedClockTable extends SpannedTableModel {
	// extra columns
	public static final int CLOCK_NAME_COLUMN = 2;
	public static final int PIN_COLUMN = 3;
	public static final int MASTER_CLOCK_COLUMN = 4;
	public static final int SOURCE_COLUMN = 5;

	public RenameAutoDerivedClockTable(ConstraintManager constraintManager) {
		super(constraintManager);
	}

	/**
	 * Each getter value goes in through setValueAt at the view index of its model constant, which
	 * setValueAt converts back. Rows of any other type are left as they are.
	 */
	@Override
	public void fillRow(int row, BaseConstraint command) {
		if (!(command instanceof ClockRenameConstraint))
			return;
		ClockRenameConstraint clockCommand = (ClockRenameConstraint) command;
		setValueAt(clockCommand.getClockName(), row,
				toViewColumn(CLOCK_NAME_COLUMN));
		setValueAt(clockCommand.getMasterPin(), row,
				toViewColumn(PIN_COLUMN));
		setValueAt(clockCommand.getMasterClock(), row,
				toViewColumn(MASTER_CLOCK_COLUMN));
		setValueAt(clockCommand.getSourceObjects(), row,
				toViewColumn(SOURCE_COLUMN));
	}

	@Override
	public ConstraintType getCommandType() {
		return ConstraintType2.RENAME_AUTO_DERIVED_CLOCK;
	}

	/**
	 * Looks up the PAResource entry for one of the four columns and renders it with
	 * getDescriptionHtml. Any other column passes null.
	 */
	public static String getColumnHelp(int column) {
		PAResource helpMessage = null;
		switch (column) {
		case CLOCK_NAME_COLUMN: {
			String text = "The name of the auto-derived clock to rename.";
			helpMessage = PAResource.EditCreateGeneratedClockRenameTableModel_NAME_OF_AUTO_DERIVED_CLOCK;
			break;
		}
		case PIN_COLUMN: {
			String text = "(Optional) The pin or port of the master clock for the generated "
					+ "clock object.";
			helpMessage = PAResource.EditCreateGeneratedClockRenameTableModel_OPTIONAL_PIN_OR_PORT_OF_MASTER;
			break;
		}
		case MASTER_CLOCK_COLUMN: {
			String text = "(Optional) If there are multiple clocks found on the source "
					+ "pin or port, the specified clock is the one to use as "
					+ "the master for the generated clock object.";
			helpMessage = PAResource.EditCreateGeneratedClockRenameTableModel_OPTIONAL_IF_THERE_MULTIPLE_CLOCKS;
			break;
		}
		case SOURCE_COLUMN: {
			String text = "(Required) Objects used as sources of the clock. If "
					+ "objects are not specified, -name must be used and the "
					+ "clock will be created as a virtual clock. If the object"
					+ " already has a clock attached to it, the new clock "
					+ "will overwrite the original clock unless you also "
					+ "specify the -add option. ";
			helpMessage = PAResource.EditCreateGeneratedClockRenameTableModel_REQUIRED_OBJECTS_USED_AS_SOURCES;
			break;
		}
		default:
			break;
		}
		return getDescriptionHtml(helpMessage);
	}
	
	/**
	 * Superclass base columns come first and addExtraColumns last, so these four sit between them.
	 * All four are String columns.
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
		columnModel.addColumn(new ColumnInfo(SOURCE_COLUMN, String.class,
				"Source Objects", getColumnHelp(SOURCE_COLUMN), true));

		super.addExtraColumns();
	}

	/**
	 * The incoming index goes through toModelColumn before matching. A null row, a row that is not
	 * an AutoDerivedClock, or an unmatched column takes the superclass value.
	 */
	@Override
	public Object getValueAt(int row, int modelColumn) {
		Constraint tableCommand = getCommandAt(row);

		if (tableCommand != null && tableCommand instanceof AutoDerivedClock) {
			AutoDerivedClock derivedClockCommand = (AutoDerivedClock) tableCommand;

			switch (columnModel.toModelColumn(modelColumn)) {
			case CLOCK_NAME_COLUMN:
				return derivedClockCommand.getClockName();
			case PIN_COLUMN:
				return derivedClockCommand.getMasterPin();
			case MASTER_CLOCK_COLUMN:
				return derivedClockCommand.getMasterClock();
			case SOURCE_COLUMN:
				return derivedClockCommand.getSourceObjects();
			default:
				break;
			}
		}

		return super.getValueAt(row, modelColumn);
	}

	/**
	 * Only ClockRenameConstraint rows accept writes. The prior edit state is captured before the
	 * setter runs, so updateCell gets it along with the setter's result. That result stays false
	 * for columns other than the four.
	 */
	@Override
	public void setValueAt(Object value, int row, int modelColumn) {
		Constraint tableCommand = getCommandAt(row);
		if (tableCommand == null || !(tableCommand instanceof ClockRenameConstraint))
			return;
		boolean updated = false;
		ConstraintChange previousEditState = tableCommand.getEditState();
		ClockRenameConstraint clockCommand = (ClockRenameConstraint) tableCommand;

		// Now update value in command
		switch (columnModel.toModelColumn(modelColumn)) {
		case CLOCK_NAME_COLUMN:
			updated = clockCommand.setClockName(value, true);
			break;
		case PIN_COLUMN:
			updated = clockCommand.setMasterPin(value, true);
			break;
		case MASTER_CLOCK_COLUMN:
			updated = clockCommand.setMasterClock(value, true);
			break;
		case SOURCE_COLUMN:
			updated = clockCommand.setSourceObjects(value, true);
			break;
		default:
			break;
		}
		updateCell(row, modelColumn, tableCommand, previousEditState,
				updated);
	}

	/**
	 * Every column takes the superclass editor context; the switch has only a default branch.
	 */
	@Override
	public EditorContext getEditorContextAt(int row, int modelColumn) {
		switch (columnModel.toModelColumn(modelColumn)) {
		default:
			return super.getEditorContextAt(row, modelColumn);
		}
	}

	/**
	 * For the master clock column, getClockNames fills the list and returns the count that sizes
	 * the array, read from objectStore's design on each call; for example, two names x and y give
	 * {x, y}. Other columns return null.
	 */
	@Override
	public Object[] getPossibleValues(int row, int modelColumn) {
		switch (columnModel.toModelColumn(modelColumn)) {
		case MASTER_CLOCK_COLUMN: {
			StringList clockNames = new StringList();
			String[] values = new String[TimingChecks
					.getClockNames(objectStore.getDesign(), true,
							clockNames)];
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
