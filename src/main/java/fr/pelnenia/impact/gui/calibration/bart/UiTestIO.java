/*
 * Builds a two-column Swing panel. The left column has a bold localized heading over three
 * numbered rows, each a read-only double field followed by a points unit label. The right column
 * stacks two empty scan panes of equal height. Public getters create these widgets lazily and
 * cache them in fields, so the layout code and outside callers share the same instances. The
 * layout is built by initComponents, which runs from the Void constructor or from initIHM; the
 * no-argument constructor builds nothing.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiTestIO extends APanel
{
	/**
	 * Read-only display fields for the three numbered rows; each stays null until its getter first
	 * runs.
	 */
	private NumberImpactTextField<Double> ftfCodeur1;
	private NumberImpactTextField<Double> ftfCodeur2;
	private NumberImpactTextField<Double> ftfCodeur3;


	/**
	 * Each is null until its getter first runs and holds the returned pane from then on.
	 */
	private ScanLayeredPane topRightScanPane;
	private ScanLayeredPane bottomScanPane;

	/**
	 * Builds the layout right after the base constructor, unlike the no-argument constructor,
	 * which leaves that to initIHM.
	 */
	protected UiTestIO(Void model)
	{
		super(model);
		initComponents();
	}

	/**
	 * Adds no children, so the panel stays empty until initIHM is called.
	 */
	public UiTestIO()
	{

	}

	@Override
	public void	initIHM()
	{
		initComponents();
	}

	private void initComponents()
	{
		// Column 0 has a preferred width of 320 and weight 0, so it keeps its size while column 1
		// (weight 1) takes all extra width. The single row has weight 1, so both panels get the
		// full height.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{320, 0};
		gridBagLayout.rowHeights = new int[]{0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowWeights = new double[]{1.0};
		setLayout(gridBagLayout);

		// No gridx is set, so the default relative placement puts the left panel in column 0 and
		// the right panel in column 1. Swapping the two add calls swaps the columns.
		GridBagConstraints gbc_leftPanel = new GridBagConstraints();
		gbc_leftPanel.insets = new Insets(0, 0, 0, 5);
		gbc_leftPanel.fill = GridBagConstraints.BOTH;
		add(createLeftPanel(),gbc_leftPanel);

		GridBagConstraints gbc_rightPanel = new GridBagConstraints();
		gbc_rightPanel.fill = GridBagConstraints.BOTH;
		add(createRightPanel(),gbc_rightPanel);
	}

	/**
	 * Holds the top-right and bottom scan panes. GridLayout(0, 1) gives one column with a row per child, each child getting
	 * an equal share of the height.
	 */
	private JPanel createRightPanel()
	{
		JPanel rightPanel = new JPanel();
		rightPanel.setOpaque(false);
		// The left border is 0 because the left panel's 15-pixel right border and the 5-pixel
		// inset already give the gap.
		rightPanel.setBorder(new EmptyBorder(10, 0, 10, 10));
		rightPanel.setLayout(new GridLayout(0, 1, 10, 10));
		rightPanel.add(getTopRightScanPane());
		rightPanel.add(getBottomRightScanPane());
		return rightPanel;
	}

	private JPanel createLeftPanel()
	{
		JPanel leftPanel = new JPanel();
		leftPanel.setOpaque(false);
		leftPanel.setBorder(new EmptyBorder(10, 10, 10, 15));
		// The three columns hold the number label, the field and the unit; only the field column
		// has weight 1, so it absorbs extra width. All row weights are 0, so the four rows keep
		// their preferred heights and GridBagLayout centers the block vertically.
		GridBagLayout gbl_leftPanel = new GridBagLayout();
		gbl_leftPanel.columnWidths = new int[]{0, 0, 0};
		gbl_leftPanel.rowHeights = new int[]{0, 0, 0, 0};
		gbl_leftPanel.columnWeights = new double[]{0.0, 1.0, 0.0};
		gbl_leftPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
		leftPanel.setLayout(gbl_leftPanel);

		// rowIdx is incremented after each row, so gridy runs from 0 to 3.
		int rowIdx = 0;
		JLabel lblCodeurs = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.Bart.Interior.LBL_ENCODERS));
		GridBagConstraints gbc_lblCodeurs = new GridBagConstraints();
		// Spanning two columns lets the heading run over the number and field columns, leaving the
		// unit cell of row 0 empty.
		gbc_lblCodeurs.gridwidth = 2;
		gbc_lblCodeurs.anchor = GridBagConstraints.WEST;
		gbc_lblCodeurs.insets = new Insets(0, 0, 5, 5);
		gbc_lblCodeurs.gridx = 0;
		gbc_lblCodeurs.gridy = rowIdx;
		leftPanel.add(lblCodeurs, gbc_lblCodeurs);
		rowIdx++;
		// Row labels are plain digits anchored EAST so they sit against their field.
		JLabel lblCodeur1 = UiLabelFactory.createUnlocalizedLabelParametre("1");
		GridBagConstraints gbc_lblCodeur1 = new GridBagConstraints();
		gbc_lblCodeur1.anchor = GridBagConstraints.EAST;
		gbc_lblCodeur1.insets = new Insets(0, 0, 5, 5);
		gbc_lblCodeur1.gridx = 0;
		gbc_lblCodeur1.gridy = rowIdx;
		leftPanel.add(lblCodeur1, gbc_lblCodeur1);

		GridBagConstraints gbc_ftfCodeur1 = new GridBagConstraints();
		gbc_ftfCodeur1.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfCodeur1.insets = new Insets(0, 0, 5, 5);
		gbc_ftfCodeur1.gridx = 1;
		gbc_ftfCodeur1.gridy = rowIdx;
		leftPanel.add(getFtfCodeur1(), gbc_ftfCodeur1);

		// The unit text is built from EnumUnit.POINTS, and every row shows that same unit.
		JLabel lblCodeur1Unit = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.POINTS));
		GridBagConstraints gbc_lblCodeur1Unit = new GridBagConstraints();
		gbc_lblCodeur1Unit.anchor = GridBagConstraints.WEST;
		// Right inset is 0 because the unit column is the last one.
		gbc_lblCodeur1Unit.insets = new Insets(0, 0, 5, 0);
		gbc_lblCodeur1Unit.gridx = 2;
		gbc_lblCodeur1Unit.gridy = rowIdx;
		leftPanel.add(lblCodeur1Unit, gbc_lblCodeur1Unit);

		rowIdx++;
		JLabel lblCodeur2 = UiLabelFactory.createUnlocalizedLabelParametre("2");
		GridBagConstraints gbc_lblCodeur2 = new GridBagConstraints();
		gbc_lblCodeur2.anchor = GridBagConstraints.EAST;
		gbc_lblCodeur2.insets = new Insets(0, 0, 5, 5);
		gbc_lblCodeur2.gridx = 0;
		gbc_lblCodeur2.gridy = rowIdx;
		leftPanel.add(lblCodeur2, gbc_lblCodeur2);

		GridBagConstraints gbc_ftfCodeur2 = new GridBagConstraints();
		gbc_ftfCodeur2.insets = new Insets(0, 0, 5, 5);
		gbc_ftfCodeur2.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfCodeur2.gridx = 1;
		gbc_ftfCodeur2.gridy = rowIdx;
		leftPanel.add(getFtfCodeur2(), gbc_ftfCodeur2);

		JLabel lblCodeur2Unit = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.POINTS));
		GridBagConstraints gbc_lblCodeur2Unit = new GridBagConstraints();
		gbc_lblCodeur2Unit.anchor = GridBagConstraints.WEST;
		gbc_lblCodeur2Unit.insets = new Insets(0, 0, 5, 0);
		gbc_lblCodeur2Unit.gridx = 2;
		gbc_lblCodeur2Unit.gridy = rowIdx;
		leftPanel.add(lblCodeur2Unit, gbc_lblCodeur2Unit);

		rowIdx++;
		JLabel lblCodeur3 = UiLabelFactory.createUnlocalizedLabelParametre("3");
		GridBagConstraints gbc_lblCodeur3 = new GridBagConstraints();
		gbc_lblCodeur3.anchor = GridBagConstraints.EAST;
		// On the last row the bottom inset drops to 0 since no row follows, and the unit label
		// below carries no insets at all.
		gbc_lblCodeur3.insets = new Insets(0, 0, 0, 5);
		gbc_lblCodeur3.gridx = 0;
		gbc_lblCodeur3.gridy = rowIdx;
		leftPanel.add(lblCodeur3, gbc_lblCodeur3);

		GridBagConstraints gbc_ftfCodeur3 = new GridBagConstraints();
		gbc_ftfCodeur3.insets = new Insets(0, 0, 0, 5);
		gbc_ftfCodeur3.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfCodeur3.gridx = 1;
		gbc_ftfCodeur3.gridy = rowIdx;
		leftPanel.add(getFtfCodeur3(), gbc_ftfCodeur3);

		JLabel lblCodeur3Unit = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.POINTS));
		GridBagConstraints gbc_lblCodeur3Unit = new GridBagConstraints();
		gbc_lblCodeur3Unit.anchor = GridBagConstraints.WEST;
		gbc_lblCodeur3Unit.gridx = 2;
		gbc_lblCodeur3Unit.gridy = rowIdx;
		leftPanel.add(lblCodeur3Unit, gbc_lblCodeur3Unit);

		return leftPanel;
	}


	public ScanLayeredPane getTopRightScanPane()
	{
		// The pane is created on the first call only; later calls, including the one from
		// createRightPanel, return the same pane. BorderLayout lets one child added by a caller
		// fill it.
		if(topRightScanPane==null)
		{
			topRightScanPane = UiPanelFactory.createEmptyScanPane();
			topRightScanPane.setLayout(new BorderLayout(0, 0));
		}
		return topRightScanPane;
	}

	public ScanLayeredPane getBottomRightScanPane()
	{
		// Same lazy pattern as the top pane, cached in bottomScanPane.
		if(bottomScanPane==null)
		{
			bottomScanPane = UiPanelFactory.createEmptyScanPane();
			bottomScanPane.setLayout(new BorderLayout(0, 0));
		}
		return bottomScanPane;
	}

	public NumberImpactTextField<Double> getFtfCodeur1()
	{
		// The field is created by whichever caller comes first, this getter or createLeftPanel.
		// setEditable(false) makes it display-only, so values are set from code, not typed by the
		// user.
		if(ftfCodeur1==null)
		{
			ftfCodeur1 =  UiFactory.createDoubleTextField();
			ftfCodeur1.setEditable(false);
		}
		return ftfCodeur1;
	}

	public NumberImpactTextField<Double> getFtfCodeur2()
	{
		// Same lazy, display-only pattern as getFtfCodeur1.
		if(ftfCodeur2==null)
		{
			ftfCodeur2 = UiFactory.createDoubleTextField();
			ftfCodeur2.setEditable(false);
		}
		return ftfCodeur2;
	}

	public NumberImpactTextField<Double> getFtfCodeur3()
	{
		// Same lazy, display-only pattern as getFtfCodeur1.
		if(ftfCodeur3==null)
		{
			ftfCodeur3 = UiFactory.createDoubleTextField();
			ftfCodeur3.setEditable(false);
		}
		return ftfCodeur3;
	}
}
