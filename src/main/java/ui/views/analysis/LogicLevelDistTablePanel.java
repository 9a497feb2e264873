/*
 * Shows a table with one row per logic level distribution and one column per header name, both
 * taken from the helper. Rows are built from PathDistribution cells, and the custom table picks a
 * renderer and editor for each cell. Cells that have paths become hand-cursor buttons that open a
 * popup menu. From that menu the user can run a design analysis or timing report on the paths, or
 * select the paths in the project, each inside a progress dialog. The report actions read the
 * clock name, column name, path count and cells stored on the clicked cell.
 */
package ui.views.analysis;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.sdc.objects.CommandExecutor;
import ui.data.reports.protobuf.RDA;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;

public class LogicLevelDistTablePanel extends DesignAnalysisTable {

  /**
   * Rebuilt by initColumns with one String-typed ColumnInfo per header, where index i matches
   * header i.
   */
  private ColumnModel columnDefs;

  public LogicLevelDistTablePanel(FloorplanView view, RdaReportModel helper, String preferenceName) {
    super(view, helper, preferenceName);
  }
  

  @Override
  protected void createModel() {
  	
    // Rows are built first, then columns are built from the same header list, so every row has as
    // many cells as there are columns, provided the helper returns the same headers both times.
    tableModel = new ReportTableModel2(buildRows());

    initColumns();
    tableModel.setColumnDefs(columnDefs);
    setModel(tableModel);
  }

	
  @Override
  protected FilterableTable2 initTable2() {
  	
  	// The anonymous subclass picks a renderer and editor per cell from the cell's value, not per
  	// column.
  	table2 = new FilterableTable2(tableModel, getResource()){
  		
  		@Override
			public TableCellRenderer getCellRenderer(int row, int column) {

				// Maps the view column to the model column, because columns can be reordered in
				// the view.
				int columnForModel = getColumnModel().getColumn(column).getModelIndex();
            	
				// Converts the view row to a model row after sorting, then unwraps it through any
				// wrapper models so the index addresses tableModel directly.
				int actualRow = convertRowIndexToModel(row);
				actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), actualRow, LogicLevelDistTablePanel.this.tableModel);
            	
				Object cellValue = LogicLevelDistTablePanel.this.tableModel.getValueAt(actualRow, columnForModel);
				
  			// A PathDistribution that has paths gets a hyperlink button. One without paths gets
  			// plain text, right-aligned if it is numeric. Any other value gets the base renderer.
  			// A new renderer is created on every call.
  			if (cellValue instanceof PathDistribution) {
  				if (((PathDistribution)cellValue).hasPaths()) {
  					return new HyperlinkCellEditor();
  				} else {
  					return new NumberCellRenderer2(LogicLevelDistTablePanel.this);
  				}
  			} else {
  				return new BaseCellRenderer(LogicLevelDistTablePanel.this);
  			}
  		}

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				
				// Uses the same row and column mapping as getCellRenderer, so the editor always
				// matches what the renderer drew.
				int columnForModel = getColumnModel().getColumn(column).getModelIndex();
            	
