// Stands in for DSVScrollConfig of DiscreteScrollView (com.yarolegovich.discretescrollview), which no registry serves.
package com.yarolegovich.discretescrollview;

/**
 * Whether the user may swipe a DiscreteScrollView.
 */
public enum DSVScrollConfig {
    ENABLED,
    DISABLED
}
