package ui.data.coregen.blockdesign;

/**
 * A row value of a parameter tree that can describe itself, as the tree's tooltip shows it.
 */
public interface ParamInfo {
    String getDescription();
}
