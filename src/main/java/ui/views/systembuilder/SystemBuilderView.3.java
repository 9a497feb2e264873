/*
 * A dockable Swing view that shows one level of a block design hierarchy as a schematic drawn by
 * the Nlview engine in nlviewCore, and drives that engine with textual commands such as bind,
 * zoom, search and center_objects. refreshView ties the shared state together: it uses
 * fCurrentNode, m_interfaceContainer and m_blockDesign to reload hierarchy nodes, layer settings
 * and the schematic, then restores a saved layout or regenerates one, and finally restores zoom
 * and origin. createNavigationBar builds a breadcrumb bar and a path text field that swap in one
 * CardLayout, and both lead to bringToFront for diving. The stroke methods build bind command
 * strings that map mouse gestures to engine actions. Inner handlers turn key presses into
 * scrolling and mouse presses into drag exports.
 */
package ui.views.systembuilder;

import com.jidesoft.navigation.BreadcrumbBar;
import com.jidesoft.swing.SimpleScrollPane;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.license.LicenseKey;
import ui.frmwork.ColorScheme;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Resettable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.icons.Icons;
import ui.resources.Strings2;
import ui.resources.Help;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.DockableView;
import ui.views.panel.PanelController;
import ui.views.strokes.StrokeBindings;

/**
 * Besides the view itself, the class acts as drop target, design listener, event listener, zoom
 * provider and layout provider, so the engine, the design model and the host frame all call into
 * it.
 */
