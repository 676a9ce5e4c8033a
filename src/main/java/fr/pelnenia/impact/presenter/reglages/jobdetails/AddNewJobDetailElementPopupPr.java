/*
 * Keeps the validate button of the new job detail field popup enabled only while the name field
 * holds a non-empty value. install attaches a listener to the name field's "value" property, and
 * entryRoutine runs the same check each time the popup is entered, so the button starts in the
 * right state before the user types anything.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.reglages.jobdetails.AddNewJobDetailElementPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class AddNewJobDetailElementPopupPr extends APresenter<AddNewJobDetailElementPopup> {

   public AddNewJobDetailElementPopupPr(final IGlobalContext context, final AddNewJobDetailElementPopup component) {
      super(context, component);
   }

   @Override
   protected void preInitModel() {
      // nothing to do
   }

   @Override
   protected void validateModel() {
      // nothing to do
   }

   @Override
   public void install() {
      super.install();

      final PropertyChangeListener validListener = new PresenterPropertyChangeListener(this) {

         @Override
         public void propertyChangeRoutine(final PropertyChangeEvent evt) {
            updateValidButtonValidity();
         }
      };

      getComponent().getFtfName().addPropertyChangeListener("value", validListener);
   }

   private void updateValidButtonValidity() {
      // A null value or one whose text is empty disables the button. Any other value enables it,
      // including text made only of spaces.
      if (getComponent().getFtfName().getValue() != null && !getComponent().getFtfName().getValue().toString().isEmpty()) {
         getComponent().getBtnValider().setEnabled(true);
      }
      else {
         getComponent().getBtnValider().setEnabled(false);
      }
   }

   @Override
   protected void entryRoutine() {
      super.entryRoutine();
      updateValidButtonValidity();
   }
}
