/*
 * Shows one SSN result as a split view, with a four-entry contents tree on the left that picks
 * which card the right-hand card panel shows: summary, messages, links or the I/O bank tree. The
 * three HTML cards are built from the entry's HTML with its h1 header cut out. Links in them
 * either open a browser behind a progress dialog or navigate to a design object. The contents-tree
 * and hyperlink listeners are attached in addNotify and removed in removeNotify, so they exist
 * only while the panel is displayed. Signal selection, expand and collapse requests from the
 * results view all end up in the I/O bank tree.
 */
package ui.views.ssn;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.device.iobank.IOBank;
import ui.data.ssn.SsnEntry;
import ui.data.ssn.SsnV7Entry;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.utils.text.TextFormatter;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.components.panel.LabeledPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.resources.Strings2;
import ui.e.icon.Icons;

public class SsnDetailPanel extends JPanel implements SsnTreeView
{
	private static final String SUMMARY_LABEL = "Summary";
	private static final String MESSAGES_LABEL = "Messages";
	private static final String IO_BANK_LABEL = "I/O Bank Details";
	private static final String LINKS_LABEL = "Links";

	/**
	 * Contents tree on the left; the card panel listens to its selection and switches cards to
	 * match.
	 */
	private ContentsTree contents;
	private SummaryCardPanel detailPanel;
	private SsnV7Entry ssn;
	private ProjectDesignWindow context;


