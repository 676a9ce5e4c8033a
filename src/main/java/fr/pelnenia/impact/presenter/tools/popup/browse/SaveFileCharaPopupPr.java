/*
 * Presenter for the SaveFileCharaPopup save dialog, following the same scheme as the other
 * save-file presenters. Its buttons and those of its new-folder and overwrite sub-popups are tied
 * to "_SaveFileChara_" topics. Each subscribed handler forwards topic and data unchanged to the
 * base routine of the same role in ASaveFileFolderPopupPr, which does the real work.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileCharaPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SaveFileCharaPopupPr extends ASaveFileFolderPopupPr
{
    public SaveFileCharaPopupPr(IGlobalContext context, SaveFileCharaPopup component)
    {
        super(context, component);
    }

    /**
     * The topic names here are the only link to the handlers below, so renaming one side without
     * the other silently cuts that button off.
     */
    @Override
    protected void addActionInternal()
    {
        addAction("_SaveFileChara_Valid",           getComponent().getBtnValider());
        addAction("_SaveFileChara_Cancel",          getComponent().getBtnAnnuler());
        addAction("_SaveFileChara_Back",            getComponent().getBtnBack());
        addAction("_SaveFileChara_NewFolder",       getComponent().getBtnNew());

        // The two sub-popups are reached through the main component, so they must be built before
        // the base class asks for this wiring.
        addAction("_SaveFileChara_NewFolderAdd",     getComponent().getAddNewFolderPopup().getBtnValider());
        addAction("_SaveFileChara_NewFolderCancel",  getComponent().getAddNewFolderPopup().getBtnAnnuler());
        
        addAction("_SaveFileChara_OverValid",  getComponent().getOverwritePopup().getBtnValider());
        addAction("_SaveFileChara_OverCancel", getComponent().getOverwritePopup().getBtnAnnuler());
    }

    /**
     * No filter on data, so every instance of this class reacts to each publication of these
     * topics.
     */
    @EventTopicSubscriber(topic = "_SaveFileChara_Valid")
    public void onSaveFileCharaPopupValid(String topic, Object data)
    {
        onSaveFilePopupValidInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileChara_Cancel")
    public void onSaveFileCharaPopupCancel(String topic, Object data)
    {
        onSaveFilePopupCancelInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileChara_Back")
    public void onSaveFileCharaPopupBack(String topic, Object data)
    {
        onSaveFilePopupBackInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileChara_NewFolder")
    public void onSaveFileCharaPopupNewFolderPopup(String topic, Object data)
    {
        onSaveFilePopupNewFolderPopupInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileChara_NewFolderAdd")
    public void onSaveFileCharaPopupNewFolderAdd(String topic, Object data)
    {
        onSaveFilePopupNewFolderAddInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileChara_NewFolderCancel")
    public void onSaveFileCharaPopupNewFolderCancel(String topic, Object data)
    {
        onSaveFilePopupNewFolderCancelInternal(topic, data);
    }
    
    
    @EventTopicSubscriber(topic = "_SaveFileChara_OverValid")
    public void onSaveFileCharaPopupOverwritePopupValid(String topic, Object data)
    {
        onSaveFilePopupOverwritePopupValidInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFileChara_OverCancel")
    public void onSaveFileCharaPopupOverwritePopupCancel(String topic, Object data)
    {
        onSaveFilePopupOverwritePopupCancelInternal(topic, data);
    }
    

}
