/*
 * Builds a wizard page with one button per subcore of the model's component and opens that
 * subcore's configuration on click. Subcores and PMC information are read from the model and
 * project, and then buildUi lays out the buttons; the panel listens to the model and rebuilds
 * itself on each update. The PS_PMC_CONFIG subcore takes a separate path: an IP instance is
 * created behind a cancellable progress dialog and its customizer is wrapped in customizerModel. A
 * PSX or PS PMC dialog is then shown, and the instance may be released afterwards. The fields
 * ipInstance, customizerModel and cancelled carry state between that progress task and
 * runPsPmcConfigure.
 */
package ui.dlg.errors.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCComponent;
import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCJModel;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCreateRequest;
import ui.data.coregen.IpInstance;
import ui.data.coregen.cell.MultiCoreDialog;
import ui.data.coregen.presets.PlAxiPanel;
import ui.data.coregen.boardparams.ParamImagePanel;
import ui.data.coregen.boardparams.PsPmcDialog;
import ui.data.device.oracle.FileChooserDialog;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.PsxCoreDialog;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.cancel.CancelCallback;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class SubcoreSelectionPanel extends TextPanel implements HACGCJModel.HACGCJCustomizerListener {
	private ProjectDesignWindow parentWindow;
	private ProjectManager customizerProject;
	private HACGCJModel model;
	/**
	 * Model over the customizer of the instance created in runCustomizeIp; it is set only there
	 * and is passed to the PSX or PS PMC dialog.
	 */
	private HACGCJModel customizerModel;
	private IpInstance ipInstance;
	private ArrayList<SubcoreInfo> subcores;
	private boolean hasCpm5;
	/**
	 * Set by the progress dialog's cancel callback and reset to false on both early exits of
	 * runPsPmcConfigure.
	 */
	private boolean cancelled;
	private int pmcCount;
	private List<Integer> pmcIndices;

	protected SubcoreSelectionPanel(ProjectDesignWindow parentWindow, HACGCJModel model, String caption) {
		super(new BorderLayout());
		this.subcores = new ArrayList<>();
		this.model = model;
		// Registered before the first load, so any later model change reaches update.
		this.model.addListener(this);
		this.parentWindow = parentWindow;
		this.customizerProject = parentWindow.getProjectManager();
		this.loadSubcores();
		this.loadPmcInfo();
		// Both loads must come before buildUi, which reads subcores and pmcCount.
		this.buildUi();
	}

	/**
	 * Rebuilds the list from scratch on each call; pmc_lite subcores are skipped after the cpm5
	 * check. hasCpm5 is only ever set to true here and is never cleared.
	 */
	private void loadSubcores() {
		this.subcores.clear();
		HACGCComponent component = this.model.getCustomizer().getComponent();
		for (String subcoreName : component.getAllSubcoreNames()) {
			String vlnv = component.getVLNVForSubcoreParam(subcoreName);
			if (vlnv.contains("cpm5")) {
				this.hasCpm5 = true;
			}
			if (vlnv.contains("pmc_lite")) {
				continue;
			}

			String internalParam = component.getSubCoreInternalParam(subcoreName);
			this.subcores.add(this.new SubcoreInfo(subcoreName, vlnv, internalParam));
		}
	}

	private void loadPmcInfo() {
		FileChooserDialog project = this.customizerProject.getPart().getPmcInfo();
		this.pmcCount = project.getPmcCount();
		this.pmcIndices = project.getPmcIndices();
	}

	public void buildUi() {
		TextPanel container = new TextPanel(new BorderLayout());
		container.setBackground(ThemeColors.getPanelBackground());
		TextPanel headerPanel = new TextPanel(new BorderLayout());
		RecordableLabel titleLabel = new RecordableLabel("Configure");
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		RecordableLabel subtitleLabel = new RecordableLabel("Click to configure a module.");
		subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		subtitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		headerPanel.add(titleLabel, "North");
		headerPanel.add(subtitleLabel, "Center");
		headerPanel.setBorder(BorderFactory.createEmptyBorder(ComponentUtils.scaleFloat(100.0F), 0, 20, 0));
		container.add(headerPanel, "North");
		FormPanel form = new FormPanel(false);
		// With exactly two subcores, the PS PMC button, an arrow image and the other button take
		// the fixed positions 0, 1 and 2, whichever order the list holds them in.
		if (this.subcores.size() == 2) {
			for (SubcoreInfo subcoreInfo : this.subcores) {
				if (subcoreInfo.getDisplayName().equals("PS PMC")) {
					String label = "PS PMC";
					ResourceJButton psPmcButton = this.createSubcoreButton(subcoreInfo, Strings2.SubcoresPage_PS_PMC);
					form.addComponentRow(0, 0, psPmcButton, false);
				} else {
					form.addComponentRow(1, 0, new ParamImagePanel("arrow_connections.svg", 60, 30), false);
					ResourceJButton ppcButton = this.createSubcoreButton(subcoreInfo, null);
					form.addComponentRow(2, 0, ppcButton, false);
				}
			}
		} else {
			// Otherwise the buttons fill a grid three per row: with five subcores the (col, row)
			// positions are (0,0), (1,0), (2,0), (0,1) and (1,1).
			int col = 0;
			int row = 0;

			for (SubcoreInfo subcore : this.subcores) {
				if (col == 3) {
					col = 0;
					++row;
				}

				TextPanel cellPanel = new TextPanel(new BorderLayout());
				cellPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				ResourceJButton ppcButton = this.createSubcoreButton(subcore, null);
				cellPanel.add(ppcButton, "Center");
				form.addComponentRow(col++, row, cellPanel, false);
			}
		}

		container.add(form, "Center");
		LookAndFeelFonts.initContainer(container);
		this.add(container, "Center");
	}

	private ResourceJButton createSubcoreButton(SubcoreInfo subcore, Resource2 icon) {
		String name = subcore.getDisplayName();
		if (name.equals("PS PMC")) {
			// The index range is added only for more than one PMC: pmcCount 4 gives " 0-3", so the
			// label reads PS, line break, PMC 0-3; a pmcCount of 1 or 0 adds nothing.
			String pmcRange = this.pmcCount > 1 ? " 0-" + (this.pmcCount - 1) : "";
			name = "<html><p align='center'>PS<br/>PMC" + pmcRange + "</p></html>";
		}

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
		// Each click passes the subcore captured when this button was built.
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SubcoreSelectionPanel.this.onSubcoreSelected(subcore);
			}
		});
		return button;
	}

	/**
	 * Dispatches on the internal name. PS_PMC_CONFIG runs the instance-based flow, XRAM_CONFIG
	 * opens a MultiCoreDialog with a PlAxiPanel at a fixed scaled 600 by 600, and any other name
	 * opens the plain MultiCoreDialog.
	 */
	private void onSubcoreSelected(SubcoreInfo subcore) {
		String name = subcore.getName();
		String displayName = subcore.getDisplayName();
		String key = subcore.getInternalParam() + ":" + subcore.getVlnv();
		if (name.equals("PS_PMC_CONFIG")) {
			ComponentUtils.setWaitCursor(this);
			this.runPsPmcConfigure(key);
			ComponentUtils.setDefaultCursor(this);
		} else {
			final MultiCoreDialog dialog;
			if (name.equals("XRAM_CONFIG")) {
				ComponentUtils.setWaitCursor(this);
				dialog = new MultiCoreDialog(this.parentWindow, this.model, "Configure " + displayName, key, displayName, displayName) {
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
				// The cursor is reset before the early returns, so a failed or cancelled dialog
				// never leaves the wait cursor set.
				ComponentUtils.setDefaultCursor(this);
				if (dialog.hasCreationFailed()) {
					return;
				}

				if (dialog.isCancelled2()) {
					return;
				}

				dialog.showCentered();
			} else {
				ComponentUtils.setWaitCursor(this);
				dialog = new MultiCoreDialog(this.parentWindow, this.model, "Configure " + displayName, key, displayName, displayName);
				ComponentUtils.setDefaultCursor(this);
				if (dialog.hasCreationFailed()) {
					return;
				}

				if (dialog.isCancelled2()) {
					return;
				}

				// Shown from a later event-queue task instead of inside this click handler, while
				// the XRAM dialog above is shown directly.
				SwingUtilities.invokeLater(() -> {
					dialog.showCentered();
				});
			}
		}

	}

	/**
	 * The checks below read ipInstance and cancelled as written by the task, so they see its
	 * result only if the task has completed when runCustomizeIp returns. A null instance ends the
	 * flow, and a cancelled run releases the instance it created. The dialog is a PsxCoreDialog
	 * when the parent IP is a PSX wizard; otherwise it is a PsPmcDialog, which also gets the PMC
	 * indices.
	 */
	private void runPsPmcConfigure(String key) {
		this.runCustomizeIp(key);
		if (this.ipInstance == null) {
			this.cancelled = false;
			return;
		}

		if (this.cancelled) {
			this.releaseIp();
			this.cancelled = false;
			return;
		}

		BaseDialog dialog;
		if (isPsxWizard(this.model.getIPInst())) {
			dialog = new PsxCoreDialog(this.customizerModel, this.model, "Configure PSX Core", key, this.pmcCount, this.hasCpm5);
		} else {
			dialog = new PsPmcDialog(this.customizerModel, this.model, "Configure PS PMC", key, this.pmcCount, this.pmcIndices, this.hasCpm5);
		}

		ComponentUtils.setDefaultCursor(this);
		dialog.showCentered();
		// The instance is released only when the dialog reports finished or idle; in any other
		// state it stays in ipInstance.
		if (dialog.isFinished()) {
			this.releaseIp();
		} else if (dialog.isIdle()) {
			this.releaseIp();
		}

	}

	private void runCustomizeIp(final String key) {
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
				// Everything after the first colon is the vlnv: key "P:a:b:c:d" gives "a:b:c:d".
				int sep = key.indexOf(":");
				String vlnv = key.substring(sep + 1);
				CoreDefinition definition = CoreDefinition.create(SubcoreSelectionPanel.this.customizerProject.getIpMgr().findCore(vlnv));
				String ipName = SubcoreSelectionPanel.this.customizerProject.getIpMgr().generateInstanceName(definition, SubcoreSelectionPanel.this.customizerProject.getDesigns().getActiveDesign());
				IpCreateRequest req = new IpCreateRequest(IpCreateRequest.RequestType.IP_HDL);
				SubcoreSelectionPanel.this.ipInstance = SubcoreSelectionPanel.this.customizerProject.getIpMgr().createInstance(ipName, definition, req, new StringList(), new TaskStatus("Customizing IP..."));
			}

			@Override
			public void taskFinished(int result) {
				if (SubcoreSelectionPanel.this.ipInstance == null) {
					HOptionPane.showTranslated(SubcoreSelectionPanel.this, "Creating IP instance failed.", "Create IP Instance", JOptionPane.ERROR_MESSAGE);
				} else if (SubcoreSelectionPanel.this.ipInstance.getCustomizer() != null) {
					SubcoreSelectionPanel.this.customizerModel = new HACGCJModel(HACGCCustomizer.getCPtr(SubcoreSelectionPanel.this.ipInstance.getCustomizer()), IpInstance.ownsCustomizer(SubcoreSelectionPanel.this.ipInstance));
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
				// Only records the request; runPsPmcConfigure acts on it after the task.
				SubcoreSelectionPanel.this.cancelled = true;
			}
		});
		currentProgressDialog.start();
	}

	/**
	 * Returns false when the instance, its core info or its VLNV is null. The name match ignores
	 * case, so "PSXL" and "Psx_Wizard" both count.
	 */
	public static boolean isPsxWizard(IpInstance ipInst) {
		if (ipInst != null && ipInst.getCoreInfo() != null && ipInst.getCoreInfo().getVLNV() != null) {
			String current = ipInst.getCoreInfo().getVLNV().getName();
			return "psx_wizard".equalsIgnoreCase(current) || "psxl".equalsIgnoreCase(current);
		} else {
			return false;
		}
	}

	/**
	 * Clearing the field makes a repeated call a no-op.
	 */
	private void releaseIp() {
		if (this.ipInstance != null) {
			this.customizerProject.getIpMgr().removeInstance(this.ipInstance);
			this.ipInstance = null;
		}

	}

	@Override
	public void update(HACGCJModel model) {
		this.removeAll();
		this.loadSubcores();
		this.buildUi();
		this.revalidate();
	}

	@Override
	public void updateToolTip(HACGCJModel model) {
	}

	private class SubcoreInfo {
		private String m_name;
		private String displayName;
		private String vlnv;
		private String internalParam;

		public SubcoreInfo(String name, String vlnv, String internalParam) {
			this.m_name = name;
			this.vlnv = vlnv;
			this.internalParam = internalParam;
		}

		public String getName() {
			return this.m_name;
		}

		public void setName(String name) {
			this.m_name = name;
		}

		public String getVlnv() {
			return this.vlnv;
		}

		public void setVlnv(String vlnv) {
			this.vlnv = vlnv;
		}

		public String getInternalParam() {
			return this.internalParam;
		}

		public void setInternalParam(String internalParam) {
			this.internalParam = internalParam;
		}

		public String getDisplayName() {
			// PS_PMC_CONFIG maps to "PS PMC", the string that buildUi and createSubcoreButton
			// compare against. Other names drop every "_CONFIG", so XRAM_CONFIG becomes XRAM.
			if (this.m_name.equals("PS_PMC_CONFIG")) {
				return "PS PMC";
			} else {
				String tmp = this.m_name.replace("_CONFIG", "");
				return tmp;
			}
		}
	}
}
