package ui.frmwork.context;

/**
 * The context a panel is shown in.
 */
public interface PanelContext {
}
