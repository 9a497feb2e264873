/*
 * Wizard page that previews the example-design preset taken from the device selection page and
 * checks its parameters before leaving. update() gives the design controller the board or part
 * names, then takes its preset data and builds or rebinds the PageContainer preview.
 * createWizardContent returns that preview, so update must have run for the page to have content.
 * Next collects parameter errors from the controller. It either marks the preview invalid and
 * shows an error dialog, or moves to the final page.
 */
package ui.dlg.project.importwizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import ui.data.Board;
import ui.data.common.filter.StringList;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.combo.PageContainer;
import ui.dlg.compatible.ErrorDialog;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.frmwork.HCEDGuiData;

public class SelectPresetPage extends ProjectWizardPageBase {
    private static final String PAGE_TITLE = "Select Design Preset";
    protected static final String PAGE_DESCRIPTION = "Choose which preset design to use based on the description.";

    private PageContainer presetPreview = null; // Selected design preview
    /**
     * Preset cached from the design controller. Null means no preset. hasPresetParameters
     * refetches it when it is stale.
     */
    private HCEDGuiData presetData;

    public SelectPresetPage(NewProjectWizard wizard) {
        super(wizard, PAGE_TITLE, PAGE_DESCRIPTION);
    }

    // Refreshes the preset data and its preview from the device selection page.
    public void update() {
        // With no device selection page or controller there is nothing to preview. The cached
        // preset and preview stay as they were.
        if (getDeviceSelection() == null || getDeviceSelection().getDesignController() == null) {
            return;
        }

        // The board selection decides the names. When it is empty, the controller gets the
        // selected part's name and an empty short name. Otherwise it gets the board's part name
        // and short name.
        if (getDeviceSelection().getDesignController().getBoardSelection().isEmpty()) {
            // No board selected: use the selected part's name.
            DeviceInfo device = getProjectSettings().getSelectedPart();
            getDeviceSelection().getDesignController().setDesignNames(device.getName(), "");
        } else {
            // Board selected: use its part name and short name.
            Board board = getProjectSettings().getSelectedProjectData();
            // A null board leaves the controller's names unchanged, but the preset is still
            // fetched below.
            if (board != null) {
                getDeviceSelection().getDesignController().setDesignNames(board.getBoardPartName(), board.getShortName());
            }
        }

        presetData = getDeviceSelection().getDesignController().getPresetData();

        if (presetData != null) {
            // The preview is created once and only rebound to the controller later, so
            // createWizardContent keeps returning the same component.
            if (presetPreview != null) {
                presetPreview.setController(getDeviceSelection().getDesignController());
            } else {
                presetPreview = new PageContainer(getDeviceSelection().getDesignController());
            }
            // Relayout and repaint happen only when a preset exists. With null preset data the old
            // preview is left untouched.
            revalidate();
            presetPreview.repaint();
        }
    }

    public boolean hasPresetSelected() {
        return presetData != null;
    }

    public boolean hasPresetParameters() {
        // Refetches when no usable preset is cached, or when the cached design's name differs from
        // the controller's name. Example: the cached design is named A and the controller now
        // reports B, so the preset is fetched again before its parameters are counted.
        if (presetData == null || presetData.getDesign() == null) {
            if (getDeviceSelection() != null && getDeviceSelection().getDesignController() != null) {
                presetData = getDeviceSelection().getDesignController().getPresetData();
            }
        } else {
            if (!presetData.getDesign().getName().equals(getDeviceSelection().getDesignController().getName())) {
                presetData = getDeviceSelection().getDesignController().getPresetData();
            }
        }
        // A null preset, or one with an empty parameter list, answers false.
        return (presetData != null) ? (presetData.getParameters().size() != 0) : false;
    }

    public JComponent createWizardContent() {
        return presetPreview;
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        updateNextPage();
    }

    protected void updateNextPage() {
        setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    StringList errorList = new StringList();
                    getDeviceSelection().getDesignController().getAllParamErrorMessages(errorList);
                    // Any error blocks Next. The preview switches to its invalid page, and a
                    // dialog lists every message.
                    if (errorList.size() != 0) {
                        presetPreview.showInvalidPage();

                        ErrorDialog dialog = new ErrorDialog(getDialogParent(), PAGE_TITLE, errorList, "") {
                            @Override
                            protected String getTitleText() {
                                // The wording follows the error count. One message gives "error"
                                // and "this"; two or more give "errors" and "these".
                                boolean hasMultipleMessages = errors.size() > 1;
                                String errorText = hasMultipleMessages ? "errors" : "error";
                                String pronoun = hasMultipleMessages ? "these" : "this";
                                return "The following " + errorText + " occurred while " + operation
                                        + " configuring example design. Please correct " + pronoun + " " + errorText + " to continue.";
                            }
                        };
                        dialog.showCentered();
                    } else {
                        goToPage(SelectPresetPage.this.getFinalPage());
                    }
                }
            });
    }

    public void cleanup() {
        // Before update builds a preview there is nothing to clean up.
        if (presetPreview != null) {
            presetPreview.cleanup();
        }
    }

    public HCEDGuiData getPresetData() {
        return presetData;
    }

    public void setPresetData(HCEDGuiData presetData) {
        this.presetData = presetData;
    }
}
