/*
 * A tree node for a GUI element that cannot be changed: it is constructed locked, reports itself
 * read-only, hides or disables every toolbar action when selected, and ignores edit requests.
 */
package ui.views.detail;

import ui.customizerjni.HACGCGuiCommon;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.e.icon.Icons;

public class ReadOnlyNode extends ElementAction {

	/**
	 * Instantiates a read-only node.
	 * 
	 * @param v
	 *            the GUI Customization Tree
	 * @param obj
	 *            the GUI Editor object
	 */
	public ReadOnlyNode(GuiCustomizationTreePanel v, HACGCGuiCommon obj) {
		// The lock flag is fixed to true; callers cannot create an unlocked read-only node.
		super(v, obj, true);
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	protected void initIcon() {
		if (locked)
			icon = Icons.LOCK.getIcon();
		else
			icon = Icons.REPORT_OBJECT.getIcon();
	}

	@Override
	public void applyVisibility() {
		// Unlike the other nodes, nothing here depends on the lock flag: every action is hidden
		// and every button disabled.
		view.getHideParameterAction().setVisible(false);
		view.getEditParameterAction().setVisible(false);
		view.getAddParameterAction().setVisible(false);
		view.getAddParameterAction().setEnabled(false);
		view.getRemoveTextAction().setVisible(false);
		view.getEditTextAction().setVisible(false);
		view.getAddTextAction().setVisible(false);
		view.getRemoveGroupAction().setVisible(false);
		view.getEditGroupAction().setVisible(false);
		view.getAddGroupAction().setVisible(false);
		view.getRemovePageAction().setVisible(false);
		view.getEditPageAction().setVisible(false);
		view.getAddPageAction().setVisible(false);
		view.getAddPageToolbarButton().setEnabled(false);
		view.getRemoveControlButton().setEnabled(false);
	}

	@Override
	public void editProperties() {

	}

}
