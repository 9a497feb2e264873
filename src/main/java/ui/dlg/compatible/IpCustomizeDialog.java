/*
 * Builds and drives the dialog that edits the parameters of one IP instance, either when it is
 * created or when it is re-customized. The constructor calls buildDialog, which stacks a header
 * with a toolbar, a center panel and a button row. The center panel is backed by one of three
 * model kinds, chosen from the instance: a full customizer, a simple customizer or an XPG
 * configuration. Toolbar actions open help, presets, the location chooser, the basic/advanced
 * toggle and a reset to defaults. Applying a preset or resetting runs in a blocking progress
 * dialog that reloads the customizer and then calls buildDialog again. submit checks the instance
 * name, the location and the parameter errors before closing, and in embedded mode the content
 * pane is moved into the host window's frame instead of the dialog being shown.
 */
package ui.dlg.compatible;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;

import ui.MainWindow;
import ui.bdcmd.DesignActions;
import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPreset;
import ui.customizerjni.HACGCSimpleCustomizer;
import ui.customizerjni.HSTVectorHACGCPreset;
import ui.customizerjni.HSTVectorHACGCPresetItr;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.LegacyIpInstance;
import ui.data.addr.Pin;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BusInterface;
import ui.data.coregen.ComponentInfo;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.GuiDataLoader;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpInstance;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.editors.IpViewPanel2;
import ui.data.coregen.editors.SavePresetDialog2;
import ui.data.coregen.editors.UserPresetLoader;
import ui.data.coregen.cell.BusInterfaceAction;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.ColorBorderPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task.DialogListener;
import ui.frmwork.resource.Resource2;
import ui.menu.JideResourcePopupMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.help.QuickHelp;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.popup.Popup2;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.BlockDesignView;
import ui.xpeguajni.XPG_IpView;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XpgData;
import ui.e.icon.Icons;

@SuppressWarnings("serial")
public class IpCustomizeDialog extends BaseDialog {
	/**
	 * Titles returned by the static getDialogTitle(boolean, IpInstance), which runs before the
	 * dialog is constructed; the pin and port titles there are literals.
	 */
	private static final String CUSTOMIZE_IP_TITLE = "Customize IP";
	private static final String RTL_KERNEL_WIZARD_TITLE = "RTL Kernel Wizard";
	private static final String MODULE_REF_TITLE = "Customize Module Reference";
	private static final String RECUSTOMIZE_IP_TITLE = "Re-customize IP";
	private static final String RECUSTOMIZE_MODULE_REF_TITLE = "Re-customize Module Reference";

	private static final String ALL_FILTER = "all";

	/**
	 * Documentation menu, rebuilt by every buildDialog call from the help entries of the IP
	 * definition; it stays null when the instance has no definition, and HelpAction then does
	 * nothing.
	 */
	private JPopupMenu helpMenu = null;

	protected final ProjectManager project;
	protected final IpInstance ipInstance;
	/**
	 * The center panel uses hacgcModel for the full and the simple customizer and xpgModel for the
	 * XPG configuration; getParamErrors, getInstanceName and isModified use hacgcModel when it is
	 * set and otherwise expect xpgModel to exist.
	 */
	private XPG_JModel xpgModel = null;
	protected HACGCJModel hacgcModel = null;
	/**
	 * True when editing an existing instance: the name field is then disabled, the name-conflict
	 * and location checks in validateAndClose are skipped, and the location field is read-only.
	 */
	private final boolean reCustomize;
	/**
	 * Told STATUS_DONE after a successful submit and STATUS_CANCELED on cancel; may be null, in
	 * which case nothing is reported.
	 */
	private final DialogListener statusListener;
	/**
	 * An empty value means the location is derived from the project; validateAndClose sets it only
	 * for a new instance whose chosen path differs from the design's ip directory.
	 */
	private String chosenLocation = "";

	private IpViewPanel2 xpgPanel;
	private IpTopPanel hacgcPanel;
	private JLabel licenseLabel;

	protected ProjectDesignWindow designView;

	private ToolBarPanel buttonBar;

	private ResourceToggleButton advancedToggle;

	/**
	 * Created once and reused across rebuilds, because createToolbar only builds it while it is
	 * still null.
	 */
	private ResourceJideButton presetsButton = null;
	/** Set once the user has confirmed Switch to Defaults. */
	private boolean resetParams = false;
	private ResourceJideButton defaultsButton;

	private BusInterfaceAction interfaceParamsButton = null;

	private FilePathField locationChooser;
	/**
	 * Receives customizer initialization errors and reload errors; the list is owned by the
	 * caller.
	 */
	private StringList errorSink;
	private JPanel mainPanel;
	/**
	 * Set after an apply or reset whose reload argument was true; read through isConfigReloaded.
	 */
	private boolean configReloaded = false;
	private Map<String, ComponentInfo> ipInstances;
	/**
	 * Only consulted in embedded mode, where it disables the instance name parameter.
	 */
	private boolean readOnlyView;
	private boolean dirty = false;
	/**
	 * Set at the start of buildDialog and cleared at the end of the constructor; exposed through
	 * isBuilding.
	 */
	private boolean building = true;

	/**
	 * Set when submit is refused because a long task is running; cleared when the location check
	 * aborts or when errors are reported.
	 */
	private boolean applyPending = false;

	/**
	 * Cleared in buildDialog for two specific IP names; read through isPinsEditable.
	 */
	private boolean pinsEditable = true;
	/**
	 * Stays null unless the hidden IP filter flag is on; isHiddenIp handles the null case.
	 */
	private List<String> hiddenIpNames;

	public IpCustomizeDialog(Component parent, ProjectDesignWindow designView, ProjectManager project, IpInstance ipInstance, HACGCJModel hacgcModel, boolean reCustomize, StringList errorSink,
			DialogListener statusListener, boolean bReadOnlyView) {
		// The dialog is modal unless its parent is the design view's host frame; buildDialog also
		// turns modality off for that parent.
		super(parent, getDialogTitle(reCustomize, ipInstance), !parent.equals(designView.getWindowHost().getFrame()), BaseDialog.OptionType.OK_CANCEL_OPTION);

		setPendingLayout(false);

		this.project = project;
		this.ipInstance = ipInstance;
		this.hacgcModel = hacgcModel;
		this.reCustomize = reCustomize;
		this.errorSink = errorSink;
		this.statusListener = statusListener;
		this.readOnlyView = bReadOnlyView;
		this.designView = designView;
		setOkOnRestore(true);
		if (FeatureFlags.isHiddenIpFilterEnabled()) {
			// collect the names of the hidden IPs
			hiddenIpNames = ProjectManager.getHiddenIpNames();
			// The additional names are appended to the list returned for the hidden names, so
			// isHiddenIp checks both sets as one list.
			hiddenIpNames.addAll(ProjectManager.getAdditionalHiddenIpNames());
		}

		// buildDialog needs every field assigned above, because the center and button panels read
		// hacgcModel, reCustomize, readOnlyView and errorSink.
		buildDialog(this.designView);

		// Don't allow Enter action to set focus to OK button
		getRootPane().setDefaultButton(null);

		// use the Vitis logo for the RTL kernel wizard title bar icon
		if (isRtlKernelWizard(ipInstance)) {
			setIconImage(Icons.VITIS_IDE_LOGO.getImage());
		}

		// From here on isBuilding reports false until buildDialog is entered again.
		building = false;
	}

	public ProjectManager getProject() {
		return project;
	}

	public ProjectDesignWindow getDesignView() {
		return designView;
	}

