// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.helper;

import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * Questions about the current look and feel.
 */
public class LookAndFeelHelper {
    /**
     * Whether the look and feel is built on Synth, as Nimbus is.
     */
    public static boolean isSynth() {
        return UIManager.getLookAndFeel() instanceof SynthLookAndFeel;
    }
}
