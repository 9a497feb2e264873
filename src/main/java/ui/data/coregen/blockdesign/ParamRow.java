package ui.data.coregen.blockdesign;

/**
 * A row value of a configuration tree that supplies the text of each column and its own state.
 */
public interface ParamRow extends TextSource {
}
