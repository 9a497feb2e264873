package ui.data.issues;

public class StaleReasons {
}
