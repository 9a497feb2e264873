/*
 * Shows a clickable SVG block diagram and, when a labelled rectangle is clicked, opens and selects
 * the matching page in the top panel's main view. Construction builds an inner SvgPage from a file
 * picked by a feature flag. That page clones a highlight animation into each labelled rect, adds a
 * click listener to it, and turns off pointer events on text. Clicks are passed to the Swing event
 * thread. There showItem makes the page visible and rebuilds pin views once, guarded by the shared
 * treeExpanded flag. It then refreshes the view, and expandOrSelect selects one pin item or
 * expands them all.
 */
package ui.data.coregen.clock.params;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.batik.swing.svg.SVGLoadEventDispatcherAdapter;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherEvent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.common.FeatureFlags;
import ui.data.coregen.editors.CustomizerPanel;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.editors.IpViewPanel;
import ui.data.coregen.editors.ValueCallback;
import ui.resources.PAResource;
import ui.utils.swing.ComponentFinder;

public class SvgPanel extends CustomWidgetPanel {

	private SvgPage svgPage;

	/**
	 * Shared by all page opens: set by the first pin view rebuild, after which applyExpansion does
	 * nothing.
	 */
	boolean treeExpanded;
	boolean ready;

	private String cipsMode;
	public ModeOptions modeOptions;



	public SvgPanel(HACGCJModel model, HACGCGuiCustomWidget guiTree, UserParamRegistry userParamRegistryRef) {
		super(model, guiTree, userParamRegistryRef);

		setLayout(new MigLayout());
		// The diagram uses a registry built from this model, not the one passed to the
		// constructor.
		context = new UserParamRegistry(model);

		rebuildSvgPage();
		treeExpanded = false;
		ready = false;
	}



	private void rebuildSvgPage() {
		String modeValue = model.getParamValue("PMC_CIPS_MODE");
		cipsMode = modeValue;

		// Any earlier page is cleaned up before the replacement is built and added.
		if (svgPage != null)
			svgPage.cleanup();

		String svgFile = "Eversta.svg";

		if (FeatureFlags.getDefault().isEnabled("cips.newGui"))
			svgFile = "cips_bd.svg";

		svgPage = new SvgPage(model, svgFile, context);

		addComponent(svgPage);
	}



	@Override
	public void update(HACGCJModel model) {
	}



	/**
	 * Returns null when the model is null or its top panel is not an IpTopPanel.
	 */
	final IpTopPanel findBgPanel(HACGCJModel model) {
		if (model == null)
			return null;

		JPanel pp = model.getTopPanel();
		if (pp instanceof IpTopPanel) {
			return (IpTopPanel) pp;
		}
		return null;
	}



	class SvgPage extends SvgDiagramPanel {
		private String selectedLabel;
		private boolean pending;

		private SvgPage(HACGCJModel model, String svgFileName, UserParamRegistry userParamRegistryRef) {
			super(model, svgFileName, userParamRegistryRef, PAResource.EverestBDPage_BD_SVG_PAGE);

			pending = false;
			String beforeSetupPage = "BD SVG Page";
			selectedLabel = ConfigKeys.mainPage;
			setupPage();
		}



		private void setupPage() {
			// Reads the canvas document straight away. The listener added below runs after the
			// load dispatch completes: it sends main-view page changes to onPageSelected and gives
			// the tabs, or failing that the navigator, an etched border.
			Document doc = (Document) canvas.getSVGDocument();

			NodeList elementsById = doc.getElementsByTagName("rect");
			addClickHandlers(elementsById);
			disableTextPointers();

			canvas.addSVGLoadEventDispatcherListener(new SVGLoadEventDispatcherAdapter() {
				@Override
				public void svgLoadEventDispatchCompleted(SVGLoadEventDispatcherEvent e) {

					IpViewPanel ipView = findBgPanel(model).getMainView();

					ipView.addPanelListener(new ValueCallback() {
						@Override
						public void onValueChanged(String val) {
							onPageSelected(val);
						}
					});


					if (ipView.getTabs() != null){
						ipView.getTabs().setBorder(BorderFactory.createEtchedBorder());}
					else if (ipView.getNavigator() != null){
						ipView.getNavigator().setBorder(BorderFactory.createEtchedBorder());}
				}
			});

		}

		final void onPageSelected(String label) {

			// The two checks are independent, and any label other than the home or I/O page does
			// nothing.
			if (label.equals(ConfigKeys.homePage))
				showItem(ConfigKeys.homePage, null);

			if (label.equals(ConfigKeys.ioConfig))
				showItem(ConfigKeys.ioConfig, null);
		}



