/*
 * Opens a web page of the design inside a block design view. getHtmlUrl starts the embedded web
 * server when needed and builds the page address from the server's site URL and a resource path;
 * run shows that page in the view's design panel under the stored title. Subclasses pass their own
 * resource and title.
 */
package ui.views.commands;

import ui.data.common.FeatureFlags;
import ui.frmwork.webserver;
import ui.utils.AppEnvironment;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class OpenHtmlViewAction extends ProjectAwareCommand
{

  //contains system builder to access design objects
  protected BlockDesignView systemBuilder;

  /**
   * Page path that getHtmlUrl appends after the "#/" marker.
   */
  protected String htmlResource;

  /**
   * Title handed to openHtmlView.
   */
  protected String m_title;

  public OpenHtmlViewAction(BlockDesignView systemBuilder, String resource, String title)
  {
    super(systemBuilder);
    this.systemBuilder = systemBuilder;
    htmlResource = resource;
    m_title = title;
  }

  @Override
  protected boolean isAvailable()
  {
    return true;
  }

  @Override
  public boolean isVisibleDefault()
  {
    return !AppEnvironment.isSystemViewMode() && FeatureFlags.isHtmlViewEnabled();
  }

  @Override
  public String getHandlerName()
  {
    return "OpenHtmlView";
  }


  public static String getHtmlUrl(String htmlResource)
  {
    if(!webserver.isServerRunning())
    {
      webserver.setKey();
      webserver.startWebServer();
    }
    if(webserver.isServerRunning())
    {
      return webserver.getSiteUrl() + "#/" + htmlResource;
    }
    else
    {
      // An empty string means the server still is not running after the start attempt.
      return "";
    }
  }

  @Override
  protected void run()
  {
    // getHtmlUrl starts the server on demand. An empty URL, when it still is not running, is
    // skipped.
    String url = getHtmlUrl(htmlResource);

    if(!url.isEmpty())
    {
      systemBuilder.getDesignPanel2().openHtmlView(url, m_title);
    }
  }

}
