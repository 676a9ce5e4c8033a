/*
 * Presenter for the SaveFileAASettingsPopup save dialog. It binds each button of the popup, and of
 * its new-folder and overwrite sub-popups, to an event topic. It then answers each topic by
 * handing topic and data to the matching routine inherited from ASaveFileFolderPopupPr. Control
 * goes from a button, through the event bus, to an annotated handler here and on into the shared
 * base code, so only the topic names are specific to this class.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileAASettingsPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SaveFileAASettingsPopupPr extends ASaveFileFolderPopupPr
{
    public SaveFileAASettingsPopupPr(IGlobalContext context, SaveFileAASettingsPopup component)
    {
        super(context, component);
    }

    @Override
    protected void addActionInternal()
    {
        addAction("_SaveFileAASettings_Valid",           getComponent().getBtnValider());
        addAction("_SaveFileAASettings_Cancel",          getComponent().getBtnAnnuler());
        addAction("_SaveFileAASettings_Back",            getComponent().getBtnBack());
        addAction("_SaveFileAASettings_NewFolder",       getComponent().getBtnNew());

        // getAddNewFolderPopup() and getOverwritePopup() are dereferenced directly, so both
        // sub-popups must already exist when the base class calls this method.
        addAction("_SaveFileAASettings_NewFolderAdd",    getComponent().getAddNewFolderPopup().getBtnValider());
        addAction("_SaveFileAASettings_NewFolderCancel", getComponent().getAddNewFolderPopup().getBtnAnnuler());
        
        addAction("_SaveFileAASettings_OverValid",  getComponent().getOverwritePopup().getBtnValider());
        addAction("_SaveFileAASettings_OverCancel", getComponent().getOverwritePopup().getBtnAnnuler());
    }

    /**
     * The handlers do not look at data, so any publication of one of these topics runs the shared
     * routine, whoever published it.
     */
    @EventTopicSubscriber(topic = "_SaveFileAASettings_Valid")
    public void onSaveFileCharaPopupValid(String topic, Object data)
    {
        onSaveFilePopupValidInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileAASettings_Cancel")
    public void onSaveFileCharaPopupCancel(String topic, Object data)
    {
        onSaveFilePopupCancelInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileAASettings_Back")
    public void onSaveFileCharaPopupBack(String topic, Object data)
    {
        onSaveFilePopupBackInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileAASettings_NewFolder")
    public void onSaveFileCharaPopupNewFolderPopup(String topic, Object data)
    {
        onSaveFilePopupNewFolderPopupInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileAASettings_NewFolderAdd")
    public void onSaveFileCharaPopupNewFolderAdd(String topic, Object data)
    {
        onSaveFilePopupNewFolderAddInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileAASettings_NewFolderCancel")
    public void onSaveFileCharaPopupNewFolderCancel(String topic, Object data)
    {
        onSaveFilePopupNewFolderCancelInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileAASettings_OverValid")
    public void onSaveFileCharaPopupOverwritePopupValid(String topic, Object data)
    {
        onSaveFilePopupOverwritePopupValidInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileAASettings_OverCancel")
    public void onSaveFileCharaPopupOverwritePopupCancel(String topic, Object data)
    {
        onSaveFilePopupOverwritePopupCancelInternal(topic, data);
    }
    
}
