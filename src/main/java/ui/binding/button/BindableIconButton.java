/*
 * An icon-capable button configured from a ButtonSpec. It differs from the plain button in two
 * ways: it resolves the spec's icon name to an Icons constant, and it reports every click as a
 * dirty change with an empty value. Clicks are reported even while a task is running.
 */
package ui.binding.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.binding.Bindable;
import ui.binding.spec.BindingSpec;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceJideButton;

public class BindableIconButton extends ResourceJideButton
        implements Bindable {

    private String bindingKey;
    private String value;

    public BindableIconButton(Icons _ts
            , String text
            , Resource2 r) {
        super(_ts, text, r);
    }

    public BindableIconButton(BindingSpec.ButtonSpec spec) {
        // The text starts empty and no resource is given; the label and icon come only from the
        // spec.
        super("", (Resource2)null);
        setToggled(false);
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
        if(spec.hasDisabled())
            setEnabled(!spec.getDisabled());
        if(spec.hasIcon()) {
            // falls back to INFORMATION when no icon name matches
            Icons ic = Icons.INFORMATION;
            // The loop compares the spec's name exactly against each enum constant name. Names are
            // unique, so at most one constant matches. A name in a different case, such as
            // "information", matches nothing and keeps the INFORMATION default.
            for(Icons icons: Icons.values()) {
                if(icons.name().equals(spec.getIcon()))
                    ic = icons;
            }
            setIcon(ic.getIcon());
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
                // There is no running-task check here, unlike BindableButton, so every click
                // fires.
                BindableIconButton.this.fireChange("", true);
            }
        });
    }
}
