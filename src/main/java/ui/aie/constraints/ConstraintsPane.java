/*
 * Shows the details of a constraint chosen in a tree table on the left side of a split pane, with
 * an overlay panel on the right that holds the content panel. When the tree table's selection
 * state fires an event, handleGuiEvent picks one of four show methods by the selected constraint's
 * class. Each show method first calls setSelection, which clears the fields from the previous
 * selection and rebuilds the header. It then fills the content panel with a form and optional tree
 * tables, hides the overlay message and validates the root. For port constraints, resize listeners
 * size empty spacer panels so that the tables keep their natural width and the filler takes the
 * leftover height.
 */
package ui.aie.constraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.AreaConstraint;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.ConstraintNode;
import ui.aie.buffer.IsomorphicConstraint;
import ui.aie.buffer.NodeConstraint;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.Tile;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import app.graph.model.SourceLocation;
import ui.core.analysis.common.view.ReportPanel;
import ui.workspace.MainWorkspaceView;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.borders.SideLineBorder;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.report.actions.ReportActions;
import ui.core.resources.messages.Messages;

public class ConstraintsPane extends JPanel implements GuiEventListener {
   private ProportionalSplitPane splitPane;
   private AieGraphModel design;
   private ConstraintTreeDialog constraintsTable;
   private JPanel tablePanel;
   private ReportPanel root;
   /**
    * Last constraint shown; handleGuiEvent compares it by identity to skip rebuilding when the
    * same object is selected again.
    */
   private SelectableObject selection;
   private OverlayPanel overlay;
   /**
    * Holds the header in North and the per-constraint panel in Center; emptied by setSelection on
    * every new selection.
    */
   private JPanel contentPanel;
   private BufferConstraintsTable buffersTable;
   private ColocatedNodesTable constraintsTree;
   private ColocatedNodesTable groupNodesTree;
   private ColocatedNodesTable stampedGraphsTree;
   /**
    * Empty panels whose preferred sizes are set by the sync methods to push the tables to their
    * computed width and height.
    */
   private JPanel buffersSpacer;
   private JPanel constraintsSpacer;
   private JPanel groupSpacer;
   private FormPanel detailForm;
   private JPanel headerPanel;
   private ConstraintListPanel tileRangeList;
   /**
    * Resize listener that showPort attaches to contentPanel, kept so setSelection can detach it
    * before the next selection is built.
    */
   private ComponentAdapter contentResizeListener;

   public ConstraintsPane(ReportPanel root, AieGraphModel design) {
      // Both fields must be set before buildLayout, which hands root and design to the tree
      // dialog.
      this.design = design;
      this.root = root;
      this.setLayout(new BorderLayout());
      this.buildLayout();
   }

   public ReportPanel getRoot() {
      return this.root;
   }

   public AieGraphModel getDesign() {
      return this.design;
   }

   protected void buildLayout() {
      // Must run first because the overlay it creates becomes the second split component below.
      this.createOverlay();
      this.splitPane = new ProportionalSplitPane(1);
      String title = "Aie Constraints Tree Table";
      this.constraintsTable = new ConstraintTreeDialog(this.root, this.design, Messages.AieConstraintsPane_AIE_CONSTRAINTS_TREE_TABLE);
      this.tablePanel = new JPanel(new BorderLayout());
      this.tablePanel.add(this.constraintsTable, "Center");
      this.tablePanel.add(this.constraintsTable.getConstraintTreeTable(), "North");
      this.tablePanel.setBorder(ComponentUtils.createColoredBorder(0, 0, 0, 1, ThemeColors.getBorderColor()));
      // Registers this pane so selection changes in the constraints table reach handleGuiEvent.
      this.constraintsTable.getSelectionState().addListener(this);
      this.splitPane.add(this.tablePanel);
      this.splitPane.add(this.overlay);
      this.splitPane.setShowGripper(true);
      this.splitPane.setProportionalLayout(true);
      double[] proportions = new double[]{0.2};
      this.splitPane.setProportions(proportions);
      this.add(this.splitPane, "Center");
      this.overlay.setOverlayVisible(true);
   }

