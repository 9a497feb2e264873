// Stand-in for the vendor's editor input handler: a small working replacement on Swing.
package com.jidesoft.editor.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.jidesoft.editor.CodeEditor;

/**
 * Binds key strokes to named editor actions and installs the bindings in an editor.
 */
public abstract class InputHandler {

    /** The named actions, shared by all handlers. */
    protected static final Hashtable<String, Action> ACTIONS = new Hashtable<>();

    /** Copies the selection of the event's editor to the clipboard. */
    public static final Action CLIP_COPY = new AbstractAction("Clipboard Copy") {
        public void actionPerformed(ActionEvent e) {
            CodeEditor editor = getCodeEditor(e);
            if (editor != null) {
                editor.clipboardCopy();
            }
        }
    };

    /** Moves the selection of the event's editor to the clipboard. */
    public static final Action CLIP_CUT = new AbstractAction("Clipboard Cut") {
        public void actionPerformed(ActionEvent e) {
            CodeEditor editor = getCodeEditor(e);
            if (editor != null) {
                editor.clipboardCut();
            }
        }
    };

    /** Puts the clipboard text into the event's editor. */
    public static final Action CLIP_PASTE = new AbstractAction("Clipboard Paste") {
        public void actionPerformed(ActionEvent e) {
            CodeEditor editor = getCodeEditor(e);
            if (editor != null) {
                editor.clipboardPaste();
            }
        }
    };

    private final Map<KeyStroke, String> bindings = new LinkedHashMap<>();

    protected InputHandler() {
    }

    /** The editor an action event came from (its source or the source's editor ancestor). */
    public static CodeEditor getCodeEditor(EventObject evt) {
        if (evt == null) {
            return null;
        }
        Object source = evt.getSource();
        if (source instanceof CodeEditor) {
            return (CodeEditor) source;
        }
        if (source instanceof Component) {
            return (CodeEditor) SwingUtilities.getAncestorOfClass(CodeEditor.class, (Component) source);
        }
        return null;
    }

    /** Registers an action under a name. */
    public static void addAction(String name, Action action) {
        ACTIONS.put(name, action);
    }

    public static void removeAction(String name) {
        ACTIONS.remove(name);
    }

    public static Action getAction(String name) {
        return ACTIONS.get(name);
    }

    /** The command and action pairs a subclass adds; none here. */
    protected Object[] getActions() {
        return new Object[0];
    }

    /** Runs an action for a source, with the command name as the event's command. */
    public void executeAction(Action action, Object source, String command) {
        action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }

    /** Puts the actions and bindings into an editor's text area. */
    public void install(CodeEditor editor) {
        JComponent text = editor.getPainter();
        for (Map.Entry<String, Action> e : ACTIONS.entrySet()) {
            text.getActionMap().put(e.getKey(), e.getValue());
        }
        for (Map.Entry<KeyStroke, String> e : bindings.entrySet()) {
            text.getInputMap(JComponent.WHEN_FOCUSED).put(e.getKey(), e.getValue());
        }
    }
}
