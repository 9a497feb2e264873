/*
 * Shows an IP customization dialog whose center is a PsPmcConfigPanel listing the component's
 * subcores. The subcore list and PMC count are loaded when the center panel is created. Submit
 * goes through only after that panel validates its settings, and hiding the dialog cleans up both
 * the base dialog and the panel.
 */
package ui.dlg.cpm.config;

import java.awt.Component;
import java.util.ArrayList;

import ui.customizerjni.HACGCComponent;
import ui.customizerjni.HACGCJModel;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpInstance;
import ui.data.device.oracle.FileChooserDialog;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

public class SubcoreListPanel extends IpCustomizeDialog {
	private ArrayList<SubcoreEntry> subcoreEntries;
	private boolean hasCpm5;
	private int pmcCount;
	private PsPmcConfigPanel listPanel;

	public SubcoreListPanel(Component parent, ProjectDesignWindow wnd, ProjectManager projectMgr, IpInstance ipInstance, HACGCJModel model, boolean showVlnv, StringList propertyStrings, Task.DialogListener listener, boolean showParams) {
		super(parent, wnd, projectMgr, ipInstance, model, showVlnv, propertyStrings, listener, showParams);
		this.setPreferredSize(ComponentUtils.scaledDimension(1080, 700));
	}

	@Override
	protected Component createCenterPanel() {
		// Both loads run first because the panel receives subcoreEntries when it is constructed.
		this.loadSubcores();
		this.loadPmcInfo();
		this.listPanel = new PsPmcConfigPanel(this.designView, this.hacgcModel, this.subcoreEntries);
		return this.listPanel;
	}

	/**
	 * Without a model or customizer the list stays empty. Subcores whose vlnv contains pmc_lite
	 * are left out, but the cpm5 check runs before the skip, so they can still set hasCpm5.
	 */
	private void loadSubcores() {
		this.subcoreEntries = new ArrayList<>();
		if (this.hacgcModel != null && this.hacgcModel.getCustomizer() != null) {
			HACGCComponent component = this.hacgcModel.getCustomizer().getComponent();
			for (String subcoreName : component.getAllSubcoreNames()) {
				String vlnv = component.getVLNVForSubcoreParam(subcoreName);
				if (vlnv.contains("cpm5")) {
					this.hasCpm5 = true;
				}
				if (vlnv.contains("pmc_lite")) {
					continue;
				}

				String internalParam = component.getSubCoreInternalParam(subcoreName);
				this.subcoreEntries.add(this.new SubcoreEntry(subcoreName, vlnv, internalParam));
			}
		}
	}

	private void loadPmcInfo() {
		FileChooserDialog psPmcInfo = this.project.getPart().getPmcInfo();
		this.pmcCount = psPmcInfo.getPmcCount();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		this.listPanel.cleanup();
	}

	@Override
	public void hide2() {
		// Cleanup runs before the base class hides the dialog.
		this.cleanup();
		super.hide2();
	}

	/**
	 * Left empty, so this dialog's commit hook does nothing.
	 */
	@Override
	protected void commitParams() {
	}

	@Override
	public void submit() {
		// A failed check leaves the dialog open and skips the base submit.
		if (!this.listPanel.validateSettings()) {
			return;
		}

		super.submit();
	}

	/**
	 * Per-subcore record; the instance, model and cancelled fields start empty and are filled in
	 * later by SubcoreActions' tasks.
	 */
	protected class SubcoreEntry {
		private String m_name;
		private String displayName;
		private String vlnv;
		private String internalParam;
		private IpInstance ipInstance;
		private HACGCJModel model;
		private boolean cancelled;

		public SubcoreEntry(String name, String vlnv, String internalParam) {
			this.m_name = name;
			this.vlnv = vlnv;
			this.internalParam = internalParam;
			// Removes every "_CONFIG" occurrence: XRAM_CONFIG becomes XRAM and PS_PMC_CONFIG
			// becomes PS_PMC, with no special case for the PMC.
			this.displayName = this.m_name.replace("_CONFIG", "");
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
			return this.displayName;
		}

		public IpInstance getIpInstance() {
			return this.ipInstance;
		}

		public void setIpInstance(IpInstance ipInstance) {
			this.ipInstance = ipInstance;
		}

		public HACGCJModel getModel() {
			return this.model;
		}

		public void setModel(HACGCJModel model) {
			this.model = model;
		}

		public boolean isCancelled() {
			return this.cancelled;
		}

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}
	}
}
