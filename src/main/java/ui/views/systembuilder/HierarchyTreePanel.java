/*
 * Shows one address path as an expandable tree table, with rows for the source, the connections
 * and the destination, and address columns for endpoints, apertures and assignments. buildTree
 * turns an AddressPathData into a fresh list of HierarchyRow roots and hands them to the shared
 * treeModel, which both the constructor and setSystem feed. The table built in createTable looks
 * up each cell's HierarchyRow through treeModel to choose icons, the enabled state, the highlight
 * colour and bold text. The assignment range decides which aperture rows count as connected, and
 * therefore which are bold or, in highlight-only mode, which are shown at all.
 */
package ui.views.systembuilder;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableCellRenderer;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.addr.AddressPair;
import ui.data.addr.AddressPathData;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BusEndpoint;
import ui.data.addr.Connection;
import ui.data.addr.ConnectorConnection;
import ui.data.addr.Endpoint;
import ui.data.addr.ReposBlock;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

public class HierarchyTreePanel extends ScrollableTreePanel {

  private ProjectManager project;
  private ToolBarPanel cellRenderer;

  /**
   * The tree is built before the rollover support is installed and before the panel registers for
   * project events, so the table and model exist by the time either is used.
   */
  public HierarchyTreePanel(ProjectDesignWindow wnd, AddressPathData pathData, boolean highlightOnly, Resource2 noObjResource) {
    super(wnd, highlightOnly, noObjResource);
    this.project = wnd.getProjectManager();
    buildTree(pathData, false);
    RolloverTableUtils.install(getTable3());

    wnd.getPanelRegistry().register(this);
    project.addEventListener(this);
  }

