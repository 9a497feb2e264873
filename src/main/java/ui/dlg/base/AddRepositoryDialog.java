/*
 * Shows a message dialog after one or more repositories were added to the project: its title
 * counts them, and its body is a read-only tree of each repository with its IPs and interfaces.
 * The caller passes a list of RepositoryEntry holders, and the constructor stores it before
 * calling init. The overrides supply the title text, the body tree and a single OK button. Both
 * the title and the tree icons test each IP through isIncompatible against a CoregenBlock built
 * from the current project's part alias, so the disabled-IP hint and the incompatible icons rest
 * on the same test.
 */
package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import ui.PlanAhead;
import ui.data.SelectableObject;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.InterfaceGroup;
import ui.data.coregen.IpCore;
import ui.data.coregen.IpList;
import ui.data.coregen.Repository;
import ui.e.icon.Icons;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.wrap.ScrollPane;

public class AddRepositoryDialog extends MessageDialog
{
  /**
   * Entries to show, in the caller's order; both the title and the tree read them, and nothing in
   * this class changes them.
   */
  private ArrayList<RepositoryEntry> repositories;

  public AddRepositoryDialog( Component p, ArrayList<RepositoryEntry> repositories )
  {
    super( p, 1, "Add Repository" );
    this.repositories = repositories;
  
    // Runs only after repositories is set, since getTitleText and createBodyComponent dereference
    // it and would throw on null if reached first.
    init();
  }

  /**
   * Returns the text reporting how many repositories were added.
   */
  @Override
  protected String getTitleText()
  {
    // The break leaves only the inner loop: after a hit, the remaining IPs of that repository are
    // skipped, later repositories are still scanned, and the flag stays true.
    boolean incompatibleIPs = false;
    // Part alias of the current project, the reference every IP is checked against.
    CoregenBlock coreInfo = new CoregenBlock( PlanAhead.getInstance().getCurrentDesign().getProject().getPartAlias() );

    for ( RepositoryEntry entry : repositories )
    {
      for ( IpCore ip : entry.getIps() )
      {
        if ( isIncompatible( ip, coreInfo ) )
        {
          incompatibleIPs = true;
          break;
        }
      }
    }

    // Singular unless there is more than one entry: 3 entries give "3 repositories were added to
    // the project", while 1 or 0 entries use " repository was".
    String repositoryString = " repository was";
    if ( repositories.size() > 1 )
    {
      repositoryString = " repositories were";
    }
    
    String msg = repositories.size() + repositoryString + " added to the project";
  
    if ( incompatibleIPs )
    {
      // Appended only when isIncompatible held for at least one IP; the leading period closes the
      // first sentence.
      msg += ".\n For more information related to disabled IPs, please refer to IP Catalog.";
    }
    return msg;
  }

