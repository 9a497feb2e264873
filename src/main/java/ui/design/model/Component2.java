/*
 * Base class for the model's selectable elements: each has a mutable name and a table of named
 * Operator2 properties that subclasses fill in loadProperties, with JSON type strings mapped to
 * classes by resolveType.
 */
package ui.design.model;

import java.util.ArrayList;
import java.util.HashMap;

import ui.frank2.AieSelectable;

public abstract class Component2 implements AieSelectable {

    private String m_name;

    /**
     * Keyed by property name, so adding a second property with the same name replaces the first.
     */
    private HashMap<String, Operator2> properties;

    Component2(String name) {
        this.m_name = name;
        properties = new HashMap<>();
    }

    protected void loadProperties() {
    }

    @Override
    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    @Override
    public String getInfo(boolean labeled) {
        return null;
    }

    @Override
    public String getSelectableName(Object selector) {
        return this.getName();
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * Maps "int", "long", "double" and "float" to their boxed classes and any other string to
     * String; a null type throws NullPointerException.
     */
    protected Class resolveType(String type) {
        if (type.equals("int")) {
            return Integer.class;
        } else if (type.equals("long")) {
            return Long.class;
        } else if (type.equals("double")) {
            return Double.class;
        } else if (type.equals("float")) {
            return Float.class;
        } else {
            return String.class;
        }
    }

    public ArrayList<Operator2> getProperties() {
        return new ArrayList<>(properties.values());
    }

    public Operator2 getProperty(String name) {
        return properties.get(name);
    }

    protected void addProperty(Operator2 property) {
        properties.put(property.getName(), property);
    }
}
