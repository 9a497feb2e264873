package ui.data.coregen;

/**
 * A port of a bus abstraction definition as the packager commands hand it back: the same native
 * object as an AbstractionDefinitionPort, which it is.
 */
public class BusAbstractionPort extends AbstractionDefinitionPort {

  public BusAbstractionPort(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }
}
