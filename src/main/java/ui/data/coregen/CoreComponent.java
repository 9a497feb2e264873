package ui.data.coregen;

/**
 * A packaged IP component as the IP creation wizard refers to the component it created or
 * inferred.
 */
public interface CoreComponent {
  /**
   * The name under which the IP catalog knows the component.
   */
  String getCoreName();

  /**
   * The directory that the component is packaged into; empty when it is packaged in place.
   */
  String getPackageDirectory();
}
