package ui.views.systembuilder;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewException;

/**
 * Scrolling of a block design canvas: the scroll bars step by a tenth of the visible area (a
 * line) or by nine tenths (a page), and a click on the corner between them fits the whole
 * design into the view. The canvas settings of the design are kept with the scroller.
 */
public class CanvasScroller {

    private final Nlview canvas;
    private final Object settings;
    private JScrollBar verticalBar;
    private JScrollBar horizontalBar;

    public CanvasScroller(Nlview canvas, Object settings) {
        this.canvas = canvas;
        this.settings = settings;
    }

    public Object getSettings() {
        return settings;
    }

    /** Attaches the scroll bars and the corner component of the canvas. */
    public void attach(JScrollBar verticalBar, JScrollBar horizontalBar, Component corner) {
        this.verticalBar = verticalBar;
        this.horizontalBar = horizontalBar;
        updateIncrements();
        if (corner != null) {
            corner.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    fitAll();
                }
            });
        }
    }

    /** Sets the steps of the bars from the visible extent of each. */
    public void updateIncrements() {
        if (verticalBar != null) {
            int extent = Math.max(1, verticalBar.getVisibleAmount());
            verticalBar.setUnitIncrement(Math.max(1, extent / 10));
            verticalBar.setBlockIncrement(Math.max(1, extent * 9 / 10));
        }
        if (horizontalBar != null) {
            int extent = Math.max(1, horizontalBar.getVisibleAmount());
            horizontalBar.setUnitIncrement(Math.max(1, extent / 10));
            horizontalBar.setBlockIncrement(Math.max(1, extent * 9 / 10));
        }
    }

    /** Zooms the canvas so the whole design is visible. */
    public void fitAll() {
        try {
            canvas.command("fullfit");
        } catch (NlviewException e) {
            // The canvas rejects the command while it has nothing loaded; nothing to fit then.
        }
    }
}
