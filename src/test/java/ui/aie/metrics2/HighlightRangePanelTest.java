package ui.aie.metrics2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ui.ProgramStart.onEdt;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.aie.buffer.CounterSummaries;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * A digit typed in front of the highlight range's low bound that takes it above 100% is taken back,
 * and the bound the field showed before stays.
 */
class HighlightRangePanelTest {

    @Test
    void digitTypedBeforeLowBoundAboveHundredIsTakenBack() throws Exception {
        ResourceTextField low = onEdt(() -> firstField(new HighlightRangePanel(
            new MetricBins(CounterSummaries.StallMetric.MEMORY_STALL))));
        assertEquals("30", onEdt(low::getText));

        onEdt(() -> { low.getDocument().insertString(0, "5", null); return null; });
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals("30", onEdt(low::getText));
    }

    /** The low bound field: the first text field of the panel. */
    private static ResourceTextField firstField(Container in) {
        for (Component c : in.getComponents()) {
            if (c instanceof ResourceTextField) {
                return (ResourceTextField) c;
            }
            if (c instanceof Container && firstField((Container) c) != null) {
                return firstField((Container) c);
            }
        }
        return null;
    }
}
