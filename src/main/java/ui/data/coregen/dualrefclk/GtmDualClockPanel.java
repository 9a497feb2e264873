/*
 * Reads dual descriptions and clock settings from the customizer and draws them as a schematic in
 * an Nlview-based widget. Construction first parses the dual metadata, grouped by type. It then
 * loads the enable, reference-clock and recovered-clock parameters into three maps. Only after
 * that is the diagram built, because its constructor reads all of them. The diagram lays out
 * ports, column symbols and one instance per dual, then draws nets for each enabled dual that has
 * a reference clock source. On update the parameters are reloaded and the view is reset while a
 * scroll position is restored.
 */
package ui.data.coregen.dualrefclk;

import de.concept.nlview.NlviewException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.cell.NlviewWidget;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;

public class GtmDualClockPanel extends CustomWidgetBase
{
  /**
   * Used as a set of enabled dual names: every stored value is true and only key presence is
   * tested.
   */
  private HashMap<String,Boolean>  enabledLocs = new HashMap<String,Boolean>();
  /**
   * Maps a dual name to the clock source string taken from the REFCLK_SOURCE pairs.
   */
  private HashMap<String,String>  refClkSources = new HashMap<String,String>();
  /**
   * Maps a dual name to its recovered clock output setting; the value "No", in any case, means no
   * output net is drawn.
   */
  private HashMap<String,String>  recClkOutputs = new HashMap<String,String>();

  // dual type -> names of the duals of that type
  private LinkedHashMap<String, ArrayList<String>> dualInfo = new LinkedHashMap<String, ArrayList<String>>();
  private DualDiagram diagram;

  public GtmDualClockPanel(HACGCJModel hacgcModel, HACGCGuiCustomWidget existingWidget)
  {
    super(hacgcModel, existingWidget);

    // Must run before the DualDiagram is created, since its constructor draws from dualInfo and
    // from the parameter maps filled here.
    parseDualInfo();

    diagram = new DualDiagram();

    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    GridBagConstraints c = new GridBagConstraints();
    // The diagram fills the single grid cell and takes all extra space in both directions.
    addToLayout(diagram, layout, c, GridBagConstraints.BOTH, 1, 1, 0, 0);

    diagram.resetView();
  }

  @Override
  public String getDefaultTitle() {
    return "pushy";
  }


  private void addToLayout(Component comp, GridBagLayout layout, GridBagConstraints c,
                           int fill, double x, double y, int gx, int gy) {
    // The one constraints object is overwritten on each call; GridBagLayout.setConstraints stores
    // a copy, so earlier components keep their settings.
    c.fill = fill;
    c.weightx = x;
    c.weighty = y;
    c.gridx = gx;
    c.gridy = gy;
    layout.setConstraints(comp, c);
    add(comp);
  }

  private void parseDualInfo() {
    // Entries are separated by '#' and fields within an entry by '|'; entries with fewer than four
    // fields are skipped. Example: "GTM_DUAL_A|x|T1|y" puts dual "A" under type "T1".
    String dualInfoStr = getCustomizer2().getMetaParamValue("GTM_DUAL_INFO", false).trim();
    String infoArray[] = dualInfoStr.split("#");
    for (String info : infoArray) {
      String infoItem[] = StringUtils2.tokenize(info, "|").toArray(new String[0]);
      if (infoItem.length > 3) {
        String dualRef = infoItem[0].replaceAll("GTM_DUAL_", "");
        String dualType = infoItem[2];

        // Types keep the order in which they first appear, and that order decides which column
        // each type gets in the diagram.
        if (!dualInfo.containsKey(dualType)) {
          dualInfo.put(dualType, new ArrayList<String>());
        }
        dualInfo.get(dualType).add(dualRef);
      }
    }
    loadParams();

  }

  @Override
  public void update(HACGCJModel hacgcModel) {
    loadParams();

    Point scrollPos = diagram.getScrollPos();
    Point p = diagram.resetView();


    // Keeps the smaller x and the larger y of the saved position and the position returned by the
    // reset.
    int newX = (p.x < scrollPos.x) ? p.x : scrollPos.x;
    int newY = (p.y > scrollPos.y) ? p.y : scrollPos.y;
    // Queued behind the fit and scroll position that resetView() deferred, so this one stays.
    SwingUtilities.invokeLater(() -> diagram.setScrollPos(new Point(newX, newY)));
  }

