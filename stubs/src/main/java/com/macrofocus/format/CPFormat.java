// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.format;

/**
 * Turns values into HTML text.
 */
public interface CPFormat {
    /**
     * The value as HTML; with htmlTags the text is wrapped in html tags, as Swing labels need.
     */
    String formatHtml(Object value, boolean htmlTags);
}
