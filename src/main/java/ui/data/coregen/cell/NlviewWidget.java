/*
 * Wraps an Nlview schematic viewer for one module: the constructor licenses the viewer, sets
 * display properties and mouse-stroke zoom bindings, then loads the module and has the subclass
 * draw it through buildContent. All string commands sent by the helper methods go through
 * executeCommand, which returns the viewer's reply or an empty string and logs only failures that
 * are not busy or no-page errors. Subclasses record the nets they load in netNames, which
 * resetView unloads before it reloads the module and rebuilds its content. Zoom and scroll
 * position are read as text replies and parsed into numbers.
 */
package ui.data.coregen.cell;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.Point;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCUtils;
import ui.utils.AppEnvironment;

public abstract class NlviewWidget extends Nlview {
    
    protected String moduleName;
    /**
     * Names of nets loaded into the viewer, filled by subclasses; resetView unloads each one and
     * then empties the set.
     */
    protected HashSet<String> netNames;

    public NlviewWidget(String moduleName) {

        this.moduleName = moduleName;
        netNames = new HashSet<String>();

        try  {
            
            // Licensing is the first command sent, ahead of every property and binding below; the
            // cookie comes from HACGCUtils.
            command("license", "a", HACGCUtils.getNlvCookie("a"));

            setAttrfontsize(8);
            commandLine("property fillcolor1");
            commandLine("property fillcolor5");                       
            commandLine("property -colorscheme lightblue");
            commandLine("property shadowstyle 1");
            commandLine("property showpinname 5");
            commandLine("property showcellname 1");
            commandLine("property showattribute 1");
            commandLine("property showinstname 1");
            
            commandLine("property boxminwidth 40");
            commandLine("property boxminheight 40");
            commandLine("property boxmingap 25");
            
            // Default mouse bindings are removed and replaced with the ones below
            commandLine("bind stroke-1 -action \"\""); // removes default left-click
            commandLine("bind stroke-nw-1 -action callback -echo_type line -echo_text \"Zoom fit\"");  
            commandLine("bind stroke-nw-1 -action zoom_fit -echo_type line -echo_text \"Zoom fit\"");
            commandLine("bind stroke-ne-1 -action zoom_out -echo_type line -echo_text \"Zoom -%z\"");
            commandLine("bind stroke-se-1 -action zoom_in -echo_type rectangle -autoscroll -echo_text \"Zoom area\"");
            commandLine("bind stroke-sw-1 -action zoom_in2 -echo_type line -echo_text \"Zoom +%z\"");
          
        } catch (NlviewException e) {
            AppEnvironment.logException(e);
        }
        
        // Both calls run inside this constructor, so a subclass's buildContent executes before
        // that subclass's own field initializers and constructor body have run; it may only rely
        // on state set up here.
        loadModule();
        buildContent();
    }

    protected void loadModule() {
        sendCommand4("module", "new", moduleName, "-nosplit");      
        // The full fit is deferred to the event queue, so it runs after buildContent has added the
        // content; anything queued later, such as resetView's scroll, runs after the fit.
        SwingUtilities.invokeLater(() -> query("fullfit"));
    }

    public Point resetView()
    {
        try
        {
            // One increment -const is sent even when no nets are recorded, and another precedes
            // each net unload.
            commandLine("increment -const");
            if (!netNames.isEmpty())
            {
                for(String name : netNames)
                {
                    commandLine("increment -const");
                    commandLine("unload net "+ name);
                }
            }

            // Cleared so that only nets registered again by buildContent below are tracked.
            netNames.clear();

            /* reload the module and rebuild its content */
            loadModule();
            buildContent();
            
            commandLine("show");
            int x = -100;
            int y = -30;
            // Queued behind the fit that loadModule() deferred, so the fit cannot override it.
            SwingUtilities.invokeLater(() -> setScrollPos(new Point(x, y)));
            // The returned point is the scroll target that was requested, not one read back from
            // the viewer; if a commandLine call throws, the catch returns (0, 0) instead.
            return new Point(x, y);
        }
        catch(NlviewException exp)
        {
            exp.printStackTrace();
            return new Point(0, 0);
        }
    }