	/**
	 * Replaces the whole content pane, so it can be called again after a customizer reload. The
	 * header comes first because createHeaderPanel creates the toolbar and the Advanced toggle
	 * that createCenterPanel may make visible; the center panel and then the button row follow.
	 */
	private void buildDialog(ProjectDesignWindow designView) {
		building = true;
		mainPanel = new JPanel(new BorderLayout());

		Component header = createHeaderPanel();
		mainPanel.add(header, BorderLayout.NORTH);

		Component center = createCenterPanel();
		mainPanel.add(center, BorderLayout.CENTER);

		mainPanel.add(buildButtonPanel(), BorderLayout.SOUTH);

		setContentPane(mainPanel);

		if (!AppEnvironment.isWindows10())
			ComponentUtils.setOpaquePanels(header, true);
		// A dialog owned by the host frame is left non-modal.
		if (getParent().equals(designView.getWindowHost().getFrame())) {
			setModal(false);
		}

		// The help menu and the read-only handling both need an IP definition.
		if (ipInstance.getIpDefinition() != null) {
			CoreDefinition cd = new CoreDefinition(ipInstance.getIpDefinition());
			if (helpMenu != null)
				helpMenu.removeAll(); // clear

			helpMenu = new ResourcePopupMenu();

			// The product guide takes precedence: the data sheet entry is only added when no
			// product guide exists, so at most one of the two appears.
			if (cd.hasDataSheet() && !cd.hasProductGuide()) {
				ResourceMenuItem mi;

				helpMenu.add(mi = new ResourceMenuItem(CommandId.SHOW_DATA_SHEET, designView));
				mi.setToggled(false);
			} else if (cd.hasProductGuide()) {
				ResourceMenuItem mi;

				helpMenu.add(mi = new ResourceMenuItem(CommandId.SHOW_PRODUCT_GUIDE, designView));
				mi.setToggled(false);
			}

			if (cd.hasChangeLog()) {
				ResourceMenuItem mi;

				helpMenu.add(mi = new ResourceMenuItem(CommandId.SHOW_CHANGE_LOG, designView));
				mi.setToggled(false);
			}

			if (cd.hasProductWebpage()) {
				ResourceMenuItem mi;

				helpMenu.add(mi = new ResourceMenuItem(CommandId.SHOW_PRODUCT_WEBPAGE, designView));
				mi.setToggled(false);
			}

			if (cd.hasAnswerRecord()) {
				ResourceMenuItem mi;

				helpMenu.add(mi = new ResourceMenuItem(CommandId.SHOW_ANSWER_RECORD, designView));
				mi.setToggled(false);
			}

			if (cd.hasReadMe()) {
				ResourceMenuItem mi;

				helpMenu.add(mi = new ResourceMenuItem(CommandId.SHOW_READ_ME, designView));
				mi.setToggled(false);
			}

			// only block IPs can be set to read-only
			if (ipInstance instanceof LegacyIpInstance) {
				LegacyIpInstance lip = (LegacyIpInstance) ipInstance;
				boolean isReadOnly = false;
				if (lip.getDesignItem() instanceof AnchorNode) {
					AnchorNode anchorNode = (AnchorNode) lip.getDesignItem();
					isReadOnly = anchorNode.isReadOnly();
				}

				// The dialog is read-only when the anchor node says so, when the design item is
				// locked, or when the block design view is read-only; OK is then hidden and Cancel
				// becomes the default button.
				if (isReadOnly || this.designView.getDesignContext().getLockManager().isLocked((SelectableObject) lip.getDesignItem())
						|| ((BlockDesignView) this.designView).isReadOnly()) {
					okButton.setVisible(false);
					// continue button for ReadOnlyMode
					getRootPane().setDefaultButton(cancelButton);
				}
			}
		}

		if (ipInstance != null && ipInstance.getIpDefinition() != null) {
			// Pins of these two IP names cannot be edited.
			if (ipInstance.getIpDefinition().getVLNV().getName().equals("usp_rf_data_converter") || ipInstance.getIpDefinition().getVLNV().getName().equals("versal_cips")) {
				pinsEditable = false;
			}
		}

	}

	/**
	 * Picks the title in this order. For a LegacyIpInstance it goes by the kind of design item
	 * (pin, then port), then module reference, and otherwise uses the re-customize title
	 * regardless of bReCustomize. For other instances it uses the re-customize title, then the RTL
	 * kernel wizard title, then the plain customize title.
	 */
	private static String getDialogTitle(boolean bReCustomize, IpInstance inst) {
		if (inst instanceof LegacyIpInstance) {
			DesignItem target = ((LegacyIpInstance) inst).getDesignItem();

			if (target instanceof Pin || target instanceof BifPort) {
				return "Customize Pin";
			} else if (target instanceof BusEndpoint || target instanceof BlockPort) {
				return "Customize Port";
			} else if (inst.isModuleRef()) {
				return RECUSTOMIZE_MODULE_REF_TITLE;
			} else {
				return RECUSTOMIZE_IP_TITLE;
			}
		} else {
			return bReCustomize ? RECUSTOMIZE_IP_TITLE : (isRtlKernelWizard(inst) ? RTL_KERNEL_WIZARD_TITLE : CUSTOMIZE_IP_TITLE);
		}
	}

