package ui.views.plot.realtime;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.collapsible.GadgetWrapper;
import ui.utils.collapsible.CollapsiblePaneGadget;
import ui.views.hardware.common.ComponentDisposer;
import ui.views.hardware.plot.realtime.ChartDataSource;
import ui.resources.Strings2;

/**
 * A gadget for displaying real time plots. The plot is shown in a
 * {@link PlotPanel} instance inside the content pane of this gadget.
 *
 */
@SuppressWarnings("serial")
public class RealTimePlotGadget extends AbstractGadget implements
		GuiEventListener {
	/**
	 * The source of chart data that feeds real time data
	 */
	private ChartDataSource dataSource;
	/**
	 * The frame that holds subcomponents of the gadget
	 */
	private CollapsiblePaneGadget gadgetFrame;
	/**
	 * The contents of the collapsible pane of the gadget
	 */
	private GadgetWrapper maximizableComponent;
	/**
	 * The width of the real time plot
	 */
	private int width;
	/**
	 * The height of the real time plot
	 */
	private int height;
	/**
	 * The panel containing the real time plot
	 */
	private PlotPanel plotPanel;
	/**
	 * The overlay panel that holds the real time plot
	 */
	private OverlayPanel overlay;
	/**
	 * A styled label in the overlay
	 */
	private StyledLabel errorLabel;

	/**
	 * An enumeration for all supported real time plot types: Slicer Eye,
	 * Histogram or Signal-to-Noise Ratio.
	 *
	 */
	public enum PlotType {
		/** eye slicer plot */
		SLICER_EYE("Slicer Eye", Strings2.SioRealTimePlotGadget_SLICER_EYE),
		/** histogram-based plot */
		HISTOGRAM("Histogram", Strings2.SioRealTimePlotGadget_HISTOGRAM),
		/** signal-to-noise ratio plot */
		SIGNAL_TO_NOISE_RATIO("Signal-to-Noise Ratio", Strings2.SioRealTimePlotGadget_SIGNAL_TO_NOISE_RATIO);

		/**
		 * Returns a PlotType given a name
		 *
		 * @param name the given name
		 * @return PlotType the PlotType associated with the given name
		 */
		public static PlotType fromName(String name) {
			// Matches the constant name such as "HISTOGRAM", not the display label "Histogram". An
			// unknown name throws IllegalArgumentException and null throws NullPointerException.
			return Enum.valueOf(PlotType.class, name);
		}

		/**
		 * Initializes a PlotType instance for eye slicer, histogram or signal-to-noise 
		 * ratio. 
		 * 
		 * @param name the name of this PlotType
		 * @param resource the resource associated with this PlotType
		 */
		PlotType(String name, Resource2 resource) {
			this.label = name;
			this.m_resource = resource;
		}

		/**
		 * Returns the label of this type which is either slicer eye, histogram or
		 * signal-to-noise ratio.
		 * 
		 * @return String the label of this PlotType
		 */
		public String getKey() {
			return label;
		}

		/**
		 * Returns the resource associated with this PlotType.
		 * 
		 * @return ResourceKey the resource associated with this PlotType
		 */
		public Resource2 getResource() {
			return m_resource;
		}

		/**
		 * Indicates if the label of this PlotType matches a given name, ignoring case.
		 * 
		 * @param name the given type
		 * @return boolean true if this PlotType matches a given type, and false if otherwise
		 */
		public boolean matchesKey(String name) {
			// equalsIgnoreCase returns false for null, so the is* helpers below answer false for a
			// null name instead of throwing.
			return this.label.equalsIgnoreCase(name);
		}

		/**
		 * The plot label.
		 */
		private String label;
		/**
		 * The resource of the plot.
		 */
		private Resource2 m_resource;
	}

	/**
	 * Indicates if a given plot type is Signal To Noise ratio plot.
	 * 
	 * @param name the given plot type
	 * @return boolean true if a given type is Signal To Noise ratio plot,
	 *         and false if otherwise
	 */
	public static boolean isSignalToNoiseRatio(String name) {
		// These helpers compare against the display label ("Signal-to-Noise Ratio"), not the
		// constant name that fromName expects.
		return PlotType.SIGNAL_TO_NOISE_RATIO.matchesKey(name);
	}

	/**
	 * Indicates if a given plot type is histogram plot.
	 * 
	 * @param name the given plot type
	 * @return boolean true if a given type is histogram plot, and false if
	 *         otherwise
	 */
	public static boolean isHistogram(String name) {
		return PlotType.HISTOGRAM.matchesKey(name);
	}

	/**
	 * Indicates if a given plot type is an eye slicer.
	 * 
	 * @param name the given plot type
	 * @return boolean true if a given type is eye slicer plot, and false if otherwise
	 */
	public static boolean isSlicerEye(String name) {
		return (PlotType.SLICER_EYE.matchesKey(name));
	}

	/**
	 * Initializes this RealTimePlotGadget instance.
	 *
	 * @param dataSource the source of chart data that feeds real time data
	 * @param schemeName the name of the gadget
	 * @param width the width of the real time plot
	 * @param height the height of the real time plot
	 */
	public RealTimePlotGadget(ChartDataSource dataSource, String schemeName, int width, int height) {
		// This key is what initPlot later reads through getKey. PlotPanel builds a chart only when
		// it equals one of the PlotType labels, ignoring case.
		super(schemeName);
		// save data
		this.dataSource = dataSource;
		this.width = width;
		this.height = height;
	}

	protected void initContentPane() {
	}

	/**
	 * Initializes a plot panel and overlay panel to plot this PlotType
	 */
	protected void initPlot() {
		String key = getKey();
		// With a blank key, no plot panel or overlay is created. The content pane stays empty, and
		// updateOverlay, reloadData and stopPlot then do nothing.
		if (StringUtils2.hasText(key)) {
			plotPanel = new PlotPanel(dataSource.getHardwareView(), dataSource.getDataProvider(), dataSource.getDataSet(), key);
			if (plotPanel != null) {
				overlay = new OverlayPanel(plotPanel);
				// The overlay starts out carrying this error message. updateOverlay hides it once
				// the plot reports data.
				errorLabel = StyledLabelBuilder.createStyledLabel("Cannot obtain " + key + " data" + "\n");
				overlay.addOverlayComponent(errorLabel);
			}
		}
	}

	/**
	 * Creates and returns a GadgetComponent for this PlotType
	 * 
	 * @return GadgetComponent the created GadgetComponent for this PlotType
	 */
	@Override
	public GadgetComponent createGadgetComponent() {
		// create collapsible pane
		gadgetFrame = new CollapsiblePaneGadget(this);
		// BorderLayout lets the overlay, added without a constraint, fill the whole content pane.
		gadgetFrame.getContentPane().setLayout(new BorderLayout());
		// Title clicks, close and expand are all disabled, so the maximize and restore buttons are
		// the only ways to change the pane.
		gadgetFrame.setCollapseOnTitleClick(false);
		gadgetFrame.setBorder(null);
		gadgetFrame.setCloseButtonVisible(false);
		gadgetFrame.getExpandButton().setVisible(false);
		// create plot panel
		initPlot();
		// The overlay is null when the key was blank.
		if (overlay != null) {
			gadgetFrame.getContentPane().add(overlay);
			// The message shows until the first updateOverlay call finds data, so an empty plot
			// never appears without explanation.
			overlay.setOverlayVisible(true);
		}
		// create content pane
		maximizableComponent = new GadgetWrapper(gadgetFrame);
		maximizableComponent.setBorder(null);
		// maximize the component with the maximize button
		gadgetFrame.getMaximizeButton().addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The manager enlarges the component first, and then the pane flag is set so the
				// restore button applies.
				gadgetFrame.getGadget().getGadgetManager().maximizeGadgetComponent(maximizableComponent);
				gadgetFrame.setMaximized(true);
			}
		});
		// restore the component with the restore button
		gadgetFrame.getRestoreButton().addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 2L;

			@Override
			public void actionPerformed(ActionEvent e) {
				gadgetFrame.getGadget().getGadgetManager().restoreGadgetComponent();
				gadgetFrame.setMaximized(false);
			}
		});
		// create return component
		return maximizableComponent;
	}

	/**
	 * Updates the plot overlay.
	 */
	public void updateOverlay() {
		if (plotPanel != null) {
			if (overlay != null) {
				// The error overlay is visible exactly while the plot has no data.
				overlay.setOverlayVisible(!plotPanel.hasData());
			}
		}
	}

	/**
	 * Updates the plot panel with new data.
	 */
	public void reloadData() {
		if (plotPanel != null) {
			plotPanel.refreshData();
		}
	}

	/**
	 * Stops the plot by removing all plot data.
	 */
	public void stopPlot() {
		if (plotPanel != null) {
			plotPanel.stopPlot();
		}
	}

	/**
	 * Cleans up the component.
	 */
	@Override
	public void disposeGadgetComponent(GadgetComponent gadgetComponent) {
		ComponentDisposer.dispose(gadgetComponent);
	}

	/**
	 * Handles all notifications.
	 *
	 * @param event the GUI event	
	 */
	@Override
	public void handleGuiEvent(GuiEvent event) {
	}

	/**
	 * Holds the labels of the supported plot types.
	 */
	private void initLabels() {
		String sliceLabel = "Slicer Eye";
		String histLabel = "Histogram";
		String ratio = "Signal-to-Noise Ratio";
	}

}
