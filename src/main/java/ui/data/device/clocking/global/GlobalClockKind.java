package ui.data.device.clocking.global;

/**
 * The kinds of sites of the global clock network: clock buffers and clock roots.
 */
public enum GlobalClockKind {
    BUFFER,
    ROOT
}