public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener,
		GuiEventListener, TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable,
		CurrentLayoutProvider {

	/** The containing hierarchy that is represented by this view */
	private BlockContainer m_interfaceContainer;

	/** The block design data */
	private BlockDesign m_blockDesign;

	/** The symbol view of the block design */
	private Nlview nlviewCore;
	
	/** The canvas view */
	public PanelController viewPanel;
	
	/**
	 * Created in createNavigationBar; its selectedPath listener snaps the selection back to the
	 * current hierarchy path and performs the dive itself.
	 */
	private BreadcrumbBar breadcrumbBar;
	/** The card panel that contains either bread crumb bar or text field for hierarchy path */
	private JPanel cardPanel;
	
	/** Bar shown above the hierarchy navigation area, hidden by default */
	private ApplyAutomationBar drawState;
	
	/** The mode toggling button */
	private AbstractButton btnModeButton;

	/** The layers view */
	private SystemBuilderLayersView m_browserContainerView;
	
	/** Keep the block design view for this system builder view */
	private BlockDesignView m_blkEditor;
	
	/** The layout name used for the current view */
	private String m_appTitle;

	/*** The list of nodes in the hierarchy path
	 */
	private ArrayList<String> m_hrHierarchyNodes;

	/** Read-only label content. This label is displayed in the hierarchy nav area when in Read-only mode */
	private JLabel m_roLabelContent;
	
	/** Annotation manager, responsible for annotation behaviour */
	private CommentBlockController annotationStore;

	/** Suffix appended to a view name to form its layout name */
	private static String m_preferredViewName = "_Layout";

	/**
	 * Supplies the default view name; refreshView compares against it to choose the default node
	 * list and the default layout fallback.
	 */
	private ViewPresets layoutChooser;

	/** Maintain the current hierarchy cursor in the view */
	private HierarchyCursor fCurrentNode;

	/** TRUE indicates that updating display attributes is in progress */
	private boolean mUpdating = false;
	/**
	 *
	 * Handles keyboard input that controls scrolling, jumping etc.
	 */
	private class KeyHandler implements KeyListener {

		/**
		 * Typed and released events are ignored; only keyPressed drives scrolling and cancelling.
		 */
		@Override
		public void keyTyped(KeyEvent e) {

		}

		@Override
		public void keyPressed(final KeyEvent e) {
			// Left and Right scroll regardless of modifiers, but Up and Down scroll only when no
			// modifier is held. Page Up and Page Down scroll a page vertically, or horizontally
			// when Ctrl is down. Escape sends bind -cancel to the engine.
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_LEFT) {
				scrollLeftSmall();
			} else if (keyCode == KeyEvent.VK_RIGHT) {
				scrollRightSmall();
			} else if (keyCode == KeyEvent.VK_UP && e.getModifiers() == 0) {
				scrollUpSmall();
			} else if (keyCode == KeyEvent.VK_DOWN && e.getModifiers() == 0) {
				scrollDownSmall();
			} else if (keyCode == KeyEvent.VK_PAGE_UP) {
				if ( e.isControlDown()) {
					scrollPageLeft();
				} else {
					scrollPageUp();
				}
			} else if (keyCode == KeyEvent.VK_PAGE_DOWN) {
				if ( e.isControlDown()) {
					scrollPageRight();
				} else {
					scrollPageDown();
				}
			} else if ( ComponentUtils.isEscapeKey(e)){
				runCommandWithArg("bind", "-cancel");
			}
		}

		

		@Override
		public void keyReleased(KeyEvent e) {

		}

	}
	/**
	 * Exports drags that start on the nlviewCore component; the payload is an empty Transferable
	 * and the only source action is COPY.
	 */
	private class DragHandler extends TransferHandler {


		/**
		 * Start dragging the given item unless Shift is held.
		 *
		 */
        public void startDrag(MouseEvent e, DesignItem x) {
			// A press with Shift held never starts a drag; otherwise the editor's project data
			// decides, and the cast requires the item to also be a SelectableObject.
			boolean withShiftKey = e.isShiftDown();
			if (!withShiftKey) {
				if (m_blkEditor.getProjectDataJ().isDraggable((SelectableObject) x) ) {
					exportAsDrag(nlviewCore, e, TransferHandler.COPY);
				}
			}
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			// Reports no flavors and returns null for any requested flavor, yet answers true for
			// every flavor, so a drop target may accept it but receives no data.
			return new Transferable() {
				
				@Override
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[0];
				}
				
				@Override
				public Object getTransferData(DataFlavor flavor) {
					return null;
				}
				
				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return true;
				}
			};
		}

		@Override
		public int getSourceActions(JComponent c) {
			return TransferHandler.COPY;
		}

	}
	/**
	 * Toggles showing interface connections only; does nothing while ignoring actions
	 */
	private class ToggleShowInterfacesOnlyAction extends AbstractAction {
		/**
		 * While true, actionPerformed returns at once, so events fired in that window neither
		 * toggle the mode nor refresh the view.
		 */
		private boolean ignoreActions = false;

		public ToggleShowInterfacesOnlyAction() {
			putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
			String longText = "Show interface connections only. This mode is turned off when you modify the block design";
			putValue(SHORT_DESCRIPTION, "Show interface connections only");
			// The tooltip uses the short text; the long description comes from the Help text keyed
			// by a Strings2 constant.
			putValue(LONG_DESCRIPTION,
					Help.getText(Strings2.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
			putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
		}

		public void setIgnoreActions(boolean ignoreActions) {
			this.ignoreActions = ignoreActions;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (ignoreActions) {
				return;
			}
			// The mode is toggled before refreshHelper runs, so the refresh already reflects the
			// new state.
			toggleShowInterfacesOnly();
			refreshHelper();
		}
	}
	/**
	 * Refresh the view for the specified view name
	 *
	 * @param view
	 *            the view name
	 */
	private void refreshView(String view) {
		// mUpdating is true only while the node list and layer state are applied, and it is
		// cleared before checkboxes, schematic and layout are refreshed.
		mUpdating = true;
		// The choice is keyed on fCurrentNode's view name, not on the view argument: the default
		// view takes the design's default nodes, and any other view takes the nodes stored on the
		// container for that view.
		m_hrHierarchyNodes = fCurrentNode.getViewName().equals(layoutChooser.getDefaultView()) ? m_blockDesign.getDefaultViewNodes(m_interfaceContainer.getContainerData()) :
			m_interfaceContainer.getContainerData().getViewNodes(fCurrentNode.getViewName(), m_blockDesign);
		
		// When ColorScheme holds saved preferences for the view, the layer state and settings are
		// applied from them; otherwise the layers are reloaded.
		if (ColorScheme.getInstance().getView(view) != null) {
			if ( m_browserContainerView != null) {
				m_browserContainerView.applyLayerState(view);
				m_browserContainerView.loadSettingsFor(view);
			}
		}  else {
			m_browserContainerView.reloadLayers();
		}
		mUpdating = false;
		setHierarchyBarVisible(isSettingEnabled("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false));
		
		// Long text is elided at 40 when the IPI_ELIDE_LONG_TEXT setting is on, and 0 is passed
		// otherwise.
		nlviewCore.setElidetext(isSettingEnabled("IPI_ELIDE_LONG_TEXT", false) ? 40 : 0);
		m_browserContainerView.refreshCheckboxes();
		// The schematic is reloaded and the host refreshed before the layout lookup, so
		// restoreLayout or regenerate acts on freshly loaded content.
		reloadSchematic();
		getContext().getHost2().refresh();
		
		// The layout name is the view name plus the suffix, for example view "Default" gives
		// "Default_Layout".
		String hierarchyLayoutName = view + m_preferredViewName;
		m_appTitle = m_blockDesign.findLayout(m_interfaceContainer.getContainerData(), hierarchyLayoutName);
		
		// The default-layout fallback applies only to the default view, matched case-insensitively
		// here, while the node choice above uses an exact equals.
		if (!StringUtils2.isNotEmpty(m_appTitle) && view.equalsIgnoreCase(layoutChooser.getDefaultView())) {
			m_appTitle = m_blockDesign.findDefaultLayout(m_interfaceContainer.getContainerData());
		}
		
		
		// A found layout is restored; with none, regenerate(true) computes a new one.
		if ( StringUtils2.isNotEmpty(m_appTitle)) {
			restoreLayout(m_appTitle);
		} else {
			regenerate(true);
		}
		
		// Zoom and origin are applied last so that the layout step cannot override them.
		loadViewZoomAndOrigin(view);
	}

	/**
	 * Looks up a property in order: the view's ColorScheme layer settings, then the container's
	 * view attributes, then the empty string. For example, a key present in both sources returns
	 * the ColorScheme value.
	 */
	public String getDesignProperty(String viewName, String propertyKey) {
		ColorScheme.PreferenceBundle preferencesBundle = ColorScheme.getInstance().getView(viewName);
		
		if ( preferencesBundle != null ) {
			ColorScheme.LayerSettings layerPrefs = preferencesBundle.getLayers();
			if (layerPrefs != null) {
				HashMap<String, String> settings = layerPrefs.getLayers();
				if ( settings != null && settings.containsKey(propertyKey)) {
					return settings.get(propertyKey);
				}
			}
		}
		HashMap<String, String> attribute = m_interfaceContainer.getContainerData().getViewAttributes(m_blockDesign, viewName, false);
		if ( attribute.containsKey(propertyKey)) {
			return attribute.get(propertyKey);
		}
		
		return "";
	}

	/**
	 * Builds the panel with ApplyAutomationBar in NORTH, hidden, and in SOUTH a bottom panel
	 * holding the breadcrumb/text-field cards in CENTER plus, in read-only mode, a label in EAST.
	 */
	private JPanel createNavigationBar() {
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		TreeModel dataModel = m_blockDesign.getHierarchyModel();
		final SimpleScrollPane scroll;
		// The bar starts at the root-first path from getHierarchyPath; getNodeIcon casts every
		// node to BlockContainerData and shows the system icon for the root and the
		// hierarchy-block icon for all other nodes.
		breadcrumbBar = new com.jidesoft.navigation.BreadcrumbBar(dataModel, new TreePath(getHierarchyPath().toArray())) {
			
			protected Icon getNodeIcon(Object node) {
				if (((BlockContainerData) node).getBlock().isRoot()) {
					return Icons.RSB_SYSTEM.getSmallIcon();
				} else {
					return Icons.RSB_HIERBLOCK.getSmallIcon();
				}
			}
		};
		
		
		scroll = new SimpleScrollPane(breadcrumbBar);
		//we'll move the default data scroll panel border to parent panel
		panel.setBorder(scroll.getBorder());
		scroll.setBorder(null);
		
		//make scroll pane blending with the ui panel
		scroll.getViewport().setOpaque(false);
		
		final JTextField pathTextField = new BlockPathSuggester(this, Strings2.SystemBuilderView_TYPE_HIERARCHY_PATH_AND_PRESS_ENTER);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		final CardLayout cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		// These card names must match the strings passed to cardLayout.show in the listeners
		// below.
		cardPanel.add("BreadcrumbBar", scroll);
		cardPanel.add("TextField", pathTextField);
		
		// A click on the bar area prefills the text field with the selected node's path minus its
		// leading slash, so "/top/sub" becomes "top/sub" and the root becomes empty. It switches
		// to the text card only when the top container has at least one child.
		scroll.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Object node = breadcrumbBar.getSelectedPath().getLastPathComponent();
				if (node instanceof BlockContainerData) {
					BlockContainerData blockContainer = (BlockContainerData) node;
					if ( blockContainer.equals(m_blockDesign.getRootContainer()) ) {
						pathTextField.setText("");
					} else {
						String fullName = blockContainer.getFullName();
						if ( fullName.startsWith("/")) {
							fullName = fullName.substring(1);
						}
						pathTextField.setText(fullName);
					}
				}
				if ( m_blockDesign.getTopContainer().childIterator().hasNext()) {
					pathTextField.setCaretPosition(pathTextField.getText().length());
					cardLayout.show(cardPanel, "TextField");
					pathTextField.setToolTipText("Type hierarchy path and press ENTER to dive into hierarchy.");
					// A synthetic mouse-moved event on the text field at the click coordinates is
					// passed to the shared ToolTipManager, so the new tooltip is tracked at that
					// position.
					ToolTipManager.sharedInstance().mouseMoved(new MouseEvent(pathTextField, 0, 0, 0, e.getX(), e.getY(), 0, false));
					pathTextField.requestFocus();
				}
			}
		});
		
		// Escape while the field has focus returns to the breadcrumb card without navigating.
		pathTextField.registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cardLayout.show(cardPanel, "BreadcrumbBar");
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
		
		
		pathTextField.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Enter prefixes a missing slash, so "top/sub" is looked up as "/top/sub". Only a
				// BlockContainerData result dives; anything else shows an error dialog and keeps
				// the text card focused for correction.
				String hrPath = pathTextField.getText();
				if (!hrPath.startsWith("/")) {
					hrPath = "/" + hrPath;
				}
				
				AnchorNode found = m_blockDesign.findByPath(hrPath);
				if ( found instanceof BlockContainerData) {
					bringToFront(found);
					cardLayout.show(cardPanel, "BreadcrumbBar");
				} else {
					String message = "'" + pathTextField.getText() + "' hierarchy not found in this design";
					HOptionPane.showTranslated(SystemBuilderView.this, message, "Invalid Hierarchy",
							JOptionPane.ERROR_MESSAGE);
					cardLayout.show(cardPanel, "TextField");
					pathTextField.requestFocus();
				}
			}
		});
		
		// Losing focus always returns to the breadcrumb card, so the text field is visible only
		// while it is being edited.
		pathTextField.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				cardLayout.show(cardPanel, "BreadcrumbBar");
			}
			
			@Override
			public void focusGained(FocusEvent e) {
			}
		});
		
		panel.add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.add(cardPanel, BorderLayout.CENTER);
		
		if (isReadOnly()) {
			m_roLabelContent = new RecordableLabel(" Read-only");
			m_roLabelContent.setFont(m_roLabelContent.getFont().deriveFont(Font.BOLD));
			bottomPanel.add(m_roLabelContent, BorderLayout.EAST);
			m_roLabelContent.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 7));
			m_roLabelContent.setForeground(ThemeColors.getReadOnlyForeground());
		}
		breadcrumbBar.addPropertyChangeListener("selectedPath", new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The listener first snaps the bar back to the current hierarchy path, so the bar
				// shows only levels the view has actually dived into. If that reset fires the
				// listener again, its last node is the current container, so the nested call does
				// nothing. A real dive happens only when the target differs from the current
				// container and the editor has no background task.
				TreePath selection = (TreePath) evt.getNewValue();
				breadcrumbBar.setSelectedPath(new TreePath(getHierarchyPath().toArray()));
				BlockContainerData nextDive = (BlockContainerData) selection.getLastPathComponent();
				if (!nextDive.equals(m_interfaceContainer.getContainerData())) {
					if ( ! m_blkEditor.hasBackgroundTask()) {
						bringToFront(nextDive);
					}
				}
				
			}
		});
		// Initial visibility follows the RSB_SHOW_HIERARCHY_NAVIGATION_BAR setting, which
		// refreshView reapplies on every refresh.
		cardPanel.setVisible(isSettingEnabled("RSB_SHOW_HIERARCHY_NAVIGATION_BAR", false));
		drawState = new ApplyAutomationBar(this);
		
		drawState.setVisible(false);
		panel.add(drawState, BorderLayout.NORTH);
		return panel;
	}
	public void setHierarchyBarVisible(boolean isVisible) {
		cardPanel.setVisible(isVisible);
	}

	/**
	 * Walks up from the current container, inserting each node at the front so the list is
	 * root-first. For C under B under root R the result is [R, B, C], and for R alone it is [R].
	 * If the parent chain breaks at B, the loop stops early and the result is [B, C], without the
	 * root.
	 */
	private ArrayList<BlockContainerData> getHierarchyPath() {
		
		ArrayList<BlockContainerData> hrFullName = new ArrayList<BlockContainerData>();
		BlockContainerData parent = m_interfaceContainer.getContainerData();
		while (!parent.equals(m_blockDesign.getRootContainer())) {
			hrFullName.add(0, parent);
			if (parent.getParent() == null || parent.getParent().getContainerData() == null) {
				parent = null;
				break;
			}
			parent = parent.getParent().getContainerData();
		}
		if (parent != null) {
			hrFullName.add(0, parent);
		}
		return hrFullName;
	}

	public AbstractButton getModeButton() {
		return btnModeButton;
	}

	/**
	 * Get the layers view
	 *
	 * @return the layers view
	 */
	public SystemBuilderLayersView getTreeView() {
		return m_browserContainerView;
	}

	/**
	 * Send the Nlview License to the context Nlview app instance
	 */
	public void sendLicense() {
		// The license string fetched for key "a" is passed to the engine's license command; engine
		// failures are logged and not rethrown.
		try {
			String nlviewLicense = new LicenseKey().getLicense("a");
			nlviewCore.command("license", "a", nlviewLicense);
		} catch (NlviewException ex) {
			AppEnvironment.logException(ex);
		}
	}

	/**
	 * Bind all default Nlview strokes to the nlviewCore engine
	 */
	public void bindDefaultStrokes() {
		
		// pan
		//
		if (AppEnvironment.swapLeftMiddleButtons()) {
			// With swapped buttons, Ctrl plus button 1 stays unbound because bindZoomStrokes binds
			// plain stroke-1 to pan instead.
			runCommandLine("bind ctrl-stroke-1 -action \"\"");
		} else {
			runCommandLine("bind ctrl-stroke-1 -action pan");
		}
		// Plain strokes are cleared before bindZoomStrokes runs, so in swapped mode its stroke-1
		// pan binding is the one that remains.
		runCommandLine("bind stroke-1 -action \"\"");
		runCommandLine("bind stroke-2 -action \"\"");

		// zoom
		//
		bindZoomStrokes();
		
		
		// Click-1 selects through hierarchy, click-3 selects plainly, Ctrl-click-1 appends to the
		// selection, and Shift-click-1 does nothing.
		runCommandLine("bind click-1 -action selection_hier");
		runCommandLine("bind click-3 -action selection");

		runCommandLine("bind ctrl-click-1 -action selection_append");
		runCommandLine("bind shift-click-1 -action \"\"");
		
		// line-break edit
		//
		runCommandLine("bind \"click-1-button @iexplode\" -action iexplode-obj-const");
		runCommandLine("bind \"click-1-button @iexplode2\" -action iexplode-obj-const");

		runCommandLine("bind \"click-1-button @icollapse\" -action icollapse-obj-const");
		runCommandLine("bind \"click-1-button @icollapse2\" -action icollapse-obj-const");

		// bind resize
		runCommandLine("bind \"stroke-1-button @resize_ll\" -action callback -autoscroll "
		 + " -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_lr\" -action callback -autoscroll "
				+ " -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_ul\" -action callback -autoscroll "
				+ " -echo_type resize");
		runCommandLine("bind \"stroke-1-button @resize_ur\" -action callback -autoscroll "
				+ " -echo_type resize");
		
		// Clicks on fold and unfold buttons are passed to the view's callback.
		runCommandLine("bind \"click-1-button @hier_fold\" -action callback");
		runCommandLine("bind \"click-1-button @hier_unfold\" -action callback");
	}

	/**
	 * Bind the drag strokes to move the instances and ports
	 */
	private void bindInstanceDragStrokes() {
		// Plain strokes move instances, graphics and ports, and Ctrl strokes copy them with a
		// "Copy" echo. The Ctrl half is identical to bindCopyDragStrokes, so either method leaves
		// the copy bindings in place.
		String callbackType = "callback";
		// bind instance dragging
		runCommandLine("bind stroke-1-inst " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag");
		runCommandLine("bind stroke-1-cgraphic " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag");

		// bind copy dragging
		runCommandLine("bind ctrl-stroke-1-inst " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag"
				+ " -echo_text Copy -format (,-,)");
		runCommandLine("bind ctrl-stroke-1-cgraphic " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag"
				+ " -echo_text Copy -format (,-,)");

		// bind port dragging
		runCommandLine("bind stroke-1-port " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag");
		runCommandLine("bind stroke-1-portBus " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag");

		// bind port copy dragging
		runCommandLine("bind ctrl-stroke-1-port " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag"
				+ " -echo_text Copy -format (,-,)");
		runCommandLine("bind ctrl-stroke-1-portBus " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag"
				+ " -echo_text Copy -format (,-,)");
	}

	/**
	 * Bind the drag strokes to copy the instances and ports
	 */
	private void bindCopyDragStrokes() {
		// Binds only the four Ctrl copy strokes, leaving plain move strokes as they were.
		String callbackType = "callback";
		// bind copy dragging
		runCommandLine("bind ctrl-stroke-1-inst " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag"
				+ " -echo_text Copy -format (,-,)");
		runCommandLine("bind ctrl-stroke-1-cgraphic " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag"
				+ " -echo_text Copy -format (,-,)");

		// bind port copy dragging
		runCommandLine("bind ctrl-stroke-1-port " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag"
				+ " -echo_text Copy -format (,-,)");
		runCommandLine("bind ctrl-stroke-1-portBus " + " -action " + callbackType
				+ " -autoscroll" + " -echo_type instdrag"
				+ " -echo_text Copy -format (,-,)");
	}

	/**
	 * Unbind any drag strokes
	 */
	private void unbindDragStrokes() {
		// instance dragging
		//
		runCommandLine("bind stroke-1-inst " + " -action " + '\"' + '\"');
		runCommandLine("bind stroke-1-cgraphic " + " -action " + '\"' + '\"');

		// copy dragging
		//
		runCommandLine("bind ctrl-stroke-1-inst " + " -action " + '\"' + '\"');
		runCommandLine("bind ctrl-stroke-1-cgraphic " + " -action " + '\"' + '\"');

		// port dragging
		//
		runCommandLine("bind stroke-1-port " + " -action " + '\"' + '\"');
		runCommandLine("bind stroke-1-portBus " + " -action " + '\"' + '\"');
		
		runCommandLine("bind ctrl-stroke-1-port " + " -action " + '\"' + '\"');
		runCommandLine("bind ctrl-stroke-1-portBus " + " -action " + '\"' + '\"');
	}

	/**
	 * Bind zooming and zoom rectangle strokes
	 */
	public void bindZoomStrokes() {
		// With swapped buttons, the plain and Ctrl corner strokes are first cleared, stroke-1
		// becomes pan, and stroke-2 is cleared.
		if (AppEnvironment.swapLeftMiddleButtons()) {
			runCommandLine("bind stroke-nw-1 -action \"\"");
			runCommandLine("bind stroke-ne-1 -action \"\"");
			runCommandLine("bind stroke-sw-1 -action \"\"");
			runCommandLine("bind stroke-se-1 -action \"\"");
			runCommandLine("bind ctrl-stroke-nw-1 -action \"\"");
			runCommandLine("bind ctrl-stroke-ne-1 -action \"\"");
			runCommandLine("bind ctrl-stroke-sw-1 -action \"\"");
			runCommandLine("bind ctrl-stroke-se-1 -action \"\"");
			runCommandLine("bind stroke-1 -action pan");
			runCommandLine("bind stroke-2 -action \"\"");
		} else {
			runCommandLine("bind stroke-1 -action \"\"");
		}
		// Direction gestures on the (possibly swapped) first button: northwest calls back for zoom
		// fit, northeast zooms out only if enabled, southeast draws a zoom-area rectangle, and
		// southwest zooms in.
		runCommandLine("bind stroke-nw-"+ AppEnvironment.swapMouseButtonId(1) + " -action callback"
				+ " -echo_type line -echo_text \"Zoom fit\"" + StrokeBindings.echoOptions());

		if (isZoomOutEnabled()) {
			runCommandLine("bind stroke-ne-"+ AppEnvironment.swapMouseButtonId(1) + " -action zoom_out"
					+ " -echo_type line -echo_text \"Zoom -%z\"" + StrokeBindings.echoOptions());
		} else {
			runCommandLine("bind stroke-ne-"+ AppEnvironment.swapMouseButtonId(1) + " -action \"\"");
		}
		runCommandLine("bind stroke-se-"+ AppEnvironment.swapMouseButtonId(1) + " -action callback"
				+ " -echo_type rectangle -autoscroll -echo_text \"Zoom area\"" + StrokeBindings.echoOptions());

		runCommandLine("bind stroke-sw-"+ AppEnvironment.swapMouseButtonId(1) + " -action zoom_in2"
				+ " -echo_type line -echo_text \"Zoom +%z\"" + StrokeBindings.echoOptions());
		// In swapped mode the same four gestures are also bound with Ctrl on button 1.
		if (AppEnvironment.swapLeftMiddleButtons()) {
			runCommandLine("bind ctrl-stroke-nw-1 -action callback"
					+ " -echo_type line -echo_text \"Zoom fit\"" + StrokeBindings.echoOptions());
			if (isZoomOutEnabled()) {
				runCommandLine("bind ctrl-stroke-ne-1 -action zoom_out"
						+ " -echo_type line -echo_text \"Zoom -%z\"" + StrokeBindings.echoOptions());
			} else {
				runCommandLine("bind ctrl-stroke-ne-1 -action \"\"");
			}
			runCommandLine("bind ctrl-stroke-se-1 -action callback"
					+ " -echo_type rectangle -autoscroll -echo_text \"Zoom area\"" + StrokeBindings.echoOptions());

			runCommandLine("bind ctrl-stroke-sw-1 -action zoom_in2"
					+ " -echo_type line -echo_text \"Zoom +%z\"" + StrokeBindings.echoOptions());

		}

		// set the rubberband color
		//
		Color rubberBandColor = Color.black;
		// The rubberband text size follows the tooltip font when the look and feel defines one;
		// otherwise the engine's size is kept, and the color is always black.
		Font font = UIManager.getFont("ToolTip.font");
		if (font != null) {
		nlviewCore.setRubberbandfontsize(font.getSize());
		}
		nlviewCore.setRubberbandcolor(rubberBandColor);
	}

	/**
	 * Unbind zooming and zoom rectangle strokes
	 */
	public void unbindZoomStrokes() {
		// Mirrors bindZoomStrokes; outside swapped mode stroke-1 and stroke-2 are left untouched.
		if (AppEnvironment.swapLeftMiddleButtons()) {
			runCommandLine("bind stroke-1 -action \"\"");
			runCommandLine("bind stroke-2 -action \"\"");
			runCommandLine("bind ctrl-stroke-nw-1 -action \"\"");
			runCommandLine("bind ctrl-stroke-ne-1 -action \"\"");
			runCommandLine("bind ctrl-stroke-se-1 -action \"\"");
			runCommandLine("bind ctrl-stroke-sw-1 -action \"\"");
		}
		runCommandLine("bind stroke-nw-"+ AppEnvironment.swapMouseButtonId(1) + " -action \"\"");

		runCommandLine("bind stroke-ne-"+ AppEnvironment.swapMouseButtonId(1) + " -action \"\"");

		runCommandLine("bind stroke-se-"+ AppEnvironment.swapMouseButtonId(1) + " -action \"\"");

		runCommandLine("bind stroke-sw-"+ AppEnvironment.swapMouseButtonId(1) + " -action \"\"");
	}
	/**
	 * Invoke the fullfit command and zoom to fit
	 */
	@Override
	public void zoomToFit() {
		// After fullfit the zoom is capped at the UI scale factor divided by 100. With scale 150
		// the cap is 1.5, so a fit zoom of 3.0 is set to 1.5. No cap applies when the factor is 5
		// or more.
		runCommandWithArg("fullfit", null);
		
		// Limit the zoom after fitting to the UI scale factor
		float zoomFactorForVisibleObject = ComponentUtils.getScaleFloat() / 100f;
		if (getZoom() > zoomFactorForVisibleObject && zoomFactorForVisibleObject < 5f) {
			setZoom(zoomFactorForVisibleObject);
		}
	}

	/**
	 * Invoke the zoomrect command and zoom to a rectangle
	 *
	 * @param x1
	 *            the x location of the first corner
	 * @param y1
	 *            the y location of the first corner
	 * @param x2
	 *            the x location of the second corner
	 * @param y2
	 *            the y location of the second corner
	 */
	public void zoomToRect(int x1, int y1, int x2, int y2) {
		// The corner coordinates are passed to zoomrect as decimal strings.
		runCommandWithFourArgs("zoomrect", Integer.toString(x1), Integer
				.toString(y1), Integer.toString(x2), Integer.toString(y2));
	}

	/**
	 * Zooming is permitted for this view
	 *
	 * @return always returns {@code true}
	 */
	@Override
	public boolean isZoomEnabled() {
		return true;
	}

	/**
	 * Get the scrollable view object for this view
	 *
	 * @return the viewPanel object for the viewer
	 */
	@Override
	public WorldViewOverview getScrollable() {
		return viewPanel.getScrollable();
	}

	/**
	 * Return the current zoom factor of the viewer
	 *
	 * @return the zoom factor as a numeric value
	 */
	public float getZoom() {
		// The engine's zoom reply is split and its first token parsed, so "1.25" yields 1.25f; a
		// null or empty reply yields 0.0f.
		String zoomValue = queryNlview("zoom");
		float retVal = 0.0f;
		if (zoomValue != null && zoomValue.length() > 0) {
			NlviewArgList nlviewArgList = new NlviewArgList();
			try {
				nlviewArgList.split(zoomValue);
			} catch (NlviewArgListException ex) {
				AppEnvironment.logException(ex);
			}

			retVal = Float.parseFloat(nlviewArgList.item(0));
		} 
		return retVal;
	}
	
	/**
	 * Set the current zoom factor of the viewer
	 * 
	 * @param zoom
	 *            the zoom factor
	 */
	public void setZoom(float zoom) {
		runCommandWithArg("zoom", Float.toString(zoom));
	}

	/**
	 * Search and center the selection via the search command
	 *
	 * @param col
	 *            the Collection of NlviewArgList objects to search for, These
	 *            values will be converted to a list that is suitable for the
	 *            Nlview search command
	 * @param zoomToSelection
	 *            indicates whether or not to zoom to the selection
	 * @return true if objects were found using the search command
	 */
	public boolean searchAndCenter(Collection<NlviewArgList> col, boolean zoomToSelection) {

		// Each non-hidden item is searched exactly by type (item 0) and name (item 1), with a view
		// (item 2) only when the list has exactly three entries. Every hit is merged into one
		// list, and all hits are centered together, zoomed if requested. An empty collection or no
		// hits returns false and sends no center command.
		boolean retVal = false;
		NlviewArgList argListSearch = new NlviewArgList();
		for (NlviewArgList item : col) {
			if (isHidden(item)) {
				continue;
			}
			String type = item.item(0);
			String name = item.item(1);
			String view = null;
			if (item.length() == 3) {
				view = item.item(2);
			}
			String searchResults = runCommandWithFourArgs("search", "-exact", type, name, view);
			if (searchResults.length() != 0) {
				argListSearch.append(item.merge());
				retVal = true;
			}
		}
		if (retVal) {
			if (zoomToSelection) {
				runCommandWithThreeArgs("center_objects", "-all", "-zoom_to", argListSearch
						.merge());

			} else {
				runCommandWithTwoArgs("center_objects", "-all",
						argListSearch.merge());
			}
		}
		return retVal;
	}
	
	/**
	 * Instruct Nlview to move objects along the vertical axis.
	 * @param objects
	 * 		A collection of {@link SelectableObject}
	 * @param numberOfRows
	 * 		number of rows to shift; each row is 10 units.
	 */
	private void arrangeObjects(Collection<SelectableObject> objects, int numberOfRows) {
		// Each row is 10 units, so moving down two rows from y=100 gives y=120, and moving up two
		// rows gives y=80. Items that canMove rejects are skipped.
		for (SelectableObject item : objects) {
			if ( ! canMove(item)) {
				continue;
			}
			// Anchor nodes keep their level and x, and only y changes.
			if ( item instanceof AnchorNode) {
				AnchorNode addr = (AnchorNode) item;
				String level = Integer.toString(getLevel(addr));
				String y = Integer.toString(getY(addr) + (numberOfRows * 10));
				String x = Integer.toString(getX(addr));
				BlockDesignCommands.setCellLocation(m_blkEditor.getProject(),  m_blockDesign, addr, level, x, y);
			} else if ( item instanceof BusEndpoint || item instanceof BlockPort) {
				if ( item instanceof BusEndpoint) {
					BusEndpoint intf = (BusEndpoint) item;
					if ( ! intf.getParent().equals(m_interfaceContainer)) {
						continue;
					}
					int maxLevel = getLevelCount() ;
					int currentLevel = getLevel(item);
					// Bus endpoints move only if they belong to the shown container and sit on the
					// first or last level; with 4 levels, that means level 0 or 3.
					if (currentLevel == 0 || currentLevel == maxLevel -1) {
						int y = getY(intf);
						int x = getX(intf);

						String zValue = Integer.toString(y + (numberOfRows * 10));
						BlockDesignCommands.setIntfLocation(m_blkEditor.getProject(),  m_blockDesign, intf, Integer.toString(x), zValue);
					}
				} 
				if ( item instanceof BlockPort) {
					BlockPort ipPort = (BlockPort) item;
					if ( ! ipPort.getParent().equals(m_interfaceContainer)) {
						continue;
					}
					int maxLevel = getLevelCount() ;
					int currentLevel = getLevel(item);
					// Ports follow the same rule as bus endpoints: they must belong to the shown
					// container and sit on the first or last level.
					if (currentLevel == 0 || currentLevel == maxLevel -1) {
						int y = getY(ipPort);
						int x = getX(ipPort);
						String zValue = Integer.toString(y + (numberOfRows * 10));
						
						BlockDesignCommands.setPortLocation(m_blkEditor.getProject(),  m_blockDesign, ipPort, Integer.toString(x), zValue);
					}
				} 
			} else if ( item instanceof BlockConnection) {
				// Connections are not relocated here; the annotation manager shifts them by the
				// row count.
				annotationStore.shiftVertically((BlockConnection) item, numberOfRows);
			}
		}
	}

}
