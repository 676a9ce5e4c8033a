package fr.pelnenia.impact.core.imaging;

/** A component that follows the loading of the images it shows through its listener. */
public interface IComponentImageListener {

	ImageAdviserListener getImageAdviserListener();
}
