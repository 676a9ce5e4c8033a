/*
 * Shared presenter for the save-as popups that only ask for a name. It enables the validate button
 * only when the typed name is non-empty and the target file passes the existence check in
 * updateValidButtonValidity. That check runs once on entry, and again on each change of the name
 * field's "value" property through a listener added in install. There is no model to prepare or
 * validate.
 */
package fr.pelnenia.impact.presenter.tools.popup.saveas;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.tools.popup.saveas.ASaveAsFilePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

class ASaveAsFilePopupPr<T extends ASaveAsFilePopup> extends APresenter<T>
{
    ASaveAsFilePopupPr(IGlobalContext context, T component)
    {
        super(context, component);
    }

    @Override
    public void install()
    {
        super.install();

        // Re-evaluates the validate button whenever the name field's "value" property changes.
        PropertyChangeListener validListener = new PresenterPropertyChangeListener(this)
        {
            @Override
            public void propertyChangeRoutine(PropertyChangeEvent evt)
            {
                updateValidButtonValidity();
            }
        };

        getComponent().getFtfName().addPropertyChangeListener("value", validListener);
    }

    @Override
    protected void preInitModel()
    {
        // nothing to do
    }

    @Override
    protected void entryRoutine()
    {
        super.entryRoutine();
        // Also run on entry, since the field may already hold a value and no change event fires
        // for it then.
        updateValidButtonValidity();
    }


    @Override
    protected void validateModel()
    {
        // Do nothing
    }


    private void updateValidButtonValidity() {
        // On teste si le nom est vide...
        if (getComponent().getFtfName().getValue() == null || getComponent().getFtfName().getValue().toString().isEmpty())
        {
            getComponent().getBtnValider().setEnabled(false);
       } else {

            // On verifie que le fichier de destination n'existe pas deja
       		String filename ="";
       	  	// The path is built as root + "/" + name + extension, with the extension appended
       	  	// exactly as given. For example, root "saves", name "hero" and extension ".xml" give
       	  	// "saves/hero.xml". A null root leaves the path relative to the working directory, and
       	  	// a null extension adds nothing.
       	  	filename += ( getComponent().getRootPath() !=null ?  getComponent().getRootPath() + "/"  : "");
       	  	filename += ( getComponent().getFtfName().getValue().toString() );
       	  	filename +=( getComponent().getFileExtension() !=null ? getComponent().getFileExtension()  : "");
            File f = new File( filename );
            boolean b = !f.exists();
            try {
            		// Also enabled when the canonical path does not end with the typed name, for
            		// instance when the file system matches "Hero.xml" to an existing "hero.xml".
            		// If canonicalisation throws, only the existence test decides.
            		b |= !( f.getCanonicalPath().endsWith( f.getName()) );
            	} catch (IOException e) {
            			e.printStackTrace();
            	}
            getComponent().getBtnValider().setEnabled(b);
        }

    }

}
