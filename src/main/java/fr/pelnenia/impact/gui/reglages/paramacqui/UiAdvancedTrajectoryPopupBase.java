/*
 * Abstract cancel/validate popup for advanced trajectory settings; its title comes from the given
 * resource key and its height from the constructor. After the superclass initIHM runs, it fills
 * the content panel with a two-button axis selector placed above the first-axis and second-axis
 * panels. Both axis panels are supplied by subclasses, and this class registers them as lazy
 * components with the superclass.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public abstract class UiAdvancedTrajectoryPopupBase extends EmptyImpactPopupCancelValidEx {
    
    /** ResourceBundle courant */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    //------------------------------------------------------------------------------
    //                                Composants
    //------------------------------------------------------------------------------
    // axis selector 
    private DynamicSelectOneButton                  axisSelector;
    
    /**
     * Storage for subclass getters to fill; this class never assigns these fields itself.
     */
    protected UiAdvancedTrajectoryFirstAxisBase    firstAxisPanel;
    protected UiAdvancedTrajectorySecondAxisBase   secondAxisPanel;
    
    
    public UiAdvancedTrajectoryPopupBase (IResourceBundleKey titleKey, int height) {
        super(new LocalizedString(resourceBundle, titleKey), height);
    }

    @Override
    public void initIHM() {
        // The superclass runs first, then this class fills getContentPanel with its own layout.
        super.initIHM();
        initComponents();
    }

    private void initComponents() {
        // create base matrix panel
        ImpactMatrixPanel mainPanel = new ImpactMatrixPanel();
        mainPanel.setLayout(new GridBagLayout());
        
        // The selector keeps its natural size at the top, while both axis panels stretch in both
        // directions with equal weights and share the remaining space.
        mainPanel.addComponent(getAxisSelector(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 1.0, 0.0);
        mainPanel.addComponent(getFirstAxisPanel(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1.0, 1.0);
        mainPanel.addComponent(getSecondAxisPanel(), 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 1.0, 1.0);
        
        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new BorderLayout(5, 5));
        contentPanel.add(mainPanel, BorderLayout.CENTER);
    } 
    
    /**
     * Get the axisSelector
     */
    public DynamicSelectOneButton getAxisSelector() {
        if (axisSelector == null) {
            axisSelector = new DynamicSelectOneButton(2, false, false);
        }
        return axisSelector;
    }  
    
    /**
     * Subclass getters are called both while building the layout and from
     * getRegisteredLazyComponents, so they must return the same instance each time, or the
     * registered panels would differ from the displayed ones.
     */
    public abstract UiAdvancedTrajectoryFirstAxisBase getFirstAxisPanel();
    public abstract UiAdvancedTrajectorySecondAxisBase getSecondAxisPanel();
    
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[] { getFirstAxisPanel(), getSecondAxisPanel() };
    }

}
