package ui.dlg.condition;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ui.bdcmd.ProjectAttrCommands;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.DataValue;
import ui.data.common.EnumOption;
import ui.dlg.base.FormPanel;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * A constraint dealing with choice values.
 *
 */
public class ChoiceFilter extends PropertyCriterion {
    
    /**
     * Creates a new instance.
     * 
     * @param filter the constraint that will be updated
     * @param property the property def to be used
     */
    public ChoiceFilter(CriteriaFinder filter, PropertyCriterion property) {
        super(filter);
        // Type and explicitType are copied only when there is no property definition.
        propertyDef = property.propertyDef;
        if (propertyDef == null) {
            type = property.type;
            explicitType = property.explicitType;
        }
        propertyName = property.propertyName;
        delegate = null;
    }

    /**
     * @return the name of the property
     */
    @Override
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * @return true if the criterion might have multiple values
     */
    @Override
    public boolean isMultiValued() {
        // Only SITE_TYPE and TILE_TYPE are multi-valued. The comparison is exact and
        // case-sensitive, and propertyName must be non-null.
        return (propertyName.compareTo("SITE_TYPE") == 0
            || propertyName.compareTo("TILE_TYPE") == 0);
    }    

    /**
     * @see ui.dlg.condition.PropertyCriterion#getOperators()
     */
    @Override
    public Enum[] getOperators() {
        if (isMultiValued()) {
            return StringOperator.values();
        }
        // Single-valued properties get every StringOperator except the last in declaration order.
        // With five constants, the first four are offered.
        Enum[] enums = new Enum[StringOperator.values().length - 1];
        int index = 0;
        for (StringOperator op : StringOperator.values()) {
            // Once the array is full, the remaining constants are skipped rather than overflowing
            // it.
            if (index < enums.length) {
                enums[index++] = op;
            }
        }
        return enums;
    }

