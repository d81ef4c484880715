package com.zalrora.treeplot;

/**
 * Turns the input on a tree plot view into probing, selection and zoom.
 */
public interface TreePlotController<C, N, Row, Column, Color, Font> {
}
