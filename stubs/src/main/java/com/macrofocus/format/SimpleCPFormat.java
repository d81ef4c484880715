// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.format;

import java.text.Format;

/**
 * A format over a java.text.Format; null formats as empty text.
 */
public class SimpleCPFormat implements CPFormat {
    private final Format format;

    public SimpleCPFormat(Format format) {
        this.format = format;
    }

    @Override
    public String formatHtml(Object value, boolean htmlTags) {
        final String text = value != null ? format.format(value) : "";
        final String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return htmlTags ? "<html>" + html + "</html>" : html;
    }
}
