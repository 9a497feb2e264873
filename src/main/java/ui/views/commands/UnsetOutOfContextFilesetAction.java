/*
 * Returns selected out-of-context modules to the design by absorbing their filesets. isAvailable
 * requires the primary selection to be an out-of-context Node2 with a fileset. isVisibleDefault
 * also hides the command when that node's graph settings are editable or read-only. run keeps one
 * out-of-context node for each distinct fileset and asks for confirmation when a finished run uses
 * one of those filesets. It then runs a task that calls absorbBlockFileset for each kept node.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.Node2;
import ui.data.experiment.Experiment;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import javax.swing.JOptionPane;

/**
 *An action to unset out-of-context module.
 */
public class UnsetOutOfContextFilesetAction extends ProjectAwareCommand
{
    public UnsetOutOfContextFilesetAction(ProjectDesignWindow projectView)
    {
        super(projectView);        
    }

    @Override
    protected boolean isAvailable()
    {
        SelectableObject selectedObject = projectView.getSelectionModel().getSelectedObject();
        // A selection that is not a Node2, including null, makes the command unavailable.
        return (selectedObject != null && selectedObject instanceof Node2) ?
                ((Node2)selectedObject).isOutOfContext() && ((Node2)selectedObject).getFileset() != null : false ;
    }

    @Override
    public boolean isVisibleDefault() 
    {
        SelectableObject selectedObject = projectView.getSelectionModel().getSelectedObject();
        // A node with no graph passes both graph checks. The command is shown only when it is
        // available and the graph, if present, is neither editable nor read-only.
        boolean hasDesign = (selectedObject != null && selectedObject instanceof Node2) 
            && ((Node2)selectedObject).getGraph() != null && ((Node2)selectedObject).getGraph().getSettings().isEditable();
        boolean isPRE = (selectedObject != null && selectedObject instanceof Node2) 
            && ((Node2)selectedObject).getGraph() != null && ((Node2)selectedObject).getGraph().getSettings().isReadOnly();
        return isAvailable() && !hasDesign && !isPRE;
    }
    
    protected void run()
    {    
      Collection selNodes = projectView.getSelectionModel().getObjectsOfType(ObjectType.DESIGN_GRAPH_NODE) ; 
      ArrayList<Node2> nodes = new ArrayList<Node2>();
      ArrayList<Object> modules = new ArrayList<Object>();
      
      for (Iterator it = selNodes.iterator(); it.hasNext(); )
      {
          Node2 node = (Node2) it.next();
          // One node is kept per fileset. For example, selected nodes A and B on fileset F give
          // nodes=[A] and modules=[F], so F is absorbed only once.
          if (node.isOutOfContext() && !modules.contains(node.getFileset())){
              nodes.add(node);
              modules.add(node.getFileset());
          }
      }
      
      ArrayList<Experiment> buildExpts = new ArrayList<Experiment>();    
      Collection<Experiment> exps = project.getRunManager().getRuns() ;
      for (Iterator it = exps.iterator(); it.hasNext(); )
      {
          Experiment expt = (Experiment) it.next();

          // A run triggers the warning only if its fileset is among the collected ones and it
          // reports done.
          if (modules.contains(expt.getRun().getFileset()) && expt.isDone())
          {
              buildExpts.add(expt);
          }
      }      
            
      if (buildExpts.size() > 0)
      {
    	  String msg = "Unsetting out-of-context module would also delete the run results associated with the module. OK to continue?";    	  
    	  // The user cancelled.
    	  int response = HOptionPane.showMessageOfType(projectView.getWindow(), msg, "Unset Out-of-Context Module",
    			  JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    	  // Only CANCEL_OPTION returns here. Any other answer lets the task be created and
    	  // started.
    	  if (response == JOptionPane.CANCEL_OPTION)
          { 
              return;
          }
      }
                 
        Task task = new Task()
        {
            public String getTitle()
            {
                return "Unset Out-of-context Module";
            }

            public String getDescription()
            {
                return "Unsetting out-of-context module...";
            }

            public boolean isCancelable()
            {
                return false;
            }

            public boolean isIndeterminate()
            {
                return true;
            }

            public boolean isRetryable()
            {
                return false;
            }

            public void execute()
            {                
                for(int i=0;i<nodes.size();i++)
                {
                    Node2 node = nodes.get(i);
                    // isOutOfContext is checked again at execute time, so a node that is no longer
                    // out of context by then is skipped.
                    if(node.isOutOfContext())
                      DesignActions.absorbBlockFileset(projectView.getProject(), node.getFileset());                                           
                }                     
            }

            public void onCompleted(int status)
            {
               
            }

        };
         
        // This progress dialog is owned by the host component rather than the project window used
        // for the confirmation prompt.
        new ProgressDialog(projectView.getHost2(), task).start();        
    }

    public String getHandlerName()
    {
        return "UnsetOutOfContextFileset";
    }
}
