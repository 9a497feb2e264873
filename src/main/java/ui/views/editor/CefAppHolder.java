/*
 * Lazily starts the embedded Chromium runtime once and hands out one shared CefApp. It is created
 * with logging off, windowed rendering, and GPU and sandbox disabled. dispose releases it, so the
 * next getInstance call starts it again.
 */
package ui.views.editor;

import org.cef.CefApp;
import org.cef.CefSettings;

public final class CefAppHolder
{
    private static CefApp cefApp;

    private CefAppHolder()
    {

    }

    public static CefApp getInstance()
    {
        if (cefApp == null)
        {
            // Startup must succeed before a CefApp is requested; on failure this throws and leaves
            // the holder empty.
            if (!CefApp.startup(null))
            {
                throw new RuntimeException("Init failed");
            }
            CefSettings settings = new CefSettings();
            settings.log_severity = CefSettings.LogSeverity.LOGSEVERITY_DISABLE;
            settings.windowless_rendering_enabled = false;
            cefApp = CefApp.getInstance(new String[]{"--disable-gpu", "--disable-gpu-compositing", "--no-sandbox"}, settings);
        }
        return cefApp;
    }

    public static void dispose()
    {
        if (cefApp != null)
        {
            CefApp.getInstance().dispose();
            cefApp = null;
        }
    }
}