  /**
   * Creates the tree of the added repositories with their IPs and interfaces.
   */
  @Override
  protected Component createBodyComponent()
  {
    // Border title, singular for zero or one entries, which matches the count rule in
    // getTitleText.
    String repositoryLabel = "Repositories";
    if ( repositories.size() <= 1 )
    {
      repositoryLabel = "Repository";
    }

    TextPanel bodyPanel = new TextPanel( new BorderLayout( 6, 6 ) );
    bodyPanel.setBorder( BorderFactory.createCompoundBorder( ComponentUtils.createEmptyBorder(), ComponentUtils.createLineBorderTitle( repositoryLabel ) ) );

    // Hidden root (setRootVisible(false) below); each repository becomes one top-level node under
    // it.
    @SuppressWarnings("unchecked")
    CheckBoxTreeNode rootNode = new CheckBoxTreeNode( "root" );

    for ( int i = 0; i < repositories.size(); i++ )
    {
      RepositoryEntry repo = repositories.get( i );
      @SuppressWarnings("unchecked")
      CheckBoxTreeNode repoNode = new CheckBoxTreeNode( repo.getRepository() );

      // A category node is added only when it has children, so a repository with no IPs shows just
      // its Interfaces group, and one with neither shows as a leaf.
      if ( repo.getIps().size() > 0 )
      {
        // HTML label with the count in grey, for example 4 IPs render as "IPs (4)".
        @SuppressWarnings("unchecked")
        CheckBoxTreeNode ipCategoryNode = new CheckBoxTreeNode( "<html>IPs" + "<span style='color: rgb(128, 128, 128)'>&nbsp;(" + repo.getIps().size() + ")</span></html>" );
        repoNode.add( ipCategoryNode );
        for ( IpCore ip : repo.getIps() )
        {
          @SuppressWarnings("unchecked")
          CheckBoxTreeNode ipNode = new CheckBoxTreeNode( ip );
          ipCategoryNode.add( ipNode );
        }
      }

      if ( repo.getInterfaces().size() > 0 )
      {
        @SuppressWarnings("unchecked")
        CheckBoxTreeNode ifCategoryNode = new CheckBoxTreeNode( "<html>Interfaces" + "<span style='color: rgb(128, 128, 128)'>&nbsp;(" + repo.getInterfaces().size() + ")</span></html>" );
        repoNode.add( ifCategoryNode );
        for ( CatalogEntry iface : repo.getInterfaces() )
        {
          @SuppressWarnings("unchecked")
          CheckBoxTreeNode interfaceNode = new CheckBoxTreeNode( iface );
          ifCategoryNode.add( interfaceNode );
        }
      }

      rootNode.add( repoNode );
    }

    ComponentTreeModel model = new ComponentTreeModel( rootNode );
    String title = "Repository Tree";

    final FilterTree tree = new FilterTree( Messages.AddRepositoryInfoDialog_REPOSITORY_TREE );
    
    tree.setModel( model );
    tree.setRootVisible( false );
    tree.setShowsRootHandles( true );

    // Replaces the default text and icon per node. Every value is cast to CheckBoxTreeNode, which
    // holds because only such nodes are put in the model above.
    tree.setCellRenderer( new DefaultTreeCellRenderer()
    {
      @Override
      public Component getTreeCellRendererComponent( JTree t, Object v, boolean s, boolean e, boolean l, int m, boolean h )
      {
        super.getTreeCellRendererComponent( t, v, s, e, l, m, h );
        @SuppressWarnings("unchecked")
        CheckBoxTreeNode iNode = (CheckBoxTreeNode)v;
        // Nodes without a selectable object get no icon and keep the default renderer's text.
        if ( iNode.getObject2() != null )
        {
          SelectableObject object = iNode.getObject2();
          if ( object instanceof IpCore )
          {
            String text = null;
            IpCore ip = (IpCore)object;
            // IP rows show the display name followed by the VLNV key in grey.
            text = "<html>" + ip.getDisplayName() + "<span style='color: rgb(128, 128, 128)'>&nbsp;(" + ip.getVLNV().getKey() + ")</span></html>";

            setText( text );
            
            // Built anew on each render of an IP row, so the icon follows the part alias of
            // whichever design is current at paint time.
            CoregenBlock coreInfo = new CoregenBlock( PlanAhead.getInstance().getCurrentDesign().getProject().getPartAlias() );
            // Icon precedence is incompatible, then advanced, then non-production, else the plain
            // IP icon; an IP that is both advanced and incompatible shows as incompatible.
            Icons ipIcon = Icons.IP;
            if ( isIncompatible( ip, coreInfo ) )
            {
              ipIcon = Icons.IP_INCOMPATIBLE;
            }
            else if ( ip.isAdvanced() )
            {
              ipIcon = Icons.ADV_IP;
            }
            else if ( ip.isNonProduction( coreInfo ) )
            {
              ipIcon = Icons.IP_NONPRODUCTION;
            }

            setIcon( ipIcon.getIcon() );
          }
          else if ( object instanceof Repository )
          {
            setIcon( null );
          }
          else
          {
            // Any other object takes the icon that the current design supplies for it.
            setIcon( PlanAhead.getInstance().getCurrentDesign().getIcon( object, true ) );
          }
        }
        else
        {
          setIcon( null );
        }

        return this;
      }
    } );

    tree.expandTopLevel();

    ScrollPane s = new ScrollPane( tree );
    final ToolBarPanel toolbar = new ToolBarPanel( "Add Repository", new ActionListener()
    {
      @Override
      public void actionPerformed( ActionEvent e )
      {
        // Dispatches on the action command; the two strings are the names given to the buttons
        // added below, and any other command is ignored.
        if ( e.getActionCommand().equals( "expand_all" ) )
        {
          tree.expandAll();
        }
        else if ( e.getActionCommand().equals( "collapse_all" ) )
        {
          tree.collapseAll();
        }
      }
    }, PlanAhead.getInstance().getCurrentDesign(), 1 );
    
    toolbar.addNamedIconButton( "collapse_all", Icons.COLLAPSE, "Collapse All", Messages.AddRepositoryInfoDialog_COLLAPSE_ALL );
    toolbar.addNamedIconButton( "expand_all", Icons.EXPAND, "Expand All", Messages.AddRepositoryInfoDialog_EXPAND_ALL );

    // The toolbar and the scrolled tree are combined by wrapWithHeader and fill the centre of the
    // border layout.
    bodyPanel.add( ComponentUtils.wrapWithHeader( toolbar, s ), BorderLayout.CENTER );
    
    return bodyPanel;
  }

