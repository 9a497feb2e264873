/*
 * Stand-in for the vendor's property row: a small working replacement written from the program's
 * callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

/**
 * A row of a property table: a named value with a type, a category, a description and the
 * contexts that pick its editor and converter. Column 0 shows the name and column 1 the value.
 * A category row groups the properties of its category.
 */
public abstract class Property extends AbstractExpandableRow {
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;

    private String name;
    private String displayName;
    private String description;
    private String category;
    private Class<?> type;
    private ConverterContext converterContext;
    private EditorContext editorContext;
    private boolean editable = true;
    private boolean categoryRow;

    protected Property() {
    }

    protected Property(String name) {
        this.name = name;
    }

    protected Property(String name, String description, Class<?> type) {
        this(name, description, type, null);
    }

    protected Property(String name, String description, Class<?> type, String category) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.category = category;
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the name shown while the row has the focus
     */
    public String getFocusDisplayName() {
        return getDisplayName();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @return true for a row that groups the properties of a category
     */
    public boolean isCategoryRow() {
        return categoryRow;
    }

    public void setCategoryRow(boolean categoryRow) {
        this.categoryRow = categoryRow;
    }

    /**
     * @return the value as its converter shows it
     */
    public String getValueText() {
        Object value = getValue();
        if (value == null) {
            return "";
        }
        String text = ObjectConverterManager.toString(value, type != null ? type : value.getClass(), converterContext);
        return text != null ? text : value.toString();
    }

    @Override
    public Object getValueAt(int columnIndex) {
        if (columnIndex == COLUMN_NAME) {
            return this;
        }
        return categoryRow ? null : getValue();
    }

    @Override
    public void setValueAt(Object value, int columnIndex) {
        if (columnIndex == COLUMN_VALUE && !categoryRow) {
            setValue(value);
        }
    }

    @Override
    public boolean isCellEditable(int columnIndex) {
        return columnIndex == COLUMN_VALUE && editable && !categoryRow;
    }

    @Override
    public Class<?> getCellClassAt(int columnIndex) {
        return columnIndex == COLUMN_VALUE ? type : String.class;
    }

    @Override
    public ConverterContext getConverterContextAt(int columnIndex) {
        return columnIndex == COLUMN_VALUE ? converterContext : null;
    }

    @Override
    public EditorContext getEditorContextAt(int columnIndex) {
        return columnIndex == COLUMN_VALUE ? editorContext : null;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
