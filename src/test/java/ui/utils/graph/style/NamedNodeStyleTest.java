/*
 * Builds two NamedNodeStyle painters on the event thread and reads their label flags: the style
 * made with (false, false) must hide its label, and the one made with (true, true) must show it,
 * not at the bottom.
 */
package ui.utils.graph.style;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.AffineTransform;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.eS;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.bt;

/**
 * A node style built with the label hidden paints no label; one built with a dashed outline still
 * paints its label, in the header at the top.
 */
class NamedNodeStyleTest {

    /**
     * Implements bt with jY and ant returning null and anv returning an identity transform.
     */
    private static final bt NO_CANVAS = new bt() {
        @Override
        public CanvasComponent jY() {
            return null;
        }

        @Override
        public RectD ant() {
            return null;
        }

        @Override
        public AffineTransform anv() {
            return new AffineTransform();
        }
    };

    @Test
    void hiddenLabelIsHiddenAndDashedKeepsLabel() throws Exception {
        LabelledNodePainter[] painters = new LabelledNodePainter[2];
        // The painters are made on the event thread; the array carries them out to the asserts on
        // the test thread.
        SwingUtilities.invokeAndWait(() -> {
            // The result of c is cast to LabelledNodePainter, so any other type makes the test
            // fail with an exception.
            painters[0] = (LabelledNodePainter) new NamedNodeStyle("Hidden", false, false).c(NO_CANVAS, new eS());
            painters[1] = (LabelledNodePainter) new NamedNodeStyle("Dashed", true, true).c(NO_CANVAS, new eS());
        });

        assertTrue(painters[0].hideLabel);
        assertFalse(painters[0].labelAtBottom);
        assertFalse(painters[1].hideLabel);
        assertFalse(painters[1].labelAtBottom);
    }
}
