/*
 * Stand-in for the vendor's property table model: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A two-column tree table model (name and value) over a list of properties. Properties are
 * grouped under a category row for each category; properties without one stay
 * at the top level.
 *
 * @param <T> the type of the properties
 */
public class PropertyTableModel<T extends Property> extends TreeTableModel<T> {
    private final List<T> properties = new ArrayList<>();
    private final String[] columnNames = {"Property", "Value"};

    public PropertyTableModel() {
        super();
    }

    public PropertyTableModel(List<T> properties) {
        super();
        setOriginalProperties(properties);
    }

    public PropertyTableModel(List<T> properties, String[] columnNames) {
        this(properties);
        if (columnNames != null) {
            for (int i = 0; i < Math.min(columnNames.length, this.columnNames.length); i++) {
                this.columnNames[i] = columnNames[i];
            }
        }
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column >= 0 && column < columnNames.length ? columnNames[column] : "";
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == Property.COLUMN_NAME ? Property.class : Object.class;
    }

    /**
     * @return the properties of the model, without category rows
     */
    public List<T> getProperties() {
        return new ArrayList<>(properties);
    }

    public void setOriginalProperties(List<T> list) {
        properties.clear();
        if (list != null) {
            properties.addAll(list);
        }
        rebuild();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        List<T> top = new ArrayList<>();
        Map<String, CategoryProperty> categories = new LinkedHashMap<>();
        for (T property : properties) {
            String category = property.getCategory();
            if (category == null || category.isEmpty()) {
                top.add(property);
                continue;
            }
            CategoryProperty row = categories.get(category);
            if (row == null) {
                row = new CategoryProperty(category);
                categories.put(category, row);
                top.add((T) row);
            }
            row.setAdjusting(true);
            row.addChild(property);
            row.setAdjusting(false);
        }
        for (CategoryProperty row : categories.values()) {
            row.setExpanded(true);
        }
        setOriginalRows(top);
    }

    /**
     * @return the property (or category row) shown at the row, or null
     */
    public Property getPropertyAt(int row) {
        Row r = getRowAt(row);
        return r instanceof Property ? (Property) r : null;
    }

    /**
     * @return the property with the given name, or null
     */
    public T getProperty(String name) {
        for (T property : properties) {
            if (name != null && name.equals(property.getName())) {
                return property;
            }
        }
        return null;
    }

    /**
     * The row of a category.
     */
    private static final class CategoryProperty extends Property {
        CategoryProperty(String category) {
            super(category);
            setCategoryRow(true);
            setEditable(false);
        }

        @Override
        public Object getValue() {
            return null;
        }

        @Override
        public void setValue(Object value) {
        }
    }
}