  /**
   * An IP counts as incompatible unless it is supported for the part and getErrorMessage gives no
   * text by StringUtils2.isNotEmpty; for an unsupported IP, the error message is never requested.
   */
  private boolean isIncompatible( IpCore ip, CoregenBlock coreInfo )
  {
    boolean incompatibleIP = true;
    if ( ip.isSupported( coreInfo ) )
    {
      String errorMessage = ip.getErrorMessage( coreInfo, true );
      if ( !StringUtils2.isNotEmpty( errorMessage ) )
      {
        incompatibleIP = false;
      }
    }
    return incompatibleIP;
  }

  /**
   * Adds the OK button to the given panel and makes it the default button.
   *
   * @param panel the panel to add the buttons to
   */
  @Override
  protected void initButtons( JPanel panel )
  {
    this.okButton = createButton( "OK", Messages.AddRepositoryInfoDialog_OK );
    this.okButton.setActionCommand( "ok" );
    this.okButton.addActionListener( this );
    this.okButton.setDefaultCapable( true );
    ComponentUtils.setPreferredWidth( this.okButton, ComponentUtils.scaleFloat( 100.0f ) );
    panel.add( this.okButton );
    // Pressing Enter in the dialog presses OK, whose "ok" command goes to this dialog as the
    // listener added above.
    getRootPane().setDefaultButton( this.okButton );
  }
  
  @Override
  public Dimension getPreferredSize()
  {
    // Fixed 500 by 300 size, scaled by ComponentUtils for the display.
    return ComponentUtils.scaledDimension( 500, 300 );
  }

  /**
   * Mutable holder for one added repository with its IP list, interface group and chosen IPs. The
   * dialog reads only the first three and keeps the references it is given.
   */
  public static class RepositoryEntry
  {
    private Repository          repository;
    private IpList              ips;
    private InterfaceGroup      interfaces;
    private ArrayList<IpCore>   selectedIps;

    public RepositoryEntry( Repository repository, IpList ips, InterfaceGroup interfaces, ArrayList<IpCore> selectedIps )
    {
      this.repository = repository;
      this.ips = ips;
      this.interfaces = interfaces;
      this.selectedIps = selectedIps;
    }

    public Repository getRepository()
    {
      return repository;
    }

    public void setRepository( Repository repository )
    {
      this.repository = repository;
    }

    public IpList getIps()
    {
      return ips;
    }

    public void setIps( IpList ips )
    {
      this.ips = ips;
    }

    public InterfaceGroup getInterfaces()
    {
      return interfaces;
    }

    public void setInterfaces( InterfaceGroup interfaces )
    {
      this.interfaces = interfaces;
    }

    public ArrayList<IpCore> getSelectedIps()
    {
      return selectedIps;
    }

    public void setSelectedIps( ArrayList<IpCore> selectedIps )
    {
      this.selectedIps = selectedIps;
    }
  }
}
