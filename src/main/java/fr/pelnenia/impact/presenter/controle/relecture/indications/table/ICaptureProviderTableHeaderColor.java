package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import java.awt.image.BufferedImage;

/** Couleurs de l'entete de la table des indications. */
public interface ICaptureProviderTableHeaderColor extends ICaptureProviderTableColor {

	/** Remplit l'image de fond de l'entete. */
	void fillImage(BufferedImage image);
}
