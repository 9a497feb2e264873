package ui.data.coregen.editors.clock.blockdesign;

/**
 * A row value of a parameter table that supplies the text of each column and its own state.
 */
public interface ParamDescription {
    boolean isEnabled();

    String getText(int columnIndex);

    String getDescription();

    boolean isValid();
}