		// Labelled rects get the highlight animation and open their page on click
		private void addClickHandlers(NodeList elementsById) {
			Document doc = (Document) canvas.getSVGDocument();
			int nodes = elementsById.getLength();

			// This template is deep-cloned into each labelled rect, so each rect gets its own copy
			// of the animation.
			Element animateColor = doc.getElementById("animateColor");

			for (int i = 0; i < nodes; i++) {
				Element el = (Element) elementsById.item(i);

				String label = "";

				// Rects without a label attribute get neither the animation nor a click listener.
				if (el.hasAttribute("label")) {
					el.appendChild(animateColor.cloneNode(true));
					((EventTarget) el).addEventListener("click", new EventListener() {

						@Override
						public void handleEvent(Event evt) {
							final Element target = (Element) evt.getTarget();
							// The DOM event is handled outside Swing's event thread, so the page
							// work is posted with invokeLater.
							SwingUtilities.invokeLater(() -> onLabelClicked(target));
						}
					}, false);

				}
			}

		}



		private void disableTextPointers() {
			Document doc = (Document) canvas.getSVGDocument();
			NodeList texts = doc.getElementsByTagName("text");
			int nodes = texts.getLength();
			for (int i = 0; i < nodes; i++) {
				Element el = (Element) texts.item(i);
				// With pointer-events off, clicks on text pass through to the rect underneath.
				el.setAttribute("pointer-events", "none");
			}
		}



		private void onLabelClicked(Element el) {
			String subLabel = null;
			// Resetting first means a null or unlabelled target shows the main page with no sub
			// label.
			selectedLabel = ConfigKeys.mainPage;

			if (el != null && el.hasAttribute("label")) {
				selectedLabel = el.getAttribute("label");
				// The rect id becomes the sub label, which expandOrSelect may use to select a
				// single pin item.
				subLabel = el.getAttribute("id");
			}

			showItem(selectedLabel, subLabel);
		}



		private void showItem(String label, String subLabel) {
			IpViewPanel ipViewPanel = SvgPanel.this.findBgPanel(model).getMainView();

			// If there is no main view, this part is skipped, and expandOrSelect then does nothing
			// either.
			if (ipViewPanel != null) {
				CustomizerPanel myPage = ipViewPanel.getComponent3(label);

				if (myPage != null) {
					myPage.getGuiCommon().setVisible(true);
					applyExpansion(myPage, true);
				}
				ipViewPanel.update(model);
			}

			expandOrSelect(label, subLabel);
		}



		@Override
		public void setVisible(boolean b) {
			super.setVisible(b);
		}



		private void expandOrSelect(String label, String sublabel) {

			IpViewPanel ipViewPanel = SvgPanel.this.findBgPanel(model).getMainView();

			int subId = -1;

			// For example, "MIO_12" gives -1 and "bank__0" gives 4. Only a result below zero
			// allows a single item to be selected.
			if (sublabel != null)
				subId = sublabel.indexOf("__");

			if (ipViewPanel != null) {
				CustomizerPanel myPage = ipViewPanel.getComponent3(label);

				if (myPage != null && myPage.getContentPanel2() != null && myPage.getContentPanel2().getComponentCount() > 0) {
					Component bd_mio_panel = myPage.getContentPanel2().getComponent(0);

					if (bd_mio_panel instanceof MioPinPanel) {
						MioPinPanel mio = (MioPinPanel) bd_mio_panel;
						// An id that is null, equal to the label, or contains "__" expands the
						// whole tree instead of selecting one item.
						if (sublabel != null && !sublabel.equals(label) && subId < 0) {
							mio.selectItem(sublabel);
						} else {
							mio.expandAll();
						}
					}
				}
				ipViewPanel.selectPage(label);
			}
		}



		/**
		 * Hiding a page never rebuilds anything, because applyExpansion acts only when visible is
		 * true.
		 */
		private void setItemVisible(String label, boolean val) {
			IpViewPanel ipViewPanel = SvgPanel.this.findBgPanel(model).getMainView();

			if (ipViewPanel != null) {
				CustomizerPanel myPage = ipViewPanel.getComponent3(label);

				if (myPage != null) {
					myPage.getGuiCommon().setVisible(val);
					applyExpansion(myPage, val);
				}
			}

		}



		private void applyExpansion(CustomizerPanel myPage, boolean visible) {

			// Once treeExpanded is set, later calls skip this. On the first call, every
			// MioPinPanel on the page is rebuilt, with a GUI update posted for each.
			if (visible && !treeExpanded) {
				for (Component view : ComponentFinder.findComponents(myPage, MioPinPanel.class)) {
					if (view instanceof MioPinPanel) {
						((MioPinPanel) view).rebuildView();
						treeExpanded = true;
						model.getCustomizer().postGUIUpdate();
					}

				}
			}
		}

	}



}
