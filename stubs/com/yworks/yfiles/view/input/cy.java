// Stand-in for the graph library's view commands, run with L(parameter, target view): scroll by
// a fraction of the view (dfP up, dfQ down, dfR left, dfS right), zoom in (dgl) or out (dgm) by a
// factor, fit the content (dgr) and toggle a group node open or closed (dfs).
package com.yworks.yfiles.view.input;

import java.util.function.BiConsumer;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.view.CanvasComponent;

public final class cy {

    public static final cy dfP = new cy((p, c) -> scroll(c, 0, -fraction(p)));

    public static final cy dfQ = new cy((p, c) -> scroll(c, 0, fraction(p)));

    public static final cy dfR = new cy((p, c) -> scroll(c, -fraction(p), 0));

    public static final cy dfS = new cy((p, c) -> scroll(c, fraction(p), 0));

    public static final cy dgl = new cy((p, c) -> c.setZoom(c.getZoom() * factor(p)));

    public static final cy dgm = new cy((p, c) -> c.setZoom(c.getZoom() / factor(p)));

    public static final cy dgr = new cy((p, c) -> c.fitContent());

    public static final cy dfs = new cy((p, c) -> {
        if (p instanceof INode && c.getInputMode() instanceof GraphInputModeBase) {
            ((GraphInputModeBase) c.getInputMode()).getNavigationInputMode().toggle((INode) p);
        }
    });

    private final BiConsumer<Object, CanvasComponent> action;

    private cy(BiConsumer<Object, CanvasComponent> action) {
        this.action = action;
    }

    /** Runs the command with the parameter on the target view. */
    public void L(Object parameter, Object target) {
        if (target instanceof CanvasComponent) {
            action.accept(parameter, (CanvasComponent) target);
        }
    }

    private static double fraction(Object p) {
        return p instanceof Number ? ((Number) p).doubleValue() : 0.1;
    }

    private static double factor(Object p) {
        return p instanceof Number && ((Number) p).doubleValue() > 0 ? ((Number) p).doubleValue() : 1.25;
    }

    private static void scroll(CanvasComponent c, double fx, double fy) {
        RectD vp = c.getViewport();
        PointD p = c.getViewPoint();
        c.setViewPoint(new PointD(p.x + fx * vp.width, p.y + fy * vp.height));
    }
}
