// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.application;

/**
 * The application models, with neutral values.
 */
public class ApplicationModelFactory {
    public static final ApplicationModel TREEMAP_API = new ApplicationModel() {
        @Override
        public String getName() {
            return "TreeMap";
        }

        @Override
        public String getVersion() {
            return "1.0";
        }

        @Override
        public String getCopyright() {
            return "2026";
        }

        @Override
        public String getEdition() {
            return "API";
        }
    };
}