   private JPanel createOverlay() {
      this.contentPanel = new JPanel(new BorderLayout(5, 5));
      ComponentUtils.setPreferredWidth(this.contentPanel, ComponentUtils.scaleFloat(700.0F));
      // The overlay wraps contentPanel and shows the prompt message until a show method hides it.
      this.overlay = new OverlayPanel(this.contentPanel);
      this.overlay.setBackground(ThemeColors.getBackgroundColor());
      this.overlay.showMessage("Select a constraint from the constraints table");
      this.overlay.setOverlayVisible(true);
      Border border = BorderFactory2.createPanelBorder();
      this.overlay.setBorder(BorderFactory.createCompoundBorder(border, ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10)));
      return this.overlay;
   }

   private void setSelection(SelectableObject constraint) {
      // Clears the per-selection components so the sync methods and cleanup do not act on panels
      // from the previous constraint.
      this.detailForm = null;
      this.groupSpacer = null;
      this.constraintsSpacer = null;
      this.buffersSpacer = null;
      this.buffersTable = null;
      this.constraintsTree = null;
      this.groupNodesTree = null;
      // Set before buildHeader, because the header's type name and description both read this
      // field.
      this.selection = constraint;
      // Detaches the listener added by an earlier showPort, so resizing no longer calls
      // syncBuffersSize against the fields cleared above.
      if (this.contentResizeListener != null) {
         this.contentPanel.removeComponentListener(this.contentResizeListener);
         this.contentResizeListener = null;
      }
      this.contentPanel.removeAll();
      this.headerPanel = this.buildHeader();
      this.contentPanel.add(this.headerPanel, "North");
      new StatisticsTablePanel(false, new Insets(20, 0, 3, 3));
   }

   public SelectableObject getSelection() {
      return this.selection;
   }

   /**
    * Wraps an item in a selectable view; a non-null location adds a "Goto Constraint Source" entry
    * ahead of the default popup entries.
    */
   private SelectablePanel createItemView(SelectableObject item, final SourceLocation location) {
      SelectablePanel view = new SelectablePanel((MainWorkspaceView)this.root.getHost(), this.root, item) {
         @Override
         protected String getLabelText() {
            SelectableObject current = this.getItem();
            if (current == null) {
               return " ";
            } else if (current instanceof BlockInstance) {
               return ((BlockInstance)current).getFullName();
            } else {
               // A port is labelled with its node's full name, a slash and the port name, for
               // example "k1" and "in0" give "k1/in0".
               return current instanceof BlockPort ? ((BlockPort)current).getNode().getFullName() + "/" + current.getName() : super.getLabelText();
            }
         }

         @Override
         protected void fillPopupMenu(JPopupMenu menu) {
            if (location != null) {
               ConstraintsPane.this.addSourceMenuItem(menu, location);
            }

            super.fillPopupMenu(menu);
         }
      };
      view.setItem(item);
      return view;
   }

   private void addSourceMenuItem(JPopupMenu menu, final SourceLocation location) {
      ResourceMenuItem menuItem = new ResourceMenuItem("Goto Constraint Source", (Resource2)null);
      menuItem.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            // Maps the location's file name to an input file of the design; a null result shows a
            // warning dialog instead of opening a tab.
            File file = ConstraintsPane.this.design.findInputFile(location.getFile());
            if (file == null) {
               String message = "Unable to locate file '" + location.getFile() + "'";
               HOptionPane.showTranslated(ConstraintsPane.this.root, message, "Missing Source", 2);
            } else {
               // Opens the resolved file in a report tab positioned at the location's line.
               ReportActions.createReportTab(ConstraintsPane.this.contentPanel, file, location.getLine().intValue());
            }

         }
      });
      menu.add(menuItem);
   }

   public void showNode(NodeConstraint constraint) {
      // row advances once per form row, so each optional section below lands on the next free row.
      int column = 0;
      int row = 0;
      this.setSelection(constraint);
      JPanel panel = new JPanel(new BorderLayout());
      FormPanel form = new FormPanel(false, new Insets(10, 3, 3, 3));
      SelectablePanel nodeView = this.createItemView(constraint.resolveTile(this.design), null);
      form.addLabel(column, row, "Node:");
      JPanel rowPanel = new JPanel(new BorderLayout());
      rowPanel.add(nodeView, "West");
      form.addComponentRow(1, row++, rowPanel, true);
      PlacedSite site = constraint.getConstraintRange();
      if (site != null) {
         SourceLocation location;
         // Tile sites link to the source lock range, and any other site kind links to the sink
         // lock range.
         if (site instanceof Tile) {
            location = constraint.getSourceLockRange();
         } else {
            location = constraint.getSinkLockRange();
         }

         SelectablePanel siteView = this.createItemView((SelectableObject)site, location);
         form.addLabel(column, row, "Location:");
         rowPanel = new JPanel(new BorderLayout());
         rowPanel.add(siteView, "West");
         form.addComponentRow(1, row++, rowPanel, true);
      }

      if (constraint.getSlotIndex() != null) {
         form.addTextFieldWithLabel(column, row++, "Shim Channel:", constraint.getSlotIndex().toString(), Messages.AieConstraintsPane_SHIM_CHANNEL, false, false);
      }

      Buffer buffer = constraint.getBuffer(this.design);
      if (buffer != null) {
         SelectablePanel bufferView = this.createItemView(buffer, constraint.getLockConfig());
         bufferView.setItem(buffer);
         form.addLabel(column, row, "Reserved Memory:");
         form.addComponentRow(1, row++, bufferView, false);
      }

      // With tiles, the nodes table takes the Center and the form moves to North; without them the
      // form fills the Center.
      if (constraint.hasTiles()) {
         String title = "Nodes Tree Table";
         ColocatedNodesTable nodesTable = new ColocatedNodesTable(this.root, this, this.design, constraint, Messages.AieConstraintsPane_NODES_TREE_TABLE);
         JPanel nodesPanel = new JPanel(new BorderLayout(0, 0));
         nodesPanel.add(nodesTable, "Center");
         nodesPanel.add(nodesTable.getTreeTable(), "North");
         nodesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 2, 0), ComponentUtils.createColoredBorder(1, 1, 1, 1, ThemeColors.getBorderColor())));
         panel.add(nodesPanel, "Center");
      }

      panel.add(form, constraint.hasTiles() ? "North" : "Center");
      this.contentPanel.add(panel, "Center");
      this.overlay.setOverlayVisible(false);
      this.root.validate();
   }

   public void showPort(ConstraintNode constraint) {
      int column = 0;
      int row = 0;
      this.setSelection(constraint);
      JPanel panel = new JPanel(new BorderLayout());
      // Kept in a field because the sync methods subtract its height from the space available to
      // the tables.
      this.detailForm = new FormPanel(false, new Insets(10, 3, 3, 3));
      SelectablePanel portView = this.createItemView(constraint.getNode(), null);
      this.detailForm.addLabel(column, row, "Port:");
      JPanel portPanel = new JPanel(new BorderLayout());
      portPanel.add(portView, "West");
      this.detailForm.addComponentRow(1, row++, portPanel, true);
      ArrayList buffers = constraint.getConstraints();
      panel.add(this.detailForm, "North");
      // The buffers table takes the Center, and an empty spacer on the East is later sized to take
      // up the rest of the width.
      if (!buffers.isEmpty()) {
         JPanel buffersPanel = new JPanel(new BorderLayout());
         this.buffersSpacer = new JPanel();
         this.detailForm.addSectionLabel(column, row, "Buffers:", true);
         this.buffersTable = new BufferConstraintsTable(this, constraint);
         buffersPanel.add(this.buffersTable, "Center");
         buffersPanel.add(this.buffersSpacer, "East");
         panel.add(buffersPanel, "Center");
      }

      if (constraint.hasConstraints()) {
         JPanel constraintsPanel = new JPanel(new BorderLayout());
         JPanel treePanel = new JPanel(new BorderLayout());
         this.constraintsSpacer = new JPanel();
         String title = "Constraints Tree Table";
         this.constraintsTree = new ColocatedNodesTable(this.root, this, this.design, constraint, Messages.AieConstraintsPane_CONSTRAINTS_TREE_TABLE);
         treePanel.add(this.constraintsTree.getTreeTable(), "North");
         treePanel.add(this.constraintsTree, "Center");
         constraintsPanel.add(this.constraintsSpacer, "East");
         constraintsPanel.add(treePanel, "Center");
         // When both tables exist, the constraints tree moves to South and gets groupSpacer under
         // it to take up leftover height.
         if (!buffers.isEmpty()) {
            this.groupSpacer = new JPanel(new BorderLayout());
            constraintsPanel.add(this.groupSpacer, "South");
         }

         treePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 2, 0), ComponentUtils.createColoredBorder(1, 1, 1, 1, ThemeColors.getBorderColor())));
         panel.add(constraintsPanel, buffers.isEmpty() ? "Center" : "South");
      }

      // Ensures groupSpacer is non-null after showPort, since both sync methods set its size
      // without a null check.
      if (this.groupSpacer == null) {
         this.groupSpacer = new JPanel(new BorderLayout());
         panel.add(this.groupSpacer, "South");
      }

      if (this.buffersTable != null) {
         // The listener is attached to both the buffers table and the content panel; only the
         // content panel listener is stored for later removal.
         ComponentAdapter buffersListener = new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
               ConstraintsPane.this.syncBuffersSize();
            }
         };
         this.buffersTable.addComponentListener(buffersListener);
         this.contentPanel.addComponentListener(buffersListener);
         this.contentResizeListener = buffersListener;
      }

      if (this.constraintsTree != null) {
         // Fires when the inner table of the constraints tree is resized, for example when its
         // rows change.
         ComponentAdapter constraintsListener = new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
               ConstraintsPane.this.syncConstraintsSize();
            }
         };
         this.constraintsTree.getTable().addComponentListener(constraintsListener);
      }

      this.contentPanel.add(panel, "Center");
      this.overlay.setOverlayVisible(false);
      this.root.validate();
   }

   /**
    * Sizes the spacers around the buffers table from the current content size; runs from the
    * resize listener added in showPort.
    */
   private void syncBuffersSize() {
      if (this.buffersSpacer != null) {
         // The spacer gets the width the table does not use; with content 700 and a preferred
         // table width 300, it gets 700 - 350 + 2 = 352.
         int tableWidth = this.buffersTable.getPreferredTableWidth() + 50;
         int width = this.contentPanel.getWidth();
         this.buffersSpacer.setPreferredSize(new Dimension(width - tableWidth + 2, 20));
         // Header plus one extra row, each row counted with a 1-pixel gap; a 24-pixel header with
         // 3 rows of height 20 gives 24 + 21 * 4 = 108.
         int buffersHeight = this.buffersTable.getTable().getTableHeader().getHeight() + (this.buffersTable.getTable().getRowHeight() + 1) * (this.buffersTable.getTable().getRowCount() + 1);
         int freeHeight;
         if (this.constraintsSpacer == null) {
            // Free height is the content height minus the form, the header and a 7-pixel margin,
            // and groupSpacer takes what the buffers do not need.
            freeHeight = this.contentPanel.getHeight() - this.detailForm.getHeight() - this.headerPanel.getHeight() - 7;
            this.groupSpacer.setPreferredSize(new Dimension(20, freeHeight - buffersHeight));
         } else {
            // Row height plus a 1-pixel gap per row, which becomes the preferred height of the
            // constraints tree.
            int rowsHeight = (this.constraintsTree.getInnerTable().getRowHeight() + 1) * this.constraintsTree.getInnerTable().getRowCount();
            freeHeight = this.contentPanel.getHeight() - this.detailForm.getHeight() - this.headerPanel.getHeight() - buffersHeight - this.constraintsTree.getTreeTable().getHeight() - 7;
            this.constraintsTree.setPreferredHeight(rowsHeight);
            if (this.buffersTable != null) {
               int bufferRowsHeight = this.buffersTable.getTable().getRowHeight() * (this.buffersTable.getTable().getRowCount() + 2);
            }
         }
      }

   }

   /**
    * Mirror of syncBuffersSize for the constraints tree; constraintsSpacer is set whenever
    * constraintsTree is, since showPort creates them together.
    */
   void syncConstraintsSize() {
      if (this.constraintsTree != null) {
         int columnWidth = this.constraintsTree.getTable().getTableColumn(0).getPreferredWidth();
         int width = this.contentPanel.getWidth();
         // Leaves the tree about the preferred width of its first column and gives the rest of the
         // width to the spacer.
         this.constraintsSpacer.setPreferredSize(new Dimension(width - columnWidth, 20));
         // Counts the tree widget, the inner header and the rows plus one, each with a 1-pixel
         // gap; for example 30 + 24 + 21 * 6 = 180 for 5 rows of height 20.
         int constraintsHeight = this.constraintsTree.getTreeTable().getHeight() + this.constraintsTree.getInnerTable().getTableHeader().getHeight() + (this.constraintsTree.getInnerTable().getRowHeight() + 1) * (this.constraintsTree.getInnerTable().getRowCount() + 1);
         int freeHeight;
         if (this.buffersTable == null) {
            freeHeight = this.contentPanel.getHeight() - this.detailForm.getHeight() - this.headerPanel.getHeight() - 7;
            this.groupSpacer.setPreferredSize(new Dimension(20, freeHeight - constraintsHeight));
         } else {
            int buffersHeight = this.buffersTable.getTable().getTableHeader().getHeight() + (this.buffersTable.getTable().getRowHeight() + 1) * (this.buffersTable.getTable().getRowCount() + 1);
            // With a buffers table present, its height is subtracted first, and it is pinned to
            // that height so the filler takes only the remainder.
            freeHeight = this.contentPanel.getHeight() - this.detailForm.getHeight() - this.headerPanel.getHeight() - buffersHeight - 7;
            this.groupSpacer.setPreferredSize(new Dimension(20, freeHeight - constraintsHeight));
            this.buffersTable.setPreferredHeight(buffersHeight);
         }

         this.constraintsTree.repaint();
      }

      this.repaint();
   }

   /**
    * Builds the areagroup view: a name row, its tiles, and a nodes tree when the constraint has
    * kernels.
    */
   public void showAreagroup(AreaConstraint constraint) {
      int column = 0;
      int row = 0;
      this.setSelection(constraint);
      JPanel panel = new JPanel(new BorderLayout());
      this.detailForm = new FormPanel(false, new Insets(10, 3, 3, 3));
      this.detailForm.addTextFieldWithLabel(column, row, "Areagroup:", constraint.getName(), Messages.AieConstraintsPane_AREAGROUP, false, false);
      // Fills the third column of the name row with an empty panel.
      this.detailForm.addComponentRow(2, row++, new JPanel(), true);
      if (constraint.hasConstraints()) {
         String title = "Aie Tile Range List Panel";
         this.tileRangeList = new ConstraintListPanel(constraint, Messages.AieConstraintsPane_AIE_TILE_RANGE_LIST_PANEL);
         this.detailForm.addLabel(column, row, "Tiles:");
         // Up to four tiles each get their own row with the region as their source link; five or
         // more go into a single list panel row.
         if (this.tileRangeList.getItems().size() < 5) {
            for(SelectableObject tile : this.tileRangeList.getItems()) {
               this.detailForm.addComponentRow(1, row++, this.createItemView(tile, constraint.getRegion()), false);
            }
         } else {
            this.detailForm.addComponentRow(1, row, this.tileRangeList, false);
         }
      }

      Collection kernels = constraint.getKernels();
      // A null or empty kernel collection leaves the form alone in the panel.
      if (kernels != null && kernels.size() > 0) {
         JPanel groupPanel = new JPanel(new BorderLayout());
         String title = "Group Nodes Tree Table";
         this.groupNodesTree = new ColocatedNodesTable(this.root, this, this.design, constraint, Messages.AieConstraintsPane_GROUP_NODES_TREE_TABLE);
         groupPanel.add(this.groupNodesTree.getTreeTable(), "North");
         groupPanel.add(this.groupNodesTree, "Center");
         panel.add(groupPanel, "Center");
      }

      panel.add(this.detailForm, "North");
      this.contentPanel.add(panel, "Center");
      this.overlay.setOverlayVisible(false);
      this.root.validate();
   }

   public void showIsomorphic(IsomorphicConstraint constraint) {
      int column = 0;
      int row = 0;
      this.setSelection(constraint);
      JPanel panel = new JPanel(new BorderLayout());
      this.detailForm = new FormPanel(false, new Insets(10, 3, 3, 3));
      this.detailForm.addTextFieldWithLabel(column, row, "Name:", constraint.getName(), Messages.AieConstraintsPane_NAME, false, false);
      this.detailForm.addComponentRow(2, row++, new JPanel(), true);
      this.detailForm.addLabel(column, row, "Reference Graph:");
      // The constraint's kind serves as the source location of the reference graph's popup link.
      this.detailForm.addComponentRow(1, row++, this.createItemView(constraint.getRootSubgraph(), constraint.getKind()), false);
      JPanel graphsPanel = new JPanel(new BorderLayout());
      JPanel treePanel = new JPanel(new BorderLayout());
      String title = "Stamped Graphs Tree Table";
      this.stampedGraphsTree = new ColocatedNodesTable(this.root, this, this.design, constraint, Messages.AieConstraintsPane_STAMPED_GRAPHS_TREE_TABLE);
      treePanel.add(this.stampedGraphsTree.getTreeTable(), "North");
      treePanel.add(this.stampedGraphsTree, "Center");
      treePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 2, 0), ComponentUtils.createColoredBorder(1, 1, 1, 1, ThemeColors.getBorderColor())));
      JPanel fillerPanel = new JPanel(new BorderLayout());
      // Estimate of the height the tree needs plus 250 pixels for the rest; content 600 with a
      // 30-pixel tree and 5 rows of 20 gives 400, leaving 200.
      int usedHeight = this.stampedGraphsTree.getTreeTable().getHeight() + (this.stampedGraphsTree.getTable().getRowCount() + 1) * this.stampedGraphsTree.getTable().getRowHeight() + 250;
      // Skips the filler size when 10 pixels or less are spare, or while the content panel has no
      // height yet.
      if (this.contentPanel.getHeight() - usedHeight > 10) {
         fillerPanel.setPreferredSize(new Dimension(20, this.contentPanel.getHeight() - usedHeight));
      }

      graphsPanel.add(treePanel, "Center");
      this.detailForm.addComponentRow(column, row++, graphsPanel, true, true);
      panel.add(this.detailForm, "North");
      panel.add(graphsPanel, "Center");
      this.contentPanel.add(panel, "Center");
      this.overlay.setOverlayVisible(false);
      this.root.validate();
   }

   /**
    * Type title shown in bold in the header; returns "None" for a null selection or any other
    * class.
    */
   private String getConstraintTypeName() {
      if (this.selection instanceof NodeConstraint) {
         return "Node Constraint";
      } else if (this.selection instanceof ConstraintNode) {
         return "Port Constraint";
      } else if (this.selection instanceof AreaConstraint) {
         return "Areagroup Constraint";
      } else {
         return this.selection instanceof IsomorphicConstraint ? "Isomorphic Constraint" : "None";
      }
   }

   /**
    * Reads the selection's name, so it relies on setSelection having stored a non-null constraint;
    * a name "c1" gives "Display 'c1' constraint details".
    */
   private String describeSelection() {
      return "Display '" + this.selection.getName() + "' constraint details";
   }

   private JPanel buildHeader() {
      String typeName = this.getConstraintTypeName();
      JPanel header = new JPanel(new BorderLayout());
      // White header with a bottom rule, the title and description in the Center and the logo on
      // the East.
      header.setBorder(BorderFactory.createCompoundBorder(new SideLineBorder(0, 0, 1, 0), ComponentUtils.createEmptyInsetsBorder(12, 15, 15, 12)));
      header.setBackground(Color.white);
      JPanel textPanel = new JPanel(new BorderLayout());
      textPanel.setOpaque(false);
      HtmlTextPanel description = new HtmlTextPanel(this.describeSelection());
      description.setFocusable(false);
      textPanel.add(description, "Center");
      textPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
      String title = "<html><b>" + typeName + "</b></html>";
      textPanel.add(new RecordableLabel(title, 10), "North");
      header.add(textPanel, "Center");
      JPanel logoPanel = new JPanel(new BorderLayout());
      logoPanel.setOpaque(false);
      logoPanel.add(new RecordableLabel(Icons.LOGO_FLAT.getIcon()), "Center");
      logoPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));
      header.add(logoPanel, "East");
      return header;
   }

   @Override
   public void handleGuiEvent(GuiEvent event) {
      // Only events of type 7 are handled; all others are ignored.
      if (event.getType() == 7) {
         SelectableObject selected = this.constraintsTable.getSelectionState().getFirstSelected();
         // The identity check keeps a reselected constraint from having its view torn down and
         // rebuilt.
         if (selected instanceof NodeConstraint && selected != this.selection) {
            this.showNode((NodeConstraint)selected);
         } else if (selected instanceof ConstraintNode && selected != this.selection) {
            this.showPort((ConstraintNode)selected);
         } else if (selected instanceof AreaConstraint && selected != this.selection) {
            this.showAreagroup((AreaConstraint)selected);
         } else if (selected instanceof IsomorphicConstraint && selected != this.selection) {
            this.showIsomorphic((IsomorphicConstraint)selected);
         }

         // After any rebuild, mirrors the shown constraint into the host's selection state, naming
         // the constraints table as the source, unless it is already selected there.
         if (!this.root.getHost().getSelectionState().isSelected(this.selection)) {
            this.root.getHost().getSelectionState().select(this.selection, this.constraintsTable.getTable());
         }
      }

   }

   /**
    * Releases the child tables and drops references; contentPanel is null afterwards, so the show
    * methods cannot be used after this.
    */
   public void cleanup() {
      if (this.buffersTable != null) {
         this.buffersTable.cleanup();
      }

      if (this.constraintsTree != null) {
         this.constraintsTree.cleanup();
      }

      if (this.groupNodesTree != null) {
         this.groupNodesTree.cleanup();
      }

      if (this.stampedGraphsTree != null) {
         this.stampedGraphsTree.cleanup();
      }

      this.constraintsTable.cleanup();
      if (this.headerPanel != null) {
         this.headerPanel.removeAll();
      }

      if (this.contentPanel != null) {
         this.contentPanel.removeAll();
      }

      this.buffersTable = null;
      this.constraintsTree = null;
      this.groupNodesTree = null;
      this.stampedGraphsTree = null;
      this.headerPanel = null;
      this.contentPanel = null;
   }
}