	/**
	 * Enabling OK in interactive mode also clicks it, which fires the OK button's action at once;
	 * apply and reset restore the earlier enabled state through this method.
	 */
	public void setOkEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
		// dismiss the dialog automatically
		if (enabled && AppEnvironment.isInteractive())
			okButton.doClick();
	}

	public IpInstance getIpInstance() {
		return ipInstance;
	}

	/**
	 * A null project skips the resource estimation check, and a project without resource
	 * estimation never reports a hidden IP.
	 */
	public boolean isHiddenIp() {
		// the project can be null
		if (project != null) {
			if (!project.isResourceEstimationEnabled()) {
				return false;
			}
		}

		// check if the hiddenIpNames list contains this IP name
		List<String> exemptIps = new ArrayList<String>();
		// These two names are never treated as hidden, even when they are listed. Example: with
		// the flag on, a listed name that is not exempt gives true; the same name with the flag
		// off gives false.
		exemptIps.add("clk_wizard");
		exemptIps.add("rtl_kernel_wizard");
		boolean bIsHiddenNotExempt = false;
		if (hiddenIpNames != null && ipInstance != null && ipInstance.getIpRef() != null) {
			String ipName = ipInstance.getIpRef().getName();
			bIsHiddenNotExempt = hiddenIpNames.contains(ipName) && !exemptIps.contains(ipName);
		}

		return FeatureFlags.isHiddenIpFilterEnabled() && bIsHiddenNotExempt;
	}

	/**
	 * Builds a new map from core name to category label on every call; ten cores are listed, and
	 * any other name has no entry.
	 */
	public HashMap<String, String> getCoreCategories() {
		// category associated with each core
		HashMap<String, String> hmCoreCat = new HashMap<String, String>();
		hmCoreCat.put("c_addsub", "Information");
		hmCoreCat.put("c_accum", "Information");
		hmCoreCat.put("c_counter_binary", "Information");
		hmCoreCat.put("cic_compiler", "Implementation Details");
		hmCoreCat.put("cmpy", "Implementation Details");
		hmCoreCat.put("duc_ddc_compiler", "Implementation");
		hmCoreCat.put("xfft", "Implementation Details");
		hmCoreCat.put("fir_compiler", "Implementation Details");
		hmCoreCat.put("lte_fft", "Resource Estimates");
		hmCoreCat.put("mult_gen", "Information");

		return hmCoreCat;
	}

	public boolean isPinsEditable() {
		return pinsEditable;
	}

	public String getIpDisplayName() {
		String retVal = ipInstance.getInstanceName(); // if VLNV is null, defaulting to the mandatory IP instance's name and not VLNV

		if (ipInstance.getIpDefinition() != null) {
			retVal = ipInstance.getIpDefinition().getVLNV().getName();
		}

		// The chosen name is passed through the project's resolver together with the instance; a
		// result that isNotEmpty rejects becomes an empty string.
		retVal = ProjectManager.resolveDisplayName(retVal, ipInstance);

		if (StringUtils2.isNotEmpty(retVal)) {
			return retVal;
		} else {
			return "";
		}
	}

	/**
	 * Tests only the instance class, not isModuleRef, so every LegacyIpInstance counts, including
	 * those wrapping pins and ports.
	 */
	public boolean isModuleReference() {
		return (ipInstance instanceof LegacyIpInstance);
	}

	/**
	 * Starts from the configured default location; for a re-customization, the location registered
	 * under the instance name in the project's IP manager wins when that instance is found.
	 */
	public String getIpLocation() {
		String ipLoc = getDefaultLocation(project);

		if (reCustomize) {
			IpInstance inst = project.getIpMgr().findInstance(ipInstance.getInstanceName());

			if (inst != null) {
				ipLoc = inst.getLocation();
			}
		}

		return ipLoc;
	}

	/**
	 * Embedded mode never shows the dialog window; its content is moved into the host frame
	 * instead, and the busy state is not set.
	 */
	@Override
	public void showCentered() {
		if (AppEnvironment.isEmbeddedMode()) {
			showInFrame();
		} else {
			if (!AppEnvironment.isBatchMode()) {
				AppEnvironment.setBusyState(true, AppEnvironment.BusyState.IP_CUSTOMIZATION);
			}
			super.showCentered();
		}
	}

	@Override
	public boolean hasBackgroundTask() {
		return false;
	}

	/**
	 * A null or empty status means no license and is shown in red. Otherwise the status is
	 * followed by a fixed suffix, for example "X" becomes "X IP license available", and in batch
	 * mode this clears the license-pending flag set by initButtons. Nothing is shown when no label
	 * exists, which is the case when the definition needs no license.
	 */
	public void setLicenseStatus(String status) {
		String available = "IP license available";
		String text;

		if ((status == null) || status.isEmpty()) {
			text = "<html><font color=red>IP license not found. Customization will remain disabled</font>";
		} else {
			text = status + " " + available;
			if (AppEnvironment.isBatchMode()) {
				AppEnvironment.setLicensePending(false);
			}
		}

		if (licenseLabel != null) {
			licenseLabel.setText(text);
			licenseLabel.setToolTipText(text);
			licenseLabel.validate();
		}
	}

	/**
	 * Chooses the model by priority: the full customizer, then the simple customizer, then the XPG
	 * configuration. A null panel, as after customizer initialization errors, leaves the center
	 * empty.
	 */
	protected Component createCenterPanel() {
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(ComponentUtils.createEmptyInsetsBorder(11, 7, 11, 7));

		// HACGC model
		if (ipInstance.getCustomizer() != null) {
			IpTopPanel xpgCentralPanel = createHacgcPanel();

			if (xpgCentralPanel != null) {
				center.add(xpgCentralPanel, BorderLayout.CENTER);
			}

			// Simple customizer
		} else if (ipInstance.getSimpleCustomizer() != null) {
			IpTopPanel xpgCentralPanel = createSimplePanel();
			if (xpgCentralPanel != null) {
				center.add(xpgCentralPanel, BorderLayout.CENTER);
			}
			// XPG model
		} else {
			IpViewPanel2 xpgCentralPanel = createXpgPanel();

			if (xpgCentralPanel != null) {
				center.add(xpgCentralPanel, BorderLayout.CENTER);
			}
		}

		setPendingLayout(false);

		return center;
	}

	/**
	 * The header shows the definition's name with its version in parentheses, or the bare instance
	 * name when there is no definition.
	 */
	protected Component createHeaderPanel() {
		String text = "";
		if (ipInstance.getIpDefinition() != null) {
			CoreDefinition cd = new CoreDefinition(ipInstance.getIpDefinition());
			text += cd.getName() + " (" + cd.getVersion() + ")";
		} else {
			text += ipInstance.getInstanceName();
		}

		StyledLabel header = new StyledLabel(text);
		StyleRange boldRange = new StyleRange(Font.BOLD);
		header.addStyleRange(boldRange);

		JPanel labelPanel = new TextPanel(new BorderLayout());
		labelPanel.add(header, BorderLayout.WEST);
		this.add(labelPanel, BorderLayout.NORTH);

		// Must run before the toolbar is placed below, because it assigns buttonBar together with
		// the Advanced toggle and the defaults button.
		createToolbar();

		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(new JLabel(Icons.LOGO_FLAT.getFlatIcon()), BorderLayout.EAST);
		labelPanel.add(panel, BorderLayout.EAST);

		JPanel wrapperPanel = new JPanel(new BorderLayout());
		wrapperPanel.add(labelPanel, BorderLayout.NORTH);

		header.setFont(LookAndFeelFonts.deriveFontSize(header.getFont(), 14f));

		CompoundBorder border = BorderFactory.createCompoundBorder(AppEnvironment.isWindows10() ? ComponentUtils.createEmptyInsetsBorder(0, 0, 3, 0) : ComponentUtils.createColoredBorder(0, 0, 3, 0, ThemeColors.getSeparatorColor()),
				ComponentUtils.createEmptyInsetsBorder(14, 15, 14, 15));
		labelPanel.setBorder(border);
		panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));

		if (AppEnvironment.isWindows10()) {
			buttonBar.setOpaque(false);
		}

		// The toolbar is shown for regular instances and for legacy instances on an anchor node;
		// other design items, such as pins, get no toolbar.
		if (!(this.ipInstance instanceof LegacyIpInstance) || ((LegacyIpInstance) this.ipInstance).getDesignItem() instanceof AnchorNode) {
			wrapperPanel.add(buttonBar, BorderLayout.SOUTH);
		}

		return wrapperPanel;
	}

	/**
	 * Builds a new toolbar on every rebuild. Documentation is left out for module references; IP
	 * Location is left out for module references and in embedded mode; Switch to Defaults is left
	 * out in embedded mode and for any LegacyIpInstance. The Advanced toggle starts hidden, and
	 * createHacgcPanel or createXpgPanel shows it when the model allows a view change.
	 */
	private ToolBarPanel createToolbar() {
		buttonBar = new ToolBarPanel("IP Dialog", null, designView);
		ResourceJideButton b;

		if (!this.ipInstance.isModuleRef()) {
			b = buttonBar.addLargeAction(new HelpAction(), PaResource.CustomizeCoreDialog_DOCUMENTATION);
			b.setToggled(false);
			b.setText("Documentation");
			buttonBar.addButton(b);
		}

		if (presetsButton == null) {
			presetsButton = buttonBar.addLargeAction(new PresetsAction(), PaResource.CustomizeCoreDialog_PRESETS);
			presetsButton.setText("Presets");
			presetsButton.setToggled(false);
			// Presets are shown only for a full customizer that passes hasPresets; hasPresets
			// reads the customizer, so it runs only inside this check.
			if (ipInstance.getCustomizer() != null) {
				if (hasPresets()) {
					presetsButton.setVisible(true);
				} else {
					presetsButton.setVisible(false);
				}
			} else {
				presetsButton.setVisible(false);
			}
		}
		buttonBar.addButton(presetsButton);

		if (!AppEnvironment.isEmbeddedMode() && !this.ipInstance.isModuleRef()) {
			b = buttonBar.addLargeAction(new LocationAction(), PaResource.CustomizeCoreDialog_IP_LOCATION);
			b.setText("IP Location");
			b.setToggled(false);
			buttonBar.addButton(b);
		}

		ResourceToggleButton tb;

		String tip = "Switch to Advanced View";
		tb = buttonBar.createToggleButton(new AdvancedViewAction(), PaResource.CustomizeCoreDialog_SWITCH_TO_ADVANCED_VIEW);
		tb.setText("Advanced");
		tb.setVisible(false);
		buttonBar.addButton(tb);
		advancedToggle = tb;

		if (!(this.ipInstance instanceof LegacyIpInstance)) {
			if (!AppEnvironment.isEmbeddedMode()) { // hide the "switch to Default" option
				defaultsButton = buttonBar.addLargeAction(new DefaultsAction(), PaResource.CustomizeCoreDialog_SWITCH_TO_DEFAULTS);
				defaultsButton.setText("Switch to Defaults");
				defaultsButton.setToggled(false);
				buttonBar.addButton(defaultsButton);
			}

		}

		return buttonBar;
	}

	/**
	 * Does nothing before createToolbar has run.
	 */
	public void addToolbarButton(AbstractButton b) {
		if (buttonBar != null) {
			buttonBar.addButton(b);
		}
	}

	/**
	 * Shows the documentation menu that buildDialog filled, just below the clicked button.
	 */
	private class HelpAction extends AbstractAction {
		private HelpAction() {
			putValue(Action.ACTION_COMMAND_KEY, "ipHelp");

			String tip = "Help";
			putValue(Action.SHORT_DESCRIPTION, "Help");
			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResource.CustomizeCoreDialog_HELP));
			putValue(Action.LARGE_ICON_KEY, Icons.INFORMATION.getIcon());
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			Component source = (Component) ev.getSource();
			if (helpMenu != null) {
				helpMenu.show(source, 0, source.getPreferredSize().height);
			}
		}
	}

	/**
	 * Flips between the basic and the advanced view: a full customizer goes through hacgcPanel,
	 * anything else through the XPG panel. Afterwards the toggle's resource names the view that
	 * the next click would switch to.
	 */
	private class AdvancedViewAction extends AbstractAction {
		private AdvancedViewAction() {
			putValue(Action.ACTION_COMMAND_KEY, "ipAdvanced");

			String tip = "Switch to advanced view";
			putValue(Action.SHORT_DESCRIPTION, "Advanced");
			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResource.CustomizeCoreDialog_SWITCH_TO_ADVANCED_VIEW));
			putValue(Action.LARGE_ICON_KEY, Icons.CUSTOMIZE_IP.getIcon());
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			if (ipInstance.getCustomizer() != null) // HACGC models
			{
				toggleHacgcView(ev);
			} else {
				toggleXpgView(ev);
			}

			// set new tip
			if (advancedToggle.isSelected()) {
				String tip = "Switch to Basic View";
				advancedToggle.setResource(PaResource.CustomizeCoreDialog_SWITCH_TO_BASIC_VIEW);
			} else {
				String tip = "Switch to Advanced View";
				advancedToggle.setResource(PaResource.CustomizeCoreDialog_SWITCH_TO_ADVANCED_VIEW);
			}
		}

		private void toggleXpgView(ActionEvent ev) {

			// The advanced view is chosen only when the model's current view is basic; any other
			// view, or a missing model, asks the panel for the basic view.
			if (xpgModel != null && xpgModel.getIpView().getGuiData().getViewType() == XPG_IpView.ViewType.XPG_VIEW_BASIC) {
				if (xpgPanel != null)
					xpgPanel.onViewChanged(XPG_IpView.ViewType.XPG_VIEW_ADVANCED);
			} else {
				if (xpgPanel != null)
					xpgPanel.onViewChanged(XPG_IpView.ViewType.XPG_VIEW_BASIC);
			}
		}

		private void toggleHacgcView(ActionEvent ev) {

			if (hacgcModel != null && hacgcModel.getCustomizer().getGuiData().getViewType() == HACGCGuiData.HACGCIpViewType.HACGC_VIEW_BASIC) {
				if (hacgcPanel != null)
					hacgcPanel.setIpViewType(HACGCGuiData.HACGCIpViewType.HACGC_VIEW_ADVANCED);
			} else {
				if (hacgcPanel != null)
					hacgcPanel.setIpViewType(HACGCGuiData.HACGCIpViewType.HACGC_VIEW_BASIC);
			}
		}
	}

	/**
	 * Asks for confirmation, then reloads the customizer through resetConfiguration with reload
	 * set; once the task finishes, isResetParams and isConfigReloaded both report true.
	 */
	private class DefaultsAction extends AbstractAction {
		private DefaultsAction() {
			putValue(Action.ACTION_COMMAND_KEY, "setDefaults");

			String tip = "Switch to Default Configuration";
			putValue(Action.SHORT_DESCRIPTION, "Default");
			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResource.CustomizeCoreDialog_SWITCH_TO_DEFAULT_CONFIGURATION));
			putValue(Action.LARGE_ICON_KEY, Icons.RELOAD.getIcon());
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			// A return of 0 from the option pane is taken as confirmation.
			if (HOptionPane.showMessage(IpCustomizeDialog.this.getParent(), "This will reset the customization information to its defaults. Do you want to continue?", "Switch to Defaults",
					0) == 0) {
				resetParams = true;
				// need to run it later on event dispatching thread since currently we are on it
				SwingUtilities.invokeLater(() -> resetConfiguration(true));
			}
		}
	}

	/**
	 * Lays out the button row: an optional status banner on top and the dialog buttons on the
	 * right, with the interface parameters button and the license label to their left when
	 * present.
	 */
	@Override
	protected void initButtons(JPanel panel) {
		panel.setLayout(new BorderLayout());

		JPanel buttonPanel = new JPanel();
		decorateContentPanel(buttonPanel);

		setButtonLayout(buttonPanel);
		super.initButtons(buttonPanel);

		// Only created outside a block design and when a full customizer model exists; the button
		// starts hidden.
		if (ipInstance.hasInterfaceParameters() && !ipInstance.isInBlockDesign() && hacgcModel != null) {
			interfaceParamsButton = new BusInterfaceAction("Set Interface Parameters", PaResource.CustomizeCoreDialog_SET_INTERFACE_PARAMETERS, hacgcModel);
			interfaceParamsButton.addActionListener(interfaceParamsButton);

			Collection buttons = new ArrayList<>();

			interfaceParamsButton.setVisible(false);

			buttons.add(interfaceParamsButton);
			layoutButtons(buttons);
		}

		// Each later condition replaces the banner of an earlier one, so a running task wins over
		// a sub-core, which wins over a locked instance. Example: a locked sub-core being
		// re-customized shows only the sub-core message.
		ColorBorderPanel statusBanner = null;
		if (this.reCustomize && !ipInstance.getLockState().isCustomizable()) {
			statusBanner = new ColorBorderPanel(false, ThemeColors.getBannerColor());
			statusBanner.setVisible(true);
			statusBanner.setItems(getStatusItems(buttonPanel));
		}

		if (this.reCustomize && ipInstance.isSubCore()) {
			statusBanner = new ColorBorderPanel(false, ThemeColors.getBannerColor());
			ArrayList<ActionItem> subIPlockedItems = new ArrayList<ActionItem>();

			subIPlockedItems.add(new ActionItem("IP is a sub-core. Customization changes are not allowed    ", PaResource.CustomizeCoreDialog_IP_SUB_CORE_CUSTOMIZATION_CHANGES));
			statusBanner.setItems(subIPlockedItems);
		}

		// re-customization is locked while a run or a background task is active on the design
		if ((ipInstance.getRun() != null && DesignActions.isBlockRunRunning(ipInstance.getRun())) || (this.reCustomize && (project.isDesignFlowRunning() || project.isBackgroundTaskRunning()))) {
			statusBanner = new ColorBorderPanel(false, ThemeColors.getBannerColor());
			statusBanner.setVisible(true);
			ArrayList<ActionItem> recustomizeDesignItems = new ArrayList<ActionItem>();
			recustomizeDesignItems.add(new ActionItem("Background task running on the design. Customization changes are not allowed    ", PaResource.CustomizeCoreDialog_BACKGROUND_TASK_RUNNING_ON_DESIGN));

			statusBanner.setItems(recustomizeDesignItems);
		}

		if (statusBanner != null) {
			statusBanner.setStyle(BannerPanel2.BannerStyleKind.STATUS);
			statusBanner.setBorder(BorderFactory.createEtchedBorder());
			panel.add(statusBanner, BorderLayout.NORTH);
		}

		if (ipInstance.getIpDefinition() != null) {

			CoreDefinition cd = new CoreDefinition(ipInstance.getIpDefinition());

			// When a license is needed, the label starts with a waiting text that setLicenseStatus
			// later replaces, and in batch mode the license is marked pending until then.
			if (cd.requiresLicense()) {
				if (AppEnvironment.isBatchMode()) {
					AppEnvironment.setLicensePending(true);
				}
				licenseLabel = new RecordableLabel("Checking for License. Please wait...");

				// place the 'Set Interface Parameters' button, if necessary
				JPanel p;
				if (interfaceParamsButton != null) {
					p = new JPanel(new BorderLayout());

					JPanel iifbp = new JPanel(new BorderLayout());
					iifbp.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
					iifbp.add(interfaceParamsButton, BorderLayout.CENTER);
					p.add(iifbp, BorderLayout.WEST);
				} else {
					p = new JPanel(new BorderLayout());

				}

				// license label
				JPanel iifbp = new JPanel(new BorderLayout());
				iifbp.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 0, 0));
				iifbp.add(licenseLabel, BorderLayout.CENTER);

				// With the interface button, the label fills the middle; without it, the label
				// sits on the left. The buttons are always on the right.
				if (interfaceParamsButton != null) {
					p.add(iifbp, BorderLayout.CENTER);
					p.add(buttonPanel, BorderLayout.EAST);
				} else {
					p.add(iifbp, BorderLayout.WEST);
					p.add(buttonPanel, BorderLayout.EAST);
				}

				panel.add(p, BorderLayout.CENTER);
			} else {
				if (interfaceParamsButton != null) {
					JPanel p = new JPanel(new BorderLayout());

					JPanel iifbp = new JPanel(new BorderLayout());
					iifbp.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
					iifbp.add(interfaceParamsButton, BorderLayout.CENTER);
					p.add(iifbp, BorderLayout.WEST);
					p.add(buttonPanel, BorderLayout.EAST);
					panel.add(p, BorderLayout.CENTER);
				} else {
					panel.add(buttonPanel, BorderLayout.CENTER);
				}
			}
		} else {
			panel.add(buttonPanel, BorderLayout.CENTER);
		}
	}

	/**
	 * In embedded mode the dialog window is never shown, so popups and choosers are owned by the
	 * host frame.
	 */
	private Window getDialogWindow() {
		if (AppEnvironment.isEmbeddedMode()) {
			return designView.getWindowHost().getFrame();
		} else {
			return this;
		}
	}

	// hook for subclasses to decorate the button panel
	protected void decorateContentPanel(JPanel panel) {
	}

	/**
	 * Returns an empty list unless a re-customization targets a locked instance. In that case it
	 * returns a red message and, when a lock reason exists, a non-dismissible more-info item that
	 * opens the reason in a popup anchored at dialog.
	 */
	public ArrayList<ActionItem> getStatusItems(Component dialog) {
		ArrayList<ActionItem> items = new ArrayList<ActionItem>();

		if (this.reCustomize && !ipInstance.getLockState().isCustomizable()) {
			ActionItem item = new ActionItem("Customization changes are not allowed", PaResource.CustomizeCoreDialog_CUSTOMIZATION_CHANGES_NOT_ALLOWED);
			item.setColor(new Color(251, 65, 78));
			items.add(item);

			String reason = ipInstance.getLockReason();

			if (reason != null && !reason.isEmpty()) {
				items.add(new ActionItem("more info", new LockedReasonAction(this, reason, dialog), PaResource.CustomizeCoreDialog_MORE_INFO) {
					@Override
					public boolean isDismissible() {
						return false;
					}
				});
			}
		}

		return items;

	}

	/**
	 * Returns null, leaving the center empty, when there is no model or when the model reports
	 * initialization errors, which are copied into errorSink. Otherwise the instance name
	 * parameter is set from the instance. It is editable only for a new customization outside an
	 * embedded read-only view, and it is hidden when re-customizing inside a block design.
	 */
	private IpTopPanel createHacgcPanel() {
		if (hacgcModel == null)
			return null;
		hacgcModel.setParentDialog(this);

		// Check for initialization errors
		if (hacgcModel.getInitializationErrors().size() > 0) {
			NameIterator it = hacgcModel.getInitializationErrors().nameIterator();
			while (it.hasNext()) {
				errorSink.addMessage(it.nextName());
			}
			return null;
		} else {
			hacgcModel.setParamValue(hacgcModel.getCustomizer().getIPComponentName(), ipInstance.getInstanceName());
			if (AppEnvironment.isEmbeddedMode() && readOnlyView) {
				// disable the instance name parameter
				hacgcModel.setParamEnabled(hacgcModel.getCustomizer().getIPComponentName(), false);
			} else {
				hacgcModel.setParamEnabled(hacgcModel.getCustomizer().getIPComponentName(), !reCustomize);
			}
			if (ipInstance.isInBlockDesign() && reCustomize) {
				hacgcModel.setParamVisible(hacgcModel.getCustomizer().getIPComponentName(), false);
			}

		}

		ColorScheme cs = ColorScheme.getInstance();
		hacgcPanel = new IpTopPanel(hacgcModel, false);

		// Hiding disabled pins is a persisted setting that defaults to false when unset;
		// validateAndClose and cancel write the model's current choice back to it.
		boolean hideDisabledPins = cs.getBoolean("IPINST_HIDE_DISABLED_PINS", false);

		hacgcPanel.setHidingDisabledPins(hideDisabledPins);

		if (hacgcModel != null) {
			if (hacgcModel.getCustomizer().getGuiData().isViewChangeAllowed()) {
				advancedToggle.setVisible(true);
			}
		}

		return hacgcPanel;
	}

	/**
	 * Replaces hacgcModel with a model over the simple customizer, so later calls read parameters
	 * and errors from it; unlike the other two panels, this one gets no instance name handling and
	 * no Advanced toggle.
	 */
	private IpTopPanel createSimplePanel() {
		hacgcModel = new HACGCJModel(HACGCSimpleCustomizer.getCPtr(ipInstance.getSimpleCustomizer()), true, IpInstance.getModelContext(ipInstance), false);
		hacgcModel.setParentDialog(this);

		hacgcPanel = new IpTopPanel(hacgcModel);

		return hacgcPanel;

	}

	/**
	 * Applies the same instance-name rules as createHacgcPanel to an XPG model built from the
	 * instance's XPG configuration.
	 */
	private IpViewPanel2 createXpgPanel() {
		xpgModel = new XPG_JModel(XpgData.getPointer(ipInstance.getXpgConfig()), IpInstance.getModelContext(ipInstance));
		xpgModel.setParamValue(xpgModel.getIpView().getIPComponentName(), ipInstance.getInstanceName());
		if (AppEnvironment.isEmbeddedMode() && readOnlyView) {
			xpgModel.setParamEnabled(xpgModel.getIpView().getIPComponentName(), false);
		} else {
			xpgModel.setParamEnabled(xpgModel.getIpView().getIPComponentName(), !reCustomize);
		}
		if (ipInstance.isInBlockDesign() && reCustomize) {
			xpgModel.setParamVisible(xpgModel.getIpView().getIPComponentName(), false);
		}

		ColorScheme cs = ColorScheme.getInstance();
		xpgModel.setParentDialog(this);
		xpgPanel = new IpViewPanel2(xpgModel, false);

		boolean hideDisabledPins = cs.getBoolean("IPINST_HIDE_DISABLED_PINS", false);

		xpgPanel.setHidingDisabledPins(hideDisabledPins);

		if (xpgModel != null) {
			if (xpgModel.getIpView().getGuiData().isViewChangeAllowed()) {
				advancedToggle.setVisible(true);
			}
		}

		return xpgPanel;
	}

	public StringList getParamErrors() {
		if (hacgcModel != null) {
			return hacgcModel.getParamErrorMessages();
		} else {
			return xpgModel.getParamErrorMessages();
		}
	}

	/**
	 * Reads the component name parameter, which the user may have edited for a new instance.
	 */
	public String getInstanceName() {

		if (hacgcModel != null) {
			return hacgcModel.getParamValue(hacgcModel.getCustomizer().getIPComponentName());
		} else {
			return xpgModel.getParamValue(xpgModel.getIpView().getIPComponentName());
		}
	}

	public String getChosenLocation() {
		return chosenLocation;
	}

	/**
	 * Whether the user switched the customization to its defaults, so the parameters of the IP
	 * are reset before the new values are applied.
	 */
	public boolean isResetParams() {
		return resetParams;
	}

	/**
	 * A simple customizer never hides pins, and with no model at all the result is true; submit
	 * and cancel compare this answer with the persisted setting.
	 */
	private boolean isDisabledPinsHidden2() {
		if (hacgcModel != null) {
			if (hacgcModel.getSimpleCustomizer() != null) {
				return false; // don't hide pins for simple customizer
			} else
				return hacgcModel.getCustomizer().getGuiData().isDisabledPinsHidden();
		} else if (xpgModel != null)
			return xpgModel.getIpView().getGuiData().isDisabledPinsHidden();
		else
			return true;
	}

	public boolean isBuilding() {
		return building;
	}

	public boolean isApplyPending() {
		return applyPending;
	}

	/**
	 * Focus moves to the default button first, so any focus-out handling of the field being edited
	 * runs before the values are read. While a long task runs, the request is only recorded in
	 * applyPending and the dialog stays open.
	 */
	@Override
	public void submit() {
		focusFirstField();

		// check for background tasks before validating the dialog parameters
		if (ProgressDialog.isLongTaskRunning()) {
			applyPending = true;
			return;
		}

		validateAndClose();
	}

	/**
	 * Runs its steps in order: sync the pin setting, collect parameter errors, check the name for
	 * a new instance, then check the location. Any error keeps the dialog open and shows an error
	 * dialog; success closes the dialog and reports STATUS_DONE.
	 */
	public void validateAndClose() {
		Component dialog = AppEnvironment.isEmbeddedMode() ? designView.getWindowHost().getFrame() : this;

		// check for IP instance name conflict
		IpCatalogActions ipCatalog = project.getIpMgr();

		// reset pin visibility configuration
		ColorScheme cs = ColorScheme.getInstance();

		// The setting is written only when it differs from the model's choice.
		if (cs.getBoolean("IPINST_HIDE_DISABLED_PINS", false) != isDisabledPinsHidden2())
			cs.setBoolean("IPINST_HIDE_DISABLED_PINS", this.isDisabledPinsHidden2());

		StringList errors = getParamErrors();
		String instance = getInstanceName();

		// Validate instance name unless this is a re-customization
		if (!reCustomize && !ipCatalog.isNameAvailable(instance)) {
			errors.addMessage("IP already exists with the name '" + instance + "'. Please choose a unique instance name.");
		}

		// use the resolved text
		if (!reCustomize && locationChooser != null && locationChooser.isVisible()) {
			chosenLocation = locationChooser.getResolvedText();

			// check if the location is same as default location
			String ipRepo = FileUtils3.normalizePath(FileUtils3.appendSeparator(project.getDesigns().getActiveDesign().getDirectory()).concat("ip"));

			chosenLocation = FileUtils3.normalizePath(chosenLocation);

			if (StringUtils2.isNotEmpty(chosenLocation) && !chosenLocation.equalsIgnoreCase(ipRepo)) {
				// check for invalid chosen location
				chosenLocation = locationChooser.getCheckedText(true, true);
				if (!StringUtils2.isNotEmpty(chosenLocation)) {
					this.applyPending = false;
					return;
				}
			} else {
				// if same as default location then set it to empty so it will be generated from the project
				chosenLocation = "";
			}
		}

		if (errors.size() > 0) {
			String msg = (reCustomize) ? "re-customizing" : "customizing";
			// Pending edits are committed before the error dialog opens; the dialog itself stays
			// open.
			commitParams();
			ErrorDialog ed = new ErrorDialog(dialog, errors, msg);
			AppEnvironment.setCommandRunning(false);
			ed.showCentered();

			applyPending = false;
		} else {
			if (hacgcPanel != null)
				hacgcPanel.notifyVisibilityChanged(true, false);

			if (xpgPanel != null)
				xpgPanel.cleanupPanels();

			// Embedded mode hides the host frame and marks the dialog finished instead of calling
			// the normal submit.
			if (!AppEnvironment.isEmbeddedMode()) {
				super.submit();
			} else {
				dialog.setVisible(false);
				finished = true;
			}

			if (statusListener != null) {
				statusListener.taskFinished(TaskStatus.STATUS_DONE);
			}
		}
	}

	public void setIpInstances(Map<String, ComponentInfo> ipInstances) {
		this.ipInstances = ipInstances;
	}

	/**
	 * Keeps only the entries whose keys match a bus interface name of this instance, and returns
	 * the same map changed in place; null gives null. Example: keys a, b and S_AXI with a single
	 * interface S_AXI leave only S_AXI. The names to drop are gathered into a copy first, so the
	 * map is not changed while its key set is being iterated.
	 */
	public Map<String, ComponentInfo> filterInstances(Map<String, ComponentInfo> ipInstances) {
		if (ipInstances != null) {
			Set<String> targetIps = new HashSet<String>(ipInstances.keySet());
			AxiInterfaceVector busInterfaces = new AxiInterfaceVector();
			getIpInstance().collectBusInterfaces(busInterfaces);
			Set<String> busInterfaceNames = collectNames(busInterfaces);
			targetIps.removeAll(busInterfaceNames);

			// filter instances
			for (String name : targetIps) {
				ipInstances.remove(name);
			}

			return ipInstances;
		}
		return null;
	}

	/**
	 * Whether the project of the dialog targets a Versal device.
	 */
	public boolean isVersalProject() {
		return project != null && project.isVersalDevice();
	}

	public boolean isModified() {
		if (hacgcModel != null) {
			return hacgcModel.isModified();
		} else {
			return xpgModel.isModified();
		}
	}

	/**
	 * Commit edits to the parameters
	 */
	protected void commitParams() {
		// Only one panel is committed, with the customizer panel taking precedence.
		if (hacgcPanel != null) {
			hacgcPanel.commitEdits();
		} else if (xpgPanel != null) {
			xpgPanel.commitEdits();
		}
	}

	/**
	 * Disables focus out events on the model's elements.
	 */
	public void disableHandleFocusOutEvents() {
		if (hacgcModel != null) {
			hacgcModel.disableHandleFocusOutEvents();
		} else if (xpgModel != null) {
			xpgModel.disableHandleFocusOutEvents();
		}
	}

	/**
	 * Like validateAndClose but without checks: it closes, writes back the pin setting, then, when
	 * a listener exists, reports STATUS_CANCELED and stops focus-out handling.
	 */
	@Override
	public void cancel() {

		Component dialog = AppEnvironment.isEmbeddedMode() ? designView.getWindowHost().getFrame() : this;

		if (hacgcPanel != null) {
			hacgcPanel.notifyVisibilityChanged(false, true);
		}

		if (!AppEnvironment.isEmbeddedMode()) {
			super.cancel();
		} else {
			dialog.setVisible(false);
			finished = false;
		}

		// reset pin visibility configuration
		ColorScheme cs = ColorScheme.getInstance();

		if (cs.getBoolean("IPINST_HIDE_DISABLED_PINS", false) != isDisabledPinsHidden2())
			cs.setBoolean("IPINST_HIDE_DISABLED_PINS", this.isDisabledPinsHidden2());

		if (statusListener != null) {
			AppEnvironment.setCommandRunning(false);
			statusListener.taskFinished(TaskStatus.STATUS_CANCELED);
			disableHandleFocusOutEvents();
		}
	}

	public Map<String, ComponentInfo> getIpInstances() {
		return ipInstances;
	}

	/**
	 * With the reset-on-preset flag, the whole customizer is reloaded before the preset is
	 * applied; otherwise the preset is set directly on the current customizer.
	 */
	public void selectPreset(String presetName) {

		if ((FeatureFlags.getInstance()).isEnabled("ipgui.enableResetonPreset")) {
			applyConfiguration(null, presetName, true, false);
		} else {
			ipInstance.getCustomizer().setCurrentPreset(presetName);
		}
	}

	/**
	 * Tears down the dialog content, runs the reload in a blocking, non-cancelable progress dialog
	 * and rebuilds everything in taskFinished. With usePreset, the named preset is applied and upl
	 * is not used; otherwise upl must be given, and its preset is applied. The OK state and the
	 * license text are saved first, so that they can be put back after the rebuild.
	 */
	public void applyConfiguration(final UserPresetLoader upl, final String curr_preset, final Boolean usePreset, final boolean reload) {
		final IpCustomizeDialog parent = this;

		if (defaultsButton != null) {
			defaultsButton.setEnabled(false);
		}
		// disable focus out events on the model's elements
		disableHandleFocusOutEvents();

		final boolean wasOkEnabled = okButton.isEnabled();
		String tmpName = "";
		if (licenseLabel != null) {
			tmpName = licenseLabel.getText();
		}

		final String tempLicenseName = tmpName;

		// take all children from the main panel and replace with progress panel until task is finished
		mainPanel.removeAll();
		// The dialog stops listening to its primary and dismiss buttons while its content is being
		// replaced.
		getPrimaryButton().removeActionListener(this);
		getDismissButton().removeActionListener(this);

		// The command-running flag is cleared while the progress dialog runs.
		AppEnvironment.setCommandRunning(false);

		MessageDialogBase markConstraintsDialog = new MessageDialogBase() {
			private String errorMessage = "";

			@Override
			public String getTaskTitle() {
				return "Apply Configuration";
			}

			@Override
			public String getTaskMessage() {
				if (usePreset) {
					return "Applying Preset Configuration on IP...";
				} else
					return "Applying User Configuration on IP...";

			}

			@Override
			public boolean isCancelable() {
				return false;
			}

			@Override
			public void execute() {
				if (usePreset) {
					// keep the current instance name across the preset change
					String currentComponentName = ipInstance.getCustomizer().getIPComponentName();
					String ipInstName = ipInstance.getCustomizer().getParamValue(currentComponentName);

					// Reloading replaces the customizer, so the saved name is written into the new
					// component before the preset is set; a non-empty returned message is shown as
					// an error in taskFinished.
					ipInstance.reloadCustomizer(errorSink, new TaskStatus("Applying Preset Configuration on IP..."));
					ipInstance.getCustomizer().getComponent().getUserParam(currentComponentName).setCurrentValue(ipInstName);

					errorMessage = ipInstance.getCustomizer().setCurrentPreset(curr_preset);

				} else {
					ipInstance.reloadCustomizer(errorSink, new TaskStatus("Applying User Configuration on IP..."));
					errorMessage = upl.applyPreset(ipInstance);
				}

				// recreate the hacgc model
				hacgcModel = new HACGCJModel(HACGCCustomizer.getCPtr(ipInstance.getCustomizer()), IpInstance.getModelContext(ipInstance));
			}

			@Override
			public void taskFinished(int cmdStat) {
				// The rebuild creates new panels, a new toolbar and a new help menu from the
				// reloaded customizer.
				buildDialog(designView);
				if (AppEnvironment.isEmbeddedMode()) {
					// restore the dialog back into the internal frame
					restoreFromFrame();
				}

				// Restores the OK state seen before the apply; in interactive mode, an enabled
				// state also clicks OK through setOkEnabled.
				setOkEnabled(wasOkEnabled);
				if (licenseLabel != null) {
					licenseLabel.setText(tempLicenseName);
					if (wasOkEnabled && AppEnvironment.isBatchMode()) {
						AppEnvironment.setLicensePending(false);
					}
				}

				if (reload) {
					configReloaded = true;
				}

				if (defaultsButton != null) {
					defaultsButton.setEnabled(true);
				}

				IpCustomizeDialog.this.validate();
				IpCustomizeDialog.this.repaint();
				// An empty message means the preset applied without error, so no error dialog is
				// shown.
				if (errorMessage.isEmpty()) {
					return;
				}
				// Show error message returned from applying preset and quit
				StringList sl = new StringList();
				sl.addMessage(errorMessage);
				ErrorDialog ed = new ErrorDialog(parent, sl, "applying a Preset " + curr_preset + " to ");
				ed.setOkAllowed(false);
				ed.showCentered();
			}

			@Override
			public boolean isDeterminate() {
				return false;
			}

			@Override
			public boolean isBlocking() {
				return true;
			}
		};
		// The dismiss button of the progress dialog is hidden, because the task cannot be
		// canceled.
		ProgressDialog progressDialog = new ProgressDialog(parent, markConstraintsDialog, true, false);

		if (progressDialog.getDismissButton() != null) {
			progressDialog.getDismissButton().setVisible(false);
		}
		progressDialog.start();
	}

	/**
	 * Follows the same flow as applyConfiguration without a preset: the customizer is reloaded and
	 * the dialog rebuilt, and no error dialog is shown.
	 */
	public void resetConfiguration(final boolean reload) {

		final IpCustomizeDialog parent = this;

		if (defaultsButton != null) {
			defaultsButton.setEnabled(false);
		}

		// disable focus out events on the model's elements
		disableHandleFocusOutEvents();

		final boolean wasOkEnabled = okButton.isEnabled();
		String tmpName = "";
		if (licenseLabel != null) {
			tmpName = licenseLabel.getText();
		}

		final String tempLicenseName = tmpName;

		// take all children from the main panel and replace with progress panel until task is finished
		mainPanel.removeAll();
		getPrimaryButton().removeActionListener(this);
		getDismissButton().removeActionListener(this);

		AppEnvironment.setCommandRunning(false);

		MessageDialogBase markConstraintsDialog = new MessageDialogBase() {

			@Override
			public String getTaskTitle() {
				return "Reset Configuration";
			}

			@Override
			public String getTaskMessage() {
				return "Resetting the Configuration of IP...";

			}

			@Override
			public boolean isCancelable() {
				return false;
			}

			@Override
			public void execute() {
				ipInstance.reloadCustomizer(errorSink, new TaskStatus("Resetting the Configuration of IP..."));

				// When there is no customizer after the reload, the previous hacgcModel is kept.
				if (ipInstance.getCustomizer() != null) {
					// recreate the hacgc model
					hacgcModel = new HACGCJModel(HACGCCustomizer.getCPtr(ipInstance.getCustomizer()), IpInstance.getModelContext(ipInstance));
				}
			}

			@Override
			public void taskFinished(int cmdStat) {
				buildDialog(designView);
				if (AppEnvironment.isEmbeddedMode()) {
					// restore the dialog back into the internal frame
					restoreFromFrame();
				}

				setOkEnabled(wasOkEnabled);
				if (licenseLabel != null) {
					licenseLabel.setText(tempLicenseName);
					if (wasOkEnabled && AppEnvironment.isBatchMode()) {
						AppEnvironment.setLicensePending(false);
					}
				}

				if (reload) {
					configReloaded = true;
				}

				if (defaultsButton != null) {
					defaultsButton.setEnabled(true);
				}

				IpCustomizeDialog.this.validate();
				IpCustomizeDialog.this.repaint();
			}

			@Override
			public boolean isDeterminate() {
				return false;
			}

			@Override
			public boolean isBlocking() {
				return true;
			}
		};
		ProgressDialog progressDialog = new ProgressDialog(parent, markConstraintsDialog, true, false);

		if (progressDialog.getDismissButton() != null) {
			progressDialog.getDismissButton().setVisible(false);
		}
		progressDialog.start();
	}

	public boolean isConfigReloaded() {
		return configReloaded;
	}

	/**
	 * Holds the location chooser panel, built once when the action is created; creating the action
	 * also sets the dialog's locationChooser, which validateAndClose reads.
	 */
	private class LocationAction extends AbstractAction {
		private final FormPanel chooserPanel;
		private Popup2 popup;

		private LocationAction() {
			putValue(Action.ACTION_COMMAND_KEY, "ipLocation");

			putValue(Action.SHORT_DESCRIPTION, "IP Location");
			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResource.CustomizeCoreDialog_IP_LOCATION));
			putValue(Action.LARGE_ICON_KEY, Icons.CLOSED_FOLDER.getIcon());

			// Makes the same choice as getIpLocation: the default, or the registered location when
			// re-customizing.
			String location = getDefaultLocation(project);

			if (reCustomize) {
				IpInstance inst = project.getIpMgr().findInstance(IpCustomizeDialog.this.ipInstance.getInstanceName());

				if (inst != null) {
					location = inst.getLocation();
				}
			}

			chooserPanel = new FormPanel();

			JLabel label = new RecordableLabel("IP location:");
			Descriptions.chooserDescription = "Choose a directory for the IP file and associated data files";
			locationChooser = new FilePathField(getDialogWindow(), "Choose IP Location", location, true, true, PaResource.CustomizeCoreDialog_CHOOSE_IP_LOCATION);
			locationChooser.getEditor().setText(location);

			// ENTER and ESCAPE in the location field only hide the input popup
			locationChooser.getEditor().addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Enter and Escape are consumed on press, release and typed events, so the
					// dialog's own key handling never sees them.
					if (ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e)) {
						// prevent the event from going further
						e.consume();

						// find the popup window
						Component c = ComponentFinder.findAncestor(locationChooser, JidePopup.class);

						if (c == null)
							return;

						if (ComponentUtils.isEscapeKey(e)) {
							// disable the stuff under the popup to prevent the dialog from closing
							getDismissButton().setEnabled(false);
						}

						final JidePopup jp = (JidePopup) c;

						// put it into the ED queue to allow the event to work its way through the event chain
						SwingUtilities.invokeLater(() -> {
							jp.hidePopup();
							// Re-enables the dismiss button that Escape disabled.
							if (ComponentUtils.isEscapeKey(e) && getDismissButton() != null) {
								getDismissButton().setEnabled(true);
							}
						});
					}
				}

				@Override
				public void keyReleased(KeyEvent e) {
					if (ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e)) {
						// prevent the event from going further
						e.consume();
					}
				}

				@Override
				public void keyTyped(KeyEvent e) {
					if (ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e)) {
						// prevent the event from going further, otherwise the dialog will close
						e.consume();
					}
				}
			});

			label.setLabelFor(locationChooser.getEditor());
			label.setDisplayedMnemonic('L');

			// The path cannot be changed when re-customizing or when the project locks locations;
			// the field stays visible for reading.
			if (reCustomize || project.isLocationLocked()) {
				locationChooser.getEditor().setEditable(false);
				locationChooser.getBrowseButton().setVisible(false);
			}
			chooserPanel.addComponentRow(0, 0, label, false);
			chooserPanel.addComponentRow(1, 0, locationChooser, true);
		}

		/**
		 * Builds a new popup on each click, placed just below the button through showClamped, with
		 * a width of 550 scaled for the display.
		 */
		@Override
		public void actionPerformed(ActionEvent ev) {
			Component owner = (Component) ev.getSource();
			// Setup popup
			popup = new Popup2("IP Location", getDialogWindow(), chooserPanel);
			popup.setPreferredWidth(ComponentUtils.scaleFloat(550.0f));
			popup.setFocusable(true);
			// Display
			popup.showClamped(owner.getLocationOnScreen().x, owner.getLocationOnScreen().y + owner.getPreferredSize().height);
			popup.cleanup();
			popup = null;
		}

	} // class LocationAction

	/**
	 * The persisted CUSTOMIZED_IP_DEFAULT_LOCATION setting wins; the loader's project default is
	 * used when it is unset.
	 */
	private String getDefaultLocation(ProjectManager PM) {
		return (ColorScheme.getInstance()).getString("CUSTOMIZED_IP_DEFAULT_LOCATION", GuiDataLoader.getDefaultIpLocation(PM));
	}

	private Set<String> collectNames(AxiInterfaceVector busInterfaces) {
		Set<String> retVal = new HashSet<String>();

		for (BusInterface bif : busInterfaces) {
			retVal.add(bif.getName());
		}

		return retVal;
	}

	// copy the panel on a frame
	private void showInFrame() {
		// Runs later on the event thread: the content pane moves into the main window's secondary
		// pane, and the OK and Escape keys are registered on it, since the dialog's own root pane
		// is not shown.
		SwingUtilities.invokeLater(() -> {
			MainWindow frame = designView.getWindowHost().getMainWindow();

			frame.getSecondaryPane().add(getContentPane(), BorderLayout.CENTER);

			registerOkKey((JComponent) this.getContentPane());
			registerEscKey((JComponent) this.getContentPane());

			frame.getSecondaryPane().revalidate();

			designView.getWindowHost().getFrame().setTitle(getTitle());

			// set the component's preferred size
			Dimension d = getPreferredSize();

			// Adds a 30 pixel margin and caps the frame at 1000 by 900. Example: a preferred size
			// of 900 by 700 gives 930 by 730, while 1200 by 950 gives 1000 by 900.
			d.width = Math.min(1000, d.width + 30);
			d.height = Math.min(900, d.height + 30);

			designView.getWindowHost().getFrame().setSize(d);
			ComponentUtils.centerWindow(designView.getWindowHost().getFrame(), true);

			if (!AppEnvironment.isBatchMode()) {
				AppEnvironment.setCommandRunning(true);
			}
		});

	}

	/**
	 * buildDialog has set a new content pane, so the secondary pane is emptied and given the new
	 * one.
	 */
	private void restoreFromFrame() {
		MainWindow frame = designView.getWindowHost().getMainWindow();

		frame.getSecondaryPane().removeAll();
		frame.getSecondaryPane().add(getContentPane(), BorderLayout.CENTER);
		frame.getSecondaryPane().revalidate();
	}

	/**
	 * Moves focus to the default button; the yield and the toolkit syncs let pending events settle
	 * before and after the focus change.
	 */
	private void focusFirstField() {
		Thread.yield();
		ComponentUtils.syncToolkit();
		getDefaultButton2().grabFocus();
		getDefaultButton2().requestFocusInWindow();
		ComponentUtils.syncToolkit();
	}

	private class PresetsAction extends AbstractAction {
		private PresetsAction() {
			putValue(Action.ACTION_COMMAND_KEY, "ipPresets");

			String tip = "Presets";
			putValue(Action.SHORT_DESCRIPTION, tip);

			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PaResource.CustomizeCoreDialog_PRESETS));
			putValue(Action.LARGE_ICON_KEY, Icons.PROJECT_SETTINGS.getIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			HSTVectorHACGCPreset presetVector = ipInstance.getCustomizer().getPresets();

			JPopupMenu pMenu;
			if (presetVector.size() > 25) // many presets may lead to a huge pop up menu, providing a scrollable menu fixes this
			{
				pMenu = new JideResourcePopupMenu() {
					@Override
					public Dimension getPreferredScrollableViewportSize() {
						Dimension tmp_size = super.getPreferredScrollableViewportSize();
						// With more than 25 presets, the menu scrolls in a viewport 500 high; 25
						// or fewer presets use a plain menu.
						tmp_size.height = 500;
						return tmp_size;
					}
				};
			} else {
				pMenu = new ResourcePopupMenu();
			}

			String tooltip;
			String text;
			PaResource iconTip;
			// The header names the current preset, with a trailing asterisk when it was modified,
			// or None; it is added only when there are presets.
			if (ipInstance.getCustomizer().getCurrentPreset() != null) {
				text = "Current Preset: " + ipInstance.getCustomizer().getCurrentPreset().getDisplayName();
				if (ipInstance.getCustomizer().isPresetModified()) {
					text = text + "*";
				}
				tooltip = "Current Preset";
				iconTip = PaResource.CustomizeCoreDialog_CURRENT_PRESET;
			} else {
				text = "Current Preset: None";
				tooltip = "Current Preset: None";
				iconTip = PaResource.CustomizeCoreDialog_CURRENT_PRESET_NONE;
			}

			ResourceMenuItem myItem = new ResourceMenuItem(text, iconTip);
			myItem.setToggled(false);
			myItem.setFocusable(false);

			if (presetVector.size() > 0) {
				pMenu.add(myItem);
				pMenu.add(new JSeparator());
			}

			// Add preset buttons
			if (ipInstance.getIpDefinition() != null && (ipInstance.getIpDefinition().getVLNV().getName().equals("processing_system7") || ipInstance.getIpDefinition().getVLNV().getName().equals("high_speed_selectio_wiz") || ipInstance.getIpDefinition().getVLNV().getName().equals("usp_rf_data_converter") || ipInstance.getIpDefinition().getVLNV().getName().equals("zynq_ultra_ps_e") || (FeatureFlags.isVersalSupported() && ipInstance.getIpDefinition().getVLNV().getName().equals("versal_cips")))) {
				ResourceMenuItem saveItem;

				saveItem = new ResourceMenuItem("Save Configuration...", PaResource.CustomizeCoreDialog_SAVE_CONFIGURATION);
				// Saving is refused while the component is not in a valid state.
				if (!ipInstance.getCustomizer().getComponent().getComponentValidState()) {
					saveItem.setToggled(true);
					saveItem.setEnabled(false);
				} else {
					saveItem.setToggled(false);
					saveItem.setEnabled(true);

					// action listener for "save as" button
					saveItem.addActionListener(new AbstractAction() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							SavePresetDialog2 spDialog;
							spDialog = new SavePresetDialog2(hacgcModel, IpCustomizeDialog.this, "Save Current Configuration...");
							spDialog.setSize(Math.max(400, spDialog.getPreferredSize().width), Math.max((FeatureFlags.useTallDialogs() ? 400 : 250), spDialog.getPreferredSize().height));
							spDialog.setLocationRelativeTo(IpCustomizeDialog.this);
							spDialog.show();
						}
					});
				}
				pMenu.add(saveItem);

				ResourceMenuItem applyItem;

				applyItem = new ResourceMenuItem("Apply Configuration...", PaResource.CustomizeCoreDialog_APPLY_CONFIGURATION);
				applyItem.setToggled(false);

				// apply preset dialog

				applyItem.addActionListener(new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						final UserPresetLoader upl;
						upl = new UserPresetLoader();
						// Nothing happens when no preset is chosen. With the reset-on-preset flag,
						// the apply is queued on the event thread and reloads the customizer;
						// otherwise the preset is applied directly.
						if (upl.choosePreset(ipInstance, IpCustomizeDialog.this)) {
							if ((FeatureFlags.getInstance()).isEnabled("ipgui.enableResetonPreset")) {
								// put this into the event queue
								SwingUtilities.invokeLater(() -> applyConfiguration(upl, "", false, false));
							} else {
								upl.applyPreset(ipInstance);
							}

						}
					}
				});
				pMenu.add(applyItem);
				pMenu.add(new JSeparator());
			}
			if (presetVector.size() != 0) {
				HSTVectorHACGCPresetItr presetIt = presetVector.createIter();
				while (presetIt.hasNext()) {
					HACGCPreset currentPreset = presetIt.next();
					// Invalid presets are left out of the menu.
					if (!currentPreset.isValid()) {
						continue;
					}

					ResourceMenuItem presetItem = new ResourceMenuItem(currentPreset.getName(), (Resource2) null);
					presetItem.setToggled(false);
					// The action command carries the preset name, which selectPreset receives,
					// while the label shows the display name.
					presetItem.setActionCommand(currentPreset.getName());
					presetItem.setLabel(currentPreset.getDisplayName());
					presetItem.addActionListener(new AbstractAction() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							String actionCommand = evt.getActionCommand();
							selectPreset(actionCommand);
						}
					});
					pMenu.add(presetItem);
				}
			}
			ComponentUtils.showPopupAt(pMenu, (Component) e.getSource(), 25, 30);
		}
	} // class PresetsAction

	/**
	 * Needs a preset parameter on the customizer. Beyond that, the IP names listed in
	 * PresetsAction always count as having presets, and any other IP needs at least one preset.
	 * Both a customizer and an IP definition must exist.
	 */
	private boolean hasPresets() {
		if (!ipInstance.getCustomizer().presetParamExists()) {
			return false;
		}
		boolean nonPresetIPcheck = false;
		nonPresetIPcheck = (ipInstance.getIpDefinition().getVLNV().getName().equals("processing_system7") || ipInstance.getIpDefinition().getVLNV().getName().equals("high_speed_selectio_wiz") || ipInstance.getIpDefinition().getVLNV().getName().equals("usp_rf_data_converter") || ipInstance.getIpDefinition().getVLNV().getName().equals("zynq_ultra_ps_e"));
		if (FeatureFlags.isVersalSupported()) {
			nonPresetIPcheck = nonPresetIPcheck || ipInstance.getIpDefinition().getVLNV().getName().equals("versal_cips");
		}
		if (nonPresetIPcheck) {
			return true;
		}

		if (ipInstance.getCustomizer().getPresets().size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the quick help id of the IP core. When no help exists for the full VLNV key, the key without its trailing version parts is tried.
	 * 
	 * @return identifier if a help is found otherwise the default id
	 */
	@Override
	public String getDialogTitle() {
		if (ipInstance.getIpDefinition() != null) {
			// Example: a key a:b:c:1.2 is tried as a_b_c_1_2, then cut at the last dot as a_b_c_1,
			// then cut at the last colon as a_b_c; the first key that has dialog help is returned.
			String vlnv = new CoreDefinition(ipInstance.getIpDefinition()).getVLNV().getKey();

			String adjustedVLVN = vlnv.replaceAll("[:.]", "_");
			if (QuickHelp.hasHelp(new JButton(), adjustedVLVN, QuickHelp.HelpType.DIALOG))
				return adjustedVLVN;

			// check if there is a help with a cut version
			int i = vlnv.lastIndexOf(".");
			if (i > 0) {
				String name = vlnv.substring(0, i).replaceAll("[:.]", "_");
				if (QuickHelp.hasHelp(new JButton(), name, QuickHelp.HelpType.DIALOG))
					return name;
			}

			i = vlnv.lastIndexOf(":");
			if (i > 0) {
				String name = vlnv.substring(0, i).replaceAll("[:.]", "_");
				if (QuickHelp.hasHelp(new JButton(), name, QuickHelp.HelpType.DIALOG))
					return name;
			}
		}
		return super.getDialogTitle();
	}

	/**
	 * All three checks come down to the definition's VLNV name containing rtl_kernel_wizard, so
	 * longer names also match; a missing instance, definition or VLNV gives false.
	 */
	public static boolean isRtlKernelWizard(IpInstance inst) {
		if (inst != null && inst.getIpDefinition() != null) {
			return isRtlKernelDefinition(new CoreDefinition(inst.getIpDefinition()));
		}
		return false;
	}

	public static boolean isRtlKernelDefinition(CoreDefinition core) {
		if (core != null && core.getVLNV() != null) {
			return isRtlKernelName(core.getVLNV().getName());
		}
		return false;
	}

	public static boolean isRtlKernelName(String name) {
		return StringUtils2.isNotEmpty(name) && name.contains("rtl_kernel_wizard");
	}

	/**
	 * Decided only by the project file name ending in one of two kernel project names with the xpr
	 * extension.
	 */
	public static boolean isRtlKernelProject(ProjectManager project) {
		if (project == null)
			return false;

		// check the project name
		String projectName = project.getFileName();

		return projectName.endsWith(FileUtils3.withExtension("vitis_rtl_kernel", "xpr")) || projectName.endsWith(FileUtils3.withExtension("vivado_rtl_kernel", "xpr"));
	}

	/**
	 * Needs a project; reports whether its change tracker holds changes.
	 */
	public boolean hasDesignChanges() {
		return project.getChangeTracker().hasChanges();
	}
}
