/*
 * Builds a contact form popup holding five label and text field pairs, for first name, last name,
 * company, email and phone number, stacked in a two-column grid inside the base class's content
 * panel. initIHM runs the base setup first and then initComponents, which places each pair through
 * lazy getters. Because the getters are public and cache their components, the fields callers read
 * are the same instances shown on screen. Labels take their text from the default resource bundle,
 * and all text fields come from one factory method. Reading or acting on the entered values is
 * left to subclasses or callers.
 */
package fr.pelnenia.impact.gui.licensing;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextField;

/**
 * abstract user contact popup that have a list of label
 */
public abstract class AUiUserContactPopup extends EmptyImpactPopupCancelValid {

    private ImpactLabel lblFirstName;
    private JTextField firstName;
    private ImpactLabel lblLastName;
    private JTextField lastName;
    private ImpactLabel lblCompany;
    private JTextField company;
    private ImpactLabel lblEmail;
    private JTextField email1;
    private ImpactLabel lblPhoneNumber;
    private JTextField phoneNumber;

    public AUiUserContactPopup() {
        // The title is looked up in the default bundle under the user contact popup key; the 450
        // passed up and the fixed width of 500 set next are handled by the base class.
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpUserContact.TITLE), 450);
        setFixedWidth(500);
    }

    @Override
    public void initIHM() {
        super.initIHM();
        // Runs after the base setup, so getContentPanel() is called only once the superclass has
        // done its own initialisation.
        initComponents();
    }

    private void initComponents() {
        ImpactMatrixPanel panel = new ImpactMatrixPanel();

        //Layout creation
        GridBagLayout gb = new GridBagLayout();
        // Four column weights are declared, but only columns 0 and 1 receive components; the field
        // column weighs twice the label column, so it takes the larger share of any extra width.
        gb.columnWeights = new double[] { .5d, 1d, .1d, 1d };
        final GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused for every cell; GridBagLayout copies the constraints on
        // each add, so later changes to gridx and gridy do not move components already placed.
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Define the panel
        panel.setLayout(gb);

        //Field creation
        // first Name line
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Set only here, but in effect for all five rows because gbc is shared, giving each cell 5
        // pixels on every side.
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(getLblFirstName(), gbc);
        gbc.gridx = 1;
        panel.add(getFirstName(), gbc);

        //Last Name line
        gbc.gridx = 0;
        // Later rows repeat the same pattern: gridx 0 holds the label and gridx 1 holds the field,
        // with gridy counting from 1 to 4.
        gbc.gridy = 1;
        panel.add(getLblLastName(), gbc);
        gbc.gridx = 1;
        panel.add(getLastName(), gbc);

        //Company line
        gbc.gridx = 0;
        gbc.gridy = 2;
        panel.add(getLblCompany(), gbc);
        gbc.gridx = 1;
        panel.add(getCompany(), gbc);

        // Email
        gbc.gridx = 0;
        gbc.gridy = 3;
        panel.add(getLblEmail(), gbc);
        gbc.gridx = 1;
        panel.add(getEmail1(), gbc);

        // Phone number
        gbc.gridx = 0;
        gbc.gridy = 4;
        panel.add(getLblPhoneNumber(), gbc);
        gbc.gridx = 1;
        panel.add(getPhoneNumber(), gbc);

        getContentPanel().add(panel);
    }

    /**
     * Each getter creates its component on the first call and returns the cached instance
     * afterwards, so the layout and outside callers share one object.
     */
    public ImpactLabel getLblFirstName() {
        if (lblFirstName == null) {
            lblFirstName = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_FIRST_NAME);
        }

        return lblFirstName;
    }

    public JTextField getFirstName() {
        if (firstName == null) {
            firstName = createTextFeild();
        }

        return firstName;
    }

    public ImpactLabel getLblLastName() {
        if (lblLastName == null) {
            lblLastName = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_LAST_NAME);
        }

        return lblLastName;
    }

    public JTextField getLastName() {
        if (lastName == null) {
            lastName = createTextFeild();
        }

        return lastName;
    }

    public ImpactLabel getLblCompany() {
        if (lblCompany == null) {
            lblCompany = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_COMPANY);
        }

        return lblCompany;
    }

    public JTextField getCompany() {
        if (company == null) {
            company = createTextFeild();
        }

        return company;
    }

    public ImpactLabel getLblEmail() {
        if (lblEmail == null) {
            lblEmail = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_EMAIL);
        }

        return lblEmail;
    }

    public JTextField getEmail1() {
        if (email1 == null) {
            email1 = createTextFeild();
        }

        return email1;
    }

    public ImpactLabel getLblPhoneNumber() {
        if (lblPhoneNumber == null) {
            lblPhoneNumber = createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_PHONE_NUMBER);
        }

        return lblPhoneNumber;
    }

    public JTextField getPhoneNumber() {
        if (phoneNumber == null) {
            phoneNumber = createTextFeild();
        }

        return phoneNumber;
    }

    /**
     * Factory for a parameter label with a localized text
     * @param key
     * @return
     */
    private ImpactLabel createLabel(IResourceBundleKey key) {
        // Wraps the key in a LocalizedString bound to the default bundle and passes it to the
        // label factory.
        ImpactLabel lbl = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), key));
        return lbl;
    }

    /**
     * Factory where we create the standard text field and left align the
     * textFeild component
     * @return
     */
    private JTextField createTextFeild() {
        JTextField tf = UiFactory.createStringTextField();
        tf.setHorizontalAlignment(JTextField.LEFT);
        // Asks for 150 by 45 pixels; with HORIZONTAL fill the grid widens the field to its column,
        // so only the 45-pixel height keeps its effect.
        tf.setPreferredSize(new Dimension(150, 45));
        return tf;
    }
}
