package ui.data.device.io;

import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.device.iobank.IOStandard;

/**
 * Rules on which I/O standards ports of a direction may take.
 */
public final class IoStandardRules {

    private IoStandardRules() {
    }

    /**
     * Whether a port of the direction may take the standard: an input needs the standard to give
     * an input supply, an output an output supply, and a bidirectional port both.
     */
    public static boolean supports(Terminal.Direction direction, IOStandard standard, FloorplanSession session) {
        if (standard == null || standard.isHidden()) {
            return false;
        }
        switch (direction) {
        case IN:
            return standard.hasVcc(Terminal.Direction.IN);
        case OUT:
            return standard.hasVcc(Terminal.Direction.OUT);
        case INOUT:
            return standard.hasVcc(Terminal.Direction.IN) && standard.hasVcc(Terminal.Direction.OUT);
        default:
            return false;
        }
    }
}
