package fr.pelnenia.impact.core.effect;

/**
 * Marks a component that paints itself whole (tree, 3D view, preview) and therefore needs no
 * effect layer of its own.
 */
public interface IEffectStandAlone {
}
