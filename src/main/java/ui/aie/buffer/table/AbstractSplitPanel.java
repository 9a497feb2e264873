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
         topPanel.add(createTopContent());
         add(splitPane);
      } else {
         remove(splitPane);
         add(createTopContent());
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
