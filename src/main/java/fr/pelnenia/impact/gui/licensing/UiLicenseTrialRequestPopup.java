/*
 * Collects trial request details in a grid form: first name, last name, company, an email split
 * into local part and domain around a literal "@", phone number and comments. Five labels carry a
 * required asterisk. Each text field's listener checks whether all six required text fields are
 * non-empty and writes the result into a Boolean node owned by the presenter. The validate button
 * starts disabled when the layout is built. Labels and fields are created by getters on first
 * call, and initComponents calls them in grid order.
 */
package fr.pelnenia.impact.gui.licensing;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactTextArea;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.presenter.licensing.UiLicenseTrialRequestPopupPr;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UiLicenseTrialRequestPopup extends EmptyImpactPopupCancelValid{

    // === ATTRIBUTES =========================================================
	
    private ImpactLabel lblInformation;
    private ImpactLabel lblFirstName;
    private JTextField firstName;
    private ImpactLabel lblLastName;
    private JTextField lastName;
    private ImpactLabel lblCompany;
    private JTextField company;
    private ImpactLabel lblEmail;
    private JTextField email1;
    private JTextField email2;
    private ImpactLabel lblPhoneNumber;
    private JTextField phoneNumber;
    private ImpactLabel lblComments;
    private JTextField comments;
	
	// === METHODS ============================================================
	
	
	public UiLicenseTrialRequestPopup() {
        // The title comes from the trial popup keys. The parent receives 550, and the width is
        // then fixed at 650.
        super(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseTrial.TITLE),550);
        setFixedWidth(650);
    }
	
	public void initIHM() {
	    super.initIHM();
	    initComponents();
    }
	
	/**
	 * The validate button is labelled with the trial request key. The cancel button below uses the
	 * generic cancel label and the factory's backup-button method.
	 */
	@Override
	protected JShapedButton createBtnValider() {
	    return UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseTrial.LBL_REQUEST_TRIAL));
	}
	
	@Override
	protected JShapedButton createBtnAnnuler() {
	    return UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
	}
	
	private void initComponents(){		
        ImpactMatrixPanel panel = new ImpactMatrixPanel();
        GridBagLayout gb = new GridBagLayout();
        // There are four column weights: labels 0.5, the first field column 1.0, the narrow "@"
        // column 0.1 and the email domain column 1.0. The fifth column spanned by the information
        // label has no preset weight.
        gb.columnWeights = new double[] { 0.5,1.0,0.1,1.0 };
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.setLayout(gb);
        
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The information label spans five columns from column 0, and gridwidth drops back to 1
        // for the rows below.
        gbc.gridwidth = 5;
        
        panel.add(getInformation(),gbc);
        
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        panel.add(getLblFirstName(),gbc);
        
        
        gbc.gridx = 1;
        panel.add(getFirstName(),gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 2;
        panel.add(getLblLastName(),gbc);
        
        
        gbc.gridx = 1;
        panel.add(getLastName(),gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 3;
        panel.add(getLblCompany(),gbc);
        
        gbc.gridx = 1;
        panel.add(getCompany(),gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 4;
        panel.add(getLblEmail(),gbc);
        
        gbc.gridx = 1;
        panel.add(getEmail1(),gbc);
        
        // gridx moves from 1 to 2 for the "@" label, then from 2 to 3 for the domain field, all on
        // row 4.
        gbc.gridx++;
        panel.add(new JLabel("@"),gbc);
        
        gbc.gridx ++;
        panel.add(getEmail2(),gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 5;
        panel.add(getLblPhoneNumber(),gbc);
        
        gbc.gridx = 1;
        panel.add(getPhoneNumber(),gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 6;
        panel.add(getLblComments(),gbc);
        
        gbc.gridx = 1;
        // Comments start at column 1 and span four columns, so the field runs under both email
        // parts.
        gbc.gridwidth = 4;
        panel.add(getComments(),gbc);
        
        getContentPanel().add(panel);
        // The validate button starts disabled. This class only writes the completeness flag to the
        // presenter and never enables the button itself.
        getBtnValider().setEnabled(false);
    }

    public ImpactLabel getLblFirstName() {
        if(lblFirstName==null) {
            lblFirstName=createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_FIRST_NAME, true);
        }
        return lblFirstName;
    }

    public JTextField getFirstName() {
        if(firstName==null) {
            firstName=createTextFeild();
        }
        return firstName;
    }

    public ImpactLabel getLblLastName() {
        if(lblLastName==null) {
            lblLastName=createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_LAST_NAME,true);
        }
        return lblLastName;
    }

    public JTextField getLastName() {
        if(lastName==null) {
            lastName=createTextFeild();
        }
        return lastName;
    }

    public ImpactLabel getLblCompany() {
        if(lblCompany==null) {
            lblCompany=createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_COMPANY, true);
        }
        return lblCompany;
    }

    public JTextField getCompany() {
        if(company==null) {
            company=createTextFeild();
        }
        return company;
    }

    public ImpactLabel getLblEmail() {
        if(lblEmail==null) {
            lblEmail=createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_EMAIL, true);
        }
        return lblEmail;
    }

    public JTextField getEmail1() {
        if(email1==null) {
            email1=createTextFeild();
        }
        return email1;
    }
    
    public JTextField getEmail2() {
        if(email2==null) {
            email2=createTextFeild();
        }
        return email2;
    }

    public ImpactLabel getLblPhoneNumber() {
        if(lblPhoneNumber==null) {
            lblPhoneNumber=createLabel(LocalizedResources.Specific.Home.UserContact.LBL_USER_PHONE_NUMBER,true);
        }
        return lblPhoneNumber;
    }

    public JTextField getPhoneNumber() {
        if(phoneNumber==null) {
            phoneNumber=createTextFeild();
        }
        return phoneNumber;
    }

    public ImpactLabel getInformation() {
        if(lblInformation==null) {
            // The information and comments labels pass false, so they show no asterisk. Comments
            // are also left out of the completeness check.
            lblInformation=createLabel(LocalizedResources.Specific.Home.PopUpLicenseTrial.LBL_INFORMATION, false);
        }
        return lblInformation;
    }

    public ImpactLabel getLblComments() {
        if(lblComments==null) {
            lblComments=createLabel(LocalizedResources.Specific.Home.PopUpLicenseTrial.LBL_COMMENTS, false);
        }
        return lblComments;
    }

    public JTextField getComments() {
        if(comments==null) {
            comments=createTextFeild();
        }
        return comments;
    }
    
    /**
     * For a required key, an anonymous ILocalizedString resolves the key each time getValue is
     * called and appends "*", so a "Company" label shows "Company*". Optional keys use a plain
     * LocalizedString.
     */
    private ImpactLabel createLabel(final IResourceBundleKey key, boolean isRequired) {
        ImpactLabel lbl;
        if(isRequired) {
            ILocalizedString ls= new ILocalizedString() {
                public String getValue() {
                    return new LocalizedString(ResourceService.getDefault().getBundle(),key).getValue()+"*";
                }
            };
            lbl=UiLabelFactory.createLabelParametre(ls);
        } else {
            lbl=UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),key));
        }
        
        return lbl;
    }
    
    /**
     * Every field gets the same factory setup: left alignment, a 150 by 45 preferred size and a
     * listener that recomputes the completeness flag.
     */
    private JTextField createTextFeild() {
        JTextField tf = null;
        tf=UiFactory.createStringTextField();
        tf.setHorizontalAlignment(SwingConstants.LEFT);
        tf.setPreferredSize(new Dimension(150,45));
        tf.getDocument().addDocumentListener(new DocumentListener(){
            private void updateData() {
                // The cast assumes the presenter is a UiLicenseTrialRequestPopupPr; any other
                // presenter type throws a ClassCastException on the first edit.
                INode<Boolean> informationFiled=((UiLicenseTrialRequestPopupPr)getPresenter()).getInformationFiled();
                // The flag starts true and ANDs in each non-empty check, and the null checks skip
                // fields whose getter has not run yet. For example, with every field filled except
                // an empty phone number, the flag ends false.
                boolean filed=true;
                if(firstName!=null) {
                    filed &= !firstName.getText().isEmpty();   
                }
                if(lastName!=null) {
                    filed &= !lastName.getText().isEmpty();  
                }
                if(company!=null) {
                    filed &= !company.getText().isEmpty();    
                }
                if(email1!=null) {
                    filed &= !email1.getText().isEmpty();    
                }
                if(email2!=null) {
                    filed &= !email2.getText().isEmpty();    
                }
                if(phoneNumber!=null) {
                    filed &= !phoneNumber.getText().isEmpty();    
                }
                // The flag is rewritten on every insert, remove or attribute change in any field.
                // This includes the comments field, whose listener still evaluates only the other
                // six.
                informationFiled.setValue(filed);
            }

            public void removeUpdate(DocumentEvent event) {
                updateData();
            }
            public void insertUpdate(DocumentEvent event) {
                updateData();
            }
            public void changedUpdate(DocumentEvent event) {
                updateData();
            }
        });
        return tf;
    }
    
    /**
     * Builds a text area with the current font factory's Impact text font and line wrapping; the
     * method is final, so subclasses cannot override it.
     */
    protected final ImpactTextArea createTextArea() {
        ImpactTextArea textArea = new ImpactTextArea();
        textArea.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_IMPACT_TEXT));
        textArea.setLineWrap(true);
        return textArea;
    }
}
