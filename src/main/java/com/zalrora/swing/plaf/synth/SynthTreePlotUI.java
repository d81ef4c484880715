package com.zalrora.swing.plaf.synth;

import com.zalrora.swing.plaf.basic.BasicTreePlotUI;

/**
 * A Synth look and feel implementation of {@code TreePlot}.
 *
 * @see BasicTreePlotUI
 */
public class SynthTreePlotUI extends BasicTreePlotUI {

}
