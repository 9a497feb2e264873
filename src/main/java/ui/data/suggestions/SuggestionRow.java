package ui.data.suggestions;

public class SuggestionRow {
}
