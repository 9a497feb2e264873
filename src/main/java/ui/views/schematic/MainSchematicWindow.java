/*
 * A schematic window whose main view is a NetHighlightSchematic. The view gets a paint hook that
 * calls this window's paintMarkers whenever it paints.
 */
package ui.views.schematic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import ui.data.NetlistTreeView;
import ui.views.ProjectDesignWindow;

public final class MainSchematicWindow extends SchematicSearchBar {
 private ProjectDesignWindow schematic;
 private Component schematicPanel;
 private Component pageLabel;
 private Component pageField;
 /**
  * Shared by all instances and bumped once per created main view. The first view therefore logs to
  * MainSchematic1.log and the second to MainSchematic2.log.
  */
 private static int windowCount = 0;
    public MainSchematicWindow(ProjectDesignWindow schematic, NetlistTreeView netlistView, Dimension defaultFrameSize, boolean autoShow) {
        super(schematic, netlistView, defaultFrameSize, autoShow);        
        this.schematic = schematic;    
    }

    public MainSchematicWindow(ProjectDesignWindow schematic, NetlistTreeView netlistView, Dimension defaultFrameSize) {
        // Defaults autoShow to false.
        this(schematic, netlistView, defaultFrameSize, false);
    }

    @Override
    protected SchematicView createMainView(Dimension initialSize) {
      SchematicView.PaintHook paintHook = new SchematicView.PaintHook() {
      @Override
      public void paint(Graphics g) {
         MainSchematicWindow.this.paintMarkers((Graphics2D)g);
         }
      };
      windowCount++;
      // The view gets this window as its BusPathGroup and the host cast to ProjectDesignWindow,
      // with autoload false.
      return new NetHighlightSchematic((ProjectDesignWindow)host,
      initialSize.width, initialSize.height,
      this, 2,
      "MainSchematic" + windowCount + ".log", false,
      paintHook);
    }
    
    @Override
    protected void applyAutoHideOptions() { view.applyAutoHide(true, true); }
}
