package ui.dlg.simlib;

/**
 * Options of compiling simulation libraries.
 */
public class SimOptions {
}
