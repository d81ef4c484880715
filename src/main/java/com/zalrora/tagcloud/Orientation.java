package com.zalrora.tagcloud;

/**
 * The direction a word runs in.
 */
public enum Orientation {
    Horizontal, Vertical
}