	public SsnDetailPanel( ProjectDesignWindow context, SsnV7Entry ssn)
	{
		this.ssn = ssn;
		this.context = context;

		JideSplitPane split = new ProportionalSplitPane();
		split.setShowGripper( true );
		split.setProportionalLayout( true );
		// The ContentsTree constructor already selects the I/O bank row, but no listener exists
		// yet; the reselection in installListeners later makes the card panel show that card.
		contents = new ContentsTree( Strings2.SSNResultContainer_TABLE_OF_CONTENTS );
		ScrollPane left = new ScrollPane( contents);
		left.setHorizontalScrollBarPolicy( ScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		split.add( left);
		detailPanel = new SummaryCardPanel();
		split.add( detailPanel);
		// One proportion for two panes, so the contents tree gets 14% of the width and the card
		// panel the rest.
		split.setProportions(new double[]{0.14});

		setLayout( new BorderLayout() );
		add( split );
	}


	@Override public SsnEntry getModel()
	{
		return ssn;
	}


	/**
	 * Selects the signal's row in the I/O bank tree. A negative index means the signal has no
	 * row, so nothing happens.
	 */
	@Override public void selectSignal( Signal2 obj)
	{
		int index = detailPanel.ioBankTree.getObjectIndex( obj);
		if( index >= 0)
			detailPanel.ioBankTree.selectObjectItem( obj);
	}


	/**
	 * Selects the row of every signal in the bus, one signal at a time.
	 */
	@Override public void  notifyEvent( SignalBus bus)
	{
		for( Signal2 signal : bus.getSignals())
		{
			selectSignal(signal);
		}
	}


	@Override public void expandAll()
	{
		// The user object of the selected contents node, or null when nothing is selected or the
		// last path component is not a DefaultMutableTreeNode.
		TreePath p = contents.getSelectionPath();
		Object[] nodes;
		Object label = p != null && (nodes = p.getPath())[nodes.length - 1] instanceof DefaultMutableTreeNode
			? ((DefaultMutableTreeNode) nodes[nodes.length - 1]).getUserObject() : null;

		// Expanding only applies while the selection stands for the I/O bank card, by its label or
		// an IOBank user object; other cards ignore the request.
		if( label != null && label.toString().equals( IO_BANK_LABEL) || label != null && label instanceof IOBank) 
			detailPanel.ioBankTree.getTable3().expandAll();
	}



	@Override public void collapseAll()
	{
		// Same selection test as expandAll, so collapsing also touches only the I/O bank tree.
		TreePath p = contents.getSelectionPath();
		Object[] nodes;
		Object label = p != null && (nodes = p.getPath())[nodes.length - 1] instanceof DefaultMutableTreeNode
			? ((DefaultMutableTreeNode) nodes[nodes.length - 1]).getUserObject() : null;

		if( label != null && label.toString().equals( IO_BANK_LABEL) || label != null && label instanceof IOBank) 
			detailPanel.ioBankTree.getTable3().collapseAll();
	}	


	@Override public void addSignal( SelectableObject obj)	{
		// Both addSignal and removeSignal only change which row is selected in the I/O bank tree;
		// neither edits its contents.
		detailPanel.ioBankTree.selectRowFor( obj);
	}


	@Override public void removeSignal( SelectableObject obj)
	{
		detailPanel.ioBankTree.selectObjectItem( obj);
	}


	@Override public void addNotify()
	{
		// Listeners are attached before the superclass makes the panel displayable and are
		// detached again in removeNotify.
		installListeners();

		super.addNotify();
	}


	@Override public void removeNotify()
	{
		uninstallListeners();

		super.removeNotify();
	}


	private void installListeners()
	{
		// Removing first means a repeated addNotify cannot register the link listener or the tree
		// selection listener twice.
		uninstallListeners();

		detailPanel.installListeners();
		contents.addTreeSelectionListener( detailPanel );
	    TreePath selected = contents.getSelectionPath();

	    // re-select so the card panel shows the current selection
	    if (selected != null)
	    {
	      // Setting the same path again fires no selection event, so the selection is cleared
	      // first; the second change then reaches valueChanged and shows the matching card.
	      contents.clearSelection();
	      contents.setSelectionPath(selected);
	    }
	}


	private void uninstallListeners()
	{
		detailPanel.uninstallListeners();
		contents.removeTreeSelectionListener( detailPanel );
	}


	/**
	 * True on a fatal issue, or as soon as any I/O bank of the part device has a non-zero issue
	 * count; the renderer uses it to paint the I/O bank entry red.
	 */
	private boolean hasIssues()
	{
		if( ssn.hasFatal())
			return true;

		for( IOBank bank : context.getSession().getPartDevice().getIoBanks())
			if( ssn.getIssueCount(bank.getId()) > 0)
				return true;

		return false;
	}


	@SuppressWarnings("serial")
	private class SummaryCardPanel extends JPanel implements TreeSelectionListener
	{
		private HtmlPane messagesPane;
		private HtmlPane linksPane;
		private HtmlPane summaryPane;
		private LinkListener linkListener = new LinkListener();
		private SsnBankTreePanel ioBankTree;


		private SummaryCardPanel()
		{
			setBorder( ComponentUtils.createColoredBorder( 0, 1, 0, 0, ThemeColors.getBorderColor() ) );
			setLayout( new CardLayout() );
			// Each card is registered under its label constant so valueChanged can show it by the
			// node's label text.
			String summaryTxt = stripHeader( ssn.getSummaryHtml() );

			add( new SectionPanel(SUMMARY_LABEL, new ScrollPane( summaryPane = new HtmlPane( summaryTxt, null)), false, false), SUMMARY_LABEL);

			String msgTxt = stripHeader( ssn.getMessagesHtml());
			// Opening paragraph tags are dropped from the messages and links HTML, but not from
			// the summary.
			msgTxt = msgTxt.replace( "<p>", "");

			int messageCount = ssn.getMessageCount();
			// With 3 messages the section title reads "Messages (3)"; with 0 it is just
			// "Messages". The card name stays the plain label either way.
			String labelTxt = MESSAGES_LABEL + (messageCount > 0 ? " (" + messageCount + ")" : "");
			add( new SectionPanel(labelTxt, new ScrollPane( messagesPane = new HtmlPane( msgTxt, null)), false, false), MESSAGES_LABEL);

			String linksText = stripHeader( ssn.getLinksHtml());
			linksText = linksText.replace( "<p>", "");

			add( new SectionPanel( LINKS_LABEL, new ScrollPane( linksPane = new HtmlPane( linksText, null)), false, false), LINKS_LABEL);

			ioBankTree = new SsnBankTreePanel( context, ssn);
			add( new SectionPanel(IO_BANK_LABEL, ioBankTree, false, false), IO_BANK_LABEL);
		}


		// Removes the "<h1>...</h1>" header.
		private String stripHeader( String summaryTxt)
		{
			// Both "<h1>" and "</h1>" must be present, and only the first pair is cut. For
			// "<html><h1>T</h1><p>x", start is 6 and end is 11 + 5 = 16, giving "<html><p>x".
			int start = summaryTxt.indexOf( "<h1>");
			int end = summaryTxt.indexOf( "</h1>") + 5;
			String summaryTxtClip = summaryTxt.substring( 0, start) + summaryTxt.substring( end);

			return summaryTxtClip;
		}


		public void installListeners()
		{
			// A single LinkListener instance serves all three HTML panes.
			summaryPane.addHyperlinkListener( linkListener);
			messagesPane.addHyperlinkListener( linkListener);
			linksPane.addHyperlinkListener( linkListener);
		}


		public void uninstallListeners()
	    {
			summaryPane.removeHyperlinkListener( linkListener);
			messagesPane.removeHyperlinkListener(linkListener);
			linksPane.removeHyperlinkListener(linkListener);
	    }


		@Override public void valueChanged( TreeSelectionEvent e)
	    {
			// The contents tree is set to single selection, so at most one path can arrive here.
			assert contents.getSelectionCount() <= 1; //allow only 1 selection

	        TreePath path = contents.getSelectionPath();

	        // A null path comes from a cleared selection, for example during the reselection in
	        // installListeners, and leaves the current card in place.
	        if (path != null)
	        {
	          assert path.getLastPathComponent() instanceof DefaultMutableTreeNode;

	          DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

	          Object label = node.getUserObject();
	          assert label != null;

	          // Compares the user object's text, not the node's toString, so the Messages node
	          // matches even when it is displayed with a count suffix.
	          if (label.toString().equals( SUMMARY_LABEL))
	          {
	            ((CardLayout) this.getLayout()).show( this, SUMMARY_LABEL);
	          }
	          else if (label.toString().equals( MESSAGES_LABEL))
	          {
	            ((CardLayout) this.getLayout()).show( this, MESSAGES_LABEL);
	          }
	          else if( label.toString().equals( IO_BANK_LABEL) || label instanceof IOBank) 
	          {
	        	  ((CardLayout) this.getLayout()).show( this, IO_BANK_LABEL);

	        	  // For a bank node the view also expands that bank's row, found by its index in
	        	  // the bank tree.
	        	  if( label instanceof IOBank) 
	        	  {
	        		  int index = ioBankTree.getObjectIndex( (IOBank) label);
	        		  ioBankTree.getTable3().expandRow( index, true);
	        	  }
	          }
	          else if (label.toString().equals( LINKS_LABEL))
	          {
	            ((CardLayout) this.getLayout()).show( this, LINKS_LABEL);
	          }
	        }
	    }
	}


	@SuppressWarnings("serial")
	private static class HtmlPane extends RichEditorPane
	{
		private HtmlPane( String text, Resource2 resource)
		{
			super( "text/html", text, resource);
			// Read-only HTML with the caret at 0, so the scroll position starts at the top; the
			// text formatter runs on the document after the content is loaded.
			setEditable( false);
			setCaretPosition( 0);

			TextFormatter.format( (HTMLDocument) getDocument());
		}
	}


	private class LinkListener implements HyperlinkListener
	{
		@Override public void hyperlinkUpdate( HyperlinkEvent e)
		{
			// Only activation (a click) is handled; hover enter and exit events are ignored.
			if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
				URL url = e.getURL();
				// A link with a URL is treated as external. A link without one is resolved from
				// its description to a design object and navigated to.
				if( url != null)
				{
					Task task = new Task()
					{
						@Override public String getTitle()
						{
							return "Opening web page";
						}

						@Override public String getStatusText()
						{
							return "Opening web page...";
						}

						@Override public boolean isCancelable()
						{
							return false;
						}

						@Override public boolean isRetryable()
						{
							return false;
						}

						@Override public boolean isIndeterminate()
						{
							return true;
						}

						@Override public void onProgress( int completed)
						{
						}

						@Override public void execute()
						{
							// Runs as a non-cancelable, non-retryable task with an indeterminate
							// progress dialog owned by the design window.
							ProductEnvironment.getInstance().openBrowser( context.getWindow(), url.toString());
						}
					};

					new ProgressDialog ( context.getWindow(), task, true, true).start();
				}
				else 
				{
					// internal link: resolve the description to a design object
					SsnV7Entry e2 = null;
					SelectableObject targetObj = e2.resolveLink( context.getSession(), e.getDescription());
					if( targetObj != null)
					{
						context.getNavigator().navigateTo(targetObj, this);
					}
				}
			}
		}
	}


