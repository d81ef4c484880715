package com.zalrora.tagcloud;

import com.macrofocus.geom.Shape;

/**
 * The shape of a word's text.
 */
public interface TextShape extends Shape {
}
