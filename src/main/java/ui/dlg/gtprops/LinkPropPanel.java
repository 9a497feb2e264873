/*
 * Edits one Link in a tabbed editor. The General tab holds the name, an editable description, a
 * read-only status and the link group the link belongs to, and the Status tab holds properties
 * with a refresh action. onObjectSet stores the link, makes sure the form exists and fills both
 * tabs. The description is written when General is selected, after validity, change and uniqueness
 * checks, with saving set while that runs. The panel also listens on the event bus for link group
 * add and delete events, so the link group row is shown or hidden without a reload, and cleanup
 * removes that listener.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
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

public class LinkPropPanel extends AbstractTargetEditor implements TclEventListener {

    private static final int TAB_GENERAL = 0;
    private static final int TAB_STATUS = 1;
    private static final int TAB_SETTINGS = 2;

    /**
     * Null until onObjectSet runs; handleTclEvent and onItemClosed both test for that.
     */
    private Link link;

    private StatisticsTablePanel generalPanel;

    private ResourceTextField nameField;

    private ResourceTextField descriptionField;

    private ResourceTextField statusField;

    private JLabel linkGroupLabel;

    private SelectablePanel linkGroupSelector;

    /**
     * True while saveDescription runs, so a tab selection made during it does not start a second
     * save.
     */
    private boolean saving = false;

    private PropertyAccess objectService;

    public LinkPropPanel(final ProjectDesignWindow view, final Component owner) {
	super(view, owner);
	this.objectService = new TclObjectView(view.getProjectBase());
	EventBus eventBus = EventBus.getInstance();
	// Registered at construction, so events can reach the panel before a link is set; cleanup has
	// to be called to unregister.
	eventBus.addListener(EventType.HW_SIO_LINKGROUP_DELETE, null, this);
	eventBus.addListener(EventType.HW_SIO_LINKGROUP_ADD, null, this);
    }

    @Override
    public void cleanup() {
	EventBus.getInstance().removeListener(this);
	super.cleanup();
    }

    @Override
    public void handleTclEvent(TclEvent event) {
	// An event can arrive before any link is set; there is nothing to update then.
	if (link == null)
	    return;
	switch ((EventType) event.getType()) {
	case HW_SIO_LINKGROUP_ADD:
	    // A link with no group keeps the row hidden, whatever group was added.
	    if (link.getLinkGroup() == null) {
		setLinkGroup(null);
		break;
	    }
	    // The row is shown again only for an add of this link's own group, matched by object
	    // pointer.
	    if (event.getFirstDataPtr() == link.getLinkGroup().getObjectPtr()) {
		setLinkGroup(link.getLinkGroup());
	    }
	    break;
	case HW_SIO_LINKGROUP_DELETE:
	    // The row is left as it is when the link has a group and the event is either a post event
	    // or about another group. It is hidden when the link has no group, or on a non-post delete
	    // of its own group.
	    if (link.getLinkGroup() != null
		    && (!event.isNotPostEvent() || event.getFirstDataPtr() != link.getLinkGroup().getObjectPtr())) {
		break;
	    }
	    setLinkGroup(null);
	    break;
	}
    }

    private void buildForm() {
	generalPanel = new StatisticsTablePanel();
	FormPanel c = generalPanel.getTable();
	int row = 0;

	nameField = c.addTextFieldWithLabel(0, row++, "Name: ", "", true);

	descriptionField = createEditField(c, 0, 0, row++, "Description: ", "", null,
		PAResource.HardwareSioLinkPropPanels_DESCRIPTION, true,
		false);
	descriptionField.setColumns(15);

	statusField = c.addTextFieldWithLabel(0, row++, "Status: ", "", false);

	linkGroupLabel = c.addLabel(0, row, "Link group: ");
	// The link group row starts hidden; setLinkGroup shows it only when the link has a group.
	linkGroupLabel.setVisible(false);
	linkGroupSelector = new SelectablePanel(context2, parentComponent);
	c.addComponentRow(1, row, linkGroupSelector, false);
    }

    private void refreshFields() {
	nameField.setText(link.getDisplayName());
	descriptionField.setText(link.getDescription());
	// Going through setLinkGroup keeps the row's visibility in step with the value.
	setLinkGroup(link.getLinkGroup());
	statusField.setText(link.getStatusText());
    }

    /**
     * Sets the selector to the given group and shows the label and selector together only when the
     * group is non-null, so passing null hides the whole row.
     */
    private void setLinkGroup(LinkGroup linkGroup) {
	linkGroupSelector.setItem(linkGroup);
	linkGroupLabel.setVisible(linkGroup != null);
	linkGroupSelector.setVisible(linkGroup != null);
    }

    @Override
    protected void initContent() {
	buildForm();
	// The Status panel and its refresh action are created only once.
	if (propertiesPanel == null) {
	    createPanel(TAB_STATUS);
	    propertiesPanel.getViewHelper().addAction(CommandId.REFRESH_SIO_OBJECTS.getKey(),
		    CommandId.REFRESH_SIO_OBJECTS.getLabel(), CommandId.REFRESH_SIO_OBJECTS.getToolTip(),
		    CommandId.REFRESH_SIO_OBJECTS.getResource());
	}
	super.initContent();
    }

    @Override
    protected TclObjectView2 createPropertiesView() {
	return new TclObjectView2(context2) {

	    public void actionPerformed(final ActionEvent event) {
		// The refresh command dispatches only this link, and only when the application is not
		// busy; other commands go to the default handling.
		if (event.getActionCommand().equals(CommandId.REFRESH_SIO_OBJECTS.getKey())) {
		    if (!AppEnvironment.warnIfBusy(this)) {
			HardwareSioUtils.dispatchItemsAlt(Collections.singletonList(link));
		    }
		    return;
		}
		super.actionPerformed(event);
	    }

	};
    }

    protected void onObjectSet(final SelectableObject object) {
	link = (Link) object;
	// The fields are filled right after this, so the form has to exist by this point.
	ensureInitialized();
	refreshFields();
	updatePanelContent(link);
    }

    public boolean isItemModified(int index) {
	switch (index) {
	case TAB_GENERAL:
	    return isDescriptionChanged();
	// Status falls through to the superclass check, as does every other index.
	case TAB_STATUS:
	}
	return super.isItemModified(index);
    }

    boolean isDescriptionChanged() {
	return !descriptionField.getText().equals(link.getDescription());
    }

    public void onItemClosed(int index) {
	if (link == null)
	    return;
	// Discards unsaved edits by reloading every field, including the group row, from the link.
	refreshFields();
	updatePanelContent(link);
	onItemChanged(index);
    }

    public void onItemSelected(int index) {
	switch (index) {
	case TAB_GENERAL:
	    if (!saving) {
		saveDescription();
	    }
	}
	super.onItemSelected(index);
	// Dispatches the link after any tab selection.
	HardwareSioUtils.dispatchItem(link);
    }

    void saveDescription() {
	// Set before the first check; each return path below clears it again.
	saving = true;
	String newDescription = descriptionField.getText();
	if (!StringUtils2.isValidString(newDescription)) {
	    HOptionPane.showTranslated(generalPanel,
		    "Please enter a valid description.", "Invalid Description",
		    JOptionPane.ERROR_MESSAGE);
	    descriptionField.setText(link.getDescription());
	    saving = false;
	    return;
	}
	// An unchanged description writes nothing.
	if (newDescription.equals(link.getDescription())) {
	    saving = false;
	    return;
	}
	// Example: entering a description that another link already uses shows the duplicate message
	// and puts the stored text back.
	if (!FilterSettings.isLinkDescriptionUnique(newDescription)) {
	    String msg = "The description '" + newDescription
		    + "' is already in use. Please specify a unique description.";
	    HOptionPane.showTranslated(generalPanel, msg, "Duplicate Description",
		    JOptionPane.ERROR_MESSAGE);
	    descriptionField.setText(link.getDescription());
	    saving = false;
	    return;
	}
	try {
	    // Writes the value checked above; on failure the error is shown and the field reverts to
	    // the stored description.
	    objectService.setProperty(link, Link.PROP_DESCRIPTION,
		    newDescription);
	} catch (Exception ex) {
	    showPropertyError(Link.PROP_DESCRIPTION, ex);
	    descriptionField.setText(link.getDescription());
	}
	saving = false;
    }

    public int getItemCount() {
	// Two tabs: General and Status.
	return 2;
    }

    public JPanel createItemPanel(int index) {
	switch (index) {
	case TAB_GENERAL:
	    return generalPanel;
	default:
	    return super.createItemPanel(index);
	}
    }

    public String getItemTitle(int index) {
	switch (index) {
	case TAB_GENERAL:
	    return generalPanel.getName();
	default:
	    return super.getItemTitle(index);
	}
    }

    public Resource2 getItemLabelKey(int index) {
	PAResource label = null;
	switch (index) {
	case TAB_GENERAL:
	    label = PAResource.HardwareSioLinkPropPanels_GENERAL;
	}
	// Only General has its own label; every other tab uses the superclass key.
	return (label != null ? label : super.getItemLabelKey(index));
    }

}
