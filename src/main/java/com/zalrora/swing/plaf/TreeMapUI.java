/*
 * Empty ComponentUI subtype that treemap look-and-feel delegates such as BasicTreeMapUI extend.
 */
package com.zalrora.swing.plaf;

import javax.swing.plaf.ComponentUI;

public class TreeMapUI extends ComponentUI {
}
