package ui.utils.columns;

/**
 * The definition of one table column: its id (the model index the table model knows it by), the
 * class of its values, its name and tool tip, whether its cells are editable and whether it is
 * shown. Column models keep these in view order.
 */
public class ColumnInfo {

    private final int id;
    private Class<?> columnClass;
    private String name;
    private String toolTip;
    private Object identifier;
    private boolean editable;
    private boolean percent;
    private boolean visible = true;
    private boolean selected = true;
    private Class<?> rowClass;
    private int preferredWidth = -1;

    public ColumnInfo(int id, Class<?> columnClass, String name) {
        this(id, columnClass, name, null, false);
    }

    public ColumnInfo(int id, Class<?> columnClass, String name, boolean editable) {
        this(id, columnClass, name, null, editable);
    }

    /**
     * @param percent whether the column shows percentages
     */
    public ColumnInfo(int id, Class<?> columnClass, String name, boolean editable, boolean percent) {
        this(id, columnClass, name, null, editable);
        this.percent = percent;
    }

    public ColumnInfo(int id, Class<?> columnClass, String name, String toolTip) {
        this(id, columnClass, name, toolTip, false);
    }

    public ColumnInfo(int id, Class<?> columnClass, String name, String toolTip, boolean editable) {
        this.id = id;
        this.columnClass = columnClass == null ? Object.class : columnClass;
        this.name = name == null ? "" : name;
        this.toolTip = toolTip;
        this.editable = editable;
        this.identifier = this.name;
    }

    /**
     * @param identifier the key the column is looked up by
     */
    public ColumnInfo(int id, Class<?> columnClass, String name, String identifier, String toolTip) {
        this(id, columnClass, name, toolTip, false);
        this.identifier = identifier;
    }

    public int getId() {
        return id;
    }

    public int getColumnId() {
        return id;
    }

    public String getColumnName() {
        return name;
    }

    public void setColumnName(String name) {
        this.name = name;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(Class<?> columnClass) {
        this.columnClass = columnClass;
    }

    /** The class of the rows whose values the column shows (tree tables). */
    public Class<?> getRowClass() {
        return rowClass;
    }

    public void setRowClass(Class<?> rowClass) {
        this.rowClass = rowClass;
    }

    public String getToolTip() {
        return toolTip;
    }

    /** The key the column is looked up by: the identifier given, otherwise the name. */
    public Object getIdentifier() {
        return identifier;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isPercent() {
        return percent;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Whether the column is chosen in a column chooser. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The preferred width in pixels, or -1 to leave it to the table. */
    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    @Override
    public String toString() {
        return name;
    }
}
