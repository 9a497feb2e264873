/*
 * Walks the user through four pages (intro, cell selection, naming format, summary) and then
 * creates one Pblock per selected cell in a floorplan session. The selection page fills an item
 * chooser from the session's selected instances and primitives, dropping excluded ones. The format
 * page collects a prefix and a suffix style and shows a sample of the first one or two names. The
 * summary page rebuilds a preview tree each time it is shown. On Finish, a chain of checks and
 * confirmations runs, then the static createPblocks creates every Pblock and assigns each cell to
 * its own Pblock inside one command group. The pages share widgets through the outer fields, so
 * the format and summary pages depend on the chooser built by the selection page.
 */
package ui.dlg.pblock;

import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.bdcmd.PblockCommands;
import ui.bdcmd.Transaction;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.common.NativeWrapper;
import ui.data.netlist.NetlistCell;
import ui.data.netlist.NetlistObject;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierarchyNode;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.instterm.InstancesDialog;
import ui.dlg.instterm.AbstractItemDialog;
import ui.menu.LeafCellMenu;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.utils.StringUtils2;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.floorplan.placement.CellMover;
import ui.resources.PAResource;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.e.icon.Icons;

public class CreatePblockWizard extends WizardDialogBase
{
  /** If this many cells, get confirmation */
  private static final int LARGE_SELECTION_THRESHOLD = 30;
  
  private static String pageTitle = "Create Pblocks";
  private transient FloorplanSession design;

  /**
   * Read by loadCells when the selection page builds its content, not when the wizard opens.
   */
  private transient SelectionModel2 cellSource;
  
  private JTextField prefixField;
  private JLabel sampleLabel;
  private ResourceRadioButton numericCheck;
  private ResourceRadioButton cellNameCheck;
  private FilterTree previewTree;
  /**
   * The one list of cells the wizard acts on once the selection page is built: the Next button
   * state, the name sample, the description, the summary, the checks and the creation all read its
   * current items.
   */
  private InstancesDialog pblockChooser;
  
  private transient FloorplanView projectView;

  private SelectCellsPage selectPage;
  private FormatNamesPage formatPage;
  private SummaryPage summaryPage;

  /**
   * design, projectView and cellSource are assigned before initPageList so any page built from it
   * finds them set.
   */
  public CreatePblockWizard (FloorplanView projectView )
  {
    super( projectView.getWindow(), pageTitle );
    this.design = projectView.getFloorplanData();
    this.projectView = projectView;
    cellSource = design.getSelection();
    initPageList();
  }  

  private class IntroPage extends WelcomePage
  {
    private static final String pageTitle = "Create Pblocks";
    private static final String pageDescription = "This wizard will guide you through the creation of Pblocks for cells in your project";

    public IntroPage()
    {
      super( pageTitle, pageDescription );
    }

    @Override
    protected void initContentPane()
    {
      super.initContentPane();
      addText( "To create Pblocks you will select one or more cells "
          + "and specify a format for naming them.");
    }

    @Override
    public void setupWizardButtons()
    {
      super.setupWizardButtons();

      this.fireButtonEvent( 3299, "NEXT" );
      this.fireButtonEvent( 3302, "FINISH" );
      this.fireButtonEvent( 3307, "NEXT" );

      CreatePblockWizard.this.installNextAction();
      // selectPage is assigned in configurePages, so this relies on the pages already having been
      // created.
      CreatePblockWizard.this.setNextPage( selectPage );
    }
  }


  private class SelectCellsPage extends WizardPage2
  {
    public static final String pageTitle = "Select Cells";
    public static final String pageDescription = "Create Pblocks from the cells in the table.";
    private WizardDialogBase parentWizard;

    public SelectCellsPage( WizardDialogBase parentWizard )
    {
      super( pageTitle, pageDescription );
      this.parentWizard = parentWizard;
    }

