package com.zalrora;

/**
 * Told when the treemap's layout changes and when the columns of its data change.
 */
public interface TreeMapListener {
    void treeMapChanged(TreeMapEvent event);

    /**
     * Carries no event, so a listener rereads from the model whatever it needs, as the details
     * frame does with its columns.
     */
    void tableModelChanged();
}
