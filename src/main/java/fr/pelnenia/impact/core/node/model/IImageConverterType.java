package fr.pelnenia.impact.core.node.model;

/**
 * Marker of the enumerations whose constants name an image (the image id is the constant's
 * toString()).
 */
public interface IImageConverterType {
}