  public void loadParams() {
      String enabledLocsString = getCustomizer2().getParamValue("DUAL_ENABLE_LOC").trim();
      // Whitespace-separated dual names; each one becomes a key.
      String enabledLocsArray[] = enabledLocsString.split("\\s+");
      enabledLocs.clear();
      for (String enabledLoc : enabledLocsArray) {
        enabledLocs.put(enabledLoc, true);
      }

      String refClkString = getCustomizer2().getParamValue("REFCLK_SOURCE").trim();
      String refClkArray[] = refClkString.split("\\s+");
      refClkSources.clear();
      // Tokens are read as name/value pairs, so "A clk0 B clk1" gives A→clk0 and B→clk1; a
      // trailing unpaired token is ignored.
      for (int index = 1; index < refClkArray.length; index+=2) {
        refClkSources.put(refClkArray[index-1], refClkArray[index]);
      }

      String recClkString = getCustomizer2().getParamValue("RX_RECCLK_OUTPUT").trim();
      String recClkArray[] = recClkString.split("\\s+");
      recClkOutputs.clear();
      for (int index = 1; index < recClkArray.length; index+=2) {
        recClkOutputs.put(recClkArray[index-1], recClkArray[index]);
      }
  }


  /* Inner Classes */
  public class DualDiagram extends NlviewWidget
  {
    public DualDiagram() {
      super("gtmwidget");
      loadModule();
      buildContent();
    }

    @Override
    protected void loadModule() {
      super.loadModule();

      try {
        String portsStr0 = "";
        String portsStr1 = "";
        // The second type in dualInfo (col 1) becomes the right column with output ports at x 200;
        // every other type goes to the left column with input ports at x 1.
        int col = -1;

        for (String dualType : dualInfo.keySet()) {
          col++;
          // Each dual gets two clock ports, clk1 at y and clk0 40 below, and the next dual starts
          // 100 lower, so y runs 1, 101, 201 and so on.
          int spacing = 100;
          int y = 1;

          ArrayList<String> dualAry = dualInfo.get(dualType);
          for (int index = 0; index < dualAry.size(); index++) {

            if (col == 1) {
              portsStr1 += "port " + dualAry.get(index) + "_P1 out ";
              portsStr1 += "port " + dualAry.get(index) + "_P0 out ";

              commandLine("load port Dual"+ dualAry.get(index) +"_clk1 out -pg 1 -y " + y + " -x 200 -attr @fillcolor #3a5fcd");
              commandLine("load port Dual"+ dualAry.get(index) +"_clk0 out -pg 1 -y " + (y + 40) + " -x 200 -attr @fillcolor #3a5fcd");
            } else {
              portsStr0 += "port " + dualAry.get(index) + "_P1 in ";
              portsStr0 += "port " + dualAry.get(index) + "_P0 in ";

              commandLine("load port Dual"+ dualAry.get(index) +"_clk1 in -pg 1 -y " + y + " -x 1 -attr @fillcolor #3a5fcd");
              commandLine("load port Dual"+ dualAry.get(index) +"_clk0 in -pg 1 -y " + (y + 40) + " -x 1 -attr @fillcolor #3a5fcd");
            }
            y += spacing;
          }

        }

        // Column symbols collect the per-dual _P1 and _P0 ports built above; DUAL is the
        // single-dual symbol with pins A and B.
        commandLine("load symbol DUAL_X0 v HIERGEN " + portsStr0);
        commandLine("load symbol DUAL_X1 v HIERGEN " + portsStr1);
        commandLine("load symbol DUAL v HIERGEN port A in port B out");

        col = -1;
        for (String dualType : dualInfo.keySet()) {
          col++;
          int spacing = 100;
          int y = 1;
          int x = 2;

          if (col == 1) {
            x = 100;
            // Hierarchical column instance whose cell label is the dual type name; the per-dual
            // instances below are placed inside it.
            commandLine("load inst rightCol DUAL_X1 v -pg 1 -y " + y + " -x " + x + " -attr @cell " +
                          dualType + " -autohide -attr @name \"\" -attr @fillcolor #f9f7f7");
          }
          else {
            commandLine("load inst leftCol DUAL_X0 v -pg 1 -y " + y + " -x " + x + " -attr @cell " +
                            dualType + " -autohide  -attr @name \"\" -attr @fillcolor #f9f7f7");
          }

          ArrayList<String> dualAry = dualInfo.get(dualType);
          for (int index = 0; index < dualAry.size(); index++) {
            String dual = dualAry.get(index);
            // Enabled duals get a different fill colour from disabled ones.
            String color = enabledLocs.containsKey(dual) ? "#cccc00" : "#00868b";


            if (col == 1) {
              commandLine("load inst " + dual + " DUAL  v -hier rightCol -pg 1 -y " + y + " -x 50 -autohide " +
                          "-attr @cell " + dual + " -attr @name \"\" -attr @fillcolor " + color);
              commandLine("attribute \"pin " + dual + " A \" -attr @name \"\"");
              commandLine("attribute \"pin " + dual + " B \" -attr @name \"\"");
              // In the right column the RXRECCLK label sits on the hierarchical _P0 pin; in the
              // left column it goes on the dual's B pin instead.
              commandLine("attribute \"pin rightCol " + dual + "_P0 \" -attr @name \"RXRECCLK\"");
              commandLine("attribute \"pin rightCol " + dual + "_P1 \" -attr @name \"\"");
            }
            else {
              commandLine("load inst " + dual + " DUAL  v -hier leftCol -pg 1 -y " + y + " -x 2 -autohide " +
                        "-attr @cell " + dual + " -attr @name \"\" -attr @fillcolor " + color);
              commandLine("attribute \"pin " + dual + " A \" -attr @name \"\"");
              commandLine("attribute \"pin " + dual + " B \" -attr @name \"RXRECCLK\"");
              commandLine("attribute \"pin leftCol " + dual + "_P0 \" -attr @name \"\"");
              commandLine("attribute \"pin leftCol " + dual + "_P1 \" -attr @name \"\"");
            }

            y += spacing;
          }
        }

        commandLine("show");

        commandLine("zoom -x 0 -y 0 0.5");
      }
      catch(NlviewException nlve) {
        AppEnvironment.logException(nlve);
      }
      // Runs whether or not a command above failed.
      setScrollPos(new Point(0,0));
    }

