/*
 * Hosts an embedded HTML address-map page in a dockable view and keeps its options in step with
 * Swing controls in both directions. The page calls into the JavaApp bridge to declare boolean
 * options and the scale. Java-side changes are pushed back by running window.javaAppChanged
 * scripts through the viewer. The options toolbar is built once, when the page reports it has
 * finished adding options. viewHelper staying null until then is the state that gates every
 * registration call. The view listens to project data and the active block design, and detaches
 * from both in cleanup.
 */
package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdesktop.swingx.HorizontalLayout;

import ui.TclCommandManager;
import ui.data.addr.BlockDesign;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.frmwork.webserver;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.html.fx.HtmlFxViewer;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.commands.OpenHtmlViewAction;

/**
 * DockableView for Address Map embedded HTML page
 */
public class AddressMapHtml extends DockableView implements ActionListener, BlockDesign.BlockDesignListener, GuiEventListener {
	private final String viewerUrl;
	private BlockDesignView context;
	private ResourceComboBox scaleCombo;
	protected HtmlFxViewer viewer;

	/**
	 * Exposed to page scripts under the name javaApp in the constructor; its maps hold the current
	 * option values shared with the toolbar controls.
	 */
	protected JavaApp javaApp = new JavaApp();

	@Override
	public void onClose() {
	}

	/**
	 * The constructor for AddressMapHtml
	 *
	 * @param context
	 *            The block design view that this view will be placed in.
	 */
	public AddressMapHtml(BlockDesignView context) {
		// Builds the viewer URL from PAGE_PATH and delegates to the two-argument constructor.
		this(OpenHtmlViewAction.getHtmlUrl(PAGE_PATH), context);
	}

	/**
	 * Filled by addBool before the toolbar exists; createOptionsPanel puts these check boxes in a
	 * popup button only if the list is non-empty.
	 */
	ArrayList<CheckBox> boolMenuItems = new ArrayList<CheckBox>();

	/**
	 * Bridge object exposed to the page's scripts as "javaApp".
	 */
	public class JavaApp {
		public String getDesignName() {
			return context.getProjectBase().getName();
		}

		Map<String, Boolean> bools = new HashMap<String, Boolean>();
		Map<String, CheckBox> m_checkBoxes = new HashMap<String, CheckBox>();

		/**
		 * Takes effect only while viewHelper is null, so options the page declares after
		 * doneAddingOptions are ignored; a repeated option name replaces the earlier map entries
		 * but appends another check box.
		 */
		public void addBool(String option, boolean val, String descr, Resource2 label) {
			if (viewHelper == null) {
				bools.put(option, val);
				CheckBox cb = new CheckBox(new BoolToggleAction(option, descr), label);
				cb.setSelected(val);
				boolMenuItems.add(cb);

				m_checkBoxes.put(option, cb);
			}
		}

		/**
		 * Builds the toolbar once; createOptionsPanel assigns viewHelper, which turns later calls
		 * here and in addBool into no-ops.
		 */
		public void doneAddingOptions() {
			if (viewHelper == null) {
				addOptionsPanel();
			}
		}

		public void log(String msg) {
			System.out.println(msg);
		}

		/**
		 * Starts as "Log", the first scale combo item, so page and combo agree before any change.
		 */
		String scale = "Log";

		public void setScale(String scale) {
			if (scale != this.scale) {
				// The field is updated before selecting the combo item, so the combo's item
				// listener finds the value unchanged and does not send it back to the page.
				this.scale = scale;
				scaleCombo.setSelectedItem(scale);
			}
		}

		/**
		 * Returns false for options the page never declared.
		 */
		public boolean getBool(String option) {
			if (!bools.containsKey(option))
				return false;
			return bools.get(option);
		}

		/**
		 * Undeclared options are ignored, and the check box is touched only when the value
		 * actually changes.
		 */
		public void setBool(String option, boolean val) {
			if (!bools.containsKey(option))
				return;

			if (val != bools.get(option)) {
				bools.put(option, val);
				m_checkBoxes.get(option).setSelected(val);
			}
		}
	}

	private class BoolToggleAction extends AbstractAction {
		String optionName;

		public BoolToggleAction(String optionName, String description) {
			this.optionName = optionName;

			putValue(NAME, description);
			putValue(SHORT_DESCRIPTION, description);
			putValue(LONG_DESCRIPTION, Descriptions.getDescription((Resource2) null));

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Flips the stored value rather than reading the check box, then notifies the page;
			// for an option "grid" turning on, the script passes {grid:true}, with the option name
			// as an unquoted object key.
			Boolean val = !javaApp.bools.get(optionName);
			javaApp.bools.put(optionName, val);
			String script = "if(window.javaAppChanged) window.javaAppChanged({" + optionName + ":" + val + "});";
			viewer.executeScript_later(script);
		}
	};

