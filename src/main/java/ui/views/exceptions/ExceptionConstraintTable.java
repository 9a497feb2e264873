/*
 * Shows the constraints behind one exception type of a timing-exception report in a sortable,
 * filterable table, with rows from an ExceptionConstraintTableModel built from one DelayRow. The
 * inner table chooses a renderer per model column id. Linked cells get a HyperlinkEditorRenderer
 * button whose click runs a Tcl select_objects query or selects hierarchy objects directly.
 * Columns 10 and 14 share one StyledNumberLabel that draws each number as a link. A click on such
 * a number, a plain row click, the popup menu and selection changes all route the lead constraint
 * to the XDC constraints editor through selectInExplorer.
 */
package ui.views.exceptions;
import ui.utils.Alignment;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.timing.DelayRow;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.TimingRowEditor;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.CommandFailedException;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource;
import ui.sdc.objects.CommandExecutor;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.Alignment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.drc.StyledLinkRenderer;
import ui.views.timing.points.model.ThroughPoint;

public class ExceptionConstraintTable extends TreeBackedPanel implements ListSelectionListener
{
  private ExceptionConstraintTableModel model;
  private FloorplanView owner;
  private DelayRow timingData;
  private DelayRow.ExceptionType resultType;
  private boolean showIgnored;
  /**
   * One renderer instance serves both columns 10 and 14, and its number list holds only the tokens
   * of the cell it rendered last, so the mouse code re-renders the hovered or clicked cell before
   * reading from it.
   */
  private StyledNumberLabel linkRenderer;

  /**
   * Instantiates a new exception constraint table.
   *
   * @param owner        the owner
   * @param timingData   the timing data
   * @param resultType   the result type
   * @param showIgnored  the show ignored
   * @param contextStyle the context style
   */
  protected ExceptionConstraintTable(FloorplanView owner, DelayRow timingData, DelayRow.ExceptionType resultType,
                                     boolean showIgnored, Resource2 contextStyle)
  {
    super(owner, true, contextStyle);
    this.owner = owner;
    this.timingData = timingData;
    this.resultType = resultType;
    this.showIgnored = showIgnored;
    model = new ExceptionConstraintTableModel(owner, timingData, resultType, showIgnored);
    setModel(model);
    RolloverTableUtils.install(table2);
    reloadRows();

    // Added only after reloadRows, so selection changes made while the rows load never reach
    // valueChanged.
    getSelectionModel2().addListSelectionListener(this);
  }

