package ui.menu;

/**
 * A popup menu whose entries come from the menu data the engine gives for a place in a view
 * (a waveform name, value or wave area). The view's menu factory fills it.
 */
public class MenuModel extends ResourcePopupMenu {

	public MenuModel() {
		super();
	}

	public MenuModel(String name) {
		super(name);
	}
}
