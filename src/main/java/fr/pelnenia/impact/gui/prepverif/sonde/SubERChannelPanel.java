/*
 * Builds, in one vertical column, five rows created in the constructor: the connector row, then,
 * for emission and for reception, a row of radio buttons and a row with a label and an integer
 * field. Each radio button is keyed in its group by the physical channel id from
 * ImpactTools.getPhysicalChannelId and labelled with that id plus one. Callers narrow the
 * connector choice with setAvailableConnectors and the visible buttons with setVisibleButtonsE and
 * setVisibleButtonsR. Which of the button and field rows is visible is not decided in this class.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Connector and emission / reception channel of a single-element probe: the connector choice,
 * then for each direction either radio buttons (one per channel, keyed by the 0-based channel;
 * only the available ones visible) or a free field (1-based channel) in the custom container.
 */
public class SubERChannelPanel extends JPanel {

	/** Channel buttons offered: the device's conventional channels. */
	private static final EnumChannelNumber[] CHANNEL_BUTTONS = EnumChannelNumber.values();

	private JPanel connectorPanel;
	private JLabel lblConnector;
	private EnumImpactComboBox<EnumConnector> connectorSelector;
	private JPanel channelEContainer;
	private JPanel channelRContainer;
	private JPanel channelECustomContainer;
	private JPanel channelRCustomContainer;
	private JLabel lblChannelE;
	private JLabel lblChannelR;
	/**
	 * A second pair of labels, with the same texts as lblChannelE and lblChannelR, is needed
	 * because a Swing component can have only one parent, and the field rows are separate panels.
	 */
	private JLabel lblChannelFtfE;
	private JLabel lblChannelFtfR;
	private ImpactButtonGroup channelEmissionRdBtnGroup;
	private ImpactButtonGroup channelReceptionRdBtnGroup;
	private NumberImpactTextField<Integer> ftfEmissionChannel;
	private NumberImpactTextField<Integer> ftfReceptionChannel;

