package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.gui.tools.AModelImpactPopupEx;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Popup listing edition modes, one button each: the mode highlighted is the group's selected
 * item; next/previous walk the list (cycling), the front panel keys use them; a click on a
 * button chooses its mode (the presenter).
 */
public abstract class AModeMenuPopup extends AModelImpactPopupEx {

    private final List<EditionMode> modes;
    private ImpactButtonGroup bgModes;

    protected AModeMenuPopup(ILocalizedString title, EditionMode... modes) {
        super(title);
        this.modes = Arrays.asList(modes);
    }

    @Override
    public void initIHM() {
        super.initIHM();
        JPanel panel = new JPanel(new GridLayout(0, 1, 0, 4));
        panel.setOpaque(false);
        for (EditionMode mode : modes) {
            AbstractButton button = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), mode));
            getBGModes().addButtonForKey(mode, button);
            panel.add(button);
        }
        getContentPanel().add(panel);
    }

    /** The buttons of the modes; selectedItem is the highlighted mode. */
    public ImpactButtonGroup getBGModes() {
        if (bgModes == null) {
            bgModes = new ImpactButtonGroup();
        }
        return bgModes;
    }

    public List<EditionMode> getModes() {
        return modes;
    }

    /** The mode after current in the list (the first one after the last, or for a mode not listed). */
    public EditionMode next(EditionMode current) {
        int index = modes.indexOf(current);
        return modes.get(index < 0 ? 0 : (index + 1) % modes.size());
    }

    /** The mode before current in the list (the last one before the first, or for a mode not listed). */
    public EditionMode previous(EditionMode current) {
        int index = modes.indexOf(current);
        return modes.get(index <= 0 ? modes.size() - 1 : index - 1);
    }

    /** Removes the popup from the frame. */
    public void close() {
        GekkoUtil.getFrame().removePanel(this);
    }
}
