// Stand-in for a licence server: it always refuses, so the views keep their watermark.
package com.macrofocus.license;

import com.macrofocus.application.ApplicationModel;

/**
 * The licence of a user and key for an application. No key is accepted here.
 */
public class SimpleLicenseModel implements LicenseModel {
    public SimpleLicenseModel(ApplicationModel application, String username, String key) {
    }

    @Override
    public State verify() {
        return State.Invalid;
    }
}
