package ui.data.coregen.editors;

/**
 * A text element of a customizer page that follows its model and places itself in a cell.
 */
public interface ContextEntry extends ParamListener {
}
