// Stand-in for a licence server: see SimpleLicenseModel.
package com.macrofocus.license;

/**
 * Tells whether the product is licensed.
 */
public interface LicenseModel {
    enum State {
        Valid, Invalid
    }

    State verify();
}
