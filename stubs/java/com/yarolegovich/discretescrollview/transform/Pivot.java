// Stands in for Pivot of DiscreteScrollView (com.yarolegovich.discretescrollview), which no registry serves.
package com.yarolegovich.discretescrollview.transform;

/**
 * The point of an item that a transformer scales about.
 */
public final class Pivot {

    private Pivot() {
    }

    public enum X {
        CENTER
    }

    public enum Y {
        CENTER
    }
}