    @Override
    public JComponent createWizardContent()
    {
      FormPanel form = new FormPanel();
      
      String pageTitle = "Check partition instance";

      // The chooser starts with an empty list; loadCells fills it right after from the session
      // selection.
      pblockChooser = new InstancesDialog( parentWizard, projectView, new ArrayList(),
          PaResource.CreatePblockDialog_CHECK_PARTITION_INSTANCE )
      {
        @Override
        protected Collection loadItems()
        {
          Collection used = pblockChooser.getItems();
          Collection unused = super.loadItems();
          java.util.List all = new ArrayList();
          all.addAll( used );
          all.addAll( unused );
          return unused;
        }
      };
      // Re-evaluates the Next button on every add or remove, so emptying the list changes the
      // button state at once.
      pblockChooser.setChangeListener( new AbstractItemDialog.ItemsChangeListener()
      {
        @Override
        public void onItemsChanged()
        {
          updateNextButton();
        }
      } );
      form.addComponent( pblockChooser );

      loadCells();

      form.setPreferredSize( ComponentUtils.scaledDimension( 400, 200 ) );
      updateNextButton();
      return form;
    }

    /**
     * Keeps only instances and primitives that are not excluded. A HierItem is checked by its own
     * excluded flag, a NetlistCell by the flag of its definition, and an object of any other class
     * is dropped even if it has a requested type.
     */
    private void loadCells()
    {
      Collection collection = new ArrayList();
      ObjectType2[] types =
      { ObjectType.INSTANCE,
        ObjectType.PRIMITIVES
      };
      java.util.List<SelectableObject> all = cellSource.getObjectsOfType( types );

      for( SelectableObject o : all )
      {
        if( o instanceof HierItem )
        {
          if( !((HierItem)o).isExcluded() )
            collection.add( o );
          continue;
        }
        else if( o instanceof NetlistCell )
        {
          if( !((NetlistCell)o).getDefinition().isExcluded() )
            collection.add( o );
        }
      }

      pblockChooser.setItems( collection );
    }

    @Override
    public void setupWizardButtons()
    {
      super.setupWizardButtons();
      updateNextButton();
    }

    /**
     * Sends one button event when the chooser is empty and another when it has items, then always
     * makes the format page the next page.
     */
    private void updateNextButton()
    {
      if( pblockChooser.getItems().size() == 0 )
        fireButtonEvent( 3302, "NEXT" );
      else
        fireButtonEvent( 3301, "NEXT" );
      CreatePblockWizard.this.setNextPage( formatPage );
    }
  };

  private class FormatNamesPage extends WizardPage2
  {
    public static final String pageTitle = "Format Names";
    public static final String pageDescription = "Specify a naming scheme for the new Pblocks";

    public FormatNamesPage()
    {
      super( pageTitle, pageDescription );
    }

    @Override
    public JComponent createWizardContent()
    {
      FormPanel form = new FormPanel();
      // row is post-incremented for the prefix and the radio group, so the sample panel lands on
      // row 2.
      int row = 0;

      // The prefix defaults to pblock_, with P as its mnemonic.
      prefixField = form.addTextFieldWithLabel( 0, row++, "Prefix:",
          "pblock_", Character.valueOf( 'P' ), PaResource.CreatePblockDialog_PREFIX, true, true );

      String[] labels = new String[]
      { "Cell name", "Numeric"
      };
      Resource2[] tooltips = new Resource2[]
      { PaResource.CreatePblockDialog_CELL_NAME, PaResource.CreatePblockDialog_NUMERIC
      };
      // Default index 0 starts on Cell name; numericCheck.isSelected() is what later chooses the
      // numeric naming path in createPblocks.
      ResourceRadioButton[] buttons = form.addRadioGroup(
          0, row++, 1, "Suffix", labels, tooltips, 0, false, true );
      cellNameCheck = buttons[0];
      numericCheck = buttons[1];

      JPanel sampleLabelPanel = new TextPanel( new FlowLayout( FlowLayout.LEFT ) );
      TitledBorder2 border = new TitledBorder2( "Sample" );
      sampleLabelPanel.setBorder( border );
      sampleLabel = new RecordableLabel();
      sampleLabelPanel.add( sampleLabel );
      form.addComponentRow( 0, row, sampleLabelPanel, true );

      // Refreshing on key release means the typed character is already in the field text when the
      // sample is recomputed.
      prefixField.addKeyListener( new KeyAdapter()
      {

        @Override
        public void keyReleased( KeyEvent e )
        {
          refreshDescription();
          refreshSample();
        }
      } );

      // Switching suffix style only changes the sample; the description depends on the item count
      // alone.
      ActionListener listener = new ActionListener()
      {

        @Override
        public void actionPerformed( ActionEvent e )
        {
          refreshSample();
        }
      };
      numericCheck.addActionListener( listener );
      cellNameCheck.addActionListener( listener );

      refreshDescription();
      refreshSample();
      return form;
    }

