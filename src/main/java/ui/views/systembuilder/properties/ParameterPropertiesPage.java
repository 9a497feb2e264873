package ui.views.systembuilder.properties;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.isolation.model.IsolationCell;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.resources.Strings2;
import ui.views.ProjectDesignWindow;

/**
 * A read-only dialog showing the properties of the selected item
 */
public class ParameterPropertiesPage extends PropertyPanelsDialog
{

	/** The dialog tab index. */
	private static final int TAB_GENERAL = 0;

	/** The dialog tab index. */
	private static final int TAB_PROPERTIES = 1;

	/** The dialog tab index. */
	private static final int TAB_OTHER = 2;

	/** The panel holding the name field */
	private StatisticsTablePanel generalPanel;
	private IsolationCell block;

	/**
	 * Instantiates a new properties page dialog.
	 * 
	 * @param parent the parent
	 */
	public ParameterPropertiesPage(final ProjectDesignWindow w, final Component parent)
	{
		super(w, parent);
	}

	/**
	 * Editing is disabled, so every field shown on this page is read-only.
	 */
	@Override
	protected boolean supportsEditing()
	{
		return false;
	}

	/**
	 * The name panel is built before the Properties tab. The General tab returns generalPanel,
	 * which stays null until buildNamePanel has run.
	 */
	@Override
	protected void initContent()
	{
		// Append Name Components
		buildNamePanel();
		createPanel(TAB_PROPERTIES);
		updatePanelContent(block);
	}

	@Override
	protected void onObjectSet(final SelectableObject t)
	{
		// The cell must be stored before ensureInitialized, since initContent reads its name and
		// hands it to updatePanelContent. A selection of another type throws ClassCastException.
		block = (IsolationCell) t;
		ensureInitialized();
	}

	/**
	 * The cell's name goes in row 0 of the General table.
	 */
	private void buildNamePanel()
	{
		generalPanel = new StatisticsTablePanel();
		createEditField(generalPanel.getTable(), 0, 0, 0, "Name:", block.getName(), null,
				Strings2.RSBBlockPropPanels_NAME, false, false);
	}

	@Override
	public int getItemCount()
	{
		// Two tabs are offered, General and Properties.
		return 2;
	}

	@Override
	public JPanel createItemPanel(final int index)
	{
		switch (index)
		{
			case TAB_GENERAL:
				return generalPanel;
			default:
				return super.createItemPanel(index);
		}
	}

	@Override
	public String getItemTitle(final int index)
	{
		switch (index)
		{
			case TAB_GENERAL:
				return "General";
			case TAB_PROPERTIES:
				return "Properties";
			default:
				return super.getItemTitle(index);
		}
	}

}
