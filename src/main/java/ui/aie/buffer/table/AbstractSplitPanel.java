package ui.aie.buffer.table;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.MemoryTile;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.StallMap;
import ui.aie.buffer.Tile;
import ui.aiengine.session.RunSummarySelectable;
import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportPanel;
import ui.views.PlanaheadTab;
import ui.c.j.e.menu.ReportHelper;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Toggleable;
import ui.frmwork.ZoomableComponent;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.hints.ProportionalSplitPane;
import ui.views.fed.utils.FedUtils;

/**
 * Report panel that places the subclass's top content above a SolutionTabs detail panel in a
 * proportional split.
 */
public abstract class AbstractSplitPanel extends ReportPanel implements ZoomableComponent, EmptyMarker, Toggleable, CurrentLayoutProvider {
   private SolutionTabs detailPanel;
   private AieGraphModel dataModel;
   private ProportionalSplitPane splitPane;
   private JPanel topPanel;
   private JPanel undockedContent;

   public AbstractSplitPanel(ReportBase container, AieGraphModel data) {
      super(container);
      this.dataModel = data;
      initLayout();
   }

   public Profile.ProfileSummary getProfileSummary() {
      RunSummarySelectable report = ReportHelper.getProjectIfExtended(getSolutionModel());
      return report != null ? report.getProfileSummary() : null;
   }

   public StallMap getGraph() {
      return detailPanel.getGraph();
   }

   protected void initLayout() {
      // The detail panel is built before the top content. Both run from the constructor, so
      // subclass overrides of createTopContent execute before the subclass's own fields are
      // initialised.
      detailPanel = createDetailPanel();
      splitPane = new ProportionalSplitPane(0);
      topPanel = new JPanel(new BorderLayout());
      topPanel.setBorder(ComponentUtils.createColoredBorder(0, 0, 1, 0, ThemeColors.getSeparatorColor()));
      JPanel center = createTopContent();
      topPanel.add(center, BorderLayout.CENTER);
      splitPane.add(topPanel);
      splitPane.add(detailPanel);
      splitPane.setShowGripper(true);
      splitPane.setProportionalLayout(true);
      // The top content gets 70% of the split and the detail panel the rest.
      splitPane.setProportions(new double[]{0.7});
      add(splitPane, BorderLayout.CENTER);
   }

   protected SolutionTabs createDetailPanel() {
      return new SolutionTabs(this);
   }

   public abstract ZoomableComponent createMainView();

   protected abstract JPanel createTopContent();

   /** The report this panel shows. */
   public ReportBase getReport() {
      return getOwner();
   }

   /** The tab that holds this panel. */
   public PlanaheadTab getContainer2() {
      return getHost();
   }

   // The edit contract of the report panels; a panel with editable content overrides it.

   /** True when the panel's content can be saved; false by default. */
   public boolean isSaveable() {
      return false;
   }

   /** Drops the panel's pending edit state; nothing by default. */
   public void clearState() {
   }

   /** True when the panel can be reset; false by default. */
   public boolean isResetEnabled() {
      return false;
   }

   /** Resets the panel's state; nothing by default. */
   public void resetState() {
   }

   /** Resets the panel: the same as {@link #resetState()}. */
   public void reset() {
      resetState();
   }

   /** True when the panel's content can be edited; false by default. */
   public boolean isEditable() {
      return false;
   }

   /** True when the panel holds edits not yet applied; false by default. */
   public boolean hasChanges() {
      return false;
   }

   /** True when the panel's edits are valid; true by default. */
   public boolean isValidState() {
      return true;
   }

   /** Undoes the last edit; nothing by default. */
   public void undoEdit() {
   }

   /** Redoes the last undone edit; nothing by default. */
   public void redoEdit() {
   }

   /** Selects everything the panel shows; nothing by default. */
   public void selectAll() {
   }

   /** True when the panel's view has a selection it can act on; false by default. */
   public boolean isSelectionActive() {
      return false;
   }

   /** True when the panel's view has highlights it can act on; false by default. */
   public boolean isShowingTables() {
      return false;
   }

   /** Acts on the highlights of the panel's view; nothing by default. */
   public void toggleTables() {
   }

   /** Clears the panel's selection; nothing by default. */
   public void clearSelection() {
   }

   public SolutionTabs getDetailPanel() {
      return detailPanel;
   }

   public AieGraphModel getDataModel() {
      return dataModel;
   }

   /**
    * Every call builds new top content through createTopContent rather than moving the existing
    * component.
    */
   public void setTopPanelDocked(boolean docked) {
      if (docked) {
         if (undockedContent != null) {
            remove(undockedContent);
            undockedContent = null;
         }
         topPanel.removeAll();
         topPanel.add(createTopContent());
         add(splitPane);
      } else {
         remove(splitPane);
         if (undockedContent != null) {
            remove(undockedContent);
         }
         undockedContent = createTopContent();
         add(undockedContent);
      }
      getDetailPanel().repaint();
      splitPane.repaint();
      revalidate();
   }

   public String getItemLabel(SelectableObject object) {
      ArrayList<String> details = null;
      if (object instanceof Buffer) {
         details = ((Buffer) object).describe(dataModel);
      } else if (object instanceof BlockInstance) {
         details = ((BlockInstance) object).getDescriptionLines(dataModel);
      } else if (object instanceof BlockPort) {
         details = ((BlockPort) object).getTooltipLines();
      } else if (object instanceof Net) {
         details = ((Net) object).getTooltipLines();
      } else if (object instanceof Tile) {
         details = ((Tile) object).getStatusLines(dataModel);
      } else if (object instanceof MemoryTile) {
         details = ((MemoryTile) object).getDetails(dataModel);
      }
      // Object types without a case here get an empty label.
      return (details != null) ? joinLabels(details) : "";
   }

   // the first line is dropped, the rest are joined
   private String joinLabels(ArrayList<String> labels) {
      String label = "";
      labels.remove(0);
      for (String s : labels) {
         label = FedUtils.appendLine(label, s);
      }
      return label;
   }

   @Override
   public void cleanup() {
      // The detail panel is cleaned up before the panel's own cleanup.
      detailPanel.cleanup();
      super.cleanup();
   }
}