  @Override
  protected FilterableTable2 initTable2()
  {
    // Created before the table because the getCellRenderer override hands back this same instance
    // for columns 10 and 14.
    linkRenderer = new StyledNumberLabel(this);
    table2 = new FilterableTable2(getResource())
    {
      @Override
      public TableCellRenderer getCellRenderer(int rowIndex, int vColIndex)
      {
        //override standard Renderer for link cells
        ExceptionConstraintTableModel m = model;

        //get model column id
        int mcid = m.getColumnId(getColumnModel().getColumn(vColIndex).getModelIndex());

        //check if link exists
        boolean hasLink = m.hasLink(rowIndex, vColIndex);

        // A fresh renderer is built on every call; its elision alignment comes from the same
        // color-scheme key the popup's elide menu edits, defaulting to Middle.
        SelectableTablePanel.BaseCellRenderer ren = new SelectableTablePanel.BaseCellRenderer(ExceptionConstraintTable.this);
        ren.setAlignment(StringUtils2
            .parseAlignment(ColorScheme.getInstance().getSetting("REPORT_EXCEPTION_TABLE_ELIDE_SETTING", "Middle")));

        // Ids 3, 4, 5, 16 and 17 get a hyperlink button only when the model reports a link;
        // without one they fall through, like 7, 8 and 9, to a left-aligned plain renderer. Any
        // other id keeps the plain renderer with its configured alignment.
        switch (mcid)
        {
          case 3:
          case 4:
          case 5:
          case 16:
          case 17:
            if (hasLink) return new HyperlinkEditorRenderer();
            break;

          case 7:
          case 8:
          case 9:
            break;

          case 10:
            return linkRenderer;

          case 14:
            return linkRenderer;

          default:
            return ren;
        }

        ren.setHorizontalAlignment(SwingConstants.LEFT);
        return ren;
      }

      @Override
      public TableCellEditor getCellEditor(int rowIndex, int vColIndex)
      {
        //override standard Renderer for link cells

        ExceptionConstraintTableModel m = model;

        //get model column id
        int mcid = m.getColumnId(getColumnModel().getColumn(vColIndex).getModelIndex());

        //check for link
        boolean hasLink = m.hasLink(rowIndex, vColIndex);

        // Uses the same link test as the renderer, so a linked cell is edited by a hyperlink
        // button that can take its click; every other cell falls back to the column's standard
        // editor.
        switch (mcid)
        {
          case 3:
          case 4:
          case 5:
          case 16:
          case 17:
            if (hasLink)
              return new HyperlinkEditorRenderer();
            break;
        }
        return super.createColumnEditor(vColIndex);
      }

      @Override
      protected void processMouseEvent(MouseEvent e)
      {
        // Set only when a number link resolves to a constraint; the event is then kept from the
        // table's default mouse handling.
        boolean processed = false;
        if (SwingUtilities.isLeftMouseButton(e))
        {
          //get column index
          int row = rowAtPoint(e.getPoint());
          int vcol = columnAtPoint(e.getPoint());

          //convert the view column index to actual index and get model column ids
          int mcol = TableModelWrapperUtils.getActualColumnAt(model, convertColumnIndexToModel(vcol));
          // The view column goes through the table's model wrappers, so the id names a column of
          // the underlying model rather than a view position.
          int mcid = model.getColumnId(mcol);

          //only handle the numbered link columns
          if (row > -1 && vcol > -1 && (mcid == 10 || mcid == 14))
          {
            // Only ids 10 and 14 reach this cast, and getCellRenderer returns the shared
            // StyledNumberLabel for both.
            StyledNumberLabel renderer = (StyledNumberLabel) getCellRenderer(row, vcol);
            if (renderer == null)
            {
              setCursor(Cursor.getDefaultCursor());
              return;
            }

            //set values on the renderer to be able to get width and height
            renderer.getTableCellRendererComponent(this, getValueAt(row, vcol), false, false, row, vcol);

            //make point relative to the cell
            Point p = e.getPoint();
            // The click is offset by the cell's top-left corner; a click at (130, 42) in a cell
            // starting at (100, 32) is tested at (30, 10).
            Point ll = getCellRect(row, vcol, false).getLocation();

            Point relativePoint = new Point(p.x - ll.x, p.y - ll.y);

            // The link index is used as a position in the number tokens gathered while rendering
            // this cell; an index past the list yields null, and the click then goes to the
            // default handling.
            int index = renderer.getLinkIndexAt(relativePoint);
            //if we are over a link select the referenced constraint
            if (index > -1)
            {
              String number = renderer.getNumberAt(index);
              if (number != null)
              {
                //find the object
                BaseConstraint obj = model.findObject(owner, Integer.parseInt(number));
                // The parsed number is passed to the model's findObject lookup; when nothing
                // matches, only a log line is written and the event still reaches the default
                // handling.
                if (obj != null)
                {
                  selectInExplorer(owner, obj);
                  processed = true;
                } else
                  AppEnvironment.logSluggish("Can't find hyperlink object with index " + index);
              }
            }
          }
        }
        if (!processed)
          super.processMouseEvent(e);
      }

      @Override
      protected void processMouseMotionEvent(MouseEvent e)
      {
        //get column index
        int row = rowAtPoint(e.getPoint());
        int vcol = columnAtPoint(e.getPoint());

        //convert the view column index to actual index and get model column ids
        int mcol = TableModelWrapperUtils.getActualColumnAt(model, convertColumnIndexToModel(vcol));
        int mcid = model.getColumnId(mcol);

        //only handle the numbered link columns
        if (row > -1 && vcol > -1 && (mcid == 10 || mcid == 14))
        {
          // Unlike clicks, motion over the numbered columns is never passed on to the table; the
          // cursor turns into a hand only while it is over a styled link, and other columns keep
          // the default motion handling.
          StyledLinkRenderer renderer = (StyledLinkRenderer) getCellRenderer(row, vcol);
          if (renderer == null)
          {
            setCursor(Cursor.getDefaultCursor());
            return;
          }

          //set values on the renderer to be able to get width and height
          renderer.getTableCellRendererComponent(this, getValueAt(row, vcol), false, false, row, vcol);

          //make point relative to the cell
          Point p = e.getPoint();
          Point ll = getCellRect(row, vcol, false).getLocation();

          Point relativePoint = new Point(p.x - ll.x, p.y - ll.y);

          if (renderer.isOverLink(relativePoint))
            setCursor(ComponentUtils.HAND_CURSOR);
          else
            setCursor(Cursor.getDefaultCursor());
        } else
          super.processMouseMotionEvent(e);
      }
    };

    setTransferHandler(createTransferHandler());
    table2.installRenderer(linkRenderer, false, false);
    return table2;
  }