    @Override
    protected void buildContent() {
      try {
        commandLine("increment -const");

        int col = -1;
        for (String dualType : dualInfo.keySet()) {
          col++;

          ArrayList<String> dualAry = dualInfo.get(dualType);
          for (String dual : dualAry) {
            if (enabledLocs.containsKey(dual)) {
              String clockSource = refClkSources.get(dual);
              if (clockSource != null) {
                String colStr = (col == 1) ? "rightCol" : "leftCol";

                int diffNum = DualRefclkPanel.parseClockOffset(clockSource);
                // The offset from DualRefclkPanel.parseClockOffset counts backwards within the
                // same type list: a dual at index 2 with offset 1 takes its clock from the dual at
                // index 1.
                String diffDual = dualAry.get(dualAry.indexOf(dual) - diffNum);

                // Nets are named after the dual so that each dual's nets are distinct; every name
                // is also added to netNames.
                String clkToDualNet = "net." + dual +".clkToDual";
                String dualToRefNet = "net." + dual +".dualToRef";
                netNames.add(clkToDualNet);
                netNames.add(dualToRefNet);

                // The reference clock enters through the _P1 pin and ends on A in the left column
                // or on B in the right; the recovered clock net below uses the other pin.
                String dir = (col == 1) ? "B" : "A";
                // The port name is built as in loadModule, Dual<dual>_<suffix>, with the clock
                // source string as the suffix.
                commandLine("load net " + clkToDualNet + " -port Dual" + diffDual + "_" + clockSource + " -pin " +
                            colStr + " " + dual + "_P1");
                commandLine("load net " + dualToRefNet + " -hierPin " + colStr + " " + dual +
                            "_P1 -pin " + dual + " " + dir);

                dir = (col == 1) ? "A" : "B";
                String recClkToDualNet = "net." + dual +".clkToDual.recClkOut";
                String dualToRecClkOutNet = "net." + dual +".dualToRecOut.recClkOut";

                String recClkSource = recClkOutputs.get(dual);
                // Recovered clock nets start at the dual's own port rather than the offset one and
                // run through _P0.
                if (!recClkSource.equalsIgnoreCase("No")) {
                  netNames.add(recClkToDualNet);
                  netNames.add(dualToRecClkOutNet);

                  commandLine("load net " + recClkToDualNet + " -port Dual" + dual + "_" + recClkSource + " -pin " +
                              colStr + " " + dual + "_P0");
                  commandLine("load net " + dualToRecClkOutNet + " -hierPin " + colStr + " " + dual +
                              "_P0 -pin " + dual + " " + dir);
                }
              }
            }
          }
        }
      }
      catch(NlviewException nlve) {
        AppEnvironment.logException(nlve);
      }
    }

  }
}