    /**
     * Exactly one item keeps the singular wording; any other count, zero included, uses the
     * counted plural, e.g. 5 items give "the 5 new Pblocks".
     */
    private void refreshDescription()
    {
      int count = pblockChooser.getItems().size();
      String descr = "Specify a naming scheme for the new Pblock.";
      switch( count )
      {
        case 1:
          descr = "Specify a naming scheme for the new Pblock.";
          break;
        default:
          descr = "Specify a naming scheme for the " + count + " new Pblocks.";
          break;
      }
      this.setDescription( descr );
    }

    /**
     * Names only the first one or two cells, then abbreviates to 64 characters. The first next()
     * is not guarded by hasNext, so the chooser must hold at least one item here.
     */
    private void refreshSample()
    {
      String prefix = prefixField.getText();
      Iterator i = selectedCells().iterator();
      SelectableObject cell = (SelectableObject)i.next();
      SelectableObject cell2 = i.hasNext()
                       ? (SelectableObject)i.next()
                       : null;
      String name2 = "";
      String name;
      if( cellNameCheck.isSelected() )
      {
        name = cellPblockName( design, prefix, cell );
        if( cell2 != null )
          name2 = cellPblockName( design, prefix, cell2 );
      }
      else
      {
        // Asks the session for a unique numbered name from 1, then reads back the number actually
        // used so the second sample continues after it: if pblock_2 comes back, n is 2 and the
        // second lookup starts at 3.
        name = design.uniquePblockName( prefix, 1 );
        if( cell2 != null )
        {
          int n = suffixNumber( prefix, name );
          name2 = design.uniquePblockName( prefix, n + 1 );
        }
      }
      String description = name;
      // Two cells show "a, b"; three or more add an ellipsis, as in "a, b...".
      if( selectedCells().size() >= 2 )
        description += ", " + name2;
      if( selectedCells().size() > 2 )
        description += "...";
      description = StringUtils2.abbreviate( description, 64 );
      sampleLabel.setText( description );
    }

    @Override
    public void setupWizardButtons()
    {
      super.setupWizardButtons();
      fireButtonEvent( 3301, "NEXT" );
      CreatePblockWizard.this.setNextPage( summaryPage );
    }
  }

  private class SummaryPage extends WizardPage
  {
    private static final String pageTitle = "Create Pblocks Summary";

    public SummaryPage()
    {
      super( pageTitle );
    }

    /**
     * The page is cleared and rebuilt on every activation, so going Back and changing the prefix,
     * the style or the cells is reflected here.
     */
    @Override
    protected void onPageActivated()
    {
      clearContent();
      addTitle( pageTitle );
      addVerticalGap();
      addVerticalGap();
      buildSummary();
      addVerticalGap();
      addVerticalGap();
      addVerticalGlue();
      addLabel( "To create the Pblocks, click Finish" );
    }

