package com.zalrora;

import java.util.EventObject;

/**
 * A change of a treemap model.
 */
public class TreeMapEvent extends EventObject {
    /**
     * The model sends itself as the source when a layout finishes.
     */
    public TreeMapEvent(Object source) {
        super(source);
    }
}
