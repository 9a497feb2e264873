/*
 * Edits one LinkGroup in a tabbed editor built on AbstractTargetEditor. It has a General tab with
 * a read-only name and an editable description, a Status tab of properties with a refresh action,
 * and a Links tab listing the group's links. onObjectSet must run first: it stores the group,
 * makes sure the form is built and fills every tab, and later tab events reuse that stored group.
 * A changed description is written when the General tab is selected, after checks that it is a
 * valid string, differs from the current one and is unique among link group descriptions.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.LinkGroup;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.tclobject.TclObjectView;
import ui.views.tclobject.TclObjectView2;

public class LinkGroupPropPanel extends AbstractTargetEditor {

    /**
     * Tab indices used by the switch statements below; getItemCount reports three tabs, indices 0
     * to 2.
     */
    private static final int TAB_GENERAL = 0;
    private static final int TAB_STATUS = 1;
    private static final int TAB_LINKS = 2;
    private static final int TAB_SETTINGS = 3;

    private LinkGroup linkGroup;

    private StatisticsTablePanel generalPanel;
    private LinkTablePanel linksPanel;

    private ResourceTextField nameField;

    private ResourceTextField descriptionField;

    private boolean saving = false;

    /**
     * Writes properties back to the object through a TclObjectView over the project base.
     */
    private PropertyAccess objectService;

    public LinkGroupPropPanel(final ProjectDesignWindow view, final Component owner) {
	super(view, owner);
	this.objectService = new TclObjectView(view.getProjectBase());
    }

    private void buildForm() {
	generalPanel = new StatisticsTablePanel();
	FormPanel c = generalPanel.getTable();
	int row = 0;

	nameField = c.addTextFieldWithLabel(0, row++, "Name: ", "", true);

	descriptionField = createEditField(c, 0, 0, row, "Description: ", "", null,
		PAResource.HardwareSioLinkGroupPropPanels_DESCRIPTION, true, false);
	descriptionField.setColumns(15);
    }

    private void refreshFields() {
	nameField.setText(linkGroup.getDisplayName());
	descriptionField.setText(linkGroup.getDescription());
    }

    private void initLinksPanel() {
	linksPanel = new LinkTablePanel(context2);
	linksPanel.setFocusComponent(parentComponent);
    }

    private void loadLinks() {
	// Passes the group's current links to the links table each time a group is set.
	linksPanel.removeRows(linkGroup.getLinks());
    }

    @Override
    protected void initContent() {
	buildForm();
	// The Status panel and its refresh action are created only once, even if initContent runs
	// again.
	if (propertiesPanel == null) {
	    createPanel(TAB_STATUS);
	    propertiesPanel.getViewHelper().addAction(CommandId.REFRESH_SIO_OBJECTS.getKey(),
		    CommandId.REFRESH_SIO_OBJECTS.getLabel(), CommandId.REFRESH_SIO_OBJECTS.getToolTip(),
		    CommandId.REFRESH_SIO_OBJECTS.getResource());
	}

	initLinksPanel();

	super.initContent();
    }

    @Override
    protected TclObjectView2 createPropertiesView() {
	return new TclObjectView2(context2) {

	    public void actionPerformed(final ActionEvent event) {
		// The refresh command is handled here and not passed on; when the application is not busy
		// it dispatches only this group. Every other command goes to the default handling.
		if (event.getActionCommand().equals(CommandId.REFRESH_SIO_OBJECTS.getKey())) {
		    if (!AppEnvironment.warnIfBusy(this)) {
			HardwareSioUtils.dispatchItemsAlt(Collections.singletonList(linkGroup));
		    }
		    return;
		}
		super.actionPerformed(event);
	    }

	};
    }

    protected void onObjectSet(final SelectableObject object) {
	linkGroup = (LinkGroup) object;
	// The fields are filled right after this, so the form has to exist by this point.
	ensureInitialized();
	refreshFields();
	loadLinks();
	updatePanelContent(linkGroup);
    }

    public boolean isItemModified(int index) {
	switch (index) {
	case TAB_GENERAL:
	    // General counts as modified when the field text differs from the stored description, e.g.
	    // field "lane A" against stored "lane B".
	    return isDescriptionChanged();
	default:
	    return super.isItemModified(index);
	}
    }

    boolean isDescriptionChanged() {
	return !descriptionField.getText().equals(linkGroup.getDescription());
    }

    public void onItemClosed(int index) {
	// A tab closed before any group was set has nothing to restore.
	if (linkGroup == null)
	    return;
	// Discards unsaved edits by reloading the fields from the group, then reports the tab as
	// changed.
	refreshFields();
	updatePanelContent(linkGroup);
	onItemChanged(index);
    }

    public void onItemSelected(int index) {
	switch (index) {
	case TAB_GENERAL:
	    if (!saving) {
		saveDescription();
	    }
	    break;
	case TAB_STATUS:
	}
	super.onItemSelected(index);
	// Dispatches the group after every tab selection, whatever the index.
	HardwareSioUtils.dispatchItem(linkGroup);
    }

    void saveDescription() {
	String newDescription = descriptionField.getText();
	// Each rejected value is replaced by the stored description, so the field does not keep an
	// invalid entry.
	if (!StringUtils2.isValidString(newDescription)) {
	    HOptionPane.showTranslated(generalPanel,
		    "Please enter a valid description.", "Invalid Description",
		    JOptionPane.ERROR_MESSAGE);
	    descriptionField.setText(linkGroup.getDescription());
	    saving = false;
	    return;
	}
	// An unchanged description writes nothing.
	if (newDescription.equals(linkGroup.getDescription()))
	    return;

	if (!FilterSettings.isLinkGroupDescriptionUnique(newDescription)) {
	    String msg = "The description '" + newDescription
		    + "' is already in use. Please specify a unique description.";
	    HOptionPane.showTranslated(generalPanel, msg, "Duplicate Description",
		    JOptionPane.ERROR_MESSAGE);
	    descriptionField.setText(linkGroup.getDescription());
	    saving = false;
	    return;
	}
	try {
	    // If setProperty throws, the error is shown and the field goes back to the stored value.
	    objectService.setProperty(linkGroup, LinkGroup.PROP_DESCRIPTION,
		    descriptionField.getText());
	} catch (Exception ex) {
	    showPropertyError(LinkGroup.PROP_DESCRIPTION, ex);
	    descriptionField.setText(linkGroup.getDescription());
	}
	saving = false;
    }

    public int getItemCount() {
	// The count is TAB_LINKS + 1 = 3: general, status and links.
	return TAB_LINKS + 1;
    }

    public JPanel createItemPanel(int index) {
	switch (index) {
	case TAB_GENERAL:
	    return generalPanel;
	case TAB_LINKS:
	    return linksPanel;
	default:
	    // The Status tab panel comes from the superclass.
	    return super.createItemPanel(index);
	}
    }

    public String getItemTitle(int index) {
	switch (index) {
	case TAB_GENERAL:
	    return generalPanel.getName();
	case TAB_LINKS:
	    return linksPanel.getName();
	default:
	    return super.getItemTitle(index);
	}
    }

    public Resource2 getItemLabelKey(int index) {
	PAResource label = null;
	switch (index) {
	case TAB_GENERAL:
	    label = PAResource.HardwareSioLinkGroupPropPanels_GENERAL;
	}
	// Only General has its own label; every other tab uses the superclass key.
	return (label != null ? label : super.getItemLabelKey(index));
    }

}
