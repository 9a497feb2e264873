// Stand-in for the graph library's viewport input mode: dragging the mouse after a press that the
// pressed recognizer accepts moves the view.
package com.yworks.yfiles.view.input;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.bI;

public class MoveViewportInputMode extends a {

    private cI pressedRecognizer = cI.dhn;
    private MouseAdapter mouse;
    private PointD anchor;

    public MoveViewportInputMode() {
    }

    public void setPressedRecognizer(cI recognizer) {
        this.pressedRecognizer = recognizer;
    }

    @Override
    public void a(cP context, U controller) {
        super.a(context, controller);
        CanvasComponent canvas = context.jY();
        if (canvas == null) {
            return;
        }
        // The drag comes straight from the canvas mouse listeners and claims no input mutex, so it
        // can move the view during another mode's drag. In yFiles this mode requests the mutex
        // first.
        mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                anchor = null;
                if (isEnabled() && pressedRecognizer.u(canvas, new bI(null, e))) {
                    anchor = canvas.ab(canvas.Y(new PointD(e.getX(), e.getY())));
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (anchor != null) {
                    PointD now = canvas.ab(canvas.Y(new PointD(e.getX(), e.getY())));
                    PointD vp = canvas.getViewPoint();
                    canvas.setViewPoint(new PointD(vp.x - (now.x - anchor.x), vp.y - (now.y - anchor.y)));
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                anchor = null;
            }
        };
        canvas.addMouseListener(mouse);
        canvas.addMouseMotionListener(mouse);
    }

    @Override
    public void uninstall(cP context) {
        CanvasComponent canvas = context.jY();
        if (canvas != null && mouse != null) {
            canvas.removeMouseListener(mouse);
            canvas.removeMouseMotionListener(mouse);
        }
        mouse = null;
        super.uninstall(context);
    }
}
