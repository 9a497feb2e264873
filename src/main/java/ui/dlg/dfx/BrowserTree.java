package ui.dlg.dfx;

/**
 * Table model of the configurations and their partitions.
 */
public class BrowserTree {
}
