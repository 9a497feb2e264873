package ui.dlg.constraints;

import java.util.Vector;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.CommandLine;
import ui.data.timing.constraint.Constraint;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;
import ui.e.icon.Icons;

public class ClockConstraintBase extends ConstraintsSelectableTablePanel {
    protected Vector<Object> items = null;

    public ClockConstraintBase(TimingConstraintsWizard dialog, FloorplanView view, AbstractConstraintsTableModel aModel, Resource2 aResource) {
        super(dialog, view, aModel, aResource);
    }

    public void setItems(Vector<Object> items) {
        this.items = items;
    }

    public Vector<Object> getItems() {
        return this.items;
    }

    /**
     * Builds command lines for the reportable constraints.
     *
     * @return - list of the command lines.
     */
    public Vector<Object> buildCommandList() {
        // delegate to the constraints table
        ConstraintTableModel model = getActualConstraintsModel();

        // Sized for every row, then trimmed once unreportable and textless rows have been skipped.
        Vector<Object> list = new Vector<Object>(model.getRowCount());
        for (int i = 0; i < model.getRowCount(); i++) {
            Constraint item = model.getConstraintAt(i);
            // Only reportable BaseConstraint rows with non-null command text yield a line.
            if (item instanceof BaseConstraint) {
                if (((BaseConstraint) item).isReportable()) {
                    String text = getCommandText(item);
                    if (text != null) {
                        list.add(new CommandLine(text));
                    }
                }
            }
        }

        list.trimToSize();
        return list;
    }

    /**
     * Returns the command text of the constraint; subclasses override it.
     *
     * @param constraint
     * @return
     */
    protected String getCommandText(Constraint constraint) {
        // Returning null here makes buildCommandList give an empty list unless a subclass
        // overrides this method.
        return null;
    }

    /**
     * Returns a warning when the clock name is not valid, otherwise an empty string.
     *
     * @param text
     * @return
     */
    public static String getClockNameWarning(String text) {
        String warn = "";
            if (!StringUtils2.isValidName(text)) {
                // In the resulting text, the \\\\ literal is two backslash characters; the warning
                // ends with a newline.
                warn = "Clock names cannot contain white space or any of the following characters: { } \\\\ $ * ? # ;\n";
            }
        return warn;
    }

    public static Icons getClockIcon() {
        return Icons.CLOCK;
    }

}
