/*
 * Shows one Pll in a tabbed viewer. The General tab holds the name, the status and selectors for
 * the related GT common, GT, GT group, IBERT core and device, and the Status tab holds properties
 * with a refresh action. onObjectSet stores the Pll, makes sure the form exists and fills both
 * tabs. refreshFields derives each related object from the one before it and hides any row whose
 * object is absent. Nothing here can be edited, so the General tab never reports a change.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtCommon;
import ui.data.labtools.sio.GtGroup;
import ui.data.labtools.sio.Pll;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.tclobject.TclObjectView2;

public class PllPropPanel extends AbstractTargetEditor {

    private static final int TAB_GENERAL = 0;
    private static final int TAB_STATUS = 1;
    private static final int TAB_DEVICES = 2;

    /**
     * Null until onObjectSet runs; onItemClosed tests for that before refreshing.
     */
    private Pll pll;

    private StatisticsTablePanel generalPanel;

    private ResourceTextField nameField;

    private ResourceTextField statusField;

    private JLabel gtCommonLabel;
    private SelectablePanel gtCommonSelector;

    private JLabel gtLabel;
    private SelectablePanel gtSelector;

    private JLabel gtGroupLabel;
    private SelectablePanel gtGroupSelector;

    private JLabel ibertCoreLabel;
    private SelectablePanel ibertCoreSelector;

    private JLabel deviceLabel;
    private SelectablePanel deviceSelector;

    public PllPropPanel(final ProjectDesignWindow view, final Component owner) {
	super(view, owner);
    }

    private void buildForm() {
	generalPanel = new StatisticsTablePanel();
	FormPanel c = generalPanel.getTable();
	int row = 0;

	nameField = c.addTextFieldWithLabel(0, row++, "Name: ", "", true);

	statusField = c.addTextFieldWithLabel(0, row++, "Status: ", "", false);

	// Each related object gets a label and a selector on the same row; refreshFields shows or
	// hides both together.
	gtCommonLabel = c.addLabel(0, row, "GT common: ");
	gtCommonSelector = new SelectablePanel(context2, parentComponent);
	c.addComponentRow(1, row++, gtCommonSelector, false);

	gtLabel = c.addLabel(0, row, "GT: ");
	gtSelector = new SelectablePanel(context2, parentComponent);
	c.addComponentRow(1, row++, gtSelector, false);

	gtGroupLabel = c.addLabel(0, row, "GT group: ");
	gtGroupSelector = new SelectablePanel(context2, parentComponent);
	c.addComponentRow(1, row++, gtGroupSelector, false);

	ibertCoreLabel = c.addLabel(0, row, "IBERT core: ");
	ibertCoreSelector = new SelectablePanel(context2, parentComponent);
	c.addComponentRow(1, row++, ibertCoreSelector, false);

	deviceLabel = c.addLabel(0, row, "Device: ");
	deviceSelector = new SelectablePanel(context2, parentComponent);
	c.addComponentRow(1, row, deviceSelector, false);
    }

    private void refreshFields() {
	nameField.setText(pll.getDisplayName());

	GtCommon gtCommon = pll.getGtCommon();
	gtCommonSelector.setItem(gtCommon);
	gtCommonLabel.setVisible(gtCommon != null);
	gtCommonSelector.setVisible(gtCommon != null);

	Gt gt = pll.getGt();
	gtSelector.setItem(gt);
	gtLabel.setVisible(gt != null);
	gtSelector.setVisible(gt != null);

	// The group comes from the GT common when there is one, otherwise from the GT. Example: a Pll
	// with no GT common whose GT is in group G shows G; with neither, the group row is hidden.
	GtGroup gtGroup = gtCommon != null ?
		gtCommon.getGtGroup() :
		(gt != null ? gt.getGtGroup() : null);
	gtGroupSelector.setItem(gtGroup);
	gtGroupLabel.setVisible(gtGroup != null);
	gtGroupSelector.setVisible(gtGroup != null);
	
	// The IBERT core is reached only through the group, so no group means no core row.
	Device ibertCore = gtGroup != null ?
		gtGroup.getIbertCore() : null;
	ibertCoreSelector.setItem(ibertCore);
	ibertCoreLabel.setVisible(ibertCore != null);
	ibertCoreSelector.setVisible(ibertCore != null);

	// The device row's visibility depends on the core being present, not on getDevice returning
	// non-null.
	deviceSelector.setItem(ibertCore != null ? ibertCore.getDevice() : null);
	deviceLabel.setVisible(ibertCore != null);
	deviceSelector.setVisible(ibertCore != null);

	statusField.setText(pll.getStatus());
	// The status field is hidden when the Pll reports an empty status.
	statusField.setVisible(!statusField.isEmpty());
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
		// The refresh command dispatches only this Pll, and only when the application is not busy;
		// other commands go to the default handling.
		if (event.getActionCommand().equals(CommandId.REFRESH_SIO_OBJECTS.getKey())) {
		    if (!AppEnvironment.warnIfBusy(this)) {
			HardwareSioUtils.dispatchItemsAlt(Collections.singletonList(pll));
		    }
		    return;
		}
		super.actionPerformed(event);
	    }

	};
    }

    protected void onObjectSet(final SelectableObject object) {
	pll = (Pll) object;
	// The fields are filled right after this, so the form has to exist by this point.
	ensureInitialized();
	refreshFields();
	updatePanelContent(pll);
    }

    public boolean isItemModified(int index) {
	switch (index) {
	case TAB_GENERAL:
	    return isDescriptionChanged();
	case TAB_STATUS:
	}
	return super.isItemModified(index);
    }

    boolean isDescriptionChanged() {
	// Nothing on General is editable, so it never counts as modified.
	return false;
    }

    public void onItemClosed(int index) {
	if (pll == null)
	    return;
	refreshFields();
	updatePanelContent(pll);
	onItemChanged(index);
    }

    public void onItemSelected(int index) {
	// Only the Status tab goes to the superclass; any other index goes to onExtraTab, which does
	// nothing.
	if (index == TAB_STATUS) {
	    super.onItemSelected(index);
	} else {
	    onExtraTab(index);
	}
	// Dispatches the Pll after every tab selection.
	HardwareSioUtils.dispatchItem(pll);
    }

    void onExtraTab(final int index) {
	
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
	    label = PAResource.HardwareSioPllPropPanels_GENERAL;
	    break;
	}
	// Only General has its own label; every other tab uses the superclass key.
	return (label != null ? label : super.getItemLabelKey(index));
    }

}
