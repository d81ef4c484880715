package com.zalrora;

/**
 * The shared labelings a treemap's levels can use.
 */
public class LabelingFactory {
    /**
     * One shared instance of each, declared raw so any Color and Font types can use them.
     */
    public static final SurroundLabeling SURROUND = new SurroundLabeling(false);
    public static final SurroundLabeling COLORED_SURROUND = new SurroundLabeling(true);
}
