/*
 * One class serves both excluding address paths from the address space and including them, chosen
 * by the exclude flag given at construction. isAvailable looks for a selected address path that is
 * not fixed, is valid, and is in the opposite state to the target. run collects the segments to
 * change and the segment and offset paths of unmapped entries, then refreshes the first address
 * editor view. It then runs a non-cancelable blocking task that issues the Tcl exclude or include
 * calls and rebuilds that editor's tree when finished.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.RsbObjectType;
import ui.data.addr.AddressPathData;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.AddressEditorView;
import ui.views.systembuilder.BlockDesignView;

public class ExcludeFromAddrSpaceCommand extends ProjectAwareCommand {
  private BlockDesignView systemBuilder;
  /**
   * True for the exclude variant and false for include; the value is set once in the constructor.
   */
  private boolean exclude;

  public ExcludeFromAddrSpaceCommand(BlockDesignView t, boolean exclude) {
    super(t);
    this.systemBuilder = t;
    this.exclude = exclude;
  }

  @Override
  public boolean isVisibleDefault() {
    return true;
  }

  @Override
  protected boolean isAvailable() {
    Collection paths = systemBuilder.getProjectDataJ().getObjectsOfType(RsbObjectType.RSB_ADDR_PATH);
    if( exclude ) {
      Iterator iter = paths.iterator();
      AddressPathData p;
      while( iter.hasNext() ) {
        p = (AddressPathData)iter.next();
        if( !p.isFixed() && p.isValid() && !p.isExcluded() )
          return true;
      }
    } else {
      Iterator iter = paths.iterator();
      AddressPathData p;
      while( iter.hasNext() ) {
        p = (AddressPathData)iter.next();
        if( !p.isFixed() && p.isValid() && p.isExcluded() )
          return true;
      }      
    }
    return false;
  }

  @Override
  public String getHandlerName() { return "ExcludeFromAddrSpace"; }

  @Override
  protected void run() {
    if( !systemBuilder.checkWritable() )
      return;
    applyAddrSpaceChange();
  }
  
  private void applyAddrSpaceChange() {
    AddressPathData p;
    Collection paths = systemBuilder.getProjectDataJ().getObjectsOfType(RsbObjectType.RSB_ADDR_PATH);
    final Collection segs = new ArrayList();
    final Collection segPaths = new ArrayList();
    final Collection offPaths = new ArrayList();
    Iterator iter = paths.iterator();
    while( iter.hasNext() ) {
      p = (AddressPathData)iter.next();
      // Only paths not already in the target state add their non-null segment; this filter does
      // not look at isFixed or isValid.
      if( (exclude && !p.isExcluded()) || (!exclude && p.isExcluded()) ) {
        if( p.getSegment() != null )
          segs.add(p.getSegment());
      }
      // Unmapped paths are collected whatever the flag is, but only the exclude branch uses them.
      if( !p.isMapped() ) {
        segPaths.add(p.getSegmentPath());
        offPaths.add(p.getOffsetPath());
      }
    }
    final Collection editors = systemBuilder.getDesignPanel2().getEditorViews();
    iter = editors.iterator();
    // Only the first editor view, if there is one, is filtered and refreshed before the task.
    if( iter.hasNext() ) {
      AddressEditorView t = (AddressEditorView)iter.next();
      t.applyFilters();
      t.refreshTree();
    }
    Task t = new Task() {
      @Override
      public String getTitle() {
        return ExcludeFromAddrSpaceCommand.this.exclude ? "Exclude" : "Include";
      }

      @Override
      public String getStatusText() {
        return ExcludeFromAddrSpaceCommand.this.exclude ? "Excluding from address space" : "Including in address space";
      }
      
      @Override
      public boolean isCancelable() {
        return false;
      }
      
      @Override
      public void performTask() {
        // The group opens only when there are segments; with none, excludeAddrBlocks can still run
        // outside a group.
        if( segs.size() > 0 ) {
          TclCommandManager.getInstance().beginCommandGroup();
        }
        if( ExcludeFromAddrSpaceCommand.this.exclude ) {
          BlockDesignCommands.excludeAddrSegments(systemBuilder.getProject(), systemBuilder.getBlockDesign(), segs);
          if( segPaths.size() > 0 ) {
            BlockDesignCommands.excludeAddrBlocks(systemBuilder.getProject(), systemBuilder.getBlockDesign(), offPaths, segPaths);
          }
        } else {
          BlockDesignCommands.includeAddrSegments(systemBuilder.getProject(), systemBuilder.getBlockDesign(), segs);
        }
      }
      
      @Override
      public void onFinished(int i) {
        // The group is closed under the same test used to open it, so begin and end stay paired.
        if( segs.size() > 0 ) {
          TclCommandManager.getInstance().endCommandGroup();
        }
        Iterator iter = editors.iterator();
        if( iter.hasNext() ) {
          AddressEditorView t = (AddressEditorView)iter.next();
          // The tree is rebuilt after the commands have run, while refreshTree above ran before
          // them.
          t.rebuildTree();
        }
      }
      @Override
      public boolean isBlocking() { return true; }
      @Override
      public boolean shouldShowDetails() { return false; }
    };
    new ProgressDialog(projectView.getWindow(),t).start();
  }
}
