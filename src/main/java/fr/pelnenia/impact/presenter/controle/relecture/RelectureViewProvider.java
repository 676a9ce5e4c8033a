/*
 * Process-wide holder of the inspection data file and of one lazily created
 * RelectureViewUtilities, to which the view operations delegate. getSingleton and getUtilities
 * create their instance under a lock on the class object, checking again inside it. The singleton
 * starts with no file, so getControlImpactDataFile returns null until setImpactRepository runs.
 * setImpactRepository rejects null, records the file, then passes it to the utilities; reset
 * clears the file and resets any existing utilities.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;

import java.io.IOException;

public class RelectureViewProvider {
    private static RelectureViewProvider singleton;
    
    private InspectionImpactDataFile controlImpactDataFile;
    private RelectureViewUtilities utilities;
    
    public static RelectureViewProvider getSingleton() {
        if(singleton == null) {
            synchronized (RelectureViewProvider.class) {
                // Checked again under the lock so two threads passing the outer test together
                // create only one instance.
                if(singleton == null) {
                    singleton = createSingleton();
                }
            }
        }
        return singleton;
    }
    
    private static RelectureViewProvider createSingleton() {
        return new RelectureViewProvider(null);
    }
    
    private RelectureViewProvider(InspectionImpactDataFile controlImpactDataFile) {
        this.controlImpactDataFile = controlImpactDataFile;
    }
    
    public RelectureViewUtilities getUtilities() {
        if(utilities == null) {
            synchronized (RelectureViewProvider.class) {                
                if(utilities == null) {
                    utilities = new RelectureViewUtilities();
                }
            }
        }
        return utilities;
    }
    
    
    public void setImpactRepository(final InspectionImpactDataFile controlImpactDataFile) throws IOException {
        if(controlImpactDataFile == null) {
            throw new IllegalArgumentException("The inspection file to read cannot be null");
        }
        
        // The field is set before the utilities call, so if that call throws IOException the
        // provider still holds the new file.
        this.controlImpactDataFile = controlImpactDataFile;
        getUtilities().setImpactRepository(controlImpactDataFile);
    }
    
    public void reset() {
        controlImpactDataFile = null;
        // Clears the utilities' state, but the same utilities instance is kept; none are made just to be reset.
        if (utilities != null) utilities.reset();
    }
    
    public InspectionImpactDataFile getControlImpactDataFile() {
        return controlImpactDataFile;
    }

	/**
	 * Creates the utilities on first use, like every delegating method below; salvo and gate
	 * numbers are passed unchanged.
	 */
	public IView createView(ViewType viewType, int numRaf, int numPorte, ScanNode scanNode, IActivity activity) {
		return getUtilities().createRelectureView(viewType, numRaf, numPorte, scanNode, activity);
	}
	
	public void installManager() {
	    getUtilities().installManagers();
	}

    /**
     * Délègue le calcul de l'inversion des axes à RelectureViewUtilities.
     * @return true si les axes d'abscisses et d'ordonnées doivent être inversés
     */
    public boolean computeHardwareAxisInversion() {
        return getUtilities().computeHardwareAxisInversion();
    }

	public void releaseViews() {
		// Also creates the utilities if none exist yet, even though there are then no views to
		// release.
		getUtilities().releaseViews();
	}
}
