/*
 * Builds a collapsible dashboard gadget that shows one statistic as a chart or a table. The
 * constructor stores the dashboard panel, registers with the ExperimentRegistry and calls
 * buildContent, which wraps the content in a scroll pane held in contentComponent.
 * createGadgetComponent later wraps that in a CollapsiblePaneGadget with edit, maximize and
 * restore controls. refresh rebuilds the content and title and swaps them into the existing pane,
 * so createGadgetComponent must have run first. A pane listener keeps the collapsed flag in step
 * so rebuilt panes can restore it, and disposeGadgetComponent or cleanup removes the registry
 * listener.
 */
package ui.views.ndpa;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import ui.PlanAheadTab;
import ui.UiAnnotations;
import ui.data.experiment.ExperimentRegistry;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.dlg.gadget.GadgetConfigDialog;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.collapsible.CollapsiblePaneGadget;
import ui.utils.hints.collapsible.GadgetWrapper;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.views.ndpa.protobuf.NDPA;
import ui.e.icon.Icons;

public class NdpaGadget extends AbstractGadget implements GuiEventListener {
	private JComponent contentComponent;
	private DashboardPanel parentView;
	private CollapsiblePaneGadget collapsePane;
	private GadgetWrapper gadgetComponent;
	private NdpaBasePanel contentView; // content panel for the gadget
	private ResourceJideButton editButton;
	private ResourceJideButton secondaryButton;
	private String widgetName;
	private int row;
	private int column;
	private boolean collapsed = false;
	private NdpaDashboard.ReportType statistic;
	private String subtitle;

	/**
	 * parentView must be assigned before the registry call, because getProjectModel reaches the
	 * project through parentView.getFrame().
	 */
	public NdpaGadget(DashboardPanel parentView, String widgetName, NdpaDashboard.ReportType statistic, int row, int column, String subtitle) {
		super(widgetName);
		this.subtitle = widgetName;
		
		this.parentView = parentView;
		this.statistic = statistic;
		this.widgetName = subtitle;
		
		ExperimentRegistry.getInstance().addListener(getProjectModel(), this);

		setPosition(row, column);

		buildContent();
	}

