package ui.dlg.combo;

/**
 * A view showing parameters of a combo.
 */
public interface CoreTile extends ParamComboView {
}
