package ui.dlg.busycursor;

/**
 * A bit-string value of an IP parameter.
 */
public class BitStrings {
}