  @Override
  protected void doRemove(Iterator selected)
  {
  }

  @Override
  public SelectableObject getObjectAt(int index)
  {
    return model.getRowObject(index);
  }

  /**
   * On mouse clicked.
   *
   * @param e the e
   */
  @Override
  protected void onMouseClicked(MouseEvent e)
  {
    // After the default click handling, opens the lead row's constraint in the constraints editor,
    // creating the editor if none is open.
    super.onMouseClicked(e);
    selectInExplorer(owner, getLeadObject());
  }

  @Override
  protected void populateMenu(JPopupMenu menu)
  {
    ResourceMenuItem item = new ResourceMenuItem("View Constraint", PAResource.ExceptionsConstraintTablePanel_VIEW_CONSTRAINT);
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ev)
      {
        selectInExplorer(owner, getLeadObject());
      }
    });
    menu.add(item);
    // Shares its setting key with the renderers and elideText, so a choice made here changes how
    // names are clipped in every cell.
    menu.add(table2.new ElideSettingMenu("REPORT_EXCEPTION_TABLE_ELIDE_SETTING"));
  }

  private void selectInExplorer(FloorplanView owner, SelectableObject lead)
  {
    // The editor is fetched, or created, even when the lead is not a Constraint; non-constraint
    // leads and null are then ignored.
    XdcConstraintsView cl = owner.getSchematicView().getOrCreateXdcEditor();
    if (lead instanceof Constraint)
    {
      cl.updateConstraint((Constraint) lead, true);
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    // Uses getXdcEditor rather than the creating variant, so selection changes only update an
    // editor that is already open.
    XdcConstraintsView cl = owner.getSchematicView().getXdcEditor();
    if (cl != null)
    {
      SelectableObject lead = getLeadObject();
      if (lead instanceof Constraint)
      {
        cl.updateConstraint((Constraint) lead, true);
      }
    }
  }

  @Override
  protected SortableTable createTable()
  {
    return initTable2();
  }

  /**
   * The Class HyperlinkEditorRenderer.
   */
  protected class HyperlinkEditorRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener
  {
    /**
     * These fields describe the cell most recently configured, and a click runs the selection that
     * was built for that cell.
     */
    private ConstraintLinkButton linkButton;
    private String selectScope;
    private String instanceScope;
    private ArrayList<SelectableObject> selectedObjects;

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
      // Deferred to a later event-dispatch turn so the selection runs after the current click has
      // finished processing.
      SwingUtilities.invokeLater(() -> runSelectCommand());
    }

    private void runSelectCommand()
    {
      // When warnIfBusy returns true, the click is dropped.
      if (AppEnvironment.warnIfBusy(ExceptionConstraintTable.this))
      {
        return;
      }

      // A Tcl query takes priority; the direct object list is used only when no query was built
      // for the cell.
      if (StringUtils2.isNotEmpty(selectScope))
      {
        try
        {
          String selectCmd = "select_objects " + selectScope;
          if (StringUtils2.isNotEmpty(instanceScope))
          {
            //run the selection within the instance scope and restore the previous scope
            String curInstCmd = "current_instance .";
            // Stores the current instance in the Tcl variable old_scope so it can be restored
            // after the scoped selection.
            CommandExecutor.executeCommand("set old_scope [" + curInstCmd + "]");
            try
            {
              CommandExecutor.executeCommand("current_instance " + instanceScope);
              CommandExecutor.executeCommand(selectCmd);
            } finally
            {
              // Restored in finally so a failing select still returns to the previous instance
              // scope.
              CommandExecutor.executeCommand("current_instance $old_scope");
            }
          } else
          {
            // With no instance scope, the command goes through animateTclCommandLaunchedFromGUI
            // instead of direct execution.
            CommandExecutor.animateTclCommandLaunchedFromGUI(selectCmd);
          }
        } catch (CommandFailedException e)
        {
          // A CommandFailedException from any command in the block, scope switching included,
          // shows an error dialog titled with the link text.
          HOptionPane.showTranslated(owner.getWindow(),
              "Error selecting " + linkButton.getText(), linkButton.getText(), JOptionPane.ERROR_MESSAGE);
        }
      } else if (selectedObjects != null && selectedObjects.size() > 0)
      {
        //do a simple selection for the cells that have a direct list
        owner.getSelectionManager().clearSelection(ExceptionConstraintTable.this);
        // Clearing first makes the link's objects replace the current selection rather than add to
        // it.
        owner.getSelectionManager().selectObjects(selectedObjects.iterator(), ExceptionConstraintTable.this);
      }
    }

    /* (non-Javadoc)
     * @see com.jidesoft.grid.HyperlinkTableCellEditorRenderer#createTableCellEditorRendererComponent(javax.swing.JTable, int, int)
     */
    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column)
    {
      Object data = table.getValueAt(row, column);
      // A null value becomes empty text, and such a cell registers no tooltip.
      String text = data != null ? data.toString() : "";
      // Every call creates a new button and repoints linkButton at it.
      linkButton = new ConstraintLinkButton(text, null);

      //TODO: that leaks a proxy a tool tip manager and never removes them

      if (StringUtils2.hasContent(data))
        ToolTipManager.sharedInstance().registerComponent(linkButton);

      linkButton.addActionListener(this);
      return linkButton;
    }

    /* (non-Javadoc)
     * @see com.jidesoft.grid.HyperlinkTableCellEditorRenderer#configureTableCellEditorRendererComponent(javax.swing.JTable, java.awt.Component, boolean, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isCellEditor,
                                                          Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.configureTableCellEditorRendererComponent(table, component, isCellEditor, value, isSelected, hasFocus, row, column);

      // View indices become model indices and then indices in the wrapped
      // ExceptionConstraintTableModel, so the row and column used below match getObjectAt and the
      // column tests.
      int vrow = TableModelWrapperUtils.getActualRowAt(table2.getModel(), table2.convertRowIndexToModel(row), model);
      int vcol = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), table2.convertColumnIndexToModel(column), model);

      SelectableObject row1 = getObjectAt(vrow);

      //build the selection query for the source, through and destination columns
      selectScope = "";
      // Actual column 3 takes the from query, 4 the through points and 5 the to query; other
      // columns leave the query empty.
      if (row1 instanceof TimingRowEditor)
      {
        if (vcol == 3)
          selectScope = ((TimingRowEditor) row1).getFromQuery();
        else if (vcol == 4)
        {
          ThroughPoint[] through = ((TimingRowEditor) row1).getThroughPoints();
          // Several through points are wrapped in a concat list: points A and B give "[concat A B
          // ]", while a single point gives " A" and no points give an empty query.
          if (through.length > 1)
            selectScope = "[concat";
          for (ThroughPoint tt : through)
            selectScope += " " + tt.toTclString();
          if (through.length > 1)
            selectScope += " ]";
        } else if (vcol == 5)
          selectScope = ((TimingRowEditor) row1).getToQuery();

        instanceScope = ((TimingRowEditor) row1).getInstanceScope();
      }

      String name = "";
      // Only values that are both hierarchy items and selectable get a display name, an elided
      // label and a one-object selection list.
      if (value != null && value instanceof HierItem && value instanceof SelectableObject)
      {
        name = owner.getProjectState().getHierName((HierItem) value);
        // Only the label is clipped to the cell width; the full name is kept for the tooltip.
        String cname = elideText(name, table, row, column);
        linkButton.setText(cname);

        selectedObjects = new ArrayList<>(Arrays.asList((SelectableObject) value));
      }

      //enable rollover for cells that can select objects
      if (linkButton != null)
      {
        //load into tooltip if we have content with which we can also select the object
        String tipStr = StringUtils2.isNotEmpty(name) ? name : (StringUtils2.isNotEmpty(selectScope) ? selectScope : "");

        // The tooltip, read back through getToolTipText, is the full hierarchy name or else the
        // query; a cell with neither gets no action command and no rollover.
        if (StringUtils2.isNotEmpty(tipStr))
        {
          linkButton.setActionCommand(tipStr);
          linkButton.setRolloverEnabled(true);
        }
      }

      // The button paints its own opaque background, so it copies the table's selection colors to
      // match the rest of the row.
      component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    }

    /* (non-Javadoc)
     * @see com.jidesoft.grid.HyperlinkTableCellEditorRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
      // Each renderer request builds and configures a fresh button, passing true for isCellEditor.
      Component component = createTableCellEditorRendererComponent(table, row, column);
      configureTableCellEditorRendererComponent(table, component, true, value, isSelected, hasFocus, row, column);
      return component;
    }

    private String elideText(String nameByState, JTable table, int row, int column)
    {
      String style = ColorScheme.getInstance().getSetting("REPORT_EXCEPTION_TABLE_ELIDE_SETTING", "Middle");
      Alignment align = StringUtils2.parseAlignment(style);

      String result = nameByState;
      Rectangle cr = null;
      // Clipping happens only for alignments other than DEFAULT and RIGHT and when a table is
      // given; otherwise the full name is returned.
      if (align != Alignment.DEFAULT && align != Alignment.RIGHT)
        cr = (table != null) ? table.getCellRect(row, column, false) : null;

      if (align != Alignment.DEFAULT && align != Alignment.RIGHT && table != null)
        result = JTableUtils.clipTextToCell(table, nameByState, cr, new Insets(1, 1, 1, 1), align);

      return result;
    }
  }

  /**
   * The Class ConstraintLinkButton.
   */
  private class ConstraintLinkButton extends ToolbarButton
  {

    /**
     * Instantiates a new constraint link button.
     *
     * @param link     the link
     * @param resource the resource
     */
    private ConstraintLinkButton(String link, Resource2 resource)
    {
      super(link, resource);
      this.setHorizontalAlignment(SwingConstants.LEADING);
      // Content fill is off but the button stays opaque, so the background set during
      // configuration shows behind the text.
      this.setContentAreaFilled(false);
      this.setOpaque(true);
      this.setRequestFocusEnabled(false);
      this.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
      this.setRecordable(false);
      // Foregrounds for states 2 and 1 are pinned to the normal foreground, so the text color
      // stays the same in those states.
      this.setForegroundOfState(2, getForeground());
      this.setForegroundOfState(1, getForeground());

      addMouseListener(new MouseAdapter()
      {
        @Override
        public void mousePressed(MouseEvent e)
        {
          Object s = e.getSource();
          if (!(s instanceof ConstraintLinkButton)) return;

          ConstraintLinkButton mb = (ConstraintLinkButton) s;
          if (!(mb.getParent() instanceof FilterableTreeTable)) return;

          // A press is converted into the parent FilterableTreeTable's coordinates and handed to
          // that table, so presses on a link still reach the table; a button with any other parent
          // ignores them.
          MouseEvent nme = SwingUtilities.convertMouseEvent(mb, e, (FilterableTreeTable) mb.getParent());
          ((FilterableTreeTable) mb.getParent()).processMousePressedEvent(nme);
        }
      });
    }

    @Override
    public boolean isRolloverActive()
    {
      // Rollover is reported as inactive regardless of where the pointer is.
      return false;
    }

    @Override
    public String getToolTipText()
    {
      // The tooltip is the action command set during configuration.
      return getActionCommand();
    }
  }

  private class StyledNumberLabel extends StyledLinkRenderer
  {
    /**
     * Rebuilt on each render from the digit runs in the cell text, kept in the order they appear.
     */
    private ArrayList<String> numberTokens = new ArrayList<>();

    /**
     * @param source source SelectableTablePanel
     */
    public StyledNumberLabel(SelectableTablePanel source)
    {
      super(source);
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value,
                                        boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

      // Cleared so tokens from a previously rendered cell cannot be matched to this cell's links.
      numberTokens.clear();

      StyleRange sr;
      String st = value.toString();

      Pattern p = Pattern.compile("\\d+");
      Matcher m = p.matcher(st);
      String token;

      while (m.find())
      {
        token = m.group();
        numberTokens.add(token);

        int start = m.start();
        // The token length is what is passed as the second StyleRange argument. For "id 12, 7" the
        // ranges start at 3 with length 2 and at 7 with length 1, and the tokens become 12 then 7.
        int end = token.length();
        sr = new StyleRange(start, end, 0, Color.blue, 8);
        addStyleRange(sr);
      }

      setText(st);
    }

    public String getNumberAt(int index)
    {
      // Indices at or beyond the token count return null, which the click handler treats as no
      // link.
      if (index < numberTokens.size())
        return numberTokens.get(index);
      return null;
    }
  }
}
