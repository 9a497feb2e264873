package ui.dlg.busycursor;

import java.io.File;

import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.BusDefinition;

/**
 * An interface definition: the bus definition and the abstraction definition that goes with it,
 * edited together. The ports of a new definition are seen from the master side unless the pair
 * is set to the slave side.
 */
public class DefinitionPair {

  private final BusDefinition busDefinition;
  private final AbstractionDefinition abstractionDefinition;
  private boolean master = true;

  public DefinitionPair(BusDefinition busDefinition, AbstractionDefinition abstractionDefinition) {
    this.busDefinition = busDefinition;
    this.abstractionDefinition = abstractionDefinition;
  }

  public BusDefinition getBusDefinition() {
    return busDefinition;
  }

  /** The bus definition (first of the pair). */
  public BusDefinition getFirst() {
    return getBusDefinition();
  }

  /** The abstraction definition (second of the pair). */
  public AbstractionDefinition getSecond() {
    return getAbstractionDefinition();
  }

  public AbstractionDefinition getAbstractionDefinition() {
    return abstractionDefinition;
  }

  /** The definition the pair is named after: its bus definition. */
  public BusDefinition getDefinition() {
    return busDefinition;
  }

  /** The file of the bus definition. */
  public File getSourceFile() {
    return new File(busDefinition.getSourcePath());
  }

  /** The file of the abstraction definition. */
  public File getTargetFile() {
    return new File(abstractionDefinition.getSourcePath());
  }

  /** Whether the ports are seen from the master side. */
  public boolean isMaster() {
    return master;
  }

  /** Sees the ports from the slave side. */
  public void applySlaveMode() {
    master = false;
  }

  @Override
  public String toString() {
    return busDefinition.getVLNV().toString();
  }
}
