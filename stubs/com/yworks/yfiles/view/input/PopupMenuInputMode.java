// Stand-in for the graph library's context menu input mode: on the popup trigger it asks its
// listeners (dH) to fill a new menu and shows the menu if they put anything in it.
package com.yworks.yfiles.view.input;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPopupMenu;

import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.view.CanvasComponent;

public class PopupMenuInputMode extends a {

    private final List<A<fs>> listeners = new CopyOnWriteArrayList<A<fs>>();
    private MouseAdapter mouse;

    public PopupMenuInputMode() {
    }

    /** Adds a listener asked to fill the context menu. */
    public void dH(A<fs> listener) {
        listeners.add(listener);
    }

    @Override
    public void a(cP context, U controller) {
        super.a(context, controller);
        CanvasComponent canvas = context.jY();
        if (canvas == null) {
            return;
        }
        mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(canvas, e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(canvas, e);
            }
        };
        canvas.addMouseListener(mouse);
    }

    @Override
    public void uninstall(cP context) {
        if (context.jY() != null && mouse != null) {
            context.jY().removeMouseListener(mouse);
        }
        mouse = null;
        super.uninstall(context);
    }

    private void popup(CanvasComponent canvas, MouseEvent e) {
        if (!e.isPopupTrigger() || !isEnabled()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        fs args = new fs(menu);
        for (A<fs> l : listeners) {
            l.onEvent(canvas, args);
        }
        if (menu.getComponentCount() > 0) {
            menu.show(canvas, e.getX(), e.getY());
        }
    }
}
