// Stand-in for the graph library's graph view: a canvas showing a graph. It draws edges, nodes,
// ports and labels with their styles, keeps a selection and a highlight set of items, draws the
// decorations installed on the graph for highlighted, focused and selected items, and computes
// its content bounds from the graph.
package com.yworks.yfiles.view;

import java.awt.Graphics2D;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.Z;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dL;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.do_;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.styles.B;
import com.yworks.yfiles.graph.styles.D;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.I;

public class GraphComponent extends CanvasComponent {

    private static final long serialVersionUID = 1L;

    private dM graph;
    private bq selection = new bq(this);
    private bq highlights = new bq(this);
    private final bq focus = new bq(this);
    private final bm selectionSettings = new bm();

    public GraphComponent() {
        graph = aps();
    }

    /** Makes the graph a new view starts with. */
    protected dM aps() {
        return new Z();
    }

    public dM getGraph() {
        return graph;
    }

    public void setGraph(dM graph) {
        this.graph = graph;
        selection.clear();
        highlights.clear();
        focus.clear();
        repaint();
    }

    /** The selected items. */
    public bq getSelection() {
        return selection;
    }

    public void setSelection(bq selection) {
        this.selection = selection;
        repaint();
    }

    /** The highlighted items. */
    public bq getHighlightIndicatorManager() {
        return highlights;
    }

    public void setHighlightIndicatorManager(bq highlights) {
        this.highlights = highlights;
        repaint();
    }

    /** The settings of the selection decorations (copy them with aqR). */
    public bm anV() {
        return selectionSettings;
    }

    // Reading a graph from GraphML is not part of this stand-in: these calls leave the graph as
    // it is.

    public void a(File file) {
    }

    public void a(URL url) {
    }

    public void a(InputStream stream) {
    }

    public void a(InputStream stream, URI uri) {
    }

    public void a(Reader reader, URI uri) {
    }

    /** Reads a graph from GraphML text; not supported here, the graph stays as it is. */
    public void dc(String text) {
    }

    @Override
    protected RectD computeContentBounds() {
        RectD r = RectD.EMPTY;
        if (graph == null) {
            return null;
        }
        for (INode n : graph.jB()) {
            r = RectD.a(r, n.getLayout().iB());
        }
        for (dP l : graph.oq()) {
            r = RectD.a(r, l.getLayout().ij());
        }
        for (dF e : graph.jC()) {
            r = RectD.a(r, e.getStyle().np().getBoundsProvider(e, e.getStyle()).getBounds(getCanvasContext()));
        }
        return r == RectD.EMPTY ? new RectD(0, 0, 0, 0) : r;
    }

    @Override
    protected void paintContent(bt context, Graphics2D g) {
        if (graph == null) {
            return;
        }
        for (dF e : graph.jC()) {
            B style = e.getStyle();
            if (style != null && shown(e.getSourcePort().getOwner()) && shown(e.getTargetPort().getOwner())) {
                paint(style.np().getVisualCreator(e, style), context, g);
            }
        }
        for (INode n : graph.jB()) {
            F style = n.getStyle();
            if (style != null && shown(n)) {
                paint(style.nw().getVisualCreator(n, style), context, g);
            }
        }
        for (eb p : graph.jD()) {
            I style = p.getStyle();
            if (style != null && shown(p.getOwner())) {
                paint(style.nr().getVisualCreator(p, style), context, g);
            }
        }
        for (dP l : graph.oq()) {
            D style = l.getStyle();
            if (style != null && shown(l.getOwner())) {
                paint(style.nm().getVisualCreator(l, style), context, g);
            }
        }
        do_ decorator = graph.ol();
        paintDecorations(decorator, highlights, 0, context, g);
        paintDecorations(decorator, focus, 1, context, g);
        paintDecorations(decorator, selection, 2, context, g);
    }

    /** Whether the item is drawn: not inside a closed group of the folding view. */
    private boolean shown(Object item) {
        dL view = graph.on();
        if (view == null) {
            return true;
        }
        if (item instanceof eb) {
            item = ((eb) item).getOwner();
        } else if (item instanceof dF) {
            return shown(((dF) item).getSourcePort()) && shown(((dF) item).getTargetPort());
        }
        if (!(item instanceof INode)) {
            return true;
        }
        for (INode p = graph.u((INode) item); p != null; p = graph.u(p)) {
            if (!view.ai(p)) {
                return false;
            }
        }
        return true;
    }

    private void paintDecorations(do_ decorator, bq items, int kind, bt context, Graphics2D g) {
        for (dY item : items.items()) {
            bz creator = decorator.decorationFor(item, kind);
            if (creator != null) {
                paint(creator, context, g);
            }
        }
    }

    private static void paint(bz creator, bt context, Graphics2D g) {
        if (creator == null) {
            return;
        }
        by v = creator.a(context);
        if (v != null) {
            Graphics2D copy = (Graphics2D) g.create();
            try {
                v.a(context, copy);
            } finally {
                copy.dispose();
            }
        }
    }
}
