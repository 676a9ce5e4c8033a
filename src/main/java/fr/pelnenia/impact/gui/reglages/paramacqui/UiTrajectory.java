/*
 * Stacks three sub-panels in a single column: trajectory type, then first axis, then second axis.
 * Each is created on the first call to its getter, and the same instances are used by the layout,
 * doShow and getRegisteredLazyComponents.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class UiTrajectory extends APanelEx {

    private UiTrajectoryType trajectoryTypePanel;
    private UiTrajectoryFirstAxis firstAxisPanel;
    private UiTrajectorySecondAxis secondAxisPanel;

    /**Constructor by default.*/
    public UiTrajectory() {
        super();
    }

    @Override public void initIHM() {
        initComponents();
    }

    private void initComponents() {
        setBorder(new EmptyBorder(15,15,15,15));
        setLayout(new BorderLayout());
        int[] cols = new int[] {0};
        double[] colWeights = new double[] {1.};
        // Four rows are declared but only rows 0–2 receive panels. The fourth row, the only one
        // with non-zero weight, stays empty.
        int[] rows = new int[] {0,0,0,0};
        double[] rowWeights = new double[] {0.,0.,0.,1.};
        ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
        // Each sub-panel gets 5 pixels of space below and to its right.
        mainPanel.setDefaultInsets(new Insets(0,0,5,5));

        mainPanel.addComponent(getTrajectoryTypePanel(), 0, 0);
        mainPanel.addComponent(getFirstAxisPanel(), 0, 1);
        mainPanel.addComponent(getSecondAxisPanel(), 0, 2);
        add(mainPanel);
    } //initComponents()


    @Override
    public void doShow() {
        // The base class's show runs first, then each sub-panel's doShow in top-to-bottom order.
        super.doShow();
        getTrajectoryTypePanel().doShow();
        getFirstAxisPanel().doShow();
        getSecondAxisPanel().doShow();
    }

    public UiTrajectoryType getTrajectoryTypePanel(){
        if(trajectoryTypePanel == null){
            // Non-opaque so this panel's background shows through behind the sub-panel.
            trajectoryTypePanel = UiFactory.createUiEx(UiTrajectoryType.class);
            trajectoryTypePanel.setOpaque(false);
        }

        return trajectoryTypePanel;
    }

    public UiTrajectoryFirstAxis getFirstAxisPanel(){
        if(firstAxisPanel == null){
            firstAxisPanel = UiFactory.createUiEx(UiTrajectoryFirstAxis.class);
            firstAxisPanel.setOpaque(false);
        }

        return firstAxisPanel;
    }

    public UiTrajectorySecondAxis getSecondAxisPanel(){
        if(secondAxisPanel == null){
            secondAxisPanel = UiFactory.createUiEx(UiTrajectorySecondAxis.class);
            secondAxisPanel.setOpaque(false);
        }

        return secondAxisPanel;
    }

    @Override protected ILazyPanel[] getRegisteredLazyComponents() {
        // Returns the same three sub-panels that initComponents places, creating any that do not
        // exist yet.
        return new ILazyPanel[]{
                getTrajectoryTypePanel(),
                getFirstAxisPanel(),
                getSecondAxisPanel()
        };
    }
} //class
