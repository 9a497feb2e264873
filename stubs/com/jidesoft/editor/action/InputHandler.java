// Stand-in for the vendor's editor input handler: a small working replacement on Swing.
package com.jidesoft.editor.action;

import java.awt.Component;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.jidesoft.editor.CodeEditor;

/**
 * Binds key strokes to named editor actions and installs the bindings in an editor.
 */
public abstract class InputHandler {

    private final Map<String, Action> actions = new LinkedHashMap<>();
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
    public void addAction(String name, Action action) {
        actions.put(name, action);
    }

    public void removeAction(String name) {
        actions.remove(name);
        bindings.values().removeIf(name::equals);
    }

    public Action getAction(String name) {
        return actions.get(name);
    }

    /** Puts the actions and bindings into an editor's text area. */
    public void install(CodeEditor editor) {
        JComponent text = editor.getPainter();
        for (Map.Entry<String, Action> e : actions.entrySet()) {
            text.getActionMap().put(e.getKey(), e.getValue());
        }
        for (Map.Entry<KeyStroke, String> e : bindings.entrySet()) {
            text.getInputMap(JComponent.WHEN_FOCUSED).put(e.getKey(), e.getValue());
        }
    }
}
