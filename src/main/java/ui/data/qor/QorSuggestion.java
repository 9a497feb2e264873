package ui.data.qor;

public class QorSuggestion {
}