	/**
	 * The constructor for AddressMapHtml
	 *
	 * @param viewerUrl
	 *            The url for the Fx Html viewer
	 * @param context
	 *            The block design view that this view will be placed in.
	 */
	public AddressMapHtml(String viewerUrl, BlockDesignView context) {
		super(ViewType2.ADDRESS_MAP_HTML, context);
		this.viewerUrl = viewerUrl;
		this.context = context;

		this.setLayout(new BorderLayout());
		try {
			String viewerTitle = "HTML Fx Viewer";
			add(viewer = new HtmlFxViewer(new URL(viewerUrl), null, PaResource.AddressMapHtml_HTML_FX_VIEWER), BorderLayout.CENTER);
			// Registers the bridge object under the name page scripts use to reach it.
			viewer.addDomObject("javaApp", javaApp);

			String name = (this.context != null && this.context.getProjectBase() != null) ? this.context.getProjectBase().getName() : "";
			// Backslashes are escaped before single quotes, so the backslashes added for quotes
			// are not doubled; a name a'b is passed as 'a\'b'. The call only runs if the page
			// defines addrMapJavaInit.
			viewer.setStartupScript("if(window.addrMapJavaInit) { window.addrMapJavaInit('"
					+ name.replace("\\", "\\\\").replace("'", "\\'") + "'); } ");
		} catch (IOException ex) {
			// A malformed URL or other IOException is only logged; viewer stays null and
			// construction goes on to register the listeners.
			AppEnvironment.logException(ex);
		}

		this.context.getProjectDataJ().addListener(this);
		this.context.getProjectBase().getActiveBlockDesign().addBlockDesignListener(this);
	}

	private void addOptionsPanel() {
		ToolBarPanel panel = createOptionsPanel();
		panel.setOrientation(SwingConstants.HORIZONTAL);
		add(panel, BorderLayout.NORTH);
	}

	private ToolBarPanel createOptionsPanel() {

		// Assigning viewHelper here is what marks the options as done for addBool and
		// doneAddingOptions.
		viewHelper = new ToolBarPanel(ViewType2.ADDRESS_MAP_HTML, this, host);
		viewHelper.setOrientation(SwingConstants.VERTICAL);

		JPanel leftPanel = new JPanel(new HorizontalLayout());
		viewHelper.add(leftPanel, BorderLayout.WEST);
		leftPanel.add(new Label("Scale"));

		final String[] scaleItems = new String[] { "Log", "Linear", "Constant Size" };
		leftPanel.add(scaleCombo = new ResourceComboBox("Scale", scaleItems, PaResource.AddressMapHtml_SCALE));
		scaleCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Combo boxes also report DESELECTED for the old item; only the newly selected one
				// is handled.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String scale = scaleCombo.getSelectedItem().toString();
					// Skips values that match the stored scale, which keeps a page-driven setScale
					// from echoing back to the page.
					if (!scale.equals(javaApp.scale)) {
						javaApp.scale = scale;
						String script = "if(window.javaAppChanged) window.javaAppChanged({scale:'" + javaApp.scale + "'});";
						viewer.executeScript_later(script);
					}
				}
			}
		});

		viewHelper.addLargeButton("instancedrag", "Open in a web browser", PaResource.AddressMapHtml_OPEN_IN_WEB_BROWSER).addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The wait dialog and the Tcl update for the active block design are queued to run
				// later on the event thread, while the webserver open command below runs
				// immediately.
				SwingUtilities.invokeLater(() -> {
					ToolUtils.showWaitDialog("Open Address Map in Web Browser", "Opening Address Map...", 2);
					TclCommandManager.getInstance().evalSilently("::web::schedule_update " + context.getProjectBase().getActiveBlockDesign().getName());
				});
				String cmd = "webserver -open";

				// Visibility "cust" opens the shorter #/addrmap page; every other visibility opens
				// the full #/zen/ipi/addrmap path.
				if (!webserver.getVisibility().equals("cust")) {
					cmd += " -page #/zen/ipi/addrmap";
				} else {
					cmd += " -page #/addrmap";
				}
				TclCommandManager.getInstance().evalSilently(cmd);
			}

		});

		// adds a popup button that has variety of bool menu items
		if (boolMenuItems.size() > 0) {
			viewHelper.addPopupButtonWithListener(boolMenuItems, new PopupMenuListener() {
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				}

				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}

				public void popupMenuCanceled(PopupMenuEvent e) {
				}
			});
		}

		return viewHelper;
	}

	/**
	 * Relative page path the one-argument constructor turns into the viewer URL.
	 */
	public static String PAGE_PATH = "zen/ipi/addrmap";

	/**
	 * Handles the events generated from this views Action Manager.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("expand_all")) {
		} else if (command.equals("collapse_all")) {
		} else if (command.equals("autoscroll_to_selection")) {
		}
	}

	@Override
	public void refreshHelper() {
		// Does nothing until the options toolbar exists.
		if (viewHelper != null) {
			viewHelper.refreshAll();
			super.refreshHelper();
		}
	}

	public void notifyRSBSystemChange(boolean pageFileChanged) {
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		switch (event.getType()) {
		default:
			break;
		}
	}

	public void cleanup() {
		// Each lookup is null-checked before removing the listeners added in the constructor; the
		// viewer, which may be null after a failed load, is cleaned up separately.
		if (context != null) {
			if (context.getProjectBase() != null) {
				context.getProjectBase().getActiveBlockDesign().removeBlockDesignListener(this);
			}
			if (context.getProjectDataJ() != null) {
				context.getProjectDataJ().removeListener(this);
			}

		}
		if (viewer != null) {
			viewer.cleanup();
		}
		super.cleanup();
	}
}