    private void buildSummary()
    {
      // E.g. prefix pblock_ with cell-name style gives "PBlock names will be created with a prefix
      // of 'pblock_' and a cell name suffix."
      String summary = "PBlock names will be created with ";
      String prefix = prefixField.getText();
      String caption;
      if( prefix.isEmpty() )
        caption = summary + "no prefix";
      else
        caption = summary + "a prefix of '" + prefix + "'";

      caption += " and ";
      if( cellNameCheck.isSelected() )
        caption += "a cell name";
      else
        caption += "a numeric";
      caption += " suffix.";
      addObjectPanel( caption );

      caption = pblockChooser.getItems().size() + " Pblock(s) will be created.";
      addObjectPanel( caption );

      addVerticalGap();
      caption = "Preview Pblocks to be created below:";
      addLabel( caption );
      JPanel panel = new TextPanel( new BorderLayout() );
      panel.setBorder( new TitledBorder2( caption ) );

      panel.setLayout( new GridLayout( 0, 1, 2, 2 ) );
      String name = "Create Pblock Dialog Preview Tree";
      // A new tree is created on each activation and stored in the outer field; buildPreviewTree
      // gives it its model.
      previewTree = new FilterTree( (TreeModel)null,
          PaResource.CreatePblockDialog_CREATE_PBLOCK_DIALOG_PREVIEW_TREE );
      previewTree.setVisibleRowCount( 10 );
      previewTree.setCellRenderer( new PreviewCellRenderer() );

      ScrollPane scrollPane = new ScrollPane( previewTree );
      panel.add( scrollPane );
      addComponentWithBackground( scrollPane );

      buildPreviewTree();
    }

    /**
     * Runs the same naming loop as createPblocks without creating anything. The root node holds
     * the session's root Pblock, each child holds a generated name, and each grandchild is a leaf
     * holding the cell.
     */
    private void buildPreviewTree()
    {
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( design.getRootPBlock(), true );
      TreeModel model = new DefaultTreeModel( rootNode );

      Collection cells = selectedCells();

      Iterator i = cells.iterator();
      String prefix = prefixField.getText();
      int n = 1;
      while( i.hasNext() )
      {
        NetlistObject cell = (NetlistObject)i.next();
        String name;
        if( cellNameCheck.isSelected() )
          name = cellPblockName( design, prefix, cell );
        else
        {
          name = design.uniquePblockName( prefix, n );
          // Numbering resumes after the number actually returned, so a taken number is skipped
          // once and not tried again for later cells.
          n = suffixNumber( prefix, name ) + 1;
        }
        DefaultMutableTreeNode pblockNode = new DefaultMutableTreeNode( name, true );
        rootNode.add( pblockNode );

        DefaultMutableTreeNode cellNode = new DefaultMutableTreeNode( cell, false );
        pblockNode.add( cellNode );
      }

      previewTree.setModel( model );

      // Expansion happens after setModel because the paths belong to the new model; each Pblock
      // node is opened so its cell row is visible.
      for( int k = 0; k < rootNode.getChildCount(); k++ )
      {
        DefaultMutableTreeNode touchedNode = (DefaultMutableTreeNode)rootNode.getChildAt( k );
        TreePath ppath = new TreePath( touchedNode.getPath() );
        previewTree.expandPath( ppath );
      }
    }

    @Override
    public void setupWizardButtons()
    {
      super.setupWizardButtons();
      fireButtonEvent( 3299, "FINISH" );
      fireButtonEvent( 3302, "NEXT" );
      fireButtonEvent( 3307, "FINISH" );

      // Finish goes through the outer finish(), which may return without closing the wizard if a
      // check fails or is declined.
      CreatePblockWizard.this.setFinishAction( new AbstractAction( "Finish" )
      {
        @Override
        public void actionPerformed( ActionEvent e )
        {
          CreatePblockWizard.this.finish();
        }

      } );
    }

