package ui.utils.swing.border;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Strokes shared by borders and painters.
 */
public final class StrokeConstants {

    /** One-pixel line dashed two on, two off. */
    public static final Stroke DASHED_STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
            new float[] {2f, 2f}, 0f);

    private StrokeConstants() {
    }
}
