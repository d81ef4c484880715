/*
 * Concrete node that adds nothing to AbstractTreeMapNode; it fixes its own type as the node type
 * and can be handed to layouts.
 */
package com.zalrora;

/**
 * The node that DefaultTreeMapModel builds.
 */
public class DefaultTreeMapNode<Row, Column, Color, Font> extends AbstractTreeMapNode<DefaultTreeMapNode<Row, Column, Color, Font>, Row, Column, Color, Font> implements MutableTreeMapNode {
    public DefaultTreeMapNode(DefaultTreeMapNode<Row, Column, Color, Font> parent, String name, Row row) {
        super(parent, name, row);
    }
}