    /**
     * NetlistCell rows get the cell's name put in front of the base renderer's text.
     * SelectableObject values take the view's icon; anything else, such as the name strings, gets
     * the Pblock icon.
     */
    private class PreviewCellRenderer extends TreeUtils2.StyledCellRenderer
    {
      private Icon fallbackIcon = Icons.PBLOCK_WITH_INSTS.getIcon();

      @Override
      public Component getTreeCellRendererComponent( JTree tree,
          Object value, boolean sel, boolean expanded, boolean leaf, int row,
          boolean hasFocus )
      {
        super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
        DefaultMutableTreeNode n = (DefaultMutableTreeNode)value;
        Object o = n.getUserObject();
        if( o instanceof NetlistCell )
        {
          String caption = getText();
          setText( ((NetlistCell)o).getName() + " " + caption );
        }
        Icon icon;
        if( o instanceof SelectableObject )
          icon = projectView.getObjectIcon( (SelectableObject)o, false );
        else
          icon = fallbackIcon;
        setIcon( icon );
        return this;
      }
    }
  }

  /**
   * Create pblocks from given NetlistObjects: an individual
   * pblock is created for each NetlistObject.
   */
  public static boolean createPblocks( FloorplanSession design, AppWindow projectView,
      Collection objects, Pblock parent, String prefix, boolean numeric )
  {
    // Two passes inside one command group opened on the session. First every Pblock is created
    // under parent and its name recorded; then each object is matched by index to its name, looked
    // up and assigned. A CommandFailedException ends both passes, shows the error and makes the
    // result false; endCommandGroup follows the catch, so the group is closed in that case too.
    Transaction trans = (Transaction)TclCommandManager.getInstance();
    // A null parent means the session's root Pblock.
    if( parent == null ) parent = design.getRootPBlock();
    trans.onBeginCommandGroup( (NativeWrapper)design );
    boolean rval = true;
    try
    {

      // Create a pblock for each item
      Iterator i = objects.iterator();
      List names = new ArrayList( objects.size() );
      int n = 1;
      int count = 0;
      while( i.hasNext() )
      {
        NetlistObject cell = (NetlistObject)i.next();
        String name;
        if( !numeric )
          name = cellPblockName( design, prefix, cell );
        else
        {
          // Same numbering as the preview: reading the used number back keeps later names from
          // reusing it.
          name = design.uniquePblockName( prefix, n );
          n = suffixNumber( prefix, name ) + 1;
        }
        names.add( name );
        PblockCommands.createPblock( design, name, parent, null, 0, 0, 0, 0 );
        count++;
      }

      // Assign cells into pblocks
      int z = 0;
      i = objects.iterator();
      while( i.hasNext() )
      {
        NetlistObject obj = (NetlistObject)i.next();
        // True only for the last object, and passed only on the instance branch; if the last
        // object is not an instance, no call receives true.
        boolean lastTime = (z == objects.size() - 1);
        // objects is iterated again in the same order as the first pass, so index z pairs each
        // object with the name created for it.
        Pblock pblock = design.findPblock( (String)names.get( z ) );
        boolean instance = (obj.getObjectType() == ObjectType.INSTANCE);
        if( instance )
        {
          ArrayList instances = new ArrayList();
          instances.add( (CellInstance)obj );
          PblockCommands.addCellsToPblock( design, pblock, instances, true, lastTime );
        }
        else
        {
          // Objects that are not instances are assigned through their hierarchy node.
          HierarchyNode node = obj.getHierarchyNode( design.getNetlistApi() );
          PblockCommands.addCellToPblock( design, pblock, node, true );
        }

        ++z;
      }

    }
    catch( CommandFailedException e )
    {
      HOptionPane.showException( projectView, e, pageTitle, JOptionPane.ERROR_MESSAGE );
      rval = false;
    }
    trans.endCommandGroup();

    return rval;

  }

