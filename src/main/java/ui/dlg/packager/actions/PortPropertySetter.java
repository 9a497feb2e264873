package ui.dlg.packager.actions;

import ui.data.coregen.AbstractionDefinitionPort;
import ui.data.coregen.packagerEngine;
import ui.dlg.busycursor.AsyncDialogTask;

/**
 * Sets the properties of abstraction definition ports. Each change runs as one packager task, so
 * the messages it raises are collected and an engine error is reported to the user.
 */
public final class PortPropertySetter {

  private PortPropertySetter() {
  }

  public static void setDefaultValue(final AbstractionDefinitionPort port, final String value) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        packagerEngine.AbstractionDefinitionPort_setDefaultValue(AbstractionDefinitionPort.getCPtr(port), value);
      }
    });
  }

  public static void setMasterPresence(final AbstractionDefinitionPort port, final String presence) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        port.setMasterPresence(presence);
      }
    });
  }

  public static void setMasterDirection(final AbstractionDefinitionPort port, final String direction) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        port.setMasterDirection(direction);
      }
    });
  }

  /**
   * A width of -1 leaves the width unspecified.
   */
  public static void setMasterWidth(final AbstractionDefinitionPort port, final int width) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        port.setMasterWidth(width);
      }
    });
  }

  public static void setSlavePresence(final AbstractionDefinitionPort port, final String presence) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        port.setSlavePresence(presence);
      }
    });
  }

  public static void setSlaveDirection(final AbstractionDefinitionPort port, final String direction) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        port.setSlaveDirection(direction);
      }
    });
  }

  /**
   * A width of -1 leaves the width unspecified.
   */
  public static void setSlaveWidth(final AbstractionDefinitionPort port, final int width) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        port.setSlaveWidth(width);
      }
    });
  }

  /**
   * Marks the port as carrying an address (or not).
   */
  public static void setMasterAddress(final AbstractionDefinitionPort port, final boolean flag) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        packagerEngine.AbstractionDefinitionPort_setMasterAddress(AbstractionDefinitionPort.getCPtr(port), flag);
      }
    });
  }

  /**
   * Marks the port as carrying data (or not).
   */
  public static void setMasterData(final AbstractionDefinitionPort port, final boolean flag) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        packagerEngine.AbstractionDefinitionPort_setMasterData(AbstractionDefinitionPort.getCPtr(port), flag);
      }
    });
  }

  /**
   * Marks the port as a clock (or not).
   */
  public static void setMasterClock(final AbstractionDefinitionPort port, final boolean flag) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        packagerEngine.AbstractionDefinitionPort_setMasterClock(AbstractionDefinitionPort.getCPtr(port), flag);
      }
    });
  }

  /**
   * Marks the port as a reset (or not).
   */
  public static void setMasterReset(final AbstractionDefinitionPort port, final boolean flag) {
    run(new AsyncDialogTask() {
      @Override
      public void execute() {
        packagerEngine.AbstractionDefinitionPort_setMasterReset(AbstractionDefinitionPort.getCPtr(port), flag);
      }
    });
  }

  private static void run(AsyncDialogTask task) {
    task.run();
  }
}
