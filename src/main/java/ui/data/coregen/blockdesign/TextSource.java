package ui.data.coregen.blockdesign;

/**
 * A row value of a parameter tree that supplies the text of each column and its own state.
 */
public interface TextSource extends ParamInfo {
    boolean isEnabled();

    String getText(int columnIndex);

    boolean isValid();
}
