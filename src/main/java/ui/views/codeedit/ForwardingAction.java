/*
 * Swing action base that can be bound to a SourceEditor and enables itself only while one is set.
 * wrap adapts any Action by delegating to it and copying its values and enabled state. Toggle
 * state defaults to off and setToggled is ignored.
 */
package ui.views.codeedit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.ToggleState;

public abstract class ForwardingAction extends AbstractAction implements ToggleState {
    /**
     * State is copied once when wrapping. After that it is refreshed only by setEditor, and only
     * when the wrapped action is itself a ForwardingAction, whose setEditor may change its enabled
     * state.
     */
    public static ForwardingAction wrap(final Action action) {
        ForwardingAction wrapper = new ForwardingAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(e);
            }

            @Override
            public void setEditor(SourceEditor editor) {
                if (action instanceof ForwardingAction) {
                    ((ForwardingAction) action).setEditor(editor);
                    ForwardingAction.copyState(action, this);
                }
            }

            @Override
            public boolean isToggled() {
                return (action instanceof ToggleState) && ((ToggleState) action).isToggled();
            }
        };
        copyState(action, wrapper);
        return wrapper;
    }

    @Override
    public boolean isToggled() {
        return false;
    }

    @Override
    public void setToggled(boolean toggled) {
       // this implementation does nothing
    }

    public void setEditor(SourceEditor editor) {
        setEnabled(editor != null);
    }

    public String getLocalizedCommandKey()
    {
        // Returns null when there is no String command key; otherwise returns the display text of
        // the shortcut bound to that key.
        Object key = getValue(ACTION_COMMAND_KEY);
        if( key == null || !(key instanceof String) ) return null;
        return ShortcutManager.toDisplayString(ShortcutManager.getInstance().getShortcut( (String)key ));
    }

    /**
     * Only AbstractAction sources are read, and their keys are copied as strings.
     */
    private static void copyState(Action source, Action dest) {
        if (source instanceof AbstractAction) {
            Object[] keys = ((AbstractAction) source).getKeys();
            if (keys != null) {
                for (Object key : keys) {
                    dest.putValue(key.toString(), source.getValue(key.toString()));
                }
            }
            dest.setEnabled(source.isEnabled());
        }
    }
}
