/*
 * Contract for Swing components that are set up from a binding spec and pass user changes, tagged
 * with their binding key, up to the enclosing HelpDialog.
 */
package ui.binding;

import java.awt.Component;

import ui.help.dialog.HelpDialog;
import ui.utils.swing.ComponentFinder;

public interface Bindable {

    public String getBindingKey();

    public void applyModel(Object binding_spec);

    /**
     * Fires a change when the current value differs from the initial one.
     */
    public void commitValue();

    default public void fireChange(String value, boolean dirty) {
        // The cast assumes every implementor is an AWT Component; if the ancestor found is not a
        // HelpDialog (null included), the change is not forwarded.
        Component parent = ComponentFinder.findAncestor((Component)this
                , HelpDialog.class);
        if( parent instanceof HelpDialog) {
            ((HelpDialog)parent).openTopic(getBindingKey(), value, dirty);
        }
    }

}
