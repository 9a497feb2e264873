/*
 * Lists, as a Swing table model, the design's timing constraints that make one exception type of a
 * report, with each constraint rendered as text cells. The constructor stores the view, report
 * row, type and ignored flag, then reload copies the matching constraints from the view's
 * constraint manager into the rows list. Every cell and name query reads only that list. Model
 * column positions map to stable ids through COLUMN_IDS, and getColumnName, getValueAt and hasLink
 * all switch on the id rather than the position. findObject searches all constraints of a given
 * view, not only the listed rows.
 */
package ui.views.exceptions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.data.timing.DelayRow;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.PathException;
import ui.data.timing.constraint.SetupHoldType;
import ui.data.timing.constraint.TimingRowEditor;
import ui.data.timing.constraint.model.PathDelayConstraint;
import ui.views.FloorplanView;
import ui.views.timing.points.model.ThroughPoint;

/**
 * The constraints behind one exception type of a report_exceptions result, one per row. Each
 * column has an id; the table keys its renderers on the ids: 3, 4 and 5 are the from, through
 * and to queries, which link to the objects they select, and 10 is the constraint's position,
 * which links to the constraint.
 */
public class ExceptionConstraintTableModel extends AbstractTableModel {

    /**
     * These ids are keys, not model positions: getColumnId translates a position into one of them.
     */
    public static final int COL_TYPE = 1;
    public static final int COL_FROM = 3;
    public static final int COL_THROUGH = 4;
    public static final int COL_TO = 5;
    public static final int COL_SETUP = 7;
    public static final int COL_HOLD = 8;
    public static final int COL_STATUS = 9;
    public static final int COL_POSITION = 10;

    /**
     * Gives the display order of the columns. For example, model column 0 has id 10 (Position) and
     * model column 2 has id 3 (From), so reordering this array moves columns without touching any
     * switch.
     */
    private static final int[] COLUMN_IDS = { COL_POSITION, COL_TYPE, COL_FROM, COL_THROUGH, COL_TO, COL_SETUP, COL_HOLD, COL_STATUS };

    private final FloorplanView owner;
    private final DelayRow timingData;
    private final DelayRow.ExceptionType resultType;
    private final boolean showIgnored;
    /**
     * A snapshot of the matching constraints, replaced only by reload, so constraints added later
     * appear only after the next reload.
     */
    private final List<BaseConstraint> rows = new ArrayList<>();

    public ExceptionConstraintTableModel(FloorplanView owner, DelayRow timingData, DelayRow.ExceptionType resultType,
            boolean showIgnored) {
        this.owner = owner;
        this.timingData = timingData;
        this.resultType = resultType;
        this.showIgnored = showIgnored;
        // Fills rows at once so the model is complete before any table reads it.
        reload();
    }

    public DelayRow getTimingData() {
        return timingData;
    }

    public DelayRow.ExceptionType getResultType() {
        return resultType;
    }

    /**
     * A null view, or a view without a design, gives a null manager, which callers treat as having
     * no constraints.
     */
    private static ConstraintManager managerOf(FloorplanView view) {
        FloorplanDesign design = view != null ? view.getProjectData() : null;
        return design != null ? design.getTimingModel() : null;
    }

    /** The constraint type that makes exceptions of a report type. */
    public static ConstraintType2 constraintTypeOf(DelayRow.ExceptionType type) {
        // A null type would make this switch throw a NullPointerException, which is why reload
        // checks resultType before belongs calls it. MAX_DELAY and DATAPATH_ONLY share one
        // constraint type, and belongs tells them apart.
        switch (type) {
            case FALSE_PATH:
                return ConstraintType2.SET_FALSE_PATH;
            case MULTICYCLE_PATH:
                return ConstraintType2.SET_MULTICYCLE_PATH;
            case MAX_DELAY:
            case DATAPATH_ONLY:
                return ConstraintType2.SET_MAX_DELAY;
            case MIN_DELAY:
                return ConstraintType2.SET_MIN_DELAY;
            case CLOCK_GROUPS:
                return ConstraintType2.SET_CLOCK_GROUPS;
            case CASE_ANALYSIS:
                return ConstraintType2.SET_CASE_ANALYSIS;
            case DISABLE_TIMING:
                return ConstraintType2.SET_DISABLE_TIMING;
            default:
                return null;
        }
    }

    private boolean belongs(Constraint constraint) {
        if (constraint.getType() != constraintTypeOf(resultType)) {
            return false;
        }
        // A path delay constraint's datapath-only flag must match the report type. For example, a
        // set_max_delay constraint with the flag set goes under DATAPATH_ONLY and is left out
        // under MAX_DELAY.
        if (constraint instanceof PathDelayConstraint) {
            boolean datapathOnly = ((PathDelayConstraint) constraint).isDatapathOnly();
            if ((resultType == DelayRow.ExceptionType.DATAPATH_ONLY) != datapathOnly) {
                return false;
            }
        }
        // With showIgnored set, valid and invalid constraints are both kept. Otherwise only valid
        // ones are kept.
        return showIgnored || constraint.isValid();
    }

