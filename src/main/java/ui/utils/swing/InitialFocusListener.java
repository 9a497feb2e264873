package ui.utils.swing;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ui.utils.timer.ActionTimer;

class InitialFocusListener extends WindowAdapter {

    final Component component;

    InitialFocusListener(Component component) {
        this.component = component;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        // Runs on the first activation only, then removes itself. Focus goes through an ActionTimer (100)
        // instead of being requested inside this event.
        e.getWindow().removeWindowListener(this);
        new ActionTimer(100, new InitialFocusAction(this), true, false, "SwingUtils Initial Focused Timer");
    }
}
