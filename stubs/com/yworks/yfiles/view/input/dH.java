// Stand-in for the graph library's keyboard input mode: key strokes bound to view commands (a),
// run on the view while it has the focus.
package com.yworks.yfiles.view.input;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import com.yworks.yfiles.view.CanvasComponent;

public class dH extends a {

    private final Map<KeyStroke, Object[]> bindings = new LinkedHashMap<KeyStroke, Object[]>();

    public dH() {
    }

    /** Binds the key stroke to the command with the parameter. */
    public void a(KeyStroke key, cy command, Object parameter) {
        bindings.put(key, new Object[] { command, parameter });
        cP context = getInputModeContext();
        if (context != null && context.jY() != null) {
            bind(context.jY(), key, command, parameter);
        }
    }

    @Override
    public void a(cP context, U controller) {
        super.a(context, controller);
        CanvasComponent canvas = context.jY();
        if (canvas != null) {
            bindings.forEach((k, v) -> bind(canvas, k, (cy) v[0], v[1]));
        }
    }

    private void bind(CanvasComponent canvas, KeyStroke key, cy command, Object parameter) {
        Object name = "dH:" + key;
        canvas.getInputMap(JComponent.WHEN_FOCUSED).put(key, name);
        canvas.getActionMap().put(name, new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                if (isEnabled()) {
                    command.L(parameter, canvas);
                }
            }
        });
    }
}
