package ui.dlg.condition;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.JTextField;

import ui.bdcmd.ProjectAttrCommands;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.DataValue;
import ui.dlg.base.FormPanel;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * A filter dealing with numeric values.
 *
 */
public class NumericFilter extends PropertyCriterion {
    /** The available comparison operations. */
    private enum ComparisonOp {
        /** Greater than. */
        GREATER_THAN("is greater than"),

        /** Equal to. */
        EQUALS("equals"),

        /** Less than. */
        LESS_THAN("is less than");


        /**
         * Returns the operator associated with the given name.
         *
         * @param operator the name
         * @return the operator
         */
        public static ComparisonOp fromName(String operator) {
            // The lookup matches the constant name, such as "EQUALS", not the label "equals". An
            // unknown name throws IllegalArgumentException.
            return Enum.valueOf(ComparisonOp.class, operator);
        }

        /**
         * toString returns this label, so display code shows, for example, "is less than" rather
         * than LESS_THAN.
         */
        private String label;

        /**
         * Creates a new instance.
         * 
         * @param label the label
         */
        private ComparisonOp(String label) {
            this.label = label;
        }
        
        /**
         * Converts to a readable string.
         * 
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Creates a new instance.
     * 
     * @param filter the constraint that will be updated
     * @param property the property def to be used
     */
    public NumericFilter(CriteriaFinder filter, PropertyCriterion property) {
        super(filter);
        propertyDef = property.propertyDef;
        // Type and explicitType are copied only when there is no property definition. With a
        // definition they keep the values the superclass gave them.
        if (propertyDef == null) {
            type = property.type;
            explicitType = property.explicitType;
        }
        propertyName = property.propertyName;
        delegate = null;
    }