  /**
   * Performs the same two-pass creation and assignment as createPblocks, but as a non-cancelable,
   * undoable foreground task shown in a ProgressDialog. A failure is shown to the user and not
   * returned to the caller.
   */
  protected static void createPblocksCommand( final FloorplanSession design, 
      final AppWindow projectView,
      final Collection objects, Pblock parent, final String prefix, final boolean numeric )
  {
    // Resolved ahead of the task so the anonymous class can capture a final parent, defaulting to
    // the root Pblock.
    final Pblock parentArray = parent != null ? parent : design.getRootPBlock();

    Task task = new Task()
    {
      @Override
      public String getTitle()
      {
        return pageTitle;
      }

      @Override
      public String getStatusText()
      {
        return pageTitle + "...";
      }

      @Override
      public boolean isCancelable()
      {
        return false;
      }

      @Override
      public void runPlacement()
      {
        Transaction trans = (Transaction)TclCommandManager.getInstance();
        trans.onBeginCommandGroup( (NativeWrapper)design );

        try
        {
          // Create a pblock for each item
          Iterator i = objects.iterator();
          List names = new ArrayList( objects.size() );
          int n = 1;
          int count = 0;
          while( i.hasNext() )
          {
            NetlistObject cell = (NetlistObject)i.next();
            String name;
            if( !numeric )
              name = cellPblockName( design, prefix, cell );
            else
            {
              name = design.uniquePblockName( prefix, n );
              n = suffixNumber( prefix, name ) + 1;
            }
            names.add( name );
            PblockCommands.createPblock( design, name, parentArray, null, 0, 0, 0, 0 );
            count++;
          }

          // Assign cells into pblocks
          int z = 0;
          i = objects.iterator();
          while( i.hasNext() )
          {
            NetlistObject obj = (NetlistObject)i.next();
            boolean lastTime = (z == objects.size() - 1);
            Pblock pblock = design.findPblock( (String)names.get( z ) );
            boolean instance = (obj.getObjectType() == ObjectType.INSTANCE);
            if( instance )
            {
              ArrayList instances = new ArrayList();
              instances.add( (CellInstance)obj );
              PblockCommands.addCellsToPblock( design, pblock, instances, true, lastTime );
            }
            else
            {
              HierarchyNode node = obj.getHierarchyNode( design.getNetlistApi() );
              PblockCommands.addCellToPblock( design, pblock, node, true );
            }

            ++z;
          }

        }
        catch( CommandFailedException e )
        {
          HOptionPane.showException( projectView, e, pageTitle, JOptionPane.ERROR_MESSAGE );
        }
        trans.endCommandGroup();

      }

      @Override
      public void finish( int result )
      {

      }

      @Override
      public boolean isUndoable()
      {
        return true;
      }

      @Override
      public boolean isBackgroundTask()
      {
        return false;
      }

    };
    ProgressDialog dialog = new ProgressDialog( projectView, task );
    dialog.start();
  }

  /**
   * Parses the text after the prefix as an int: prefix pblock_ and name pblock_12 give 12. If the
   * rest is not a plain integer, Integer.valueOf throws NumberFormatException.
   */
  private static int suffixNumber( String prefix, String name )
  {
    int n = Integer.valueOf( name.substring( prefix.length() ) );
    return n;
  }

  /**
   * The prefix plus the sanitized cell name, made unique by the session; e.g. prefix pblock_ and
   * cell u1 give pblock_u1 when that name is free.
   */
  private static String cellPblockName( FloorplanSession fp, String prefix, SelectableObject cell )
  {
    String name = prefix + Pblock.sanitizeName( cell.getName() );
    name = fp.uniquePblockName( name );
    return name;
  }

  /**
   * Also assigns the outer page fields that the setNextPage calls use; the append order is the
   * page order.
   */
  @Override
  protected void configurePages( PageList pages )
  {
    IntroPage intro = new IntroPage();
    selectPage = new SelectCellsPage( this );
    formatPage = new FormatNamesPage();
    summaryPage = new SummaryPage();

    pages.append( intro );
    pages.append( selectPage );
    pages.append( formatPage );
    pages.append( summaryPage );
  }

