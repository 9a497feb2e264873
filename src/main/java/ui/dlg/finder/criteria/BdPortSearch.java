package ui.dlg.finder.criteria;

/**
 * Search criteria for block design ports.
 */
public class BdPortSearch {
}