	public SubERChannelPanel() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS)); // the rows hidden take no room
		add(getConnectorPanel());
		add(getChannelEContainer());
		add(getChannelECustomContainer());
		add(getChannelRContainer());
		add(getChannelRCustomContainer());
		// the channel buttons go into their containers
		getChannelEmissionRdBtnGroup();
		// Because both groups exist from construction on, setVisibleButtonsE and
		// setVisibleButtonsR find their buttons whenever they are called.
		getChannelReceptionRdBtnGroup();
	}

	private static LocalizedString text(LocalizedResources.Key key) {
		return new LocalizedString(ResourceService.getDefault().getBundle(), key);
	}

	/**
	 * Returns a new non-opaque panel with a left-aligned flow layout on each call; every row of
	 * this panel is one of these.
	 */
	private static JPanel row() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		return p;
	}

	public JPanel getConnectorPanel() {
		if (connectorPanel == null) {
			connectorPanel = row();
			connectorPanel.add(getLblConnector());
			connectorPanel.add(getConnectorSelector());
		}
		return connectorPanel;
	}

	public JLabel getLblConnector() {
		if (lblConnector == null) lblConnector = UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CONNECTOR));
		return lblConnector;
	}

	public EnumImpactComboBox<EnumConnector> getConnectorSelector() {
		// Built over the EnumConnector type with the shared resource bundle;
		// setAvailableConnectors narrows the values offered.
		if (connectorSelector == null) connectorSelector = new EnumImpactComboBox<>(EnumConnector.class, ResourceService.getDefault().getBundle());
		return connectorSelector;
	}

	/** The connectors offered by the device. */
	public void setAvailableConnectors(List<EnumConnector> connectors) {
		// The list is copied into a HashSet, so duplicate connectors collapse and the list's order
		// is not kept. A null list throws NullPointerException from the HashSet constructor.
		getConnectorSelector().setAvailableValues(new java.util.HashSet<>(connectors));
	}

	public JLabel getLblChannelE() {
		if (lblChannelE == null) lblChannelE = UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL));
		return lblChannelE;
	}

	public JLabel getLblChannelR() {
		if (lblChannelR == null) lblChannelR = UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNEL));
		return lblChannelR;
	}

	public JLabel getLblChannelFtfE() {
		if (lblChannelFtfE == null) lblChannelFtfE = UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL));
		return lblChannelFtfE;
	}

	public JLabel getLblChannelFtfR() {
		if (lblChannelFtfR == null) lblChannelFtfR = UiLabelFactory.createLabelParametre(text(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNEL));
		return lblChannelFtfR;
	}

	/**
	 * Appends one radio button per channel to the given row, after whatever the row already holds,
	 * and returns the group that maps each physical channel id to its button.
	 */
	private static ImpactButtonGroup channelGroup(JPanel container) {
		ImpactButtonGroup group = UiFactory.createImpactButtonGroup();
		for (EnumChannelNumber channel : CHANNEL_BUTTONS) {
			int c = ImpactTools.getPhysicalChannelId(channel);
			// The label is the physical id plus one. A channel whose id is 0 gets the button
			// labelled 1, keyed 0 in the group.
			javax.swing.AbstractButton b = UiButtonFactory.createUnlocalizedRadioButton(String.valueOf(c + 1));
			group.addButtonForKey(c, b);
			container.add(b);
		}
		return group;
	}

	public JPanel getChannelEContainer() {
		if (channelEContainer == null) {
			channelEContainer = row();
			channelEContainer.add(getLblChannelE());
		}
		return channelEContainer;
	}

	public JPanel getChannelRContainer() {
		if (channelRContainer == null) {
			channelRContainer = row();
			channelRContainer.add(getLblChannelR());
		}
		return channelRContainer;
	}

	public ImpactButtonGroup getChannelEmissionRdBtnGroup() {
		// The first call builds the buttons into the emission row. getChannelEContainer adds the
		// label when it creates that row, so the label stays first and the buttons follow it.
		if (channelEmissionRdBtnGroup == null) channelEmissionRdBtnGroup = channelGroup(getChannelEContainer());
		return channelEmissionRdBtnGroup;
	}

	public ImpactButtonGroup getChannelReceptionRdBtnGroup() {
		if (channelReceptionRdBtnGroup == null) channelReceptionRdBtnGroup = channelGroup(getChannelRContainer());
		return channelReceptionRdBtnGroup;
	}

	public JPanel getChannelECustomContainer() {
		if (channelECustomContainer == null) {
			channelECustomContainer = row();
			channelECustomContainer.add(getLblChannelFtfE());
			channelECustomContainer.add(getFtfEmissionChannel());
		}
		return channelECustomContainer;
	}

	public JPanel getChannelRCustomContainer() {
		if (channelRCustomContainer == null) {
			channelRCustomContainer = row();
			channelRCustomContainer.add(getLblChannelFtfR());
			channelRCustomContainer.add(getFtfReceptionChannel());
		}
		return channelRCustomContainer;
	}

	public NumberImpactTextField<Integer> getFtfEmissionChannel() {
		if (ftfEmissionChannel == null) ftfEmissionChannel = UiFactory.createIntegerTextField();
		return ftfEmissionChannel;
	}

	public NumberImpactTextField<Integer> getFtfReceptionChannel() {
		if (ftfReceptionChannel == null) ftfReceptionChannel = UiFactory.createIntegerTextField();
		return ftfReceptionChannel;
	}

	/** Shows only the emission channel buttons of the channels given. */
	public void setVisibleButtonsE(Collection<Integer> channels) {
		showButtons(getChannelEmissionRdBtnGroup(), channels);
	}

	/** Shows only the reception channel buttons of the channels given. */
	public void setVisibleButtonsR(Collection<Integer> channels) {
		showButtons(getChannelReceptionRdBtnGroup(), channels);
	}

	/**
	 * Every offered channel is visited, so buttons for channels missing from the collection are
	 * hidden rather than left as they were, and a null collection hides every button. Keys are
	 * physical ids, not labels: passing {0, 2} shows the buttons labelled 1 and 3.
	 */
	private static void showButtons(ImpactButtonGroup group, Collection<Integer> channels) {
		for (EnumChannelNumber channel : CHANNEL_BUTTONS) {
			int c = ImpactTools.getPhysicalChannelId(channel);
			group.getButtonForKey(c).setVisible(channels != null && channels.contains(c));
		}
	}
}
