/*
 * Builds a Swing form panel for a multi-matrix dicing geometry, with a length column on the left
 * and a width column on the right, split by a vertical separator. Rows go from a header (bold
 * title plus a gray value label) to element count, pitch and gap, each with a double text field,
 * and pitch and gap also with a distance unit label. Each component is created lazily and cached
 * by its getter, and initComponents places the getters' results in a GridBagLayout. The Void
 * constructor builds the layout at once, while the no-arg constructor leaves the panel empty until
 * initIHM runs.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class UiDecoupageMultiMatriciel extends APanel
{
    private static final long serialVersionUID = 7566675367644216774L;
    /**
     * Each component field stays null until its getter first runs; the getter then creates it once
     * and keeps it, so initComponents and outside callers always work on the same instance.
     */
    private NumberImpactTextField<Double> ftfNbElmtsWidth;
    private NumberImpactTextField<Double> ftfNbElmtsLength;
    private NumberImpactTextField<Double> ftfPitchWidth;
    private NumberImpactTextField<Double> ftfPitchLength;
    private JLabel lblNbElmtsWidth;
    private JLabel lblNbElmtsLength;
    private JLabel lblPitchLargeur;
    private JLabel lblUnitPitchLength;
    private JLabel lblPitchLength;
    private JLabel lblGapLength;
    private NumberImpactTextField<Double> ftfGapLength;
    private JLabel lblUnitGapLength;
    private JLabel lblGapWidth;
    private NumberImpactTextField<Double> ftfGapWidth;
    private JLabel lblUnitPitchWidth;
    /**
     * Final and set in both constructors, but read only by getLblWidth; the other localized label
     * getters fetch the bundle again from ResourceService.getDefault() each time they create a
     * label.
     */
    private final IResourceBundle resourceBundle;
    private JLabel lblLength;
    /**
     * Unlike the other components, the separator has no getter and is created inside
     * initComponents itself, so a new instance is made on every layout pass.
     */
    private JSeparator separator;
    private JLabel lblLblWidth;
    private JLabel lblUnitGapWidth;
    /**
     * Gray header value labels for the length and width columns; this class sets their text only
     * when creating them.
     */
    private JLabel lblLongueurValue;
    private JLabel lblLargeurValue;

    protected UiDecoupageMultiMatriciel(final Void unused)
    {
        super(unused);
        
        // The bundle must be assigned before initComponents, because initComponents calls
        // getLblWidth, which builds its LocalizedString from this field.
        this.resourceBundle = ResourceService.getDefault().getBundle();
        // Initialisation de l'IHM
        initComponents(); 
    }
    
    /**
     * Constructeur vide
     */
    public UiDecoupageMultiMatriciel()
    {
        // Only the bundle is set here; no component is added, so the panel stays empty until
        // initIHM calls initComponents.
        this.resourceBundle = ResourceService.getDefault().getBundle();
    }
    
    /**
     * Creates a parameter label keyed LBL_NUMBER_OF_ELEMENTS, the same key as the length-side
     * label, so both rows show the same text and only the column header above tells them apart.
     */
    public JLabel getLblNbElmtsWidth()
    {
        if(lblNbElmtsWidth == null)
        {
            lblNbElmtsWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBER_OF_ELEMENTS));
            
            // Trailing alignment pushes the text toward the text field in the next grid column.
            lblNbElmtsWidth.setHorizontalAlignment(SwingConstants.TRAILING);
           
        }
        return lblNbElmtsWidth;
    }
    
    /**
     * Length-side counterpart of getLblNbElmtsWidth; it is placed in column 0 of row 1, next to
     * getFtfNbElmtsLength.
     */
    public JLabel getLblNbElmtsLength()
    {
        if(lblNbElmtsLength == null)
        {
            lblNbElmtsLength = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBER_OF_ELEMENTS));
            lblNbElmtsLength.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        
        return lblNbElmtsLength;
    } 
    
    /**
     * The cached instance lives in the field lblPitchLargeur; the label is shown in column 4 of
     * the pitch row.
     */
    public JLabel getLblPitchWidth()
    {
        if(lblPitchLargeur == null)
        {
            lblPitchLargeur = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_PITCH_WIDTH));
            lblPitchLargeur.setHorizontalAlignment(SwingConstants.TRAILING);
            
        }
        return lblPitchLargeur;
    }
                
    /**
     * Each unit position gets its own ImpactDistanceUnitLabel because a Swing component can have
     * only one parent, so one shared label would end up in just one cell.
     */
    public JLabel getLblUnitPitchLength()
    {
        if(lblUnitPitchLength == null)
        {
            lblUnitPitchLength = new ImpactDistanceUnitLabel();
        }
        
        return lblUnitPitchLength;
    }
    
    public JLabel getLblPitchLength()
    {
        if(lblPitchLength == null)
        {
            lblPitchLength = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_PITCH_LENGTH));
            lblPitchLength.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        
        return lblPitchLength;
    }
        
    /**
     * Returns the length-side count field as it stands, without lazy creation, so it is null until
     * getFtfNbElmtsLength or initComponents has run.
     */
    public JFormattedTextField getFtfNbreElmts() 
    {
        return ftfNbElmtsLength;
    }
    
    /**
     * Text field getters all use UiFactory.createDoubleTextField, so element counts are held as
     * Double values just like pitch and gap.
     */
    public NumberImpactTextField<Double> getFtfNbElmtsWidth() 
    {
        if(ftfNbElmtsWidth == null)
        {
            ftfNbElmtsWidth = UiFactory.createDoubleTextField();
        }
        
        return ftfNbElmtsWidth;
    }
    
    public NumberImpactTextField<Double> getFtfNbElmtsLength() 
    {
        if(ftfNbElmtsLength == null)
        {
            ftfNbElmtsLength = UiFactory.createDoubleTextField();
        }
        
        return ftfNbElmtsLength;
    }
    
    public NumberImpactTextField<Double> getFtfPitchWidth() 
    {
        if(ftfPitchWidth == null)
        {
            ftfPitchWidth = UiFactory.createDoubleTextField();
        }
        
        return ftfPitchWidth;
    }
    
    public NumberImpactTextField<Double> getFtfPitchLength() 
    {
        if(ftfPitchLength == null)
        {
            ftfPitchLength = UiFactory.createDoubleTextField();
        }
        
        return ftfPitchLength;
    }
    
    public JLabel getLblGapLength()
    {
        if(lblGapLength == null)
        {
            lblGapLength = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_GAP_LENGTH));
            lblGapLength.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        
        return lblGapLength;
    }
    
    public NumberImpactTextField<Double> getFtfGapLength()
    {
        if(ftfGapLength == null)
        {
            ftfGapLength = UiFactory.createDoubleTextField();
        }
        
        return ftfGapLength;
    }
    
    public JLabel getLblGapWidth()
    {
        if(lblGapWidth == null)
        {
            lblGapWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_GAP_WIDTH));
            lblGapWidth.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        
        return lblGapWidth;
    }
    
    public NumberImpactTextField<Double> getFtfGapWidth()
    {
        if(ftfGapWidth == null)
        {
            ftfGapWidth = UiFactory.createDoubleTextField();
        }
        
        return ftfGapWidth;
    }
    
    /**
     * Initialisation du graphique
     */
    private void initComponents()
    {
        // Non-opaque, so the panel does not paint its own background and the container behind it
        // shows through.
        setOpaque(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column map: 0 length labels, 1 length fields, 2 length units, 3 separator, 4 width
        // labels, 5 width fields, 6 width units. Columns 1, 2 and 5 are at least 73 px wide, and
        // only column 6 has a positive weight, so it takes all extra horizontal space and the form
        // stays packed to the left.
        gridBagLayout.columnWidths = new int[]{0, 73, 73, 0, 0, 73, 0, 0};
        // Row map: 0 headers, 1 element counts, 2 pitch, 3 gap, each at least 55 px high.
        gridBagLayout.rowHeights = new int[]{55, 55, 55, 55, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0, 0.0, 0.0};
        setLayout(gridBagLayout);
        
        // Header row: the bold length title and its gray value sit left-anchored in columns 0 and
        // 1, leaving column 2 empty.
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel.gridx = 0;
        gbc_lblNewLabel.gridy = 0;
        add(getLblLength(), gbc_lblNewLabel);
        GridBagConstraints gbc_lblLongueurValue = new GridBagConstraints();
        gbc_lblLongueurValue.anchor = GridBagConstraints.WEST;
        gbc_lblLongueurValue.insets = new Insets(0, 0, 5, 5);
        gbc_lblLongueurValue.gridx = 1;
        gbc_lblLongueurValue.gridy = 0;
        add(getLblLengthValue(), gbc_lblLongueurValue);
        
        // The separator spans all four form rows (gridheight 4) and fills both ways, so it
        // stretches the full form height minus 10 px at top and bottom; with four 55 px rows that
        // is at least 220 - 20 = 200 px. Its right inset of 18 sets the gap before the width
        // column.
        separator = new JSeparator();
        separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
        separator.setOrientation(SwingConstants.VERTICAL);
        GridBagConstraints gbc_separator = new GridBagConstraints();
        gbc_separator.gridheight = 4;
        gbc_separator.fill = GridBagConstraints.BOTH;
        gbc_separator.insets = new Insets(10, 0, 10, 18);
        gbc_separator.gridx = 3;
        gbc_separator.gridy = 0;
        add(separator, gbc_separator);
        
        // Width header mirrors the length header, in columns 4 and 5.
        GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
        gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
        gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_1.gridx = 4;
        gbc_lblNewLabel_1.gridy = 0;
        add(getLblWidth(), gbc_lblNewLabel_1);
        GridBagConstraints gbc_lblLargeurValue = new GridBagConstraints();
        gbc_lblLargeurValue.anchor = GridBagConstraints.WEST;
        gbc_lblLargeurValue.insets = new Insets(0, 0, 5, 5);
        gbc_lblLargeurValue.gridx = 5;
        gbc_lblLargeurValue.gridy = 0;
        add(getLblWidthValue(), gbc_lblLargeurValue);
        
        // Element count row: labels get a right inset of 14 against 5 for fields, and this row has
        // no unit label, so columns 2 and 6 stay empty here.
        GridBagConstraints gbc_lblNbreElmtsLongueur = new GridBagConstraints();
        gbc_lblNbreElmtsLongueur.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNbreElmtsLongueur.insets = new Insets(10, 0, 5, 14);
        gbc_lblNbreElmtsLongueur.gridx = 0;
        gbc_lblNbreElmtsLongueur.gridy = 1;
        add(getLblNbElmtsLength(), gbc_lblNbreElmtsLongueur);
        GridBagConstraints gbc_ftfNbreElmtsLongueur = new GridBagConstraints();
        gbc_ftfNbreElmtsLongueur.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfNbreElmtsLongueur.insets = new Insets(10, 0, 5, 5);
        gbc_ftfNbreElmtsLongueur.gridx = 1;
        gbc_ftfNbreElmtsLongueur.gridy = 1;
        add(getFtfNbElmtsLength(), gbc_ftfNbreElmtsLongueur);
        
        // Width-side count label and field mirror the length side in columns 4 and 5.
        GridBagConstraints gbc_lblNblmtsLargeur = new GridBagConstraints();
        gbc_lblNblmtsLargeur.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNblmtsLargeur.insets = new Insets(10, 0, 5, 14);
        gbc_lblNblmtsLargeur.gridx = 4;
        gbc_lblNblmtsLargeur.gridy = 1;
        add(getLblNbElmtsWidth(), gbc_lblNblmtsLargeur); 
        GridBagConstraints gbc_ftfNbreElmtsLargeur = new GridBagConstraints();
        gbc_ftfNbreElmtsLargeur.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfNbreElmtsLargeur.insets = new Insets(10, 0, 5, 5);
        gbc_ftfNbreElmtsLargeur.gridx = 5;
        gbc_ftfNbreElmtsLargeur.gridy = 1;
        add(getFtfNbElmtsWidth(), gbc_ftfNbreElmtsLargeur);
        
        // Pitch row: from here on the constraints fill BOTH instead of HORIZONTAL, so labels and
        // fields also stretch to the row height.
        GridBagConstraints gbc_lblPitchLongueur = new GridBagConstraints();
        gbc_lblPitchLongueur.fill = GridBagConstraints.BOTH;
        gbc_lblPitchLongueur.insets = new Insets(10, 0, 5, 14);
        gbc_lblPitchLongueur.gridx = 0;
        gbc_lblPitchLongueur.gridy = 2;
        add(getLblPitchLength(), gbc_lblPitchLongueur);
        GridBagConstraints gbc_ftfPitchLongueur = new GridBagConstraints();
        gbc_ftfPitchLongueur.fill = GridBagConstraints.BOTH;
        gbc_ftfPitchLongueur.insets = new Insets(10, 0, 5, 5);
        gbc_ftfPitchLongueur.gridx = 1;
        gbc_ftfPitchLongueur.gridy = 2;
        add(getFtfPitchLength(), gbc_ftfPitchLongueur);
        // Length pitch unit in column 2, just right of its field; its right inset of 14 adds to
        // the separator's own inset.
        GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.fill = GridBagConstraints.BOTH;
        gbc_label_1.insets = new Insets(10, 0, 5, 14);
        gbc_label_1.gridx = 2;
        gbc_label_1.gridy = 2;
        add(getLblUnitPitchLength(), gbc_label_1);
        
        // Width pitch label, field and unit go in columns 4, 5 and 6.
        GridBagConstraints gbc_lblPitchLargeur = new GridBagConstraints();
        gbc_lblPitchLargeur.fill = GridBagConstraints.BOTH;
        gbc_lblPitchLargeur.insets = new Insets(10, 0, 5, 14);
        gbc_lblPitchLargeur.gridx = 4;
        gbc_lblPitchLargeur.gridy = 2;
        add(getLblPitchWidth(), gbc_lblPitchLargeur);        
        GridBagConstraints gbc_ftfPitchLargeur = new GridBagConstraints();
        gbc_ftfPitchLargeur.fill = GridBagConstraints.BOTH;
        gbc_ftfPitchLargeur.insets = new Insets(10, 0, 5, 5);
        gbc_ftfPitchLargeur.gridx = 5;
        gbc_ftfPitchLargeur.gridy = 2;
        add(getFtfPitchWidth(), gbc_ftfPitchLargeur);   
        
        GridBagConstraints gbc_lblmmEspLargeur = new GridBagConstraints();
        gbc_lblmmEspLargeur.fill = GridBagConstraints.BOTH;
        // Right inset 0 because column 6 is the last one used and already absorbs the extra width.
        gbc_lblmmEspLargeur.insets = new Insets(10, 0, 5, 0);
        gbc_lblmmEspLargeur.gridx = 6;
        gbc_lblmmEspLargeur.gridy = 2;
        add(getLblUnitPitchWidth(), gbc_lblmmEspLargeur);
        
        // Gap row: the bottom insets grow from 5 to 10 because this is the last form row.
        GridBagConstraints gbc_lblEspLongueur = new GridBagConstraints();
        gbc_lblEspLongueur.fill = GridBagConstraints.BOTH;
        gbc_lblEspLongueur.insets = new Insets(10, 0, 10, 14);
        gbc_lblEspLongueur.gridx = 0;
        gbc_lblEspLongueur.gridy = 3;
        add(getLblGapLength(), gbc_lblEspLongueur);
        
        GridBagConstraints gbc_ftfEspLongueur = new GridBagConstraints();
        gbc_ftfEspLongueur.fill = GridBagConstraints.BOTH;
        gbc_ftfEspLongueur.insets = new Insets(10, 0, 10, 5);
        gbc_ftfEspLongueur.gridx = 1;
        gbc_ftfEspLongueur.gridy = 3;
        add(getFtfGapLength(), gbc_ftfEspLongueur);
        
        // Unlike the pitch unit label above it, this unit label keeps a right inset of 5.
        GridBagConstraints gbc_lblUniteEspLongueur = new GridBagConstraints();
        gbc_lblUniteEspLongueur.fill = GridBagConstraints.BOTH;
        gbc_lblUniteEspLongueur.insets = new Insets(10, 0, 10, 5);
        gbc_lblUniteEspLongueur.gridx = 2;
        gbc_lblUniteEspLongueur.gridy = 3;
        add(getLblUnitGapLength(), gbc_lblUniteEspLongueur);        
        
        GridBagConstraints gbc_lblEspLargeur = new GridBagConstraints();
        gbc_lblEspLargeur.fill = GridBagConstraints.BOTH;
        gbc_lblEspLargeur.insets = new Insets(10, 0, 10, 14);
        gbc_lblEspLargeur.gridx = 4;
        gbc_lblEspLargeur.gridy = 3;
        add(getLblGapWidth(), gbc_lblEspLargeur);
        
        GridBagConstraints gbc_ftfEspLargeur = new GridBagConstraints();
        gbc_ftfEspLargeur.fill = GridBagConstraints.BOTH;
        gbc_ftfEspLargeur.insets = new Insets(10, 0, 10, 5);
        gbc_ftfEspLargeur.gridx = 5;
        gbc_ftfEspLargeur.gridy = 3;
        add(getFtfGapWidth(), gbc_ftfEspLargeur);
        
        // The width gap unit closes the grid in column 6, row 3, with no right inset, matching the
        // width pitch unit above it.
        GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
        gbc_lblNewLabel_2.insets = new Insets(10, 0, 10, 0);
        gbc_lblNewLabel_2.fill = GridBagConstraints.BOTH;
        gbc_lblNewLabel_2.gridx = 6;
        gbc_lblNewLabel_2.gridy = 3;
        add(getLblUnitGapWidth(), gbc_lblNewLabel_2);
    }
    
    /**
     * Creates a data label with "0" and replaces the text at once, so "10,5" is shown until a
     * caller sets another text through this getter; it uses plain gray Arial 12, aligned left.
     */
    public JLabel getLblWidthValue()
    {
        if(lblLargeurValue == null)
        {
            lblLargeurValue = UiLabelFactory.createUnlocalizedLabelData("0"); //$NON-NLS-1$
            lblLargeurValue.setText("10,5"); //$NON-NLS-1$
            lblLargeurValue.setFont(new Font("Arial", Font.PLAIN, 12)); //$NON-NLS-1$
            lblLargeurValue.setForeground(Color.GRAY);
            lblLargeurValue.setHorizontalAlignment(SwingConstants.LEFT);
        }
        
        return lblLargeurValue;
    }
    
    /**
     * Same construction as getLblWidthValue, for the length header in column 1 of row 0.
     */
    public JLabel getLblLengthValue()
    {
        if(lblLongueurValue == null)
        {
            lblLongueurValue = UiLabelFactory.createUnlocalizedLabelData("0");  //$NON-NLS-1$
            lblLongueurValue.setText("10,5"); //$NON-NLS-1$
            lblLongueurValue.setFont(new Font("Arial", Font.PLAIN, 12)); //$NON-NLS-1$
            lblLongueurValue.setForeground(Color.GRAY);
            lblLongueurValue.setHorizontalAlignment(SwingConstants.LEFT);
        }
        
        return lblLongueurValue;
    }
    
    /**
     * Bold title for the length column, built from a bundle fetched from ResourceService at call
     * time.
     */
    public JLabel getLblLength()
    {
        if(lblLength == null)
        {
            lblLength = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_LENGTH));
        }
        
        return lblLength;
    }
    
    /**
     * Unlike getLblLength, this uses the bundle stored by the constructor; the cached instance is
     * kept in lblLblWidth.
     */
    public JLabel getLblWidth()
    {
        if(lblLblWidth == null)
        {
            lblLblWidth = UiLabelFactory.createLabelParametreBold(new LocalizedString(this.resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_WIDTH));
        }
        
        return lblLblWidth;
    }
    
    /**
     * Unit label for the width pitch, placed in column 6 of row 2.
     */
    public JLabel getLblUnitPitchWidth() 
    {
        if(lblUnitPitchWidth == null)
        {
            lblUnitPitchWidth = new ImpactDistanceUnitLabel();
        }
        
        return lblUnitPitchWidth;
    }
    
    /**
     * Unit label for the length gap, placed in column 2 of row 3.
     */
    public JLabel getLblUnitGapLength()
    {
        if(lblUnitGapLength == null)
        {
            lblUnitGapLength = new ImpactDistanceUnitLabel();
        }
        
        return lblUnitGapLength;
    }
    
    /**
     * Unit label for the width gap, placed in column 6 of row 3.
     */
    public JLabel getLblUnitGapWidth()
    {
        if(lblUnitGapWidth == null)
        {
            lblUnitGapWidth = new ImpactDistanceUnitLabel();
        }
        
        return lblUnitGapWidth;
    }

    /**
     * The only path that fills a panel made with the no-arg constructor; it runs the same layout
     * as the Void constructor, through initComponents.
     */
    @Override
    public void initIHM()
    {
        // Initialisation graphique
        initComponents();
    }
}