				int actualRow = convertRowIndexToModel(row);
				actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), actualRow, LogicLevelDistTablePanel.this.tableModel);
            	
				Object cellValue = LogicLevelDistTablePanel.this.tableModel.getValueAt(actualRow, columnForModel);
				
  			if (cellValue instanceof PathDistribution) {
  				if (((PathDistribution)cellValue).hasPaths()) {
  					return new HyperlinkCellEditor();
  				} else {
  					// Cells without paths fall back to the table's normal column editor.
  					return super.createColumnEditor(column);
  				}
  			} else {
  				return super.createColumnEditor(column);
  			}
  		}
  	};
  	
  	table2.setSortable(true);
  	
  	// Every column is declared String.class in initColumns, so this is the default for any cell
  	// that does not get a renderer from the override.
  	table2.setDefaultRenderer(String.class, new BaseCellRenderer(this));
  	
		this.setTransferHandler(createTransferHandler());
  	
  	
  	return(table2);
  }
  
  /**
   * Build one logic level distribution row per distribution.
   */
  protected ArrayList<LogicLevelDistRow> buildRows(){
  	
  	ArrayList<LogicLevelDistRow> rows =  new ArrayList();
  	
  	// The header count sets how many cells each row gets; an empty header list yields rows with no
  	// cells.
  	List<String> headers = helper.getLogicLevelRowHeaders();
  	
  	List<RDA.PB_RDALLDistribution> logicLevelDistributions = helper.getLogicLevelDistributions();
  	
  	// One row per distribution; an empty distribution list produces an empty table.
  	for (int i=0; i<logicLevelDistributions.size(); i++){
  		
  		List<PathDistribution> rowValues = new ArrayList();
  		RDA.PB_RDALLDistribution distribution = logicLevelDistributions.get(i);
  		String clockName = "";
  		 		
  		for (int j=0; j<headers.size(); j++){
  			
  			// The helper builds the cell for header j from this distribution.
  			PathDistribution dist = helper.buildDistributionRow(headers.get(j),distribution);
  			
  			if (j == 0) {
  				// The first column holds the clock name, which every cell of the row keeps
  				clockName = dist.getValue();
  			}
  			// For example, if cell 0 holds "clk_a", every cell in that row, cell 0 included, gets
  			// clock name "clk_a". runReport later uses it for -end_point_clocks and for the report
  			// name.
  			dist.setClockName(clockName);
  			rowValues.add(dist);
  		}
  		rows.add(new LogicLevelDistRow(tableModel, null , helper, rowValues));
  	}
  	
    return(rows);
    
  }

  /**
   * No toolbar items are added for the logic level distribution.
   */
  @Override
  protected void addToolBarItems(ToolBarPanel toolbar) {
  } // end of addToolBarItems

  
  /**
   * Logic Level Distribution column model. 
   * 
   */
  protected void initColumns() {
    // A new ColumnModel is created on each call, so repeated calls replace the columns instead of
    // appending to them.
    columnDefs = new ColumnModel();
    List<String> headers = helper.getLogicLevelRowHeaders();

    int size = headers.size();
    for (int i=0; i<size; i++){
    	String header = headers.get(i);
      // Column i is named after header i, the same header buildRows used to build cell i of each
      // row.
      columnDefs.a(new ColumnInfo(i, String.class, header));
    }
  } // end of initColumns()

  @Override
  protected void populateMenu(JPopupMenu popupMenu) {
  }

  @Override
  protected void doRemove(Iterator< ? extends Object> it) {
  }

  @Override
  public void cleanup() {
    super.cleanup();
  }
  
  /**
   * Determine if routes are enabled in the report command
   * 
   * @return boolean return
   */
  private boolean isRoutesEnabled() {
  	// Used by runReport to decide whether to add -routes to the generated command.
  	boolean routesEnabled;
  	
  	String sdcCmd = helper.getCommand();
		
		// This is a plain substring test, so any command text containing "-routes", even inside a
		// longer option name, counts as enabled.
		if (sdcCmd.contains("-routes")) {
			routesEnabled = true;
		} else {
			routesEnabled = false;
		}
		
		return(routesEnabled);
  	
  }
  
  /*
   * Rebuilds the rows from the report.
   */
	@Override
	protected List getRowObjects() {
		// Rebuilds rows from the helper's current data on each call instead of reusing the rows
		// already built.
		return(buildRows());
	}

	@Override
	protected SortableTable createTable() {
		// Delegates to initTable2, which also installs the panel's transfer handler.
		return(initTable2());
	}


	   /**
	    * Renders path-less distribution cells as their text value, right-aligned when the value
	    * parses as a float.
	    */
	   private class NumberCellRenderer2 extends BaseCellRenderer {
		   
		   
			public NumberCellRenderer2(SelectableTablePanel panel) {
				super(panel);
			}
		   
		   public Component getTableCellRendererComponent(JTable table,
	          Object value,
	          boolean isSelected,
	          boolean hasFocus,
	          int row,
	          int column)
		    {
		       // Inherit the colors and other defaults from the base class
		    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		    
		    if (value instanceof PathDistribution) {
		    	String strVal = ((PathDistribution)value).getValue();
		    	
		    	setText(strVal);
		    	
			    boolean isNumber=false;
			    
			    try {
			       // The parsed number is discarded; the call only tests whether the text is
			       // numeric. For example, "12" or "1e3" becomes right-aligned, while "clk_a"
			       // keeps the base alignment.
			       Float.parseFloat(strVal);
			      isNumber=true;
			    } catch (NumberFormatException nfe) {
			    	
			    }
			    
			    if (isNumber){
			       setHorizontalAlignment(SwingConstants.RIGHT);
			    }
		    	
		    } 
		    return component;
		    
		  } // end of getTableCellComponent

 }

	   
	   
	   /*
	    * Shows cells with paths as hyperlinks that open a menu of path actions.
	    */
	   private class HyperlinkCellEditor extends HyperlinkTableCellEditorRenderer implements ActionListener {
	   	
	   	/**
	   	 * Button created in createTableCellEditorRendererComponent, used as the anchor for the
	   	 * popup menu.
	   	 */
	   	private ValueButton valueButton;
	   	
	   	/**
	   	 * The cell last passed to configureTableCellEditorRendererComponent; the menu actions and
	   	 * both background tasks read it.
	   	 */
	   	private PathDistribution row;

			public void actionPerformed(ActionEvent e) {
				
				if (row == null){
					return;
				}
				
				// Offer the path actions only when the cell has paths
				if (row.hasPaths()) {
					ResourcePopupMenu menu = new ResourcePopupMenu();
					
					ResourceMenuItem rdaTimingMenuItem = new ResourceMenuItem("Report Design Analysis on Timing Paths", Strings2.RDALogicLevelDistTablePanel_REPORT_DESIGN_ANALYSIS_ON_TIMING_PATHS);
					rdaTimingMenuItem.addActionListener(new ActionListener(){

						@Override
						public void actionPerformed(ActionEvent e) {
							runReport("rda");
						}});
					
					ResourceMenuItem reportTimingMenuItem = new ResourceMenuItem("Report Timing on Timing Paths", Strings2.RDALogicLevelDistTablePanel_REPORT_TIMING_ON_TIMING_PATHS);
					
					reportTimingMenuItem.addActionListener(new ActionListener(){

						@Override
						public void actionPerformed(ActionEvent e) {
							runReport("timing");
						}});
					
			    
					ResourceMenuItem selectMenuItem = new ResourceMenuItem("Select Timing Paths", Strings2.RDALogicLevelDistTablePanel_SELECT_TIMING_PATHS);
					selectMenuItem.addActionListener(new ActionListener(){

						@Override
						public void actionPerformed(ActionEvent e) {
	            // Holding Ctrl when choosing the item adds the paths to the current selection
	            // instead of replacing it.
	            boolean append = ((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK);
	            selectPaths(append); 
						}});
					
					menu.add(rdaTimingMenuItem);
					menu.add(reportTimingMenuItem);
					menu.add(selectMenuItem);
					
					// Display the menu
					if (valueButton.getMousePosition() != null) {
						// getMousePosition returns null when the pointer is not over the button,
						// and in that case no menu is shown.
						ComponentUtils.showPopupAtPoint(menu, valueButton, valueButton.getMousePosition());
					}
				}
			}
			
			/**
			 * Builds a nested command around the distribution query. For example, type "rda",
			 * clock "clk_a", column "5", 100 paths, routes off and no cells give
			 * "report_design_analysis -timing -of_timing_paths [report_design_analysis
			 * -end_point_clocks clk_a -logic_levels 5 -logic_level_dist_paths 100
			 * -return_timing_paths] -name design_analysis_clk_a_5".
			 */
			private void runReport(final String type) {

				new ArrayList<>();
				
				MessageDialogBase messageHandler = new MessageDialogBase() {
					
					@Override
					public String getTitle() {
						// Any type other than "rda" is treated as Report Timing, both here and in
						// the command.
						return("Run " + ((type.equals("rda"))? "Report design analysis" : "Report Timing") +" on paths");
					}

					@Override
					public String getProgressMessage() {
						return("Running " + ((type.equals("rda"))? "Report design analysis" : "Report Timing")+ " on paths ...");
					}

					@Override
					public void runTask() {
						
						String clockName = row.getClockName();
						String logicLevels = row.getColumnName();
						
						StringBuffer cmd = new StringBuffer();
						
						String rdaCmd = 
								"report_design_analysis -timing -of_timing_paths ";
						String reportTimingCmd = "report_timing -routable_nets -of_objects ";
						
						cmd.append(((type.equals("rda"))? rdaCmd : reportTimingCmd));
						
								/* Build the distribution command */
						cmd.append("[");
						cmd.append("report_design_analysis -end_point_clocks ");
						cmd.append(clockName);
						cmd.append(" -logic_levels ");
						cmd.append(logicLevels);
						
						// A count of zero or less leaves out -logic_level_dist_paths entirely.
						long numberOfPaths = row.getLogicLevelDistPaths();
						
						if (numberOfPaths > 0){
							cmd.append(" -logic_level_dist_paths ");
							cmd.append(numberOfPaths);
						}
						
						if(isRoutesEnabled()) {
							cmd.append(" -routes ");
						}
						
						// The cell list is appended only when StringUtils2.isNotEmpty accepts it.
						String num = row.buildCellsCommand();
						
						if (StringUtils2.isNotEmpty(num)) {
							cmd.append(" -cell ");
							cmd.append(num);
						}
						
						cmd.append(" -return_timing_paths");
						
						/* Close the command */
						cmd.append("]");
						
						/* Name the report after the clock and the logic level */
						cmd.append(" -name ");
						cmd.append((((type.equals("rda"))? "design_analysis_": "timing_")+ row.getClockName() +"_"+row.getColumnName()));
						
						// Runs inside the progress dialog's task, not directly from the menu
						// click.
						CommandExecutor.runCommand(cmd.toString());
						
					}
					@Override
					public void finished(int success) {}
				};
				
				ProgressDialog dialog = new ProgressDialog(view.getWindow(), messageHandler, true, true);
		     dialog.start();
			}


			private void selectPaths(boolean append){
       
				// Filled by runTask and read in finished; it must be final so the anonymous
				// handler can capture it.
				final List paths =  new ArrayList();
				
				MessageDialogBase messageHandler = new MessageDialogBase() {
					
					@Override
					public String getTitle() {
						return("Select Paths");
					}

					@Override
					public String getProgressMessage() {
						return("Selecting Paths ...");
					}
					
					@Override
					public boolean isCancelable() {
						// Selecting paths cannot be cancelled once the dialog starts.
						return false;
					}

					@Override
					public void runTask() {
						
						paths.addAll(row.getPaths());
						
					}

					@Override
					public void finished(int success) {
						
							// If no paths were found, the selection is left unchanged, even when
							// append is false.
							if (paths.isEmpty()){
								return;
							}
							
	            // invokeLater runs the selection change on the Swing event dispatch thread.
	            SwingUtilities.invokeLater(() -> {
	            	// Without append, the current selection is cleared first so only these paths
	            	// end up selected.
	            	if (!append) {
	            		view.getProjectDataJ().clearSelection(LogicLevelDistTablePanel.this);
	            	}
	            	
	            	view.getProjectDataJ().select(paths.iterator(), LogicLevelDistTablePanel.this);
	            });
					}
				};
				
				ProgressDialog dialog = new ProgressDialog(view.getWindow(), messageHandler, true, true);
		     dialog.start();
				
			}
	   	
			@Override
			public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
				// A new button is created on each call. This editor listens for its clicks, and
				// registering it with ToolTipManager makes its getToolTipText show.
				valueButton = new ValueButton("", null);
		    ToolTipManager.sharedInstance().registerComponent(valueButton);
			 	valueButton.addActionListener(this);
		    return(valueButton);
			}
			
			
			@Override 
 		  public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isEditorMode, 
         Object value, boolean isSelected, boolean hasFocus, 
         int row, int column) {
			   
       super.configureTableCellEditorRendererComponent(table, component, isEditorMode, value, isSelected, hasFocus, row, column);
 		   
 		   // Get the value
 		   
 		  if (value instanceof PathDistribution){ 
 		  	
 		  	// Remembers the cell so actionPerformed and the tasks act on the value this button
 		  	// shows.
 		  	this.row = (PathDistribution)value;
 		  	
 		  	// An empty value leaves the button with no text and no action command.
 		  	if (!this.row.getValue().isEmpty()){
 		  		valueButton.setText(this.row.getValue());
 		  		
 		  		boolean isNumber=false;
 		      try {
 		        Float.parseFloat(this.row.getValue());
 		        isNumber=true;
 		      } catch (NumberFormatException nfe) {
 		      }
 		      if (isNumber){
 		         valueButton.setHorizontalAlignment(SwingConstants.RIGHT);
 		      }
 		  		
 		  		// The action command also serves as the tooltip, through
 		  		// ValueButton.getToolTipText.
 		  		valueButton.setActionCommand(this.row.getValue());
 		  		valueButton.setVisible(true);
 		  	}
 		  }
 			
		    // Matches the table's selection colors, so the button blends in with the row
		    // highlight.
		    component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		    component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
 		  }

			/**
			 * Renders the cell with the hyperlink button so the mouse cursor looks like a hand
			 * and the button fills the cell.
			 */
			@Override
		   public Component getTableCellRendererComponent(
		                                   JTable table,
		                                   Object value,
		                                   boolean isSelected,
		                                   boolean hasFocus,
		                                   int row,
		                                   int column)
		   {
		   	
		     // Each paint replaces the valueButton field, and for PathDistribution values the row
		     // field too, because rendering goes through the same create and configure path as
		     // editing.
		     Component component =  createTableCellEditorRendererComponent( table, row,column);
		     
		     // Configure the component
		     
		     configureTableCellEditorRendererComponent(table, component, true, value,isSelected, hasFocus,row, column);
		       
		   	// Return the configured component
		   	
		     return(component); 
		   }

			/**
			 * Reports a rollover for any PathDistribution cell; everything else is treated as not
			 * a link.
			 */
			public boolean isRollover(JTable table, MouseEvent e, int rolloverRowAt,
					int rolloverColumnAt) {
			
				boolean isRollover;
				
				if (table.getValueAt(rolloverRowAt, rolloverColumnAt) instanceof PathDistribution){
					isRollover = true;
				} else {
					isRollover = false;
				}
			
				return(isRollover);
			}
	   	
	   }
	   
	   /**
	    * Flat toolbar button with a hand cursor that shows a cell value and passes mouse presses
	    * on to the table.
	    */
	   private class ValueButton extends ToolbarButton{

			private ValueButton(String name, Resource2 res) {
				super(name, res);
				
				setHorizontalAlignment(SwingConstants.LEADING);
				setContentAreaFilled(false);
				setRequestFocusEnabled(false);
		    setOpaque(true);
		    setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
				
		    this.setRecordable(false);
		    
		    setForegroundOfState(2, getForeground());
		    setForegroundOfState(1, getForeground());
		    
		    // Forwards each press, converted to table coordinates, so the table still handles
		    // selection when the button is clicked. This happens only when the button's direct
		    // parent is a FilterableTable2.
		    addMouseListener(new MouseAdapter() {
		    	

		            public void mousePressed(MouseEvent e) {
		      			Object source = e.getSource();
		      			
		    				if (!(source instanceof ValueButton)){
		    					return;
		    				}
		    				
		    				ValueButton button = (ValueButton) source;
		    				Object parent = button.getParent();
		    				if (!(parent instanceof FilterableTable2)){
		    					return;
		    				}
		    				
		    				FilterableTable2 table = (FilterableTable2) parent;
		    				table.handleMousePressed(SwingUtilities.convertMouseEvent(button, e, table));
		            
		            }
		    });
		    
			}

			@Override
			public String getToolTipText() {
				// The tooltip is the cell value stored as the action command, so a button with no
				// value has no tooltip.
				return(this.getActionCommand());
			}

			@Override
			public Cursor getCursor() {
				// Always shows the hand cursor, so the button reads as a link no matter what its
				// state is.
				return(ComponentUtils.HAND_CURSOR);
			}
			
			
		}
} // end of class LogicLevelDistTablePanel
