/*
 * Colours a table cell component by selection, row and column, returning it. One overload adds the
 * indication's acceptance state and another takes a button.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;

import java.awt.Component;

import javax.swing.JButton;

/** Couleurs des cellules de la table des indications. */
public interface ICaptureProviderTableColor {

	Component colorComponent(Component component, boolean isSelected, int row, int column);

	Component colorComponent(Component component, boolean isSelected, int row, int column, StateIndication state);

	Component colorComponent(JButton button, boolean isSelected, int row, int column);
}
