package ui.dlg.busycursor;

/**
 * A bus definition with its abstraction definition.
 */
public class DefinitionPair {
}
