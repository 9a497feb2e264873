/*
 * Shows an undecorated window holding a scaled splash image during startup, and hides it on
 * request. showSplash loads a native library, reads version numbers and parameters through it to
 * pick an image resource, scales the image to the screen resolution and shows the single shared
 * instance. paint sets the painted flag and notifies, and showSplash waits for this on machines
 * with one processor; hideSplash only hides the window.
 */
package ui.utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import ui.data.common.parami;
import ui.data.common.utils;

public class SplashScreen extends Window {

  /**
   * The window made by showSplash; hideSplash does nothing while it is still null.
   */
  private static SplashScreen instance;

  private Image splashImage;
  /**
   * Set by the first paint; showSplash waits on the instance's monitor until it becomes true.
   */
  private boolean painted = false;

  /**
   * Displays the splash screen.
   **/

  public static void showSplash() {
    // Which native library is loaded depends on whether the OS name contains windows, ignoring
    // case.
    String osName = System.getProperty("os.name");
    boolean isWindows = (osName != null && osName.toLowerCase().contains("windows"));
    if(isWindows) {
      System.loadLibrary("librdi_common");
    } else {
      System.loadLibrary("rdi_commontasks");
    }      

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    // 96 dots per inch counts as scale 1, so a 144 dpi screen gives 1.5 and a 400x300 image
    // becomes 600x450.
    float scaleFactor = toolkit.getScreenResolution() / 96.0f;
    // The native handle is created, used to read major and minor, and deleted before the image is
    // chosen.
    long envUtils = utils.new_EnvUtils();
    utils.EnvUtils_setProductName(envUtils, AppEnvironment.getProductName());
    String major = utils.EnvUtils_getMajor(envUtils);
    String minor = utils.EnvUtils_getMinor(envUtils);
    utils.delete_EnvUtils(envUtils);

    URL url = null;
    long paramMgr = parami.ParamMgr_getParamMgr();
    if( parami.ParamMgr_getValueAsBool(paramMgr, "gui.vivadoLite"))
    {
      // When the lite parameter is true, this image is used and no other choice is made.
      url = ClassLoader.getSystemResource("ui/images/graphics/LiteSplashScreen20151.png");
    }
    else
    {
      StringBuilder l=new StringBuilder();
      l.append("ui/images/graphics/");

      // A system-view parameter above 1, or a file of that name in the working directory, selects
      // its own image.
      boolean opt_systemview = parami.ParamMgr_getValueAsInt(paramMgr, "gui.systemView") > 1
        || new File("vsi_systemview").exists();

      if(opt_systemview) {
        l.append("VsiSplashScreen.png");
        url = ClassLoader.getSystemResource(l.toString());
      } 
      else
      {
        final String labtools = System.getenv("RDI_LABTOOLS_STANDALONE_MODE");
        boolean opt_labtools = !(labtools == null);
        // The standalone-mode variable counts as set whenever it exists, even if empty; the chosen
        // name ends in major, minor and .png, with a versionless image as the fallback when that
        // resource is absent.
        l.append(opt_labtools? "LabtoolsSplashScreen" :
                 AppEnvironment.isTitan() ? "TitanSplashScreen" : "VivadoSplashScreen");
        l.append(major);
        l.append(minor);
        l.append(".png");
        url = ClassLoader.getSystemResource(l.toString());

        if(url == null)
        {
          l=new StringBuilder();
          l.append("ui/images/graphics/");
          l.append("VivadoSplashScreen_versionless.png");
          url = ClassLoader.getSystemResource(l.toString());  
        }
      }
    }
    Image temp = null;
    try {
      if (url != null) {
        temp = ImageIO.read(url);
      }
    } catch (IOException e) {
      temp = null;
    }
    // With no resource or a failed read no window is made, and a later hideSplash does nothing.
    if (temp == null) {
      return;
    }

    BufferedImage splashImageToUse = ImageUtils.scaleImage(temp,
                                                     new Dimension((int) (temp.getWidth(null) * scaleFactor),
                                                                   (int) (temp.getHeight(null) * scaleFactor)));
    instance = new SplashScreen(splashImageToUse);
    instance.setVisible(true);
    instance.toFront();

    // Only with a single available processor does the call block, until paint reports the first
    // draw.
    if (1 == Runtime.getRuntime().availableProcessors()) {
      // wait for first paint
      synchronized (instance) {
        while (!instance.painted) {
          try {
            instance.wait();
          } catch (InterruptedException e) {
          }
        }
      }
    }
  }

  public static void hideSplash() {
    if (instance != null)
      instance.setVisible(false);
  }

  private SplashScreen(Image splash) {
    super(null);
    splashImage = splash;
    // Blocks until the image has fully loaded so that its width and height are known for sizing;
    // an interrupt just ends the wait.
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(splashImage, 0);
    try {
      tracker.waitForID(0, 0);
    } catch (InterruptedException e) {
    }
    setSize(new Dimension(splashImage.getWidth(null), splashImage.getHeight(null)));
    // A null component centres the window on the screen.
    setLocationRelativeTo(null);
  }
  
  @Override
  public void update(Graphics g) {
    paint(g);
  }
  
  @Override
  public void paint(Graphics g) {
    g.drawImage(splashImage, 0, 0, this);
    // Only the first paint sets the flag and notifies the thread waiting in showSplash.
    if (!painted) {
      painted = true;
      synchronized(this) {
        notify();
      }      
    }
  }
}
