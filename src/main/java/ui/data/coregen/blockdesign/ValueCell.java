/*
 * Wraps one editable value together with the Swing cell that edits it. The full constructor trims
 * the value, builds a combo, hex text or check box cell from the type, and registers itself as
 * that cell's ChangeListener2. When the cell reports a change, onChanged copies the cell's value
 * back and forwards the event to every ValueListener. Error text travels the other way, from
 * setError into the component.
 */
package ui.data.coregen.blockdesign;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;

public class ValueCell implements ChangeListener2
{
    public enum ComponentType
    {
        COMBO,
        TEXT,
        CHECK,
        RADIO, //NOT IMPLEMENTED
        SPIN, //NOT IMPLEMENTED
        NONE;

        /**
         * Matching is exact and case-sensitive: "COMBO" parses, "combo" throws
         * IllegalArgumentException, and null throws NullPointerException.
         */
        public static ComponentType parse(String input) {
            return Enum.valueOf(ComponentType.class, input);
        }
    }

    JComponent component;
    Vector<String> options;
    String value;
    String label;
    ComponentType type;
    Vector<ValueListener> listeners;
    HashMap<Integer, ValueCell> cellsById;
    String defaultValue;
    boolean enabled;


    public ValueCell(HashMap<Integer, ValueCell> cellsById, ComponentType type, Vector<String> options, String value) {
        if(value != null) {
            value = value.trim();
        }
        this.value = value;
        this.options = options;
        this.type = type;
        component = null;
        defaultValue = "";
        this.cellsById = cellsById;
        enabled = true;
        listeners = new Vector<ValueListener>();
        buildComponent();
    }
    
    /**
     * This form builds no component and leaves type null; enabled keeps the boolean default false,
     * and defaultValue stays null until set.
     */
    public ValueCell(String value) {
        this.value = value;
        this.options = null;
        this.type = null;
        this.component = null;
        this.cellsById = null;
        listeners = new Vector<ValueListener>();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public boolean isEnabled() {
        return enabled;
    }
    

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Takes effect only when the component is next built, by rebuild or addOption, because the
     * first build already ran with the empty default.
     */
    public void setDefaultValue(String value) {
        defaultValue = value;
    }

    public void setError(String value) {
        if(!value.isEmpty()) {
            if(component != null) {
                ((ValueAccessor)component).setValue(value);
            }
        }
    }
    public String getError() {
        if(component != null) {
            return ((ValueAccessor)component).getDisplayValue();
        }
        return null;
    }

    public void rebuild() {
        buildComponent();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Each build replaces component with a new instance, so callers holding an earlier
     * getComponent result must fetch it again. RADIO, SPIN and NONE leave the previous component,
     * or null, in place, and a null type throws NullPointerException.
     */
    private void buildComponent() {
         switch(type) {
                case COMBO:
                    component = new ComboCell(value, options, (Resource2)null);
                    ((ComboCell)component).addListener(this);
                    break;
                case TEXT:
                    component = new HexInputField(value, defaultValue, (Resource2)null);
                    ((HexInputField)component).addListener(this);
                    break;
                case CHECK:
                    String txt = "CheckBox Tree";
                    component = new CheckCell(value, PAResource3.PSSXMPUCell_CHECKBOX_TREE);
                    ((CheckCell)component).addListener(this);
                    break;
                default:
                    break;
            }
    }

    public JComponent getComponent() {
        return component;
    }

    public ComponentType getType() {
        return type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void addListener(ValueListener listener) {
        listeners.add(listener);
    }
    public void addOption(String option) {
        // options already present (ignoring case) are not added again
        for(int i = 0; i < options.size(); i++) {
            if(options.get(i).equalsIgnoreCase(option)) {
                return;
            }
        }
        options.add(option);
        buildComponent();
    }

    /**
     * Only components implementing ValueAccessor are read. Combo changes hand each listener the
     * shared cellsById map, while text and check box changes call onRefresh instead.
     */
    @Override
    public void onChanged() {
        if(component instanceof ValueAccessor) {
            value = ((ValueAccessor)component).getValue3();
            for(int i = 0; i < listeners.size(); i++) {
                if(type == ComponentType.COMBO) {
                    listeners.get(i).onComboChanged(cellsById);
                }
                else {
                    listeners.get(i).onRefresh();
                }
            }
        }
    }



    /**
     * Accepts text that Long.parseLong reads in base 16: "1F" and "-1A" pass, while "0x1F", an
     * empty field or a value above 7FFFFFFFFFFFFFFF fail.
     */
    class HexVerifier extends InputVerifier {
        @Override
        public boolean verify(JComponent input) {
            JTextField field = (JTextField) input;
            String text = field.getText();
            try {
                Long.parseLong(text, 16);
                return true;
            } catch(NumberFormatException e) {
                return false;
            }
        }
    }
}
