/*
 * A combo box configured from a ComboBoxSpec that appends the spec's items and selects the saved
 * item. On a mouse or key release it queues commitValue, which sends the selected text to the
 * enclosing HelpDialog when it differs from the saved item. The spec's label is never displayed;
 * when there is no label but a key exists, the key becomes the component name.
 */
package ui.binding.combo;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec;
import ui.forms.support.FormUtils;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;

public class BindableComboBox extends ResourceComboBox implements Bindable {
    
    private String bindingKey;
    /**
     * The item selected by the last applyModel, or null if none was given. commitValue never
     * updates it, so every release is compared with the spec's selection.
     */
    private String savedItem;
    
    public BindableComboBox(Resource2 r) {
        super(r);
    }
    
    public BindableComboBox(BindingSpec.ComboBoxSpec spec) {
        super((Resource2)null);

        if(spec.hasKey())
            bindingKey = spec.getKey();
        applyModel(spec);
        if(!spec.hasLabel() && bindingKey != null)
            setName(bindingKey);
    }

    @Override
    public void applyModel(Object binding_spec) {
        BindingSpec.ComboBoxSpec spec = (BindingSpec.ComboBoxSpec) binding_spec;
        if(spec.hasLabel()) {
            // The label is not shown.
        }
        if(spec.hasTooltip())
            setToolTipText(spec.getTooltip());
        if(spec.hasDisabled())
            setEnabled(!spec.getDisabled());
        if(spec.hasBackground()) {
            setOpaque(true);
            // The spec's background is passed to Color(int) as a packed RGB value, and opacity is
            // turned on so the colour is painted.
            setBackground(new Color(spec.getBackground()));
        }
        if(spec.getItemsCount() > 0) {
            // Items are added to whatever the box already holds, so a second applyModel call keeps
            // the earlier items.
            for(String item: spec.getItemsList())
                addItem(item);
        }
        if(spec.hasSelectedItem()) {
            savedItem = spec.getSelectedItem();
            setSelectedItem(savedItem);
        }
    }

    @Override
    public String getBindingKey() {
        return bindingKey;
    }

    @Override
    public void commitValue() {
        String savedText = savedItem;
        // The cast relies on the items being Strings, which is all applyModel adds.
        String newItem = (String) getSelectedItem();
        if(FormUtils.isSameText(savedText, newItem))
            return;
        
        // Once the texts differ, a null or empty selection is sent as the empty string instead of
        // null.
        String value = "";
        if(StringUtils2.isNotEmpty(newItem))
            value = newItem;
        fireChange(value, true);
    }


    @Override
    protected void installListeners() {
        super.installListeners();
    }

    @Override
    protected void processMouseReleasedEvent(MouseEvent e) {
        // The superclass method is not called. commitValue is queued so it runs after the current
        // event has been processed.
        SwingUtilities.invokeLater(()->{
            commitValue();
        });
    }

    @Override
    protected void onKeyReleased(KeyEvent e) {
        // Key releases follow the same deferred path as mouse releases, so typing and clicking are
        // reported the same way.
        SwingUtilities.invokeLater(()->{
            commitValue();
        });
    }
}
