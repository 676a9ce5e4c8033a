/*
 * Manages a panel of label/text-area pairs (LabelTextArea), one per localized label, cached in a
 * map so repeated requests return the same widget. getGroupComponent creates a pair and registers
 * it in UiNameFactory under a derived UI name; addGroupComponent places it on a row of the main
 * ImpactMatrixPanel. removeComponents and removeComponent unregister those names, the first also
 * emptying the panel.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.group.LabelTextArea;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.util.UiNameFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.border.EmptyBorder;

/**
 * Class an extensible panel which contains several fields of "settings label / settings value" type
 *
 */
public class UiJobInformation extends APanelEx {

	/**
	 * Keyed by the label alone, so two calls with the same label but different indexes return the
	 * first pair with its original UI name. removeComponents leaves this map intact, so later
	 * calls reuse the cached pairs.
	 */
	private final Map<ILocalizedString, LabelTextArea> mapObj = new HashMap<>();

	private JobDetailsElementBrowsePopup browserPopup;
	private ImpactMatrixPanel mainPanel;

	/**
	 * Read by getCols, which the main panel uses only when first created; changing these
	 * afterwards leaves an existing panel's widths unchanged.
	 */
	public static int firstCol = 175;

	public static int secondCol = 265;

	public UiJobInformation() {
		super();
	}

	@Override
	public void initIHM() {
		initComponents();
	}

	public void addGroupComponent(int y, LabelTextArea grp) {
		// Every pair goes in column 0 at row y.
		getMainPanel().addLabelComponent(grp, 0, y);
	}

	public LabelTextArea getGroupComponent(int i, ILocalizedString ls) {
		LabelTextArea obj = mapObj.get(ls);
		if (obj == null) {
			obj = new LabelTextArea(ls);
			String name = getUiName(obj, i, ls);
			obj.setUiName(name);
			try {
				// Registers the name only when no field already holds it; any failure is rethrown
				// unchecked.
				if (UiNameFactory.getSingleton().getField(name) == null) {
					UiFactory.putNameOnUiField(name, obj, true);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			mapObj.put(ls, obj);
		}
		return obj;
	}

	/**
	 * A LocalizedString contributes its key; a LocalizedStringConstant contributes its text plus
	 * "_" and the index, e.g. "Operator" at 3 gives "LabelTextArea_Operator_3". Any other label
	 * yields "LabelTextArea_" with an empty suffix.
	 */
	private String getUiName(LabelTextArea obj, int i, ILocalizedString ls) {
		String suffix = ""; //$NON-NLS-1$
		if (ls instanceof LocalizedString) {
			suffix += ((LocalizedString)ls).getKey().getKey();
		} else if (ls instanceof LocalizedStringConstant) {
			suffix += ls.getValue()+"_"+i;
		}

		return obj.getClass().getSimpleName()+"_"+suffix;
	}

	public void removeComponents( ) {
		getMainPanel().removeAll();
		for(LabelTextArea comp : mapObj.values()) {
			UiNameFactory.getSingleton().remove(comp);
		}
	}

	private void initComponents() {
		setOpaque(false);
		setBorder(new EmptyBorder(0, 0, 0, 0));
		setLayout(new BorderLayout(0, 0));
		add(getMainPanel());
	}

	public JobDetailsElementBrowsePopup getBrowserPopup() {
		if (browserPopup == null) {
			browserPopup = new JobDetailsElementBrowsePopup(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_INFORMATIONS));
		}
		return browserPopup;
	}

	public ImpactMatrixPanel getMainPanel() {
		if (mainPanel == null) {
			// Starts with a single row of height 0; rows are added as pairs are placed.
			mainPanel = new ImpactMatrixPanel(getCols(),new int[]{0});
			mainPanel.setMinimumSize(new Dimension(465,600));
			mainPanel.setDefaultInsets(new Insets(5,5,5,5));
		}
		return mainPanel;
	}

	public int[] getCols() {
		return new int[]{ firstCol,secondCol,10};
	}

	public int fieldHeight = 45;

	/**
	 * Returns r entries of fieldHeight each, e.g. r = 3 gives {45, 45, 45}; r = 0 gives an empty
	 * array.
	 */
	public int[] getRows(int r) {
		int[] rows = new int[r];
		for (int i = 0; i < r; i++) {
			rows[i] = fieldHeight;
		}
		return rows;
	}

	/**
	 * Drops the cached groups of the field at idx in the browse popup's list, and their UI names.
	 */
	public void removeComponent(int idx) {
		// Finds the field's localized name at idx in the popup's list model, then drops every
		// cached pair whose label text equals it. Looping over a copy of the key set lets entries
		// be removed during the loop. The pairs are not taken off the panel here.
		String name = getBrowserPopup().getSliderList().getModel().getElementAt(idx).getJobField().getLocalizedName();
		for (ILocalizedString ls : new ArrayList<>(mapObj.keySet())) {
			if (ls.getValue().equals(name)) UiNameFactory.getSingleton().remove(mapObj.remove(ls));
		}
	}
}
