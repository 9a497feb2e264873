/*
 * Holds the actions a CPM configuration panel runs on a subcore entry. These actions create an IP
 * instance for the entry's core behind a cancellable progress dialog, release that instance, build
 * the hover-styled button that triggers an action, and open a configuration dialog chosen by the
 * entry's name. Each entry is addressed by a key of the form internalParam:vlnv, which the tasks
 * split again at the first colon. Results of background tasks are written back onto the
 * SubcoreEntry as its instance, customizer model and cancel flag, so callers read them from the
 * entry afterwards. The parent model given at construction feeds both the dialogs and the
 * parameter initialisation from the parent IP.
 */
package ui.dlg.cpm.config;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCreateRequest;
import ui.data.coregen.IpInstance;
import ui.data.coregen.cell.MultiCoreDialog;
import ui.data.coregen.peripheral.HybridCustomizerModel;
import ui.data.coregen.presets.PlAxiPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.cancel.CancelCallback;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class SubcoreActions {
	private TextPanel parentPanel;
	private ProjectDesignWindow owner;
	private ProjectManager project;
	private HACGCJModel model;
	/**
	 * Two fixed lists of PSX parameter names, filled once by init. The getters hand out these same
	 * list objects, so a change made by one caller is seen by every later caller.
	 */
	private ArrayList<String> pcieNocParams;
	private ArrayList<String> pcieHsdpParams;

	public SubcoreActions(TextPanel parentPanel, ProjectDesignWindow owner, HACGCJModel model) {
		this.parentPanel = parentPanel;
		this.owner = owner;
		this.project = owner.getProjectManager();
		this.model = model;
		this.pcieNocParams = new ArrayList<>();
		this.pcieHsdpParams = new ArrayList<>();
		this.init();
	}

	/**
	 * Called only from the constructor, after both lists exist, so each name is added exactly once
	 * and in this order.
	 */
	private void init() {
		this.pcieHsdpParams.add("PSX_HSDP_MODE");
		this.pcieHsdpParams.add("PSX_HSDP_INGRESS_TRAFFIC");
		this.pcieHsdpParams.add("PSX_HSDP_EGRESS_TRAFFIC");
		this.pcieHsdpParams.add("PSX_HSDP_AURORA_LINE_RATE");
		this.pcieHsdpParams.add("PSX_HSDP_REFCLK_FREQMHZ");
		this.pcieHsdpParams.add("PSX_HSDP0_REFCLK");
		this.pcieHsdpParams.add("PSX_HSDP1_REFCLK");
		this.pcieHsdpParams.add("PSX_CRL_CPM_TOPSW_REF_CTRL_SRCSEL");
		this.pcieHsdpParams.add("PSX_CRL_CPM_TOPSW_REF_CTRL_FREQMHZ");
		this.pcieHsdpParams.add("PSX_CRL_CPM_TOPSW_REF_CTRL_DIVISOR0");
		this.pcieHsdpParams.add("PSX_CRL_CPM_TOPSW_REF_CTRL_ACT_FREQMHZ");
		this.pcieHsdpParams.add("PSX_PCIE_RESET_ENABLE");
		this.pcieHsdpParams.add("PSX_PCIE_ROOT_RESET1_IO");
		this.pcieHsdpParams.add("PSX_PCIE_ROOT_RESET2_IO");
		this.pcieHsdpParams.add("PSX_PCIE_ROOT_RESET3_IO");
		this.pcieHsdpParams.add("PSX_PCIE_ROOT_RESET4_IO");
		this.pcieNocParams.add("PSX_USE_PCIE_AXI_NOC0");
		this.pcieNocParams.add("PSX_USE_PCIE_AXI_NOC1");
		this.pcieNocParams.add("PSX_USE_PCIE_AXI_NOC2");
		this.pcieNocParams.add("PSX_USE_PCIE_AXI_NOC3");
		this.pcieNocParams.add("PSX_USE_NOC_AXI_PCIE0");
		this.pcieNocParams.add("CPM_PCIE0_TANDEM");
	}

	/**
	 * Starts creating a fresh IP instance for the entry's core. The task stores the instance on
	 * the entry and, when it finishes, a model over its customizer. A cancel from the progress
	 * dialog only marks the entry cancelled, so callers inspect getIpInstance and isCancelled
	 * afterwards.
	 */
	protected void configureSubcore(SubcoreListPanel.SubcoreEntry entry) {
		final String key = entry.getInternalParam() + ":" + entry.getVlnv();
		final SubcoreListPanel.SubcoreEntry tentry = entry;
		MessageDialogBase currentTile = new MessageDialogBase() {
			@Override
			public String getTaskTitle() {
				return "Customize IP";
			}

			@Override
			public String getTaskMessage() {
				return "Customizing IP...";
			}

			@Override
			public void runTask() {
				// Splits at the first colon, so the vlnv keeps any colons of its own: for key
				// "P:a:b:c:d", sep is 1 and vlnv is "a:b:c:d". This recovers the vlnv only while
				// the internal parameter name contains no colon.
				int sep = key.indexOf(":");
				String vlnv = key.substring(sep + 1);
				CoreDefinition definition = CoreDefinition.create(SubcoreActions.this.project.getIpMgr().findCore(vlnv));
				String ipName = SubcoreActions.this.project.getIpMgr().generateInstanceName(definition, SubcoreActions.this.project.getDesigns().getActiveDesign());
				IpCreateRequest req = new IpCreateRequest(IpCreateRequest.RequestType.IP_HDL);
				IpInstance ipInstance = SubcoreActions.this.project.getIpMgr().createInstance(ipName, definition, req, new StringList(), new TaskStatus("Customizing IP..."));
				tentry.setIpInstance(ipInstance);
			}

			@Override
			public void taskFinished(int result) {
				// A null instance means creation failed: the error is shown and no model is set.
				// With an instance but no customizer, the entry keeps whatever model it had
				// before.
				if (tentry.getIpInstance() == null) {
					HOptionPane.showTranslated(AppEnvironment.getActiveWindow2(), "Creating IP instance failed.", "Create IP Instance", JOptionPane.ERROR_MESSAGE);
				} else {
					IpInstance ipInstance = tentry.getIpInstance();
					if (ipInstance.getCustomizer() != null) {
						HACGCJModel model = new HACGCJModel(HACGCCustomizer.getCPtr(ipInstance.getCustomizer()), IpInstance.ownsCustomizer(ipInstance));
						tentry.setModel(model);
					}
				}

				super.taskFinished(result);
			}

			@Override
			public boolean canCancel() {
				return true;
			}

			@Override
			public boolean isIndeterminate() {
				return true;
			}
		};
		ProgressDialog currentProgressDialog = new ProgressDialog(currentTile, false);
		currentProgressDialog.setCancelCallback(new CancelCallback() {
			@Override
			public void cancelPerformed() {
				tentry.setCancelled(true);
			}
		});
		currentProgressDialog.start();
	}

	/**
	 * Clearing the entry's reference after removal makes a repeated call do nothing.
	 */
	protected void releaseIp(SubcoreListPanel.SubcoreEntry entry) {
		if (entry.getIpInstance() != null) {
			this.project.getIpMgr().removeInstance(entry.getIpInstance());
			entry.setIpInstance(null);
		}

	}

	/**
	 * The button shows the entry's display name. The mouse listener swaps between two fixed
	 * background colors and the hand cursor while the pointer is over it, and the caller's
	 * listener alone decides what a click does.
	 */
	protected ResourceJButton createSubcoreButton(final SubcoreListPanel.SubcoreEntry entry, Resource2 icon, ActionListener actionListener) {
		String name = entry.getDisplayName();
		ResourceJButton button = new ResourceJButton(name, icon);
		button.setContentAreaFilled(false);
		button.setOpaque(true);
		button.setBackground(new Color(5209293));
		button.setForeground(Color.WHITE);
		button.setFont(new Font("Tahoma", Font.PLAIN, 22));
		button.setPreferredSize(ComponentUtils.scaledDimension(200, 90));
		ResourceJButton img = button;
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				img.setBackground(new Color(1327505));
				img.setCursor(ComponentUtils.HAND_CURSOR);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				img.setBackground(new Color(5209293));
				img.setCursor(ComponentUtils.DEFAULT_CURSOR);
			}
		});
		button.addActionListener(actionListener);
		return button;
	}

	/**
	 * The test uses the internal name, not the display name: "XRAM_CONFIG" gets the AXI panel
	 * dialog, and any other name, including an unknown one, gets the plain dialog.
	 */
	protected void openSubcoreConfig(SubcoreListPanel.SubcoreEntry entry) {
		if (entry.getName().equals("XRAM_CONFIG")) {
			this.openXramConfigDialog(entry);
		} else {
			this.openDefaultConfigDialog(entry);
		}

	}

	private void openXramConfigDialog(SubcoreListPanel.SubcoreEntry entry) {
		// The wait cursor covers only the dialog's construction and is reset before either early
		// return, so no path leaves it set.
		ComponentUtils.setWaitCursor(this.parentPanel);
		String displayName = entry.getDisplayName();
		String key = entry.getInternalParam() + ":" + entry.getVlnv();
		// This subclass puts a PlAxiPanel in place of the model panel and adds a theme-colored
		// border to the body. It also ignores any requested preferred size and always uses a
		// scaled 600 by 600.
		MultiCoreDialog dialog = new MultiCoreDialog(this.owner, this.model, "Configure " + displayName, key, displayName, displayName) {
			@Override
			protected JPanel createModelPanel(HACGCJModel model) {
				PlAxiPanel axiNocPanel = new PlAxiPanel(model);
				return axiNocPanel;
			}

			@Override
			protected JComponent createBody() {
				JComponent panel = super.createBody();
				panel.setBorder(ComponentUtils.createColoredBorder(0, 3, 3, 3, ThemeColors.getBorderColor()));
				return panel;
			}

			@Override
			public void setPreferredSize(Dimension preferredSize) {
				super.setPreferredSize(ComponentUtils.scaledDimension(600, 600));
			}
		};
		ComponentUtils.setDefaultCursor(this.parentPanel);
		// Nothing is shown when construction failed or the dialog reports itself cancelled.
		if (dialog.hasCreationFailed()) {
			return;
		}

		if (dialog.isCancelled2()) {
			return;
		}

		dialog.showCentered();
	}

	protected void openDefaultConfigDialog(SubcoreListPanel.SubcoreEntry entry) {
		ComponentUtils.setWaitCursor(this.parentPanel);
		String displayName = entry.getDisplayName();
		String key = entry.getInternalParam() + ":" + entry.getVlnv();
		MultiCoreDialog dialog = new MultiCoreDialog(this.owner, this.model, "Configure " + displayName, key, displayName, displayName);
		ComponentUtils.setDefaultCursor(this.parentPanel);
		if (dialog.hasCreationFailed()) {
			return;
		}

		if (dialog.isCancelled2()) {
			return;
		}

		dialog.showCentered();
	}

	/**
	 * Copies the parent's current value for this subcore into the hybrid customizer. The parameter
	 * name is the key's part before the first colon: for internalParam "P" and vlnv "a:b:c:d", sep
	 * is 1 and paramName is "P". The pair vector starts empty and is filled from that value before
	 * reinitialiseWithHierParam applies it, so the two calls must stay in this order.
	 */
	protected void initParametersFromParent(final HybridCustomizerModel hybrid, final SubcoreListPanel.SubcoreEntry entry) {
		MessageDialogBase currentTile = new MessageDialogBase() {
			@Override
			public String getTaskTitle() {
				return "Initialize Parameters";
			}

			@Override
			public String getTaskMessage() {
				return "Initializing parameters from parent IP...";
			}

			@Override
			public void runTask() {
				String key = entry.getInternalParam() + ":" + entry.getVlnv();
				int sep = key.indexOf(":");
				String paramName = key.substring(0, sep);
				String pstrValue = SubcoreActions.this.model.getParamValue(paramName);
				HACGCVectorPairStrStr pvStrStr = new HACGCVectorPairStrStr();
				hybrid.getModel().fillCurrentConfiguration(pstrValue, pvStrStr);
				hybrid.getCustomizerModel().getCustomizer().reinitialiseWithHierParam(pvStrStr);
			}

			@Override
			public boolean isIndeterminate() {
				return true;
			}
		};
		ProgressDialog currentProgressDialog = new ProgressDialog(currentTile, false);
		currentProgressDialog.start();
	}

	public ArrayList<String> getPcieNocParams() {
		return this.pcieNocParams;
	}

	public ArrayList<String> getPcieHsdpParams() {
		return this.pcieHsdpParams;
	}
}
