/*
 * Holds one named setting as strings: an id, current and default values, optional bounds, an
 * operator, units and a display name, plus a user-modifiable flag and a value type. Bounds and
 * values stay as text, so callers must parse them against the value type. The KEY_ constants name
 * the fields for a keyed representation. The copy constructor copies every field, so the copy's
 * fields can be reassigned without affecting the source.
 */
package ui.guidance.model;

public class Property2 {

    /**
     * None of these keys is read anywhere in this class.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_VALUE = "value";
    public static final String KEY_MINIMUM = "minimum";
    public static final String KEY_MAXIMUM = "maximum";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_NAME = "name";
    public static final String KEY_USER_MODIFIABLE = "user_modifiable";
    public static final String KEY_DEFAULT = "default";
    public static final String KEY_UNITS = "units";
    public static final String KEY_VALUE_TYPE = "value_type";

    public enum ValueType {
        BOOLEAN,
        INTEGER,
        FLOAT,
        STRING;

        public static ValueType fromName(String name) {
            // Lookup uses the exact constant name, so "INTEGER" works while "integer" makes
            // valueOf throw IllegalArgumentException.
            return Enum.valueOf(ValueType.class, name);
        }
    }

    private String id;
    private String currentValue = "";
    private String defaultValue = "";
    /**
     * Because the minimum starts as "0" rather than empty, hasRange reports a range for any
     * non-boolean property until the minimum is set to an empty string.
     */
    private String minimum = "0";
    private String maximum = "";
    private String operator = "";
    private String m_name = "";
    private String units = "";
    private boolean userModifiable;
    private ValueType valueType;

    public Property2(String id) {
        this.id = id;
    }

    public Property2(Property2 property) {
        id = property.getId();
        currentValue = property.getCurrentValue();
        defaultValue = property.getDefaultValue();
        minimum = property.getMinimum();
        maximum = property.getMaximum();
        operator = property.getOperator();
        m_name = property.getName();
        userModifiable = property.isUserModifiable();
        units = property.getUnits();
        valueType = property.getValueType();
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        String key = id;
        // With id "clk" and name "Clock" the key is "clk (Clock)"; with an empty name it is just
        // "clk".
        if (!m_name.isEmpty())
            key += " (" + m_name + ")";
        return key;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isUserModifiable() {
        return userModifiable;
    }

    public boolean hasRange() {
        // Booleans never have a range, whatever their bounds hold. Other types have one when
        // either bound is non-empty, so a minimum of "" with a maximum of "100" still counts.
        if (getValueType().equals(ValueType.BOOLEAN))
            return false;
        return !minimum.isEmpty() || !maximum.isEmpty();
    }

    public String getMinimum() {
        return minimum;
    }

    public String getMaximum() {
        return maximum;
    }

    public String getName() {
        return m_name;
    }

    public void setDefaultValue(String val) {
        this.defaultValue = val;
    }

    public void setCurrentValue(String val) {
        this.currentValue = val;
    }

    public void setOperator(String val) {
        this.operator = val;
    }

    public void setUserModifiable(boolean val) {
        this.userModifiable = val;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits() {
        return units;
    }

    public void setName(String name) {
        m_name = name;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }
}
