package ui.views.detail;

import javax.swing.Icon;

import ui.data.SelectableObject;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.e.icon.Icons;

/**
 * Displays the objects (Pages, Groups, Parameters, and Static Text) that the
 * user is able to interact with in the GUI Customization Tree
 * 
 */
public class ObjectNode2 extends CheckBoxTreeNode {
	Icon icon;
	String m_name;
	GuiCustomizationTreePanel view;

	/**
	 * Instantiates a new object node.
	 * 
	 * @param v
	 *            the view that this node is in
	 * @param name
	 *            the name of the node to be displayed in the tree
	 */
	public ObjectNode2(GuiCustomizationTreePanel v, String name) {
		this(v, name, null);
	}

	/**
	 * Instantiates a new object node with the specified name used as the user
	 * object for this node.
	 * 
	 * @param v
	 *            the view that this node is in
	 * @param name
	 *            the name of the node to be displayed in the tree
	 * @param o
	 *            the SelectableObject that is associated with this node
	 */
	public ObjectNode2(GuiCustomizationTreePanel v, String name, SelectableObject o) {
		super(o);
		m_name = name;
		view = v;
		setUserObject(o);
		// initIcon is overridable and runs during construction, before any subclass constructor
		// body. An override may rely only on state set before this point.
		initIcon();

	}

	/**
	 * Gets the icon displayed next to the node in the tree.
	 * 
	 * @return the icon
	 */
	public Icon getIcon() {
		return icon;
	}

	protected void initIcon() {
		icon = Icons.WINDOW.getIcon();
	}

	/**
	 * Sets the visibility of the toolbar actions for this node.
	 */
	public void applyVisibility() {

		// With nothing editable selected, every add action is offered and Add Page is enabled.
		// Edit and remove actions are hidden and the remove button is disabled.
		view.getHideParameterAction().setVisible(false);
		view.getEditParameterAction().setVisible(false);
		view.getAddParameterAction().setVisible(true);
		view.getAddParameterAction().setEnabled(view.hasUnaddedParams());
		view.getRemoveTextAction().setVisible(false);
		view.getEditTextAction().setVisible(false);
		view.getAddTextAction().setVisible(true);
		view.getRemoveGroupAction().setVisible(false);
		view.getEditGroupAction().setVisible(false);
		view.getAddGroupAction().setVisible(true);
		view.getRemovePageAction().setVisible(false);
		view.getEditPageAction().setVisible(false);
		view.getAddPageAction().setVisible(true);
		view.getAddPageToolbarButton().setEnabled(true);
		view.getRemoveControlButton().setEnabled(false);
	}

	/**
	 * Gets the name of the node to display as a String.
	 */
	@Override
	public String toString() {
		// This string is the label shown in the tree.
		return m_name;
	}

	/**
	 * Edits the properties of this node; overridden by each object node.
	 */
	public void editProperties() {

	}

}
