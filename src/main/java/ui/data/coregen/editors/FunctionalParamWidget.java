package ui.data.coregen.editors;

/**
 * A parameter widget of an XPG page that lays out its own cells and reports its value as text.
 */
public interface FunctionalParamWidget extends ParamWidget {
}
