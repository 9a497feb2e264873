/*
 * A Swing action for the auto-fit-selection toggle, taking its label, tooltip, icon and resource
 * key from CommandId. When a settings key is given, the action's selected state is kept in step
 * with that boolean in ColorScheme in both directions. Performing the action stores the current
 * state, and a listener updates the state whenever the stored setting changes.
 */
package ui.views.commands.selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;

/* Adapter for "AutoFitSelection" command - toggle button/menu item state
 */

public class AutoFitSelection extends AbstractAction {
    /**
     * Wraps the callback, so actionPerformed runs it before any setting is stored.
     */
    private ActionListener listener = null;
    /**
     * When this is null, SELECTED_KEY is never set and nothing is saved to or read from
     * ColorScheme.
     */
    private String selectedKey;

    public AutoFitSelection(final AutoFitCallback callback, final String key) {
        assert callback != null;

        listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                callback.invoke();
            }
        };

        String label = CommandId.AUTO_FIT_SELECTION.getLabel();
        putValue(Action.NAME, label);
        putValue(Action.SHORT_DESCRIPTION, label);
        putValue(Action.SMALL_ICON, CommandId.AUTO_FIT_SELECTION.getIcon());
        putValue("HResourceKey", CommandId.AUTO_FIT_SELECTION.getResource());

        selectedKey = key;
        if (selectedKey != null) {
            // A missing setting counts as false, so the toggle starts unselected.
            putValue(Action.SELECTED_KEY, ColorScheme.getInstance().getBoolean(key, false));
        }

        // keeps the selected state in sync with the stored setting
        ColorScheme.getInstance().addListener(new GuiEventListener() {
            @Override
            public void handleGuiEvent(GuiEvent event) {
                // Only events of type 245 whose object equals this action's key are handled.
                // Changes to other keys are ignored.
                if (event.getType() == 245 && selectedKey != null) {
                    if (selectedKey.equals(event.getObject())) {
                        boolean selected = ColorScheme.getInstance().getBoolean(key, false);
                        // The identity comparison works because autoboxed booleans are the
                        // canonical Boolean constants. A null value counts as unselected, and the
                        // state is only written when it differs from the setting.
                        if (selected != (Boolean.TRUE == getValue(Action.SELECTED_KEY))) {
                            putValue(Action.SELECTED_KEY, selected);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        listener.actionPerformed(event);

        // The stored value is whatever SELECTED_KEY holds after the callback has run. The listener
        // above then sees the change for this same key.
        if (selectedKey != null) {
            boolean selected = Boolean.TRUE == getValue(Action.SELECTED_KEY);
            ColorScheme.getInstance().setBoolean(selectedKey, selected);
        }
    }
}
