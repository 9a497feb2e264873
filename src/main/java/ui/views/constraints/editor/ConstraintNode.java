/*
 * A tree-table row that wraps one user object (a source file, a placeholder file, a timing or
 * invalid constraint, or nothing for the root) together with a kind tag and a text string. Its
 * cell values, label and full-span flag are all worked out from the runtime type of that object
 * rather than from the kind. Cell values are looked up by the owning CommandTableModel's column
 * type, so each value follows the column's type and not its position.
 */
package ui.views.constraints.editor;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.constraint.InvalidConstraint;
import ui.data.design.SrcFile;
import ui.data.timing.constraints.TimingConstraint;
import ui.utils.StringUtils2;
import ui.utils.table.TreeRow;

/**
 * Represents a node in the XDC Viewer table.
 *
 */
public class ConstraintNode extends TreeRow {
    /**
     * Kinds record which branch of XdcViewerTreePanel.addTimingNode created the row; that panel's
     * click and tooltip handlers test them. The root row uses -1, which matches none of these.
     */
    public static final int KIND_TIMING = 0;
    public static final int KIND_FILE = 1; // placeholder file node
    public static final int KIND_CONSTRAINT = 2; // source file node
    public static final int KIND_FILE_CONSTRAINT = 3; // source file node found by file name
    public static final int KIND_INVALID = 4;

    protected int kind;
    protected Object userObject;
    protected String text;

    /**
     * The kind and text are fixed after construction; only the user object can be replaced later
     * through setUserObject.
     */
    public ConstraintNode(int kind, Object userObject, String text, CommandTableModel model) {
        super(model);
        this.kind = kind;
        this.text = text;
        setUserObject(userObject);
    }

    public int getKind() {
        return kind;
    }

    public Object getUserObject() {
        return userObject;
    }

    /**
     * Returns null for every user object that is not a NoneObject, including source files and
     * constraints.
     */
    public NoneObject getFileObject() {
        return userObject != null && userObject instanceof NoneObject ? (NoneObject)userObject : null;
    }

    public void setUserObject(Object o) {
        userObject = o;
    }

    public CommandTableModel getTreeModel() {
        return (CommandTableModel) model;
    }

    @Override
    public SelectableObject getValue2() {
        // Source files and constraints are SelectableObjects and are returned; placeholder
        // NoneObjects and the null root object fall to the else branch.
        if (userObject instanceof SelectableObject) {
            return (SelectableObject)userObject;
        } else {
            // return null for the implicit (no value) root and file nodes
            return null;
        }
    }

    @Override
    public Object getRawValue(int column) {
        // Column type 0 gives the placeholder name, the file's full path, an empty string for
        // invalid constraints or the constraint's source line; type 1 gives the name; type 2 gives
        // the stored text.
        switch(((CommandTableModel)model).getColumnType(column)) {
        case 0:
            if (userObject instanceof NoneObject) {
                return getName();
            } else if (userObject instanceof SrcFile) {
                return ((SrcFile)userObject).getFullPath();
            } else if (userObject instanceof InvalidConstraint) {
                // no source line for invalid constraints
                return "";
            } else if (userObject instanceof TimingConstraint) {
                return StringUtils2.toString(((TimingConstraint)userObject).getSourceLine());
            }
            // Each break reaches the final return null, so an object matching none of the tested
            // types leaves an empty cell.
            break;

        case 1:
            // File rows return null for type 1 and type 2; this matches isFullSpan, which lets the
            // first cell cover the whole row.
            if (userObject instanceof NoneObject || userObject instanceof SrcFile) {
                return null;
            } else if (userObject instanceof TimingConstraint) {
                return getName();
            }
            break;


        case 2:
            if (userObject instanceof NoneObject || userObject instanceof SrcFile) {
                return null;
            } else if (userObject instanceof TimingConstraint) {
                return getText();
            }
            break;
        }
        return null;
    }

    @Override
    public String getLabel(boolean addMarker) {
        // The root row overrides this method; any other row with a null user object has a null
        // label.
        return userObject == null ? null : userObject.toString();
    }

    @Override
    public boolean isFullSpan() {
        // True exactly for the two file-row object types, placeholder and source file; constraint
        // rows keep separate cells.
        return userObject instanceof NoneObject || userObject instanceof SrcFile;
    }

    public String getText() {
        return text;
    }
}
