package ui.views.fed.device.state;

import java.awt.Dimension;
import java.awt.Graphics2D;

import ui.data.SelectableObject;

/**
 * What one paint or pick pass of a device view works with: the canvas it draws on and the object
 * a pick is looking at. The editor clears the pick fields after every pass.
 */
public final class RenderState {

    /** The canvas of a pass: its graphics, its size in pixels and how near a pick must come. */
    public static final class Canvas {

        public Graphics2D graphics;

        public final Dimension canvasSize = new Dimension();

        /** Pick distance in pixels; -1 when none is set and the editor's default applies. */
        public int pickTolerance = -1;

        private boolean interactive = true;

        /** True while the canvas takes mouse picks: it has a size and is not being loaded. */
        public boolean canInteract() {
            return interactive && canvasSize.width > 0 && canvasSize.height > 0;
        }

        public void setInteractive(boolean interactive) {
            this.interactive = interactive;
        }
    }

    public Canvas painter = new Canvas();

    /** The object a pick is testing. */
    public SelectableObject pickCandidate;

    /** The object a pick found. */
    public SelectableObject pickResult;

    /** Forgets the graphics and the pick of the last pass. */
    public void reset() {
        if (painter != null) {
            painter.graphics = null;
        }
        pickCandidate = null;
        pickResult = null;
    }
}
