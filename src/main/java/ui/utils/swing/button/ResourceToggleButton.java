package ui.utils.swing.button;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;

import ui.frmwork.cmd.Command;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;

/**
 * Toolbar button that stays pressed: each click flips its selected state before the action
 * listeners run, so they read the new state. In a button group a click only selects.
 */
public class ResourceToggleButton extends ResourceJideButton {

    public ResourceToggleButton(Action action) {
        this(action, (Resource2) null);
    }

    public ResourceToggleButton(Action action, Resource2 resource) {
        super(action, resource);
    }

    /**
     * @param text the label shown on the button
     */
    public ResourceToggleButton(String text, Resource2 resource) {
        super(text, resource);
        setText(text);
    }

    public ResourceToggleButton(Icon icon, String tipCaption, Resource2 resource) {
        super(icon, tipCaption, resource);
    }

    public ResourceToggleButton(String text, Icon icon, Resource2 resource) {
        super(icon, text, resource);
        setText(text);
    }

    public ResourceToggleButton(Icon icon, String tipCaption, boolean selected, Resource2 resource) {
        super(icon, tipCaption, resource);
        setSelected(selected);
    }

    /**
     * A toggle for a command: the command gives label, key and resource; the icon may be null.
     */
    public ResourceToggleButton(Command command, Icons icon) {
        super(command, null, false);
        if (icon != null) {
            setIcon(icon.getIcon());
        }
    }

    /** The label that names this button in a form, if any. */
    private Component labelComponent;

    /** Records the label that names this button, for the recorder and for the tip. */
    public void setLabelComponent(Component labelComponent) {
        this.labelComponent = labelComponent;
    }

    /** Sets the tip caption and the resource the tip is built from. */
    public void setTipCaptionAndResource(String tipCaption, Resource2 resource) {
        set(getText(), getIcon(), tipCaption, resource);
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        ButtonModel model = getModel();
        ButtonGroup group = model instanceof DefaultButtonModel ? ((DefaultButtonModel) model).getGroup() : null;
        if (group != null) {
            if (!isSelected()) {
                group.setSelected(model, true);
            }
        } else {
            setSelected(!isSelected());
        }
        super.fireActionPerformed(event);
    }
}
