package ui.data.naming;

public class LicenseKey {
}
