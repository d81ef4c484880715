package com.zalrora;

/**
 * Turns the input on a treemap view into probing, selection and zoom.
 */
public interface TreeMapController<C, N, Row, Column, Color, Font> {
}
