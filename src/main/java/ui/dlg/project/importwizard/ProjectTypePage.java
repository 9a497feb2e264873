/*
 * Wizard page where the user picks the kind of project: RTL, post-synthesis, I/O planning,
 * imported or example template. Check boxes sit under the first two options. createWizardContent
 * builds the radio group and restores the last choice and skip flags from ColorScheme settings. It
 * then attaches one shared change listener that recomputes the Next target and saves the current
 * choice. updateNextPage does the routing: it sets both the Next action and the next page from the
 * selection. The is and skips queries let other pages read the choice later, and getSelectedPart
 * and its siblings ask the board selection page for templates and the default part page otherwise.
 */
package ui.dlg.project.importwizard;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;

import ui.data.Board;
import ui.data.BoardConnectionPairVector;
import ui.data.ProductEnvironment;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.radio.LabeledRadio;
import ui.utils.radio.RadioGroupPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;

public class ProjectTypePage extends ProjectWizardPageBase {
    public static final String PAGE_TITLE = "Project Type";
    private static final String PAGE_DESCRIPTION = "Specify the type of project to create.";

    /**
     * Filled in by createWizardContent. The is...Selected queries check these fields for null, so
     * they answer false before the content exists.
     */
    protected LabeledRadio rtlOption;
    protected LabeledRadio postSynthOption;
    protected LabeledRadio ioPlanningOption;
    protected LabeledRadio importedOption;
    protected LabeledRadio iseResultsOption;
    protected LabeledRadio templateOption;
    protected CheckBox rtlSourcesSkipBox;
    protected CheckBox edifSourcesSkipBox;
    protected CheckBox vitisPlatformBox;
    /**
     * Shared settings store. The restored defaults are read from it, and the change listener
     * writes to it.
     */
    private ColorScheme settings = ColorScheme.getInstance();

    /**
     * Constants are saved under DEFAULT_PROJECT_TYPE as their toString text. Renaming a constant
     * would stop an already saved value from matching it.
     */
    private enum ProjectType {
        RTL,
        NETLIST,
        PIN_PLANNING,
        EXPLORE_DEVICES,
        ISE_RESULTS,
        IMPORTED_PROJECT,
        TEMPLATE_PROJECT;

        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name and
         * NullPointerException for null. parseOrDefault is the form that tolerates both.
         */
        public static ProjectType parse(String s) {
            return Enum.valueOf(ProjectType.class, s);
        }

        // Falls back to RTL for unknown values.
        public static ProjectType parseOrDefault(String s) {
            // Compares the string with each constant's text in declaration order. A null or
            // unknown value, such as lowercase "rtl", reaches the RTL fallback.
            for (ProjectType type : ProjectType.values()) {
                if (type.toString().equals(s)) {
                    return type;
                }
            }
            return RTL;
        }
    }

    public ProjectTypePage(NewProjectWizard wizard) {
        super(wizard, PAGE_TITLE, PAGE_DESCRIPTION);
    }

