/*
 * Supplies, as one Java string, a JavaScript find-in-page program for an HTML document, built on
 * the Mark highlighting object. Its functions share page-level state: content and markInstance are
 * set when the document is ready, results holds the mark elements of the last search, and
 * currentIndex points to the active one, which carries the 'current' class. mark() must run before
 * next() and jumpTo() have anything to walk. highlight(true) or highlight(false) removes the other
 * mode's style element by id and appends its own mark background rule. selectText() selects an
 * element's contents through createTextRange where present, else through the Selection API.
 */
package app.search.script;

/**
 * Has no behaviour of its own; the script does its work in the page. Loading starts it:
 * onContentLoaded runs at once when readyState is 'complete', or 'interactive' without
 * documentElement.doScroll, and otherwise waits for DOMContentLoaded. It needs an element with id
 * 'content' and a global Mark, and until it has run, mark() and unmark() fail on the undefined
 * markInstance.
 */
public class MarkSearchScript {

	/**
	 * mark() clears old marks and marks the whole phrase, with separateWordSearch off. It then
	 * re-collects results and tags results[currentIndex] without resetting currentIndex, so with 1
	 * new match and currentIndex 2 nothing is tagged, and it returns the match count. If any
	 * result is already on screen, no scrolling happens; otherwise the nearest result is picked by
	 * the absolute value of rect.top, since scrollTop cancels out: tops at -120 and 300 pick the
	 * one 120 px above. next() adds increment and wraps past either end: with 3 results, 2+1
	 * becomes 0 and 0-1 becomes 2.
	 */
	public static final String SEARCH_SCRIPT =
			"var content;\n" +
			"var markInstance;\n" +
			"var results = [];\n" +
			"var currentIndex = 0;\n" +
			"var currentClass = \"current\";\n" +
			"\n" +
			"var getScrollTop = function () {\n" +
			"    return (\n" +
			"        window.pageYOffset ||\n" +
			"        document.documentElement.scrollTop ||\n" +
			"        document.body.scrollTop ||\n" +
			"        0\n" +
			"    );\n" +
			"};\n" +
			"\n" +
			"var scrollWindowToElement = function (elem) {\n" +
			"    var rect = elem.getBoundingClientRect();\n" +
			"    var position = rect.top + getScrollTop();\n" +
			"    window.scrollTo(0, position);\n" +
			"};\n" +
			"\n" +
			"var isElementInViewport = function (elem) {\n" +
			"    var rect = elem.getBoundingClientRect();\n" +
			"    return (\n" +
			"        rect.top >= 0 &&\n" +
			"        rect.left >= 0 &&\n" +
			"        rect.right <= (window.innerWidth || document.documentElement.clientWidth) &&\n" +
			"        rect.bottom <= (window.innerHeight || document.documentElement.clientHeight)\n" +
			"    );\n" +
			"};\n" +
			"\n" +
			"var scrollWindowToNearestSearchResult = function () {\n" +
			"    if (results.length) {\n" +
			"        for (var i = 0; i < results.length; i++) {\n" +
			"            if (isElementInViewport(results[i])) {\n" +
			"                return;\n" +
			"            }\n" +
			"        }\n" +
			"\n" +
			"        var scrollTop = getScrollTop();\n" +
			"        var closestSearchResult;\n" +
			"        var closestSearchResultDistance;\n" +
			"        for (var i = 0; i < results.length; i++) {\n" +
			"            var rect = results[i].getBoundingClientRect();\n" +
			"            var distance = Math.abs(scrollTop - (rect.top + scrollTop));\n" +
			"            if (!closestSearchResult) {\n" +
			"                closestSearchResult = results[i];\n" +
			"                closestSearchResultDistance = distance;\n" +
			"            } else if (closestSearchResultDistance > distance) {\n" +
			"                closestSearchResult = results[i];\n" +
			"                closestSearchResultDistance = distance;\n" +
			"            }\n" +
			"        }\n" +
			"\n" +
			"        if (closestSearchResult) {\n" +
			"            scrollWindowToElement(closestSearchResult);\n" +
			"        }\n" +
			"    }\n" +
			"};\n" +
			"\n" +
			"var mark = function (searchText, caseSensitive, accuracy) {\n" +
			"    markInstance.unmark();\n" +
			"    markInstance.mark(searchText, {\n" +
			"        separateWordSearch: false,\n" +
			"        caseSensitive: caseSensitive,\n" +
			"        accuracy: accuracy\n" +
			"    });\n" +
			"    results = content.querySelectorAll(\"mark\");\n" +
			"    if (results.length) {\n" +
			"        if (currentIndex >= 0 && currentIndex < results.length) {\n" +
			"            var current = results[currentIndex];\n" +
			"            for (var i = 0; i < results.length; i++) {\n" +
			"                results[i].classList.remove(currentClass);\n" +
			"            }\n" +
			"            if (current) {\n" +
			"                current.classList.add(currentClass);\n" +
			"            }\n" +
			"        }\n" +
			"    }\n" +
			"    scrollWindowToNearestSearchResult();\n" +
			"    return results.length;\n" +
			"};\n" +
			"\n" +
			"var unmark = function () {\n" +
			"    markInstance.unmark();\n" +
			"};\n" +
			"\n" +
			"var jumpTo = function () {\n" +
			"    if (results.length) {\n" +
			"        var current = results[currentIndex];\n" +
			"        for (var i = 0; i < results.length; i++) {\n" +
			"            results[i].classList.remove(currentClass);\n" +
			"        }\n" +
			"        if (current) {\n" +
			"            current.classList.add(currentClass);\n" +
			"            scrollWindowToElement(current);\n" +
			"        }\n" +
			"    }\n" +
			"};\n" +
			"\n" +
			"var next = function (increment) {\n" +
			"    if (results.length) {\n" +
			"        currentIndex += increment;\n" +
			"        if (currentIndex < 0) {\n" +
			"            currentIndex = results.length - 1;\n" +
			"        }\n" +
			"        if (currentIndex > results.length - 1) {\n" +
			"            currentIndex = 0;\n" +
			"        }\n" +
			"        jumpTo();\n" +
			"    }\n" +
			"};\n" +
			"\n" +
			"var highlight = function (highlight) {\n" +
			"    if (highlight) {\n" +
			"        var noHighlightStylesheetToBeRemoved = document.getElementById('no-highlight-style');\n" +
			"        if (noHighlightStylesheetToBeRemoved) {\n" +
			"            noHighlightStylesheetToBeRemoved.parentNode.removeChild(noHighlightStylesheetToBeRemoved);\n" +
			"        }\n" +
			"        var highlightStylesheet = document.createElement('style');\n" +
			"        highlightStylesheet.id = 'highlight-style';\n" +
			"        highlightStylesheet.innerHTML = \"mark { background: #84FAC8; }\";\n" +
			"        document.body.appendChild(highlightStylesheet);\n" +
			"    } else {\n" +
			"        var highlightStylesheetToBeRemoved = document.getElementById('highlight-style');\n" +
			"        if (highlightStylesheetToBeRemoved) {\n" +
			"            highlightStylesheetToBeRemoved.parentNode.removeChild(highlightStylesheetToBeRemoved);\n" +
			"        }\n" +
			"        var noHighlightStylesheet = document.createElement('style');\n" +
			"        noHighlightStylesheet.id = 'no-highlight-style';\n" +
			"        noHighlightStylesheet.innerHTML = \"mark { background: #FFFFFF; }\";\n" +
			"        document.body.appendChild(noHighlightStylesheet);\n" +
			"    }\n" +
			"};\n" +
			"\n" +
			"var selectText = function (elementId) {\n" +
			"    var text = document.getElementById(elementId);\n" +
			"    var range, selection;\n" +
			"    if (document.body.createTextRange) {\n" +
			"        range = document.body.createTextRange();\n" +
			"        range.moveToElementText(text);\n" +
			"        range.select();\n" +
			"    } else if (window.getSelection) {\n" +
			"        selection = window.getSelection();\n" +
			"        range = document.createRange();\n" +
			"        range.selectNodeContents(text);\n" +
			"        selection.removeAllRanges();\n" +
			"        selection.addRange(range);\n" +
			"    }\n" +
			"};\n" +
			"\n" +
			"var onContentLoaded = function () {\n" +
			"    content = document.getElementById(\"content\");\n" +
			"    markInstance = new Mark(content);\n" +
			"};\n" +
			"\n" +
			"if (\n" +
			"    document.readyState === \"complete\" ||\n" +
			"    (document.readyState !== \"loading\" && !document.documentElement.doScroll)\n" +
			") {\n" +
			"    onContentLoaded();\n" +
			"} else {\n" +
			"    document.addEventListener(\"DOMContentLoaded\", onContentLoaded);\n" +
			"}\n";

}