    /**
     * Draws the module's content into the newly created module; it is called both from the
     * constructor and from resetView, so it must work when run again after netNames has been
     * cleared.
     */
    protected abstract void buildContent();

    public String query(String command1)
    {
        return executeCommand(command1, null, null, null, null, null, true);
    }
    
    /**
     * Same as query, but report set to false stops any error from being logged.
     */
    public String queryReporting(String command1, boolean report)
    {
        return executeCommand(command1, null, null, null, null, null, report);
    }
    
    public String sendCommand(String command1, String arg1)
    {
        return executeCommand(command1, arg1, null, null, null, null, true);
    }

    public String sendCommand3(String command1, String arg1, String arg2)
    {
        return executeCommand(command1, arg1, arg2, null, null, null, true);
    }

    public String sendCommand4(String command1, String arg1, String arg2, String arg3)
    {
        return executeCommand(command1, arg1, arg2, arg3, null, null, true);
    }

    public String sendCommand5(String command1, String arg1, String arg2, String arg3, String arg4)
    {
        return executeCommand(command1, arg1, arg2, arg3, arg4, null, true);
    }
    
    /**
     * Exception messages containing Busy or no current page count as expected and are not logged;
     * any other message is.
     */
    private boolean isIgnorableError(NlviewException e) {
        String msg = e.getMessage();
        boolean rc = false;
        if (msg.contains("Busy")) {
            // Viewer busy
            rc = true;
        }
        else if (msg.contains("no current page")) {
            // No current page/module
            rc = true; 
        }
        return rc;
    }

    /**
     * Always returns a string: the viewer's reply, or an empty string when the command throws;
     * report only decides whether a non-ignorable error gets logged.
     */
    public String executeCommand(String command1, String arg1, String arg2, String arg3, String arg4, String arg5, boolean report) {
        String string = "";
        try 
        {
            string = command(command1, arg1, arg2, arg3, arg4, arg5);
        }
        catch (NlviewException e) 
        {
            if (report && !isIgnorableError(e))
            {
                AppEnvironment.logException(e);
            }
        }
        return string;
    }
    
    /**
     * 	Return the current zoom.
     * 
     *  Returns 0 if the viewer reports no zoom.
     */
    public float getZoom() {
        // The reply is split as an Nlview argument list and its first item is parsed as a float,
        // so a reply of "1.5" gives 1.5; an empty or null reply returns 0 without parsing.
        String tempString = query("zoom");
        if (tempString != null && tempString.length() > 0) {
            NlviewArgList args = new NlviewArgList();
            
            try {
                args.split(tempString);
            } catch (NlviewArgListException e) {
            	AppEnvironment.logException(e);
            }
            
            float zoom = Float.parseFloat(args.item(0)); 

            return zoom;
        }

        return 0;
    }
    
    /** 
     *  Set the zoom factor
     */
    public void setZoom(float val) {
        sendCommand("zoom", Float.toString(val));
    }

    /**
     *   Get the current x,y scroll position; (0,0) if it can't be parsed
     */
    public Point getScrollPos() {

        // The reply should hold x then y, so "120 40" gives Point(120, 40); if either item is not
        // an integer, both coordinates are reset to 0.
        String string = query("scrollpos");

        NlviewArgList args = new NlviewArgList();
        try {
            args.split(string);
        } catch (NlviewArgListException e) {
            AppEnvironment.logException(e);
        }

        int xpos = 0;
        int ypos = 0;

        try {
            xpos = Integer.valueOf(args.item(0));
            ypos = Integer.valueOf(args.item(1));
        } catch (NumberFormatException e) {
            xpos = 0;
            ypos = 0;
        }

        return new Point(xpos,ypos);    
    }

    /**
     * Set the scroll position
     */
    public void setScrollPos(Point v){

        try {
            // Sent as one command line such as "scrollpos -100 -30"; a failure is logged, not
            // thrown.
            commandLine("scrollpos " + Integer.toString(v.x) + " " + Integer.toString(v.y));
        } catch (NlviewException e) {
            AppEnvironment.logException(e);
        }
    }
}