    /**
     * @see ui.dlg.condition.PropertyCriterion#createEditor(ui.dlg.base.FormPanel, java.lang.String)
     */
    @Override
    public Component createEditor(final FormPanel panel, String name) {
        // Get the row height, which depends upon the combo box
        ResourceComboBox combo = new ResourceComboBox("dummy", (Resource2) null);
        // A throwaway combo box supplies the height, so this text field lines up with the combo
        // rows in the same form.
        final int rowHeight = combo.getPreferredSize().height;

        final ResourceTextField numberTF = new ResourceTextField("*", (Resource2) null) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                // Only the height is pinned; the width still follows the text field's own
                // preference.
                return new Dimension(d.width, rowHeight);
            }
        };
        numberTF.setName(name);
        numberTF.setHorizontalAlignment(JTextField.RIGHT);
        // The field and the key listener's fallback start from the same text, so the first
        // rejected keystroke restores "0.0".
        numberTF.setText("0.0");
        numberTF.addKeyListener(new KeyAdapter () {
            String lastValidText = "0.0";

            @Override
            public void keyReleased(KeyEvent e) {
                // The whole text is re-parsed on every key release. If it no longer parses, and is
                // no number still being typed such as "-" or "1e", it reverts to the last text that
                // did, so typing "1.5x" goes back to "1.5".
                String content = numberTF.getText();
                try {
                    Double.parseDouble(content.matches(".*[-+eE.]") ? content + "0" : content);
                    lastValidText = content;
                }
                catch (NumberFormatException ex) {
                    numberTF.setText(lastValidText);
                }
                // The layout is refreshed after every release, whether or not the text was
                // reverted.
                panel.refreshLayout();
            }
        });
        numberTF.addFocusListener(new FocusListener() {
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
        return numberTF;
    }

    /**
     * @see ui.dlg.condition.PropertyCriterion#setValue3(ui.dlg.base.FormPanel, java.lang.Object, java.lang.Object)
     */
    @Override
    public void setValue3(FormPanel panel, Object comp, Object value) {
        // Only text fields are updated, and other components are ignored. The value must be
        // non-null because toString is called on it.
        if (comp instanceof ResourceTextField) {
            ((ResourceTextField)comp).setText(value.toString());
        }
    }
    
    /**
     * @see ui.dlg.condition.PropertyCriterion#applyFilter(java.util.Collection, java.util.Collection, java.lang.Enum, java.awt.Component)
     */
    @Override
    public void applyFilter(Collection<SelectableObject> source, Collection<SelectableObject> dest, Enum operator, Component comp) {
        String operandValue = ((JTextField)comp).getText();
        // The operand is parsed once, before the loop. A non-numeric operand throws
        // NumberFormatException before any object is added to dest.
        double operand = Double.parseDouble(StringUtils2.normalize(operandValue));
        for (SelectableObject obj : source) {
            // Objects rejected by matchesItem are skipped and never reach dest.
            if (!matchesItem(obj)) {
                continue;
            }
            double objValue = getNumericValue(obj);
            if (operator.equals(NumberOperator.EQUALS)) {
                // This is an exact double comparison: 0.1 + 0.2 gives 0.30000000000000004, which
                // does not equal 0.3.
                if (objValue == operand) {
                    dest.add(obj);
                }
            }
            else if (operator.equals(NumberOperator.GREATER_THAN)) {
                if (objValue > operand) {
                    dest.add(obj);
                }
            }
            else { // LESS_THAN
                if (objValue < operand) {
                    dest.add(obj);
                }
            }
        }
    }

    /**
     * @see ui.dlg.condition.PropertyCriterion#getOperators()
     */
    @Override
    public Enum[] getOperators() {
        return NumberOperator.values();
    }

    /**
     * Returns the numeric value for the given object.
     * 
     * @param obj the object
     * @return the value
     */
    protected double getNumericValue(SelectableObject obj) {
        // Callers must pass HierItem instances; anything else throws ClassCastException.
        HierItem hierItem = (HierItem)obj;
        DataValue value = ProjectAttrCommands.getAttr(filter.getProject(), hierItem, propertyName).getValue(propertyName);
        if (value != null) {
            return value.getDoubleValue();
        }
        // When the attribute has no value, the definition's default is used. This line requires
        // propertyDef to be non-null.
        return propertyDef.getDefaultDouble();
    }

    /**
     * @see ui.dlg.condition.PropertyCriterion#getUpperName()
     */
    @Override
    public String getUpperName() {
        return propertyName;
    }    

    /**
     * @return the name of the property
     */
    @Override
    public String getPropertyName() {
        return propertyName;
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
        // Callers must pass a NumberOperator here, and comp must be a JTextField.
        NumberOperator numOperator = (NumberOperator)operator;
        String opValue = "";
        String propName = getDisplayName();
        switch (numOperator) {
        case DEFINED:
        case NOTDEFINED:
            // DEFINED and NOTDEFINED take no operand, so the text field is not read.
            return propName + " " + numOperator.toString();
            
        case EQUALS:
            opValue = propName + " == ";
            break;
    
        case GREATER_THAN:
            opValue = propName + " > ";
            break;
    
        case LESS_THAN:
            opValue = propName + " < ";
            break;

        default:
            // Operators without a symbol get the operand appended directly after the name.
            opValue = propName;
            break;
        }
        JTextField tf = (JTextField)comp;
        opValue += StringUtils2.normalize(tf.getText());
        return opValue;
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
        // Did the user press the Apply button without changing the criterion?
        if (!(operator instanceof NumberOperator)) {
            return "";
        }
        
        NumberOperator numOperator = (NumberOperator)operator;
        String opValue = "";
        // The raw property name goes into the expression, while describeOperator uses the display
        // name. For example, CELL_COUNT with GREATER_THAN gives "CELL_COUNT > " followed by the
        // normalized field text.
        String propName = getUpperName();
        switch (numOperator) {
        case DEFINED:
        case NOTDEFINED:
            return propName + " " + numOperator.toString();
            
        case EQUALS:
            opValue = propName + " == ";
            break;
    
        case GREATER_THAN:
            opValue = propName + " > ";
            break;
    
        case LESS_THAN:
            opValue = propName + " < ";
            break;

        default:
            opValue = propName;
            break;
        }
        if (comp == null) {
            // Without a component, only the left side is returned, such as "CELL_COUNT == ".
            return opValue;
        }
        JTextField tf = (JTextField)comp;
        opValue += StringUtils2.normalize(tf.getText());
        return opValue;
    }
    
}
