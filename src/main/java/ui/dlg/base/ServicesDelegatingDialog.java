package ui.dlg.base;

import java.util.Iterator;

import ui.data.FloorplanDesign;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.fed.RouteApi;
import ui.data.place.PlaceApi;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

/**
 * Base for panels that expose the device, place and routing services
 * of their design window.
 */
public abstract class ServicesDelegatingDialog extends TreeBackedPanel
{
  protected ServicesDelegatingDialog( ProjectDesignWindow context, boolean sharedModels, Resource2 captionId )
  {
    super( context, sharedModels, captionId );
  }

  protected ServicesDelegatingDialog( ProjectDesignWindow context, Resource2 captionId )
  {
    this( context, true, captionId );
  }

  @Override
  public void reloadRows()
  {
    super.reloadRows();
  }

  @Override
  public void removeRows( Iterator rows )
  {
    // Rows are reloaded after every removal so the view matches the remaining data.
    doRemove( rows );
    reloadRows();
  }

  /**
   * These getters read through source on every call, so they return its current device, place and
   * route services.
   */
  /**
   * The design data of the window: read through source on every call, like the getters below.
   */
  public FloorplanDesign getProjectData()
  {
    return source.getProjectData();
  }

  /**
   * Same as {@link #getProjectData()}.
   */
  public FloorplanDesign getData()
  {
    return getProjectData();
  }

  public DeviceGrid getDeviceSettings()
  {
    return source.getDevice();
  }

  public DeviceInfo getDeviceInfo()
  {
    return source.getDeviceInfo();
  }

  public PlaceApi getPlaceService()
  {
    return source.getPlaceApi();
  }

  public RouteApi getFedService()
  {
    return source.getFedDataInfo();
  }
}