    public JComponent createWizardContent() {
        RadioGroupPanel radioPanel = new RadioGroupPanel();

        // Create the options
        String rtlSummary = "RTL Project: You will be able to add sources, create block designs in IP Integrator, generate IP, run RTL analysis, synthesis, implementation, design planning and analysis.";
        String rtlLabel = "RTL Project\n" + "You will be able to add sources, create block designs in IP Integrator, generate IP, run RTL analysis, synthesis, implementation, design planning and analysis.";
        // The RTL option is added already selected. The saved type restored further down can move
        // the selection to another option.
        rtlOption = radioPanel.addRadioButton(rtlLabel, PAResource2.NewProjectWizard_RTL_PROJECT_YOU_WILL_BE_ABLE_TO_ADD, true);
        rtlSourcesSkipBox = new CheckBox("Do not specify sources at this time", false, PAResource2.NewProjectWizard_DO_NOT_SPECIFY_SOURCES_AT_THIS_TIME);
        vitisPlatformBox = new CheckBox("Project is an extensible Vitis platform", false, PAResource2.NewProjectWizard_PROJECT_EXTENSIBLE_VITIS_PLATFORM);
        TextPanel textPanel = new TextPanel(new BorderLayout());
        textPanel.add(rtlSourcesSkipBox, BorderLayout.NORTH);
        textPanel.add(vitisPlatformBox, BorderLayout.SOUTH);

        rtlOption.add(textPanel, BorderLayout.SOUTH);

        rtlOption.setMnemonic('R');
        // Left indent that places the check boxes under their radio: 25 on Windows, 28 elsewhere.
        // All three boxes use the same value.
        Insets inset = new Insets(0, (AppEnvironment.isWindows()) ? 25 : 28, 0, 0);
        rtlSourcesSkipBox.setMargin(inset);
        // The skip box and vitisPlatformBox start disabled. They are enabled while the RTL radio
        // is selected, either by the change listener below or by the restore switch.
        rtlSourcesSkipBox.setEnabled(false);
        // Ticking this box changes where Next leads. An RTL project with it ticked goes to the
        // default part page instead of the template page.
        rtlSourcesSkipBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateNextPage();
            }
        });
        rtlSourcesSkipBox.setMnemonic('D');

        vitisPlatformBox.setMargin(inset);
        vitisPlatformBox.setEnabled(false);
        vitisPlatformBox.setMnemonic('V');

        rtlOption.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                rtlSourcesSkipBox.setEnabled(rtlOption.isRadioSelected());
                vitisPlatformBox.setEnabled(rtlOption.isRadioSelected());
            }
        });

        String postSynthSummary = "Post-synthesis Project: You will be able to add sources, view device resources, run design analysis, planning and implementation.";
        String postSynthLabel = "Post-synthesis Project\n" + "You will be able to add sources, view device resources, run design analysis, planning and implementation.";
        postSynthOption = radioPanel.addRadio(postSynthLabel, PAResource2.NewProjectWizard_POST_SYNTHESIS_PROJECT_YOU_WILL_BE);
        postSynthOption.setMnemonic('P');

        Box box = Box.createVerticalBox();
        postSynthOption.add(box, BorderLayout.SOUTH);
        box.add(edifSourcesSkipBox = new CheckBox("Do not specify sources at this time", false, PAResource2.NewProjectWizard_DO_NOT_SPECIFY_SOURCES_AT_THIS_TIME), BorderLayout.SOUTH);

        edifSourcesSkipBox.setMargin(inset);
        edifSourcesSkipBox.setEnabled(false);
        // Ticking this box sends a post-synthesis project to the default part page instead of the
        // netlist page.
        edifSourcesSkipBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateNextPage();
            }
        });
        edifSourcesSkipBox.setMnemonic('o');

        postSynthOption.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                edifSourcesSkipBox.setEnabled(postSynthOption.isRadioSelected());
            }
        });

        String ioPlanningSummary = "I/O Planning Project: Do not specify design sources. You will be able to view part/package resources.";
        String ioPlanningLabel = "I/O Planning Project\n" + "Do not specify design sources. You will be able to view part/package resources.";
        ioPlanningOption = radioPanel.addRadio(ioPlanningLabel, PAResource2.NewProjectWizard_IO_PLANNING_PROJECT_DO_NOT_SPECIFY);
        ioPlanningOption.setMnemonic('I');

        String importedSummary = "Imported Project. Create a project from a Synplify Project File.";
        String importedLabel = "Imported Project\n" + "Create a "
                                            + ProductEnvironment.getInstance().getDisplayName()
                                            + " project from a Synplify Project File.";
        // Added with no resource. Its label includes the product display name.
        importedOption = radioPanel.addRadio(importedLabel, (Resource2) null);
        importedOption.setMnemonic('m');

        String exampleSummary = "Configure an Example Design. Create a new Vivado project from a predefined template";
        String exampleSummaryAlt = "Configure an Example Design. Create a new Titan project from a predefined template";
        String exampleLabel = "Example Project\n" + "Create a new " + AppEnvironment.getProductName() + " project from a predefined template.";
        templateOption = radioPanel.addRadio(exampleLabel, PAResource2.NewProjectWizard_CONFIGURE_EXAMPLE_DESIGN_CREATE);
        templateOption.setMnemonic('x');

        // The saved skip flags and type are applied before listener l is attached further down, so
        // restoring them never goes through l's save path. vitisPlatformBox is always reset to
        // unticked and is never saved.
        boolean bVal = settings.getBoolSetting("SKIP_ADDING_RTL_SOURCES", false);
        rtlSourcesSkipBox.setSelected(bVal);
        vitisPlatformBox.setSelected(false);

        bVal = settings.getBoolSetting("SKIP_ADDING_EDIF_SOURCES", false);
        edifSourcesSkipBox.setSelected(bVal);

        // Example: a saved value of NETLIST selects the post-synthesis radio and enables only
        // edifSourcesSkipBox. A missing setting defaults to the text of RTL.
        String strDefaultProjectType = settings.getStringSetting("DEFAULT_PROJECT_TYPE", ProjectType.RTL.toString());
        ProjectType t = ProjectType.parseOrDefault(strDefaultProjectType);
        switch (t) {
            case RTL:
                rtlOption.setSelected(true);
                rtlSourcesSkipBox.setEnabled(true);
                vitisPlatformBox.setEnabled(true);
                break;
            case NETLIST:
                postSynthOption.setSelected(true);
                edifSourcesSkipBox.setEnabled(true);
                break;
            case PIN_PLANNING:
                ioPlanningOption.setSelected(true);
                break;
            // EXPLORE_DEVICES has no radio of its own, so it restores as the imported option.
            case EXPLORE_DEVICES:
            case IMPORTED_PROJECT:
                if (importedOption != null) {
                    importedOption.setSelected(true);
                }
                break;
            case ISE_RESULTS:
                if (iseResultsOption != null) {
                    iseResultsOption.setSelected(true);
                }
                break;
            case TEMPLATE_PROJECT:
                if (templateOption != null) {
                    templateOption.setSelected(true);
                }
                break;
            default:
                break;
        }

        // One listener serves every radio and check box. It first recomputes Next, then saves the
        // selected type, plus the skip box value for RTL and post-synthesis, and finally calls
        // saveIfEnabled. The branches are tested in order, so the first selected radio decides
        // what is written.
        ChangeListener l = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                updateNextPage();
                String projectType = "DEFAULT_PROJECT_TYPE";
                if (postSynthOption.isRadioSelected()) {
                    settings.setStringSetting(projectType, ProjectType.NETLIST.toString());
                    settings.setBoolSetting("SKIP_ADDING_EDIF_SOURCES", edifSourcesSkipBox.isSelected());
                } else if (rtlOption.isRadioSelected()) {
                    settings.setStringSetting(projectType, ProjectType.RTL.toString());
                    settings.setBoolSetting("SKIP_ADDING_RTL_SOURCES", rtlSourcesSkipBox.isSelected());
                } else if (iseResultsOption != null && iseResultsOption.isRadioSelected()) {
                    settings.setStringSetting(projectType, ProjectType.ISE_RESULTS.toString());
                } else if (importedOption != null && importedOption.isRadioSelected()) {
                    settings.setStringSetting(projectType, ProjectType.IMPORTED_PROJECT.toString());
                } else if (ioPlanningOption.isRadioSelected()) {
                    settings.setStringSetting(projectType, ProjectType.PIN_PLANNING.toString());
                } else if (templateOption.isRadioSelected()) {
                    settings.setStringSetting(projectType, ProjectType.TEMPLATE_PROJECT.toString());
                }
                settings.saveIfEnabled();
            }
        };

        postSynthOption.addChangeListener(l);
        ioPlanningOption.addChangeListener(l);

        if (iseResultsOption != null) {
            iseResultsOption.addChangeListener(l);
        }
        if (importedOption != null) {
            importedOption.addChangeListener(l);
        }

        rtlOption.addChangeListener(l);
        // Because the check boxes also notify l, ticking a skip box updates both the saved flag
        // and the Next route.
        rtlSourcesSkipBox.addChangeListener(l);
        vitisPlatformBox.addChangeListener(l);
        edifSourcesSkipBox.addChangeListener(l);
        templateOption.addChangeListener(l);

        // Sets Next for the restored selection before any user change fires l.
        updateNextPage();

        radioPanel.addGlue();
        return radioPanel;
    }

    /**
     * Template projects take their part, board data and flow from the board selection page, and
     * every other type takes them from the default part page. The two methods below use the same
     * split.
     */
    public DeviceInfo getSelectedPart() {
        if (isTemplateSelected()) {
            return getBoardSelectionPage().getSelectedPart();
        } else {
            return getDefaultPartPage().getSelectedPart();
        }
    }

    public Board getSelectedProjectData() {
        if (isTemplateSelected()) {
            return getBoardSelectionPage().getSelectedProjectData();
        } else {
            return getDefaultPartPage().getSelectedProjectData();
        }
    }

    public BoardConnectionPairVector getSelectedFlow() {
        if (isTemplateSelected()) {
            return getBoardSelectionPage().getSelectedFlow();
        } else {
            return getDefaultPartPage().getSelectedFlow();
        }
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        // Routing is recomputed every time the buttons are set up, so the current selection
        // decides Next when the page comes back into use.
        updateNextPage();
    }

    /**
     * Replaces both the Next action and the Next target. For templates, Next disables itself, then asks
     * the device selection page to prepare. The runnable enables Next and navigates only when
     * prepare runs it. Other types go to the current next page, and do nothing if it is null.
     */
    private void updateNextPage() {
        setNextAction(new AbstractAction("Next >") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (isTemplateSelected()) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                            goToPage(getDeviceSelection());
                        }
                    };
                    // Next is disabled before prepare so it cannot be pressed again while
                    // preparation is pending. Only the runnable enables it again.
                    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
                    getDeviceSelection().prepare(r);
                } else {
                    AbstractDialogPage nextPage = getNextPage();
                    if (nextPage != null) {
                        goToPage(nextPage);
                    }
                }
            }
        });

        // Checked in order. Post-synthesis, and iseResultsOption, go to the netlist page, or to
        // the default part page when the EDIF skip box is ticked on a non-iseResultsOption
        // project. I/O planning goes to part selection, imported to the target page and template
        // to device selection. Anything else, RTL included, goes to the template page, or to the
        // default part page if its skip box is ticked.
        if (isPostSynth()) {
            setNextPage((!isIseResultsSelected() && (edifSourcesSkipBox.isSelected())) ? getDefaultPartPage() : getNetlistPage());
        } else if (isIoPlanningSelected()) {
            setNextPage(getPartSelection());
        } else if (isImportedProjectSelected()) {
            setNextPage(getTargetPage());
        } else if (isTemplateSelected()) {
            setNextPage(getDeviceSelection());
        } else {
            setNextPage((!rtlSourcesSkipBox.isSelected()) ? getTemplatePage() : getDefaultPartPage());
        }
    }

    public boolean isPostSynthSelected() {
        return (postSynthOption != null) && postSynthOption.isRadioSelected();
    }

    public boolean isIoPlanningSelected() {
        return (ioPlanningOption != null) && ioPlanningOption.isRadioSelected();
    }

    /**
     * True in an RTL-only environment whatever is selected. There skipsRtlSources follows its box
     * alone, and isRtlImportedFlow follows the imported radio alone.
     */
    public boolean isRtlFlow() {
        return AppEnvironment.isRtlOnly() || ((rtlOption != null) && rtlOption.isRadioSelected());
    }

    /**
     * True when the selected RTL or post-synthesis flow has its own skip box ticked.
     */
    public boolean needsSourcesPage() {
        return skipsRtlSources() || skipsEdifSources();
    }

    public boolean skipsRtlSources() {
        // In an RTL-only environment this follows the skip box.
        return isRtlFlow() && rtlSourcesSkipBox.isSelected();
    }

    public boolean skipsEdifSources() {
        // Also covers iseResultsOption, because isPostSynth includes it.
        return isPostSynth() && edifSourcesSkipBox.isSelected();
    }

    /**
     * Needs the imported radio selected and isRtlFlow to hold. Outside an RTL-only environment,
     * that also needs the RTL radio.
     */
    public boolean isRtlImportedFlow() {
        return isRtlFlow() && isImportedSelected();
    }

    public boolean isIseResultsSelected() {
        return (iseResultsOption != null) && iseResultsOption.isRadioSelected();
    }

    /**
     * Same test as isImportedSelected.
     */
    public boolean isImportedProjectSelected() {
        return (importedOption != null) && importedOption.isRadioSelected();
    }

    public boolean isPostSynth() {
        return isPostSynthSelected() || isIseResultsSelected();
    }

    public boolean isImportedSelected() {
        return (importedOption != null) && importedOption.isRadioSelected();
    }

    public boolean isTemplateSelected() {
        return (templateOption != null) && templateOption.isRadioSelected();
    }

    public boolean isVitisPlatformSelected() {
        return vitisPlatformBox != null && vitisPlatformBox.isSelected();
    }

    /**
     * Maps the choice to a design mode. RTL, imported and template start at RTL; post-synthesis
     * and iseResultsOption start at GATE; anything else, such as I/O planning, starts at
     * PIN_PLANNING. In an RTL-only environment isRtlFlow holds, so the answer there is always RTL.
     */
    public FileSet.DesignMode getInitialStage() {
        if (isRtlFlow() || isImportedProjectSelected() || isTemplateSelected()) {
            return FileSet.DesignMode.RTL;
        } else if (isPostSynth()) {
            return FileSet.DesignMode.GATE;
        } else {
            return FileSet.DesignMode.PIN_PLANNING;
        }
    }
}