	/**
	 * This is the only place row and column change; mouseReleased compares them with the gadget's
	 * current place in the dashboard to detect a move.
	 */
	public void setPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}
	
    /**
     * Build the content for the gadget.
     * An optional message panel goes to the bottom and the widget's chart or table to the center. 
     */
    protected void buildContent() {
		OverlayMessage overlay = new OverlayMessage();
		TextPanel contentPanel = new TextPanel(new BorderLayout());
		
		final NdpaDashboardView view = getParentView().getDashboardView();
		
		// The message panel is added only when the overlay message has text. It gets its own
		// scroll pane and forwarder so wheel events pass outward once it reaches an edge.
		if (StringUtils2.hasText(overlay.getMessage())) {
			ResultsOverlayPanel messagePanel = new ResultsOverlayPanel(overlay);
			JScrollPane pane = new JScrollPane(messagePanel);
			pane.setBorder(null);
			pane.addMouseWheelListener(new NdpaBasePanel.ScrollWheelForwarder(pane));
			contentPanel.add(pane, BorderLayout.SOUTH);
		}

        // loadWidgetData reports whether data for the stored widget name was loaded, and
        // getWidgetType is read right after it. A CHART type yields an NdpaChart and a TABLE type
        // an NdpaTablePanel. If loading fails, no center content is added and contentView keeps
        // whatever it held before.
        if (NdpaWidgetHolder.loadWidgetData(widgetName))
        {
            if (NdpaWidgetHolder.getWidgetType().equals(NDPA.NDPA_Widget_Data.Widget_Type.CHART)) {
                contentView = new NdpaChart(view, getKey(), statistic);
                contentPanel.add(contentView, BorderLayout.CENTER);
            } else if (NdpaWidgetHolder.getWidgetType().equals(NDPA.NDPA_Widget_Data.Widget_Type.TABLE)) {
                contentView = new NdpaTablePanel(view, getKey(), statistic);
                contentPanel.add(contentView, BorderLayout.CENTER);
            }
        }
        else if (contentView != null) {
        }
		
		// The outer scroll pane becomes visible only once createContentPanel wraps
		// contentComponent.
		JScrollPane pane = new JScrollPane(contentPanel);
		pane.setBorder(null);
		pane.addMouseWheelListener(new NdpaBasePanel.ScrollWheelForwarder(pane));
		setContentComponent(pane);
    }

	private ProjectManager getProjectModel() {
		return getProject().getProject();
	}
	
	/**
	 * Appends the subtitle in parentheses when it is not empty: a statistic named Power with
	 * subtitle core gives "Power (core)". subtitle must be non-null and collapsePane must already
	 * exist.
	 */
	private void updateTitle() {
	    String name = statistic.getName();
	    if (! subtitle.isEmpty()) {
	    	name += " (" + subtitle + ")";
	    }
		collapsePane.setTitle(name);
	}
	
	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public void refresh() {
		buildContent();
		updateTitle();
		// A fresh content pane is installed, and the stored collapsed state is applied to it so
		// that a refresh does not expand a collapsed gadget.
		getCollapsePane().setContentPane(createContentPanel());
		getCollapsePane().collapse(collapsed);
	}
	
	/**
	 * Only charts have a selection to clear; a table is left as it is.
	 */
	public void clearSelection() {
		if (contentView instanceof NdpaChart) {
			((NdpaChart) contentView).clearSelection();
		}
	}

	public GadgetWrapper getGadgetComponent() {
		return gadgetComponent;
	}

	public GadgetComponent createGadgetComponent() {
		collapsePane = new CollapsiblePaneGadget(this);
		// Title clicks do not collapse the pane because a double-click on it maximizes or restores
		// the gadget.
		collapsePane.setCollapseOnTitleClick(false);

		updateTitle();

		collapsePane.setBorder(null);
		collapsePane.setCloseButtonVisible(true);

		setupEditButton(collapsePane);

		collapsePane.setContentPane(createContentPanel());

		gadgetComponent = new GadgetWrapper(collapsePane);
		gadgetComponent.setBorder(null);
		gadgetComponent.setBackground(ThemeColors.getBackgroundColor());

		// Maximizing first expands a collapsed gadget so its content shows, then scrolls the
		// dashboard to the top; the restore handler reverses this through restoreScroll.
		collapsePane.getMaximizeButton().addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (collapsePane.isCollapsed()) {
					setCollapsed(false);
				}
				gadgetComponent.getGadget().getGadgetManager().maximizeGadgetComponent(gadgetComponent);
				collapsePane.setMaximized(true);
				parentView.scrollToTop();
			}
		});
		collapsePane.getRestoreButton().addActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				gadgetComponent.getGadget().getGadgetManager().restoreGadgetComponent();
				collapsePane.setMaximized(false);
				parentView.restoreScroll();
			}
		});

		collapsePane.addMouseListener(new MouseListener() {
			@Override
			@UiAnnotations.OverrideMarker
			public void mouseClicked(MouseEvent e) {
				// The visibility of the maximize button tells which state the gadget is in:
				// visible means it can still be maximized, otherwise a double-click restores it.
				if (e.getClickCount() == 2) {
					if (collapsePane.getMaximizeButton().isVisible()) {
						if (collapsePane.isCollapsed()) {
							setCollapsed(false);
						}
						gadgetComponent.getGadget().getGadgetManager().maximizeGadgetComponent(gadgetComponent);
						collapsePane.setMaximized(true);
						parentView.scrollToTop();
					} else {
						gadgetComponent.getGadget().getGadgetManager().restoreGadgetComponent();
						collapsePane.setMaximized(false);
						parentView.restoreScroll();
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Searches every dashboard column for this gadget's component; its index inside
				// the column is compared with row, and the column index with column.
				NdpaDashboard dashboard = parentView.getDashboard();
				int columnCount = dashboard.getColumnCount();
				for (int col = 0; col < columnCount; col++) {
					Container gadgetContainer = dashboard.getGadgetContainer(col);
					int componentCount = gadgetContainer.getComponentCount();
					for (int i = 0; i < componentCount; i++) {
						if (gadgetContainer.getComponent(i).equals(gadgetComponent)) {
							// A move made while a background task runs is refused: an error dialog
							// is shown and relayout(false) is called on the dashboard panel.
							if (isMoved(i, col) && AppEnvironment.isTaskRunning()) {
								HOptionPane.showTranslated(parentView, "Backgroung task is running, cannot move gadgets", "Gadget cannot be moved", JOptionPane.ERROR_MESSAGE);
								parentView.relayout(false);
							}
							// break ends only the scan of the current column; the loop still goes
							// on through the remaining columns.
							break;
						}
					}
				}
				
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}
		});

		return gadgetComponent;
	}

    @Override
    public void handleGuiEvent(GuiEvent evt) {
        // not currently handled
    }

	/**
	 * Returns true when either coordinate differs from the stored position.
	 */
	private boolean isMoved(int row, int column) {
		if (this.row == row && this.column == column) {
			return false;
		} else {
			return true;
		}
	}

	private void openEditDialog() {
		GadgetConfigDialog dialog = new GadgetConfigDialog(getProject(), getParentView(), getKey(), statistic);
		dialog.showCentered();
	}

	private void setupEditButton(CollapsiblePaneGadget collapsePane) {
		editButton = createToolButton(Icons.PENCIL.getIcon(), "Edit", PAResource2.NDPADashboardGadget_EDIT);
		// The button is hidden for read-only projects. The click handler checks again because the
		// project can have changed since the button was made, and in that case it disables the
		// button instead of opening the dialog.
		editButton.setVisible(!getProjectModel().isReadOnlyProject());
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!getProjectModel().isReadOnlyProject()) {
					openEditDialog();
				} else {
					editButton.setEnabled(!getProjectModel().isReadOnlyProject());
				}
			}
		});
		collapsePane.insertButton(editButton, 1);

		final ResourceJideButton expandButton = collapsePane.getExpandButton();
		expandButton.setToolTipTextDirect("Collapse", true);
		// Keeps collapsed and the expand button's tooltip in step with the pane, so refresh and
		// applyCollapsedState restore the state the user chose.
		collapsePane.addCollapsiblePaneListener(new CollapsiblePaneListener() {
			public void paneExpanding(CollapsiblePaneEvent e) {
			}

			public void paneExpanded(CollapsiblePaneEvent e) {
				expandButton.setToolTipTextDirect("Collapse", true);
				NdpaGadget.this.collapsed = false;
			}

			public void paneCollapsing(CollapsiblePaneEvent e) {
			}

			public void paneCollapsed(CollapsiblePaneEvent e) {
				expandButton.setToolTipTextDirect("Expand", true);
				NdpaGadget.this.collapsed = true;
			}
		});
	}

    @Override
    public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
    	// This method and cleanup both unregister from the registry and from the project model.
    	// cleanup also nulls the pane and component references, after which refresh or
    	// setCollapsed would fail on the null pane.
    	ExperimentRegistry.getInstance().removeListener(getProjectModel(), this);
        getProjectModel().removeListener(this);
    }

    public void cleanup() {
    	ExperimentRegistry.getInstance().removeListener(getProjectModel(), this);
        getProjectModel().removeListener(this);
    	gadgetComponent = null;
    	collapsePane = null;
    	contentComponent = null;
    }

	/**
	 * Wraps the current contentComponent in an OverlayPanel with its overlay hidden, so
	 * buildContent must have set the component first; each call builds a new wrapper.
	 */
	public JComponent createContentPanel() {
		TextPanel panel = new TextPanel(new BorderLayout());
		panel.setBackground(ThemeColors.getBackgroundColor());
		panel.setOpaque(true);
		OverlayPanel overlayPanel = new OverlayPanel(contentComponent, false);
		overlayPanel.setOverlayVisible(false);
		panel.add(overlayPanel);
		panel.setBorder(ComponentUtils.createColoredBorder(3, 0, 0, 0, Color.white));
		return panel;
	}

	protected void setContentComponent(JComponent contentComponent) {
		this.contentComponent = contentComponent;
	}

	protected PlanAheadTab getProject() {
		return (PlanAheadTab) parentView.getFrame();
	}

	protected CollapsiblePaneGadget getCollapsePane() {
		return collapsePane;
	}

	/**
	 * Stores the state before collapsing the pane; the pane listener then records the same value.
	 */
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
		collapsePane.collapse(this.collapsed);
	}

	/**
	 * Applies the stored state again without changing it, for use after the pane has been rebuilt
	 * or re-added.
	 */
	public void applyCollapsedState() {
		collapsePane.collapse(collapsed);
	}

	protected DashboardPanel getParentView() {
		return parentView;
	}

	/**
	 * Registering with the shared ToolTipManager makes the tooltip show. The margins are cut to 2
	 * on the sides and 1 at top and bottom to keep the button small.
	 */
	private ResourceJideButton createToolButton(Icon icon, String toolTip, Resource2 resource) {
		ResourceJideButton button = new ResourceJideButton(icon, toolTip, resource);
		ToolTipManager.sharedInstance().registerComponent(button);
		Insets m = button.getMargin();
		m.left = 2;
		m.right = 2;
		m.top = 1;
		m.bottom = 1;
		button.setMargin(m);
		return button;
	}

    /**
     * Holds the message, action and tooltip that ResultsOverlayPanel reads when it builds its
     * link. As an inner class, each instance is bound to an enclosing NdpaGadget.
     */
    public class OverlayMessage {
        private String message;
        private AbstractAction action;
		private String tooltip;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public AbstractAction getAction() {
            return action;
        }

        public void setAction(AbstractAction action) {
            this.action = action;
        }

		public void setTooltip(String tooltip) {
			this.tooltip = tooltip;
		}

		public String getTooltip() {
			return tooltip;
		}
    }
}