    /**
     * @see ui.dlg.condition.PropertyCriterion#createEditor(ui.dlg.base.FormPanel, java.lang.String)
     */
    @Override
    public Component createEditor(FormPanel panel, String name) {
        final ResourceComboBox comboBox = new ResourceComboBox(getDisplayName(), (Resource2) null);
        comboBox.setName(name);
        // Items keep the order from getChoices. For enum properties that is natural order; for
        // booleans it is "true" then "false".
        Object[] choices = getChoices();
        for (Object choice : choices) {
            comboBox.addItem(choice);
        }
        // The listener is attached after the items are added, so filling the list does not fire
        // event 7.
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                filter.addStateListener(new GuiEvent(7, e.getSource()));
            }
        });
        return comboBox;
    }    

    /**
     * @see ui.dlg.condition.PropertyCriterion#createEditorPanel(ui.dlg.base.FormPanel, java.lang.String)
     */
    @Override
    public Component createEditorPanel(final FormPanel panel, String name) {
        // Get the row height, which depends upon the combo box
        ResourceComboBox combo = new ResourceComboBox("dummy", (Resource2) null);
        // A throwaway combo box supplies the height, so the text field lines up with combo rows in
        // the same form.
        final int rowHeight = combo.getPreferredSize().height;

        final ResourceTextField textField = new ResourceTextField("*", (Resource2) null) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                return new Dimension(d.width, rowHeight);
            }
        };        
        textField.setName(name);
        textField.addKeyListener(new KeyAdapter () {
            @Override
            public void keyReleased(KeyEvent e) {
                // The layout is refreshed on every key release. The text itself is not checked.
                panel.refreshLayout();
            }
        });
        textField.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // Don't care
            }

            @Override
            public void focusLost(FocusEvent e) {
                // Leaving the field notifies the finder with event 270, using the text field as
                // the source.
                filter.addStateListener(new GuiEvent(270, e.getSource()));
            }
        });
        // The field is 25 columns wide on Windows and 23 elsewhere.
        textField.setColumns(AppEnvironment.isWindows() ? 25 : 23);
        return textField;
    }
    
    /**
     * @see ui.dlg.condition.PropertyCriterion#setValue3(ui.dlg.base.FormPanel, java.lang.Object, java.lang.Object)
     */
    @Override
    public void setValue3(FormPanel panel, Object comp, Object value) {
        // Only combo boxes are updated, and other components are ignored.
        if (comp instanceof ResourceComboBox) {
            ResourceComboBox comboBox = (ResourceComboBox)comp;
            int count = comboBox.getItemCount();
            for (int i = 0; i < count; i++) {
                Object choice = comboBox.getItemAt(i);
                // The first item whose text equals value is selected. If nothing matches, the
                // current selection is left unchanged.
                if (choice.toString().equals(value)) {
                    comboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    /**
     * @see ui.dlg.condition.PropertyCriterion#applyFilter(java.util.Collection, java.util.Collection, java.lang.Enum, java.awt.Component)
     */
    @Override
    public void applyFilter(Collection<SelectableObject> source, Collection<SelectableObject> dest, Enum operator, Component comp) {
        for (SelectableObject obj : source) {
            // matchesItem here always returns true, so every source object is tested.
            if (!matchesItem(obj)) {
                continue;
            }
            // The operand is re-read from the component for each object, though it is the same
            // every time.
            Object operand = getValue(comp);
            boolean match = matches(obj, operand);        
            // Operators are compared by their text. Any operator whose text differs from IS's is
            // handled by the else branch.
            if (operator.toString().equals(StringOperator.IS.toString())) {
                if (match) {
                    dest.add(obj);
                }
            }
            else { // IS_NOT
                if (!match) {
                    // An object whose attribute has no value never matches, so this branch always
                    // adds it.
                    dest.add(obj);
                }
            }
        } 
    }
    
    /**
     * Returns the value from the given component.
     * 
     * @param comp the component from which the value should be taken
     * @return the value
     */
    protected Object getValue(Component comp) {
        // This returns null for any other component, and describe and describeOperator would then
        // throw.
        if (comp instanceof ResourceComboBox) {
            return ((ResourceComboBox)comp).getSelectedItem();
        }
        if (comp instanceof ResourceTextField) {
            return ((ResourceTextField)comp).getText();
        }
        return null;
    }

    /**
     * Returns the equality operator based on the current operator.
     * 
     * @param operator the operator
     * @return an equality operator
     */
    public String equalityOperator(String operator) {
        // Any text other than IS's yields " != ".
        if (operator.equals(StringOperator.IS.toString())) {
            return " == ";
        }
        return " != ";
    }

    /**
     * Returns a filtering expression corresponding to the given operator and operand.
     * 
     * @param operator the operator
     * @param comp the GUI component containing the operand
     * @return the expression
     */
    @Override
    public String buildExpression(Enum operator, Component comp) {
        String propName = getPropertyName();
        String value = "";
        if (comp instanceof ResourceComboBox) {
            // A combo value is upper-cased and quoted, so selecting "true" produces "TRUE" in
            // quotes. A text-field value is used exactly as typed, without quotes.
            value = ((ResourceComboBox) comp).getSelectedText().toUpperCase();
            value = "\"" + value + "\"";
        }
        else if (comp instanceof ResourceTextField) {
            value = ((ResourceTextField) comp).getText();
        }
        
        if (operator instanceof StringOperator) {
            StringOperator enumOperator = (StringOperator)operator;
            switch (enumOperator) {
            case DEFINED:
                // DEFINED means the property is not the empty string; NOTDEFINED means it is.
                return (propName + " != \"\"");
            case NOTDEFINED:
                return (propName + " == \"\"");
            case IS:
                propName = propName + " == ";
                break;
            case IS_NOT:
                propName = propName + " != ";
                break;
            case CONTAINS:
                propName = propName + " =~ \"";
                // CONTAINS wraps the value in wildcards, so LUT6 in the text field gives =~
                // "*LUT6*". An empty value gives =~ "*".
                if (StringUtils2.isEmpty(value)) {
                    propName += ("*\"");
                }
                else {
                    propName += ("*" + value + "*\"");
                }
                return propName;
            }
        }
            
        // IS and IS_NOT, and any operator not handled above, append the value directly. For
        // example, IS with "true" selected gives the name, " == ", and "TRUE" in quotes.
        return propName + value;
    }

    /**
     * Returns a user-friendly condition.
     * 
     * @param operator the operator
     * @param comp the GUI component containing the operand
     * @return a user-friendly condition
     */
    @Override
    public String describeOperator(Enum operator, Component comp) {
        // getValue must return non-null, so comp must be a combo box or a text field.
        return getDisplayName() + " " + operator.toString() + " '" + getValue(comp).toString() + "'";
    }

    /**
     * Returns true if the given value is a boolean literal.
     * 
     * @param value a String value :  "TRUE" or "FALSE"
     * @return true if the value is "TRUE" or "FALSE"
     */    
    private boolean isBooleanLiteral(String value) {
        if (value != null) {
          return (value.equals("TRUE") || value.equals("FALSE"));        
        }        
        return false;
    }
    
    /**
     * Returns a condition built from the property name.
     * 
     * @param operator the operator
     * @param comp the GUI component containing the operand
     * @return the condition
     */
    public String describe(Enum operator, Component comp) {
        // This is the same as describeOperator, but it uses the raw property name instead of the
        // display name.
        return getPropertyName() + " " + operator.toString() + " '" + getValue(comp).toString() + "'";
    }    
    
    /**
     * @see ui.dlg.condition.PropertyCriterion#matchesItem(ui.data.SelectableObject)
     */
    @Override
    protected boolean matchesItem(SelectableObject obj) {
        return true;
    }

    /**
     * Returns true if the given FPGA object matches the given operand.
     * 
     * @param obj the object to be tested
     * @param operandValue the value to compare
     * @return the value
     */
    protected boolean matches(SelectableObject obj, Object operandValue) {
        // Callers must pass HierItem instances; anything else throws ClassCastException.
        HierItem hierItem = (HierItem)obj;
        DataValue value = ProjectAttrCommands.getAttr(filter.getProject(), hierItem, propertyName).getValue(propertyName);
        if (value == null) {
            // An attribute with no value never matches.
            return false;
        }
        int valueType = value.getType();
        if (valueType == DataValue.TYPE_ENUM) {
            // The enum value is compared with equals, so the operand must equal it exactly,
            // including case.
            return value.getEnumValue().equals(operandValue);
        }
        if (valueType == DataValue.TYPE_BOOLEAN) {
            Boolean bool = value.getBooleanValue();
            // A null Boolean counts as "false". The lower-case text matches the strings getChoices
            // offers.
            String objValue = bool != null && bool.booleanValue() ? "true" : "false";
            return (objValue.equals(operandValue));
        }
        // Value types other than enum and boolean never match.
        return false;
    }
    
    /**
     * Returns the possible choices for the property.
     * 
     * @return the possible choices for the property
     */
    protected Object[] getChoices() {
        // The type comes from the definition when there is one, otherwise from the stored type.
        int choiceType = propertyDef != null ? propertyDef.getType() : type;
        List<String> choiceList = new ArrayList<String>();

        if (choiceType == DataValue.TYPE_ENUM) {
            // This loop requires propertyDef to be non-null.
            for (Iterator iter = propertyDef.getEnumOptions(); iter.hasNext();) {
                EnumOption option = (EnumOption)iter.next();
                choiceList.add(option.getValue());
            }
            // Natural ordering sorts "X2" before "X10", where plain string order would not.
            Collections.sort(choiceList, new NaturalOrderComparator());
        }
        else if (choiceType == DataValue.TYPE_BOOLEAN) {
            choiceList.add("true");
            choiceList.add("false");

        }
        // Types other than enum and boolean give an empty array, which leaves the combo box empty.
        return choiceList.toArray();
    }    

}
