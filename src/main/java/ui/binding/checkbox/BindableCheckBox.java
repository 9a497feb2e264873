/*
 * A check box configured from a CheckBoxSpec that remembers the spec's selection as a saved state.
 * After each item change it queues commitValue on the event thread, and commitValue reports the
 * new selection as "true" or "false" to the enclosing HelpDialog only when it differs from that
 * saved state. When the spec has no label but a key exists, the key becomes the component name.
 */
package ui.binding.checkbox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec;
import ui.forms.support.FormUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.filter.CheckBox;

public class BindableCheckBox extends CheckBox implements Bindable {

    /**
     * Use to bind the change events to GUI Bindable.
     */
    private String bindingKey;
    /**
     * Holds selectedText or unselectedText as last set by applyModel, or null if no spec gave a
     * selection. commitValue never updates it, so every later toggle is compared with the spec's
     * value, not with the previous toggle.
     */
    private String selectedState;

    private final String selectedText = "selected";
    private final String unselectedText = "unselected";

    public BindableCheckBox(Resource2 r) {
        super(r);
    }

    public BindableCheckBox(BindingSpec.CheckBoxSpec spec) {
        super((Resource2)null);
        if(spec.hasKey())
            bindingKey = spec.getKey();
        applyModel(spec);
        if(!spec.hasLabel() && bindingKey != null)
            setName(bindingKey);
    }

    @Override
    public void applyModel(Object binding_spec) {
        BindingSpec.CheckBoxSpec spec = (BindingSpec.CheckBoxSpec) binding_spec;

        if(spec.hasLabel())
            setText(spec.getLabel());
        if(spec.hasTooltip())
            setToolTipText(spec.getTooltip());
        if(spec.hasSelected()) {
            // The saved state is set before setSelected, so any item event raised by that call
            // compares against the new state and fires nothing.
            selectedState = spec.getSelected() ? selectedText: unselectedText;
            setSelected(spec.getSelected());
        }
        if(spec.hasDisabled())
            setEnabled(!spec.getDisabled());
    }

    @Override
    public String getBindingKey() {
        return bindingKey;
    }

    @Override
    public void commitValue() {
        // A null saved state counts as unselected. For example, if the spec gave no selection and
        // the user checks the box, false and true differ, so "true" is fired.
        Boolean savedState =
                selectedState != null
                        && selectedState.equalsIgnoreCase(selectedText);
        Boolean nowSelected = isSelected();
        if(FormUtils.isSameBool(savedState, nowSelected))
            return;
        String value = Boolean.toString(nowSelected);
        fireChange(value, true);
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Deferring the call lets the current event finish first, so commitValue reads the
                // settled selection.
                SwingUtilities.invokeLater(()->{
                    BindableCheckBox.this.commitValue();
                });
            }
        });
    }

}