    /** Re-reads the constraints of the exception type. */
    public void reload() {
        // Clearing first means a missing manager or null type gives an empty table instead of
        // stale rows.
        rows.clear();
        ConstraintManager manager = managerOf(owner);
        if (manager != null && resultType != null) {
            for (Constraint constraint : manager.getConstraints()) {
                // Only BaseConstraint instances are kept, because the rows list and getRowObject
                // need that type.
                if (constraint instanceof BaseConstraint && belongs(constraint)) {
                    rows.add((BaseConstraint) constraint);
                }
            }
        }
        // Fires even when nothing changed, so attached tables always redraw after a reload.
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_IDS.length;
    }

    /** The id of a model column. */
    public int getColumnId(int column) {
        // An out-of-range column gives -1, which matches no case, so its name and value are empty
        // strings.
        return (column >= 0 && column < COLUMN_IDS.length) ? COLUMN_IDS[column] : -1;
    }

    @Override
    public String getColumnName(int column) {
        switch (getColumnId(column)) {
            case COL_POSITION:
                return "Position";
            case COL_TYPE:
                return "Constraint";
            case COL_FROM:
                return "From";
            case COL_THROUGH:
                return "Through";
            case COL_TO:
                return "To";
            case COL_SETUP:
                return "Setup";
            case COL_HOLD:
                return "Hold";
            case COL_STATUS:
                return "Status";
            default:
                return "";
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Every value from getValueAt is a String, including the position, which is converted with
        // String.valueOf.
        return String.class;
    }

    public SelectableObject getRowObject(int row) {
        return (row >= 0 && row < rows.size()) ? rows.get(row) : null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // There is no bounds check here: a row outside the list throws, unlike getRowObject and
        // hasLink.
        BaseConstraint constraint = rows.get(row);
        // Constraints that are not a TimingRowEditor have no point queries, so their From, Through
        // and To cells are empty.
        TimingRowEditor points = (constraint instanceof TimingRowEditor) ? (TimingRowEditor) constraint : null;
        switch (getColumnId(column)) {
            case COL_POSITION:
                return String.valueOf(constraint.getUid());
            case COL_TYPE:
                return constraint.getName();
            case COL_FROM:
                return points != null ? nonNull(points.getStartPoints()) : "";
            case COL_THROUGH:
                return points != null ? throughText(points.getThroughPoints()) : "";
            case COL_TO:
                return points != null ? nonNull(points.getEndPoints()) : "";
            case COL_SETUP:
                return appliesTo(constraint, SetupHoldType.SETUP) ? "Yes" : "No";
            case COL_HOLD:
                return appliesTo(constraint, SetupHoldType.HOLD) ? "Yes" : "No";
            case COL_STATUS:
                return constraint.isValid() ? "Valid" : "Ignored";
            default:
                return "";
        }
    }

    /**
     * Constraints that are not a PathException count as applying to both checks and show Yes and
     * Yes. A null, DEFAULT or SETUP_HOLD mode also gives both. A SETUP mode gives Setup Yes and
     * Hold No.
     */
    private static boolean appliesTo(Constraint constraint, SetupHoldType check) {
        if (!(constraint instanceof PathException)) {
            return true;
        }
        SetupHoldType mode = ((PathException) constraint).getExceptionMode();
        return mode == null || mode == SetupHoldType.DEFAULT || mode == SetupHoldType.SETUP_HOLD || mode == check;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Joins each point's Tcl text with single spaces, so two points give "A B". A null or empty
     * array gives "".
     */
    private static String throughText(ThroughPoint[] through) {
        if (through == null || through.length == 0) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (ThroughPoint point : through) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(point.toTclString());
        }
        return text.toString();
    }

    /**
     * Whether a cell links somewhere: the from, through and to cells when they hold a query, the
     * position cell always. The column is a view column of the table, which shows the model's
     * columns in order.
     */
    public boolean hasLink(int row, int column) {
        // The row is checked here because getValueAt does not check it.
        if (row < 0 || row >= rows.size()) {
            return false;
        }
        int id = getColumnId(column);
        if (id == COL_POSITION) {
            return true;
        }
        if (id == COL_FROM || id == COL_THROUGH || id == COL_TO) {
            // A query column links only when its rendered text is non-empty, so a constraint
            // without a through query has no through link.
            Object value = getValueAt(row, column);
            return value != null && !value.toString().isEmpty();
        }
        return false;
    }

    /** The constraint with a position, looked up among all constraints of the view's design. */
    public BaseConstraint findObject(FloorplanView view, int position) {
        // Uses the given view's manager, not the owner's. Returns the first BaseConstraint with
        // that uid, or null when none matches.
        ConstraintManager manager = managerOf(view);
        if (manager == null) {
            return null;
        }
        for (Constraint constraint : manager.getConstraints()) {
            if (constraint.getUid() == position && constraint instanceof BaseConstraint) {
                return (BaseConstraint) constraint;
            }
        }
        return null;
    }
}
