/*
 * Empty ComponentUI subtype that tree plot look-and-feel delegates such as BasicTreePlotUI extend.
 */
package com.zalrora.swing.plaf;

import javax.swing.plaf.ComponentUI;

public class TreePlotUI extends ComponentUI {
}