	@SuppressWarnings("serial")
	private class ContentsTree extends FilterTree
	{
		public ContentsTree( Resource2 resources)
		{
			super( new ContentsTreeModel(), resources);

			// With the root hidden, the four top-level entries occupy rows 0 to 3, so row 2
			// selected below is I/O Bank Details.
			setRootVisible( false);
			// Registration is needed for the tree to show tooltips at all.
			ToolTipManager.sharedInstance().registerComponent( this);
			expandAll();
			getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION);
			// select the I/O bank details node
			setSelectionInterval(2, 2);
			setCellRenderer( new ContentsCellRenderer());
		}
	}


    @SuppressWarnings("serial")
    private class ContentsCellRenderer extends DefaultTreeCellRenderer
    {
      public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
      {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // The I/O bank entry turns red when hasIssues is true and the summary entry turns red on a
        // fatal issue; all other cases keep the normal selected or unselected text color.
        if (value instanceof DefaultMutableTreeNode)
        {
          Object label = ((DefaultMutableTreeNode) value).getUserObject();
	        if( label != null)
	        {
	          if (label.toString().equals( IO_BANK_LABEL))
	          {
	            // hasIssues is recomputed on every paint of this row, so the color follows the
	            // current issue counts.
	            setForeground( SsnDetailPanel.this.hasIssues() ? Color.red : (sel ? getTextSelectionColor() : getTextNonSelectionColor() ) );
	          }
	          else if (label.toString().equals( SUMMARY_LABEL))
	          {
	            setForeground( ssn.hasFatal() ? Color.red : (sel ? getTextSelectionColor() : getTextNonSelectionColor() ) );
	          }
	        }

          // Every node gets the same DUMMY icon in place of the default leaf and folder icons.
          setIcon( Icons.DUMMY.getIcon() );
        }

        return this;
      }
    }


    @SuppressWarnings("serial")
    private class ContentsTreeModel extends DefaultTreeModel
    {
		public ContentsTreeModel()
		{
			super(new DefaultMutableTreeNode() );
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) this.getRoot();
			// Summary and Messages use NodeLabel so their displayed text can differ from the
			// stored label string.
			root.add( new NodeLabel( SUMMARY_LABEL));
			root.add( new NodeLabel( MESSAGES_LABEL));
			root.add( new DefaultMutableTreeNode( IO_BANK_LABEL));
			root.add( new DefaultMutableTreeNode( LINKS_LABEL));
		}


		@SuppressWarnings("serial")
		private class NodeLabel extends DefaultMutableTreeNode
	    {
	    	NodeLabel( Object label)
	    	{
	    		super( label);
	    	}


			@Override public String toString()
	    	{
				String text = null;

				// Identity comparison works because NodeLabel nodes are built with these same
				// constant string instances.
				if( SUMMARY_LABEL == this.getUserObject())
					text = SUMMARY_LABEL;
				else if( MESSAGES_LABEL == this.getUserObject())
				{
					// The count is read on each call, so the displayed label follows the entry,
					// e.g. "Messages (3)".
					int messageCount = ssn.getMessageCount();
					text = MESSAGES_LABEL + (messageCount > 0 ? " (" + messageCount + ")" : "");
				}
				else
					text = super.toString();
			
	    		return text;
	    	}
	    }
    }


	@SuppressWarnings("serial")
	private class SectionPanel extends LabeledPanel 
	{
		protected ToolBarPanel sectionToolbar;
		
	    public SectionPanel( String title, JComponent contentComp, boolean isCollapsable, boolean isCollapsed)
	    {
			super(title, contentComp, isCollapsable, isCollapsed);
	    }

		/**
		 * Reuses the bank tree's own dockable toolbar when the content is an SsnBankTreePanel,
		 * otherwise creates a plain toolbar. It then adds the title label, rebuilds the tree's
		 * dockable after the label is in, and docks the toolbar horizontally at the top.
		 */
		@Override protected void layoutComponents( boolean isCollapsable, boolean isCollapsed)
		{
			super.layoutComponents(isCollapsable, isCollapsed);
			
			String title = getTitle();
			
            Container contentContainer = getContentContainer();
            SsnBankTreePanel tree = null;
            if (contentContainer instanceof SsnBankTreePanel)
            {
            	tree = (SsnBankTreePanel) contentContainer;
                sectionToolbar = tree.getDockable();
            }

            if( sectionToolbar == null)
                sectionToolbar = new ToolBarPanel( title, null, context.asDebuggableView());

            sectionToolbar.addLabel( title);
            
            if( tree != null)
            	tree.rebuildDockable();        
            
            sectionToolbar.setOrientation( SwingConstants.HORIZONTAL);
            add( sectionToolbar, BorderLayout.NORTH);
            sectionToolbar.refreshSeparators();
	    }
	}
}