  /**
   * Returns a FilterableTreeTable whose renderers and tooltips read from the HierarchyRow behind
   * each cell. The table is also stored in table3, which the rest of the panel relies on.
   */
  @Override
  protected SortableTable createTable() {
    table3 = new FilterableTreeTable(treeModel, getResource()) {
      // A new renderer is created on every call, so an icon or enabled flag set for one cell never
      // carries over to another cell.
      @Override
      public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
        super.getCellRenderer(rowIndex, columnIndex);

        // View indices are converted to model indices and then unwrapped through the table's model
        // wrappers, because sorting and filtering can reorder rows. Without this,
        // treeModel.getTypedRow would return the wrong row.
        final int actualColumnAt = TableModelWrapperUtils.getActualColumnAt(table3.getModel(), table3.convertColumnIndexToModel(columnIndex), treeModel);
        final int actualRowAt = TableModelWrapperUtils.getActualRowAt(table3.getModel(), table3.convertRowIndexToModel(rowIndex), treeModel);

        // create the cell renderer
        DefaultTableCellRenderer cellRenderer;

        if (actualColumnAt == 0) {
          cellRenderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
              // In the name column the icon follows the row object's type. Containers get the DFX
              // or container icon, BlockContainerData gets the hierarchical-block icon, other
              // anchors get the block icon, BifPort gets the interface icon and BusEndpoint gets
              // the input or output icon by mode. Label, aperture and assignment rows get no icon.
              HierarchyRow hierarchyRow = (HierarchyRow) treeModel.getTypedRow(actualRowAt);
              Object rowObject = hierarchyRow.getObject();
              if (rowObject instanceof AnchorNode) {
                AnchorNode anchor = (AnchorNode) rowObject;
                if (anchor.isContainer()) {
                  if (anchor.isDfxBlock()) {
                    setIcon(Icons.DFX_BLOCK.getIcon());
                  } else {
                    setIcon(Icons.BLOCK_CONTAINER.getIcon());
                  }
                } else if (anchor instanceof BlockContainerData) {
                  setIcon(Icons.RSB_HIERBLOCK.getIcon());
                } else {
                  setIcon(Icons.RSB_BLOCK.getIcon());
                }
              } else if (rowObject instanceof BifPort) {
                setIcon(Icons.RSB_BLOCK_INTERFACE_OBJECT.getIcon());
              } else if (rowObject instanceof BusEndpoint) {
                setIcon(((BusEndpoint) rowObject).getInterfaceMode().isInput() ? Icons.RSB_EXTERNAL_INPUT_INTERFACE.getIcon() : Icons.RSB_EXTERNAL_OUTPUT_INTERFACE.getIcon());
              }
              // The icon is set before the superclass call, which then fills in the text and
              // colours. The styling calls run afterwards so the default colours do not overwrite
              // them.
              Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
              styleCellForeground(c, hierarchyRow, actualColumnAt);
              styleCellFont(c, hierarchyRow);
              return c;
            }
          };
        } else {
          cellRenderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
              HierarchyRow hierarchyRow = (HierarchyRow) treeModel.getTypedRow(actualRowAt);
              // Label, anchor and endpoint rows are built disabled, so their address cells render
              // greyed. Aperture and assignment rows are built enabled.
              setEnabled(hierarchyRow.isEnabled());
              Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
              styleCellForeground(c, hierarchyRow, actualColumnAt);
              styleCellFont(c, hierarchyRow);
              return c;
            }
          };
        }

        // The expandable column gets a TreeTableCellRenderer, which draws the tree expander and
        // indentation and passes the cell content to the type-based renderer. Every other column
        // uses the type-based renderer directly.
        TableCellRenderer renderer = columnIndex == getExpandableColumnViewIndex() ? createCellRenderer() : cellRenderer;
        if (columnIndex == getExpandableColumnViewIndex()) {
          // wrap the cell renderer in a TTCR
          TreeTableCellRenderer ttcr = (TreeTableCellRenderer) renderer;
          ttcr.setActualCellRenderer(cellRenderer);
        }

        return renderer;
      }

      @Override
      public String getToolTipText(MouseEvent e) {
        String tip = null;
        java.awt.Point p = e.getPoint();

        int tableCol = columnAtPoint(p);
        int realCol = table3.getColumnModel().getColumn(tableCol).getModelIndex();

        int rowIndex = rowAtPoint(p);
        Row row = table3.getRowAt(rowIndex);

        // For any column except the model's name column, a row that has assignment text uses that
        // text, cut to 100 characters, as its tooltip. Otherwise the table's default tooltip is
        // used.
        if (row instanceof HierarchyRow && realCol != 0) {
          String assignmentText = ((HierarchyRow)row).getAssignmentText();
          if (!StringUtils2.isEmpty(assignmentText)) {
            tip = StringUtils2.truncate(assignmentText, 100);
            TextFormatter formatter = null;
            tip = formatter.formatTooltip(tip);
          } else {
            tip = super.getToolTipText(e);
          }
        } else {
          tip = super.getToolTipText(e);
        }

        return tip;
      }
    };

    return table3;
  }

  /**
   * Only assignment rows carry assignment text. Their address columns get the theme highlight
   * colour, while their name column keeps the normal colour.
   */
  public void styleCellForeground(Component c, HierarchyRow hierarchyRow, int actualColumn) {
    if (actualColumn != 0) {
      if (StringUtils2.hasText(hierarchyRow.getAssignmentText())) {
        c.setForeground(ThemeColors.getHighlightColor());
      }
    }
  }

  /**
   * Bold is set only for connected aperture rows when the tree is not built in highlight-only
   * mode.
   */
  public void styleCellFont(Component c, HierarchyRow hierarchyRow) {
    if (hierarchyRow.isBold()) {
      c.setFont(c.getFont().deriveFont(Font.BOLD));
    }
  }

  /**
   * Clears the current rows first, then rebuilds from the new path data. A null pathData leaves an
   * empty tree.
   */
  public void setSystem(AddressPathData pathData, boolean highlightOnly) {
    treeModel.clear();
    buildTree(pathData, highlightOnly);
  }

  /**
   * On the first call, made from the constructor, the model is created around the new list. Later
   * calls swap that list in. The list is filled after it is handed over, so the model sees the
   * rows added below.
   */
  private void buildTree(AddressPathData pathData, boolean highlightOnly) {
    List<Row> originalRows = new ArrayList<>();
    if (treeModel == null) {
      treeModel = new HierarchyTableModel(originalRows);
    } else {
      treeModel.setOriginalRows(originalRows);
    }

    // Up to three roots are added, in this order: Source, Connections and Destination. Each
    // appears only if its endpoint exists or its connection list is non-empty.
    if (pathData != null) {
      if (pathData.getSourceEndpoint() != null) {
        HierarchyRow src = new HierarchyRow("Source");
        originalRows.add(src);

        Endpoint ep = pathData.getSourceEndpoint();
        HierarchyRow epr = new HierarchyRow(ep);
        addAssignment(pathData, ep, epr);

        List<AddressPair> aps = pathData.getEndApertures();
        if (aps.size() > 0) {
          HierarchyRow apr = new HierarchyRow("Apertures");
          for (AddressPair ap : aps) {
            boolean isConnected = isWithinAssignment(ap, pathData, ep);
            // With highlightOnly false, every aperture is listed and connected ones are bold. With
            // it true, only the first aperture that covers the assignment is kept, not bold, and
            // the loop stops.
            if (!highlightOnly) {
              apr.addChild(new HierarchyRow(ap, isConnected, isConnected));
            } else {
              if (isConnected) {
                apr.addChild(new HierarchyRow(ap, true, false));
                break;
              }
            }
          }
          epr.addChild(apr);
        }

        // When a source block exists, the endpoint row is nested under that block's row. Otherwise
        // it hangs directly under Source.
        ReposBlock rb = pathData.getSourceBlock();
        if (rb != null) {
          HierarchyRow rbr = new HierarchyRow(rb);
          rbr.addChild(epr);
          src.addChild(rbr);
        } else {
          src.addChild(epr);
        }
      }

      List<Connection> conns = pathData.getConnections();
      if (conns.size() > 0) {
        HierarchyRow conr = new HierarchyRow("Connections");
        originalRows.add(conr);
        for (Connection conn : conns) {
          Endpoint ep = conn.getStartEndpoint();
          HierarchyRow epr = new HierarchyRow(ep);
          addAssignment(pathData, ep, epr);

          List<AddressPair> aps = conn.getStartApertures();
          if (aps.size() > 0) {
            HierarchyRow apr = new HierarchyRow("Apertures");
            for (AddressPair ap : aps) {
              boolean isConnected = isWithinAssignment(ap, pathData, ep);
              if (!highlightOnly) {
                apr.addChild(new HierarchyRow(ap, isConnected, isConnected));
              } else {
                if (isConnected) {
                  apr.addChild(new HierarchyRow(ap, true, false));
                  break;
                }
              }
            }
            epr.addChild(apr);
          }

          Endpoint ep2 = conn.getEndEndpoint();
          HierarchyRow epr2 = new HierarchyRow(ep2);
          addAssignment(pathData, ep2, epr2);

          aps = conn.getEndApertures();
          if (aps.size() > 0) {
            HierarchyRow apr = new HierarchyRow("Apertures");
            for (AddressPair ap : aps) {
              boolean isConnected = isWithinAssignment(ap, pathData, ep2);
              if (!highlightOnly) {
                apr.addChild(new HierarchyRow(ap, isConnected, isConnected));
              } else {
                if (isConnected) {
                  apr.addChild(new HierarchyRow(ap, true, false));
                  break;
                }
              }
            }
            epr2.addChild(apr);
          }

          AnchorNode anchor = conn.getAnchor();
          // Connector connections are always listed, even if their endpoints have no children.
          // Other connections are kept only when the anchor is a container, or when either
          // endpoint row gained an assignment or aperture child.
          if (conn instanceof ConnectorConnection) {
            // include connector nodes even if they are empty
            HierarchyRow ar = new HierarchyRow(anchor);
            ar.addChild(epr);
            ar.addChild(epr2);
            conr.addChild(ar);
          } else {
            // Example: a non-container anchor with no assignment and empty aperture lists leaves
            // both endpoint rows childless, so the whole connection is left out of the tree.
            if (anchor.isContainer() || epr.getChildrenCount() > 0 || epr2.getChildrenCount() > 0) {
              HierarchyRow ar = new HierarchyRow(anchor);
              ar.addChild(epr);
              ar.addChild(epr2);
              conr.addChild(ar);
            }
          }
        }
      }

      if (pathData.getDestinationEndpoint() != null) {
        HierarchyRow src = new HierarchyRow("Destination");
        originalRows.add(src);

        Endpoint ep = pathData.getDestinationEndpoint();
        HierarchyRow epr = new HierarchyRow(ep);
        addAssignment(pathData, ep, epr);

        List<AddressPair> aps = pathData.getStartApertures();
        if (aps.size() > 0) {
          HierarchyRow apr = new HierarchyRow("Apertures");
          for (AddressPair ap : aps) {
            boolean isConnected = isWithinAssignment(ap, pathData, ep);
            if (!highlightOnly) {
              apr.addChild(new HierarchyRow(ap, isConnected, isConnected));
            } else {
              if (isConnected) {
                apr.addChild(new HierarchyRow(ap, true, false));
                break;
              }
            }
          }
          epr.addChild(apr);
        }

        ReposBlock rb = pathData.getDestinationBlock();
        if (rb != null) {
          HierarchyRow rbr = new HierarchyRow(rb);
          rbr.addChild(epr);
          src.addChild(rbr);
        } else {
          src.addChild(epr);
        }
      }
    }

    // The model is reattached, every node is expanded so the whole path is visible, and then a
    // data-changed event is fired so the table repaints with the new rows.
    setModel4(treeModel);
    table3.expandAll();
    treeModel.fireTableDataChanged();
  }

  /**
   * Adds an "Assignment" child only when the path has an assignment. Its address columns come from
   * the assignment's address pair for this endpoint.
   */
  private void addAssignment(AddressPathData pathData, Endpoint ep, HierarchyRow rootRow) {
    if (pathData != null && pathData.getAssignment() != null) {
      rootRow.addChild(new HierarchyRow("Assignment", new AssignmentInfo(pathData, ep), pathData.getAssignmentText()));
    }
  }

  /**
   * Returns true only when assignments are enabled, an assignment exists, and this aperture fully
   * contains the assigned range for the endpoint.
   */
  private boolean isWithinAssignment(AddressPair ap, AddressPathData pathData, Endpoint hierarchyEndpoint) {
    if (pathData != null && pathData.isAssignmentEnabled()) {
      if (pathData.getAssignment() != null) {
        AddressPair connectedPath = pathData.getAssignment().getAddressPair(hierarchyEndpoint);
        // Example: an aperture from 0x1000 to 0x1FFF with an assigned range from 0x1000 to 0x10FF
        // gives base 0x1000 <= 0x1000 and high 0x1FFF >= 0x10FF, so it is connected. An assigned
        // high of 0x2FFF would make it not connected.
        if (ap.getBase().getValue().compareTo(connectedPath.getBase().getValue()) <= 0 &&
           ap.getHigh().getValue().compareTo(connectedPath.getHigh().getValue()) >= 0) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    // Any cell edit in progress is stopped before the menu is built, so the menu works on settled
    // selection state.
    if (table3.isEditing() && table3.getCellEditor() != null) {
      table3.getCellEditor().stopCellEditing();
    }
    // The context is cast to BlockDesignView, so this panel expects to be hosted in that view.
    SystemBuilderMenus menus = new SystemBuilderMenus((BlockDesignView) context, getSelectionState().getSelectedObjects());
    menu.add(menus.createMenu());
  }

  //==========================================================================

  private class HierarchyTableModel extends ExpandableTableModel {

    /**
     * The five column names match the column indices 0 to 4 that HierarchyRow.getRawValue answers.
     * Columns cannot be dragged, so the view order keeps to this layout.
     */
    private final String[] columnNames = {"Name", "Base Address", "Range", "High Address", "Address Width"};

    public HierarchyTableModel(List<? extends Row> objects) {
      super(objects);
    }

    @Override
    public int getColumnCount() {
      return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
      return columnNames[column];
    }

    @Override
    public boolean isColumnDraggable(int columnIndex) {
      return false;
    }

  };

  /**
   * Holds the assignment's base, range, high and width as text, taken once when the row is built.
   * If there is no assignment, all four stay null.
   */
  private class AssignmentInfo {
    private String baseAddress;
    private String range;
    private String highAddress;
    private Long addressWidth;

    public AssignmentInfo(AddressPathData pathData, Endpoint ep) {
      if (pathData.getAssignment() != null) {
        baseAddress = pathData.getAssignment().getAddressPair(ep).getBase().getText();
        range = pathData.getAssignment().getAddressPair(ep).getRange().getSizeText();
        highAddress = pathData.getAssignment().getAddressPair(ep).getHigh().getText();
        addressWidth = pathData.getAssignment().getAddressWidth();
      } else {
        baseAddress = null;
        range = null;
        highAddress = null;
        addressWidth = null;
      }
    }

    public String getBaseAddress() {
      return baseAddress;
    }

    public String getRange() {
      return range;
    }

    public String getHighAddress() {
      return highAddress;
    }

    public Long getAddressWidth() {
      return addressWidth;
    }
  }

  /**
   * One tree node. It wraps a label string, an anchor, an endpoint, an address pair or an
   * AssignmentInfo, and getRawValue chooses its columns by which of these it wraps.
   */
  class HierarchyRow extends TreeRow {

    private Object m_object;
    private String m_name;
    private boolean enabled;
    private boolean connected;
    private String assignmentText;
    private boolean bold;

    public HierarchyRow(String label) {
      m_object = label;
      m_name = label;
      enabled = false;
    }

    public HierarchyRow(AnchorNode an) {
      m_object = an;
      m_name = an.getFullName();
      enabled = false;
    }

    public HierarchyRow(Endpoint ep) {
      m_object = ep;
      m_name = ep.getFullName();
      enabled = false;
    }

    /**
     * Aperture rows set no name, so their name column returns null. The connected and bold flags
     * are passed in separately, so in highlight-only mode a row can be connected without being
     * bold.
     */
    public HierarchyRow(AddressPair ap, boolean isConnected, boolean bold) {
      m_object = ap;
      enabled = true;
      connected = isConnected;
      this.bold = bold;
    }

    /**
     * Assignment rows keep the assignment text that feeds the tooltip and the highlight colour.
     */
    public HierarchyRow(String label, AssignmentInfo adr, String text) {
      m_object = adr;
      m_name = label;
      enabled = true;
      assignmentText = text;
    }

    /**
     * The tree label comes from the wrapped object's toString, not from m_name.
     */
    @Override
    public String getLabel(boolean isMasterCol) {
      return m_object.toString();
    }

    /**
     * Endpoint rows read their address range and width from the endpoint. Aperture and assignment
     * rows give null for the width column. Plain label and anchor rows fill only the name column.
     */
    @Override
    public Object getRawValue(int columnIndex) {
      if (m_object instanceof Endpoint) {
        if (columnIndex == 0) {
          return m_name;
        } else if (columnIndex == 1) {
          return ((Endpoint)m_object).getAddressRange().getBase().getText();
        } else if (columnIndex == 2) {
          return ((Endpoint)m_object).getAddressRange().getRange().getSizeText();
        } else if (columnIndex == 3) {
          return ((Endpoint)m_object).getAddressRange().getHigh().getText();
        } else if (columnIndex == 4) {
          return ((Endpoint)m_object).getAddressWidth();
        }
      } else if (m_object instanceof AddressPair) {
        if (columnIndex == 0) {
          return m_name;
        } else if (columnIndex == 1) {
          return ((AddressPair)m_object).getBase().getText();
        } else if (columnIndex == 2) {
          return ((AddressPair)m_object).getRange().getSizeText();
        } else if (columnIndex == 3) {
          return ((AddressPair)m_object).getHigh().getText();
        } else if (columnIndex == 4) {
          return null;
        }
      } else if (m_object instanceof AssignmentInfo) {
          if (columnIndex == 0) {
            return m_name;
          } else if (columnIndex == 1) {
            return ((AssignmentInfo)m_object).getBaseAddress();
          } else if (columnIndex == 2) {
            return ((AssignmentInfo)m_object).getRange();
          } else if (columnIndex == 3) {
            return ((AssignmentInfo)m_object).getHighAddress();
          } else if (columnIndex == 4) {
            return null;
          }
      } else {
        if (columnIndex == 0) {
          return m_name;
        }
      }
      return null;
    }

    /**
     * Only wrapped objects that are SelectableObjects take part in selection. Label strings and
     * AssignmentInfo return null.
     */
    @Override
    public SelectableObject getValue2() {
      return m_object instanceof SelectableObject ? (SelectableObject) m_object : null;
    }

    public Object getObject() {
      return m_object;
    }

    public boolean isEnabled() {
      return enabled;
    }

    public boolean isConnected() {
      return connected;
    }

    public String getAssignmentText() {
      return assignmentText;
    }

    public boolean isBold() {
      return bold;
    }

  }

}
