// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.application;

/**
 * The name, version, copyright and edition of an application.
 */
public interface ApplicationModel {
    String getName();

    String getVersion();

    String getCopyright();

    String getEdition();
}
