/*
 * A device view that reports the device view kind as its descriptor and labels its tab with that
 * kind's name, followed in parentheses by the view name stored for its view index.
 */
package ui.views.device.view;

import java.io.File;

import ui.views.FloorplanView;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.routing.style.FileSetOwner;

public final class DeviceFileNode extends DeviceView
{
  public DeviceFileNode( FloorplanView fpView, FileSetOwner fileOwner, int viewIdx, File file )
  {
    super( fpView, fileOwner, viewIdx, file );
  }

  @Override
  public String getTabKey()
  {
    // View index -1 yields no tab key.
    if( getViewIndex() == -1 ) { return null; }

    return ( getDescriptor().getName() + " (" +
             getProjectView().getArtifactData().getViewName( getViewIndex() ) + ")" );
  }

  @Override
  public void cleanup()
  {

    super.cleanup();
  }

  @Override
  public ViewItem getDescriptor() { return ViewType2.DEVICE; }

  @Override
  public void refreshHelper()
  {

    super.refreshHelper();
  }
}