  /**
   * Stops at the first check that fails or is declined: hierarchy conflicts, which are a hard
   * error, then the large-count question, then the single-leaf question, then CellMover's
   * reassignment check on the leaf-expanded selection.
   */
  private boolean validateSelection()
  {
    if( !checkHierarchyConflicts() ) return false;
    if( !confirmLargeCount() ) return false;
    if( !confirmSingleLeafCells() ) return false;
    if( !CellMover.confirmReassign( expandedSelection(), design, projectView.getHost2() ) )
      return false;
    return true;
  }

  /**
   * Asks only when at least one selected instance is a leaf cell; the loop stops at the first one.
   * Answer index 0 counts as yes.
   */
  private boolean confirmSingleLeafCells()
  {
    boolean hasCells = false;
    Collection items = selectedCells();
    for( Object t : items)
    {
      SelectableObject o = (SelectableObject)t;
      if( o.getObjectType() == ObjectType.INSTANCE )
      {
        if( ((CellInstance)o).isLeafCell() )
        {
          hasCells = true;
          break;
        }
      }
    }
    if( !hasCells ) return true;
    String msg = "You are about to create at least one Pblock containing a single leaf cell. Is this your intention?";
    return HOptionPane.showQuestion( this, msg ) == 0;
  }

  private boolean confirmLargeCount()
  {
    int count = selectedCells().size();
    if( count < LARGE_SELECTION_THRESHOLD ) return true;
    String msg = "You are about to create a large number of Pblocks. Is this your intention?";
    return HOptionPane.showQuestion( this, msg ) == 0;
  }

  /**
   * For each selected cell, walks its hierarchy node up through getParentNode until null. If any
   * node on that chain is itself in the selection, an ancestor and a descendant would go to
   * different Pblocks, so the error names both and the check fails.
   */
  private boolean checkHierarchyConflicts()
  {
    Collection cells = selectedCells();
    Iterator i = cells.iterator();
    NetlistTreeView api = design.getNetlistApi();
    while( i.hasNext() )
    {
      NetlistObject cell = (NetlistObject)i.next();
      HierarchyNode node = cell.getHierarchyNode( api );
      while( node != null )
      {
        if( cells.contains( node ) )
        {
          String msg = "You are attempting to assign cells within the same hierarchy "
              + "to different Pblocks."
              + "  (Ancestor: " + api.getHierName( node ) + "; "
              + "Descendant: " + cell.getDisplayName( api ) + "). "
              + "This is not allowed. "
              + "You can resolve the issue in one of two ways:\n"
              + "(1) Remove one of these cells from the list\n"
              + "(2) Create one Pblock for all cells instead of one per cell.\n";
          HOptionPane.showTranslated( this, msg, pageTitle, JOptionPane.ERROR_MESSAGE );
          return false;
        }
        node = api.getParentNode( node );
      }
    }
    return true;
  }

  /**
   * Returns the chooser's current items at call time; nothing else holds the selection.
   */
  private Collection selectedCells()
  {
    return pblockChooser.getItems();
  }

  /**
   * The wizard closes only when validation passes and creation returns true; after a shown command
   * failure it stays open.
   */
  private void finish()
  {
    if( !CreatePblockWizard.this.validateSelection() )
      return;
    if( !createPblocks( design, projectView.getHost2(), selectedCells(), null,
        prefixField.getText(), numericCheck.isSelected() ) )
      return;
    finishAndDispose();
  }

  /**
   * Flattens the selection to leaf objects so CellMover can check each one for reassignment.
   */
  private Collection expandedSelection()
  {
    return LeafCellMenu.collectLeafObjects( selectedCells(), design, true );
  }

}
