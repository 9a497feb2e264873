/*
 * A plain button configured from a ButtonSpec that reports each click to the enclosing HelpDialog
 * through Bindable.fireChange, with an empty value and dirty set to false. The spec constructor
 * stores the key first and then lets applyModel set the label, tooltip and enabled state from
 * whichever fields the spec carries.
 */
package ui.binding.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJButton;

public class BindableButton extends ResourceJButton implements Bindable {

    /**
     * Use to bind the change events to GUI Bindable.
     */
    private String bindingKey;
    private String value;

    public BindableButton(Resource2 r) {
        super(r);
    }

    public BindableButton(BindingSpec.ButtonSpec spec) {
        // No resource is passed, so all visible state comes from the spec.
        super((Resource2)null);
        if(spec.hasKey())
            bindingKey = spec.getKey();
        applyModel(spec);
    }

    @Override
    public void applyModel(Object binding_spec) {
        BindingSpec.ButtonSpec spec = (BindingSpec.ButtonSpec) binding_spec;
        if(spec.hasLabel())
            setText(spec.getLabel());
        if(spec.hasTooltip())
            setToolTipText(spec.getTooltip());
        // The spec holds a disabled flag, so it is inverted for setEnabled.
        if(spec.hasDisabled())
            setEnabled(!spec.getDisabled());
        // A plain button ignores the icon; BindableIconButton is the variant that applies one.
        if(spec.hasIcon()) {
            // icons are not applied to plain buttons
        }
    }

    @Override
    public String getBindingKey() {
        return bindingKey;
    }

    @Override
    public void commitValue() {
        // not applicable
    }


    @Override
    protected void installListeners() {
        super.installListeners();
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicks made while a background task runs are dropped and report nothing.
                if(AppEnvironment.isTaskRunning())
                    return;
                BindableButton.this.fireChange("", false);
            }
        });
    }

}
