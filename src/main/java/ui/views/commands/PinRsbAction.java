/*
 * Pins or unpins blocks, ports and interfaces in the system builder canvas. Two flags fixed at
 * construction decide its behaviour: pin gives the target state, and selectedOnly chooses between
 * the objects found by type and the whole design. Availability and run both require the design
 * panel's holder to be a SystemBuilderView and work through its BlockContainerData. When the view
 * reports a changed name, the name-keyed overloads are called with getCurrentName. Availability is
 * true only when some item is not yet in the target state; run applies that state, then refreshes
 * the view's selection and display.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.Port;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;

public class PinRsbAction extends ProjectAwareCommand {

  /**
   * true pins, false unpins.
   */
  private boolean pin;
  /**
   * true acts on the objects found by type, false on every block, port and interface of the
   * design.
   */
  private boolean selectedOnly;


  public PinRsbAction(ProjectDesignWindow projectView, boolean pin, boolean selectedOnly) {
    super(projectView);
    this.pin = pin;
    this.selectedOnly = selectedOnly;
  }


  @Override
  protected boolean isAvailable() {
    DockableView dockable = projectView.getDesignPanel().getHolder();
    if (dockable instanceof SystemBuilderView) {
      SystemBuilderView view = (SystemBuilderView)dockable;
      BlockDesign blockDesign = view.getBlockDesign();
      BlockContainerData container = view.getDesign().getContainerData();
      // The six object types whose instances can be pinned or unpinned.
      ObjectType2[] types = {
              RsbObjectType.RSB_HIERBLOCK,
              RsbObjectType.RSB_BLOCK,
              RsbObjectType.RSB_BLOCK_PORT,
              RsbObjectType.RSB_EXTERNAL_PORT,
              RsbObjectType.RSB_BLOCK_INTERFACE,
              RsbObjectType.RSB_EXTERNAL_INTERFACE
      };
      if (!selectedOnly) {
        if (view.hasNameChanged()) {
          // For all items, pinning is offered when anything is unpinned, and unpinning when any
          // block or port is pinned.
          return pin ? !container.allPinnedByName(view.getCurrentName(), blockDesign) :
                  container.anyBlockPinned(view.getCurrentName(), blockDesign) || container.anyPortPinned(view.getCurrentName(), blockDesign);
        } else {
          return pin ? !container.allPinned(blockDesign) :
                  container.anyBlockPinned(blockDesign) || container.anyPortPinned(blockDesign);
        }
      } else {
        Collection<SelectableObject> objects = projectView.getProjectDataJ().getObjectsOfType(types);
        for (SelectableObject object : objects) {
          // Objects outside this view's container are ignored.
          if (container.isInContainer(object)) {
            if (object instanceof AnchorNode) {
              AnchorNode sl = (AnchorNode)object;
              boolean nodeIsPinned = view.hasNameChanged() ? container.isBlockPinned(view.getCurrentName(), view.getBlockDesign(), sl) :
                      container.isBlockPinned(view.getBlockDesign(), sl);
              boolean visible = view.isItemVisibleOnPage(object);
              // Only blocks visible on the page count; the first one whose state differs from the
              // target makes the command available.
              if (visible && (pin != nodeIsPinned)) {
                return true;
              }
            } else if (object instanceof Port || object instanceof Endpoint) {
              // Ports and endpoints get the same visibility and state test; objects of any other
              // class are skipped here.
              DesignItem di = (DesignItem)object;
              boolean nodeIsPinned = view.hasNameChanged() ? container.isPortPinned(view.getCurrentName(), blockDesign, di)
                      : container.isPortPinned(blockDesign, di);
              if (view.isItemVisibleOnPage(object) && (pin != nodeIsPinned)) {
                return true;
              }
            }
          }
        }
      }
    }
    // The holder is not a system builder view, or no relevant item needs changing.
    return false;
  }


  @Override
  public String getHandlerName() {
    // The two flags select one of four handler names.
    if (selectedOnly) {
      return pin ? "PinRSBInCanvas" : "UnpinRSBInCanvas";
    } else {
      return pin ? "PinAllRSBInCanvas" : "UnpinAllRSBInCanvas";
    }
  }

  @Override
  protected void run() {
    // projectView is cast to BlockDesignView; nothing changes if the design is not writable.
    if (!((BlockDesignView)projectView).checkWritable()) {
      return;
    }
    DockableView dockable = projectView.getDesignPanel().getHolder();
    if (dockable instanceof SystemBuilderView) {
      SystemBuilderView view = (SystemBuilderView)dockable;
      String name = view.getCurrentName();
      BlockContainerData container = view.getDesign().getContainerData();
      if (selectedOnly) {
        // The same six types as in isAvailable, listed in a different order.
        ObjectType2[] types = {
                RsbObjectType.RSB_HIERBLOCK,
                RsbObjectType.RSB_BLOCK,
                RsbObjectType.RSB_BLOCK_INTERFACE,
                RsbObjectType.RSB_EXTERNAL_INTERFACE,
                RsbObjectType.RSB_BLOCK_PORT,
                RsbObjectType.RSB_EXTERNAL_PORT
        };

        Collection<SelectableObject> objects = projectView.getProjectDataJ().getObjectsOfType(types);
        ArrayList<AnchorNode> blocks = new ArrayList<AnchorNode>();
        ArrayList<DesignItem> ports = new ArrayList<DesignItem>();
        for (SelectableObject object : objects) {
          if (container.isInContainer(object)) {
            // Anchor nodes go to the block list, and every other object in the container is cast
            // to DesignItem.
            if (object instanceof AnchorNode) {
              AnchorNode sl = (AnchorNode)object;
              blocks.add(sl);
            } else {
              DesignItem di = (DesignItem)object;
              ports.add(di);
            }
          }
        }
        // Each setter is called only with a non-empty list.
        if (blocks.size() > 0) {
          if (view.hasNameChanged()) {
            container.setBlocksPinned(name, view.getBlockDesign(), blocks, pin);
          } else {
            container.setBlocksPinned(view.getBlockDesign(), blocks, pin);
          }
        }
        if (ports.size() > 0) {
          if (view.hasNameChanged()) {
            container.setPortsPinned(name, view.getBlockDesign(), ports, pin);
          } else {
            container.setPortsPinned(view.getBlockDesign(), ports, pin);
          }
        }
      } else {
        // Ports and interfaces are merged into one list and set together with all blocks of the
        // design.
        ArrayList<DesignItem> ports = new ArrayList<DesignItem>();
        ports.addAll(view.getDesign().getPorts());
        ports.addAll(view.getDesign().getInterfaces());
        if (view.hasNameChanged()) {
          container.setBlocksPinned(name, view.getBlockDesign(), view.getDesign().getBlocks(), pin);
          container.setPortsPinned(name, view.getBlockDesign(), ports, pin);
        } else {
          container.setBlocksPinned(view.getBlockDesign(), view.getDesign().getBlocks(), pin);
          container.setPortsPinned(view.getBlockDesign(), ports, pin);
        }
      }
      // Refreshes the selection first, then the view, so the new pin state is shown.
      view.refreshSelectedItems();
      view.refresh();
    }

  }
}
