package com.zalrora;

/**
 * The rendering choice that shades each tile as a cushion: light in the middle, its own colour at
 * the rim.
 */
public class CushionRendering {
}
