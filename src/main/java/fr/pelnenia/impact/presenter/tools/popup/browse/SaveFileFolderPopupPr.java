/*
 * Presenter for the general save-file browser popup. It binds the popup's buttons, its new-folder
 * and overwrite sub-popups, and a delete button with its confirmation popup to event topics. It
 * routes each topic to the matching routine in ASaveFileFolderPopupPr. Unlike the AASettings and
 * Chara variants, every handler first checks the event data, because several instances share the
 * same topics. A handler goes on only when data is null or is this presenter, which stops one
 * instance's click from driving another.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SaveFileFolderPopupPr extends ASaveFileFolderPopupPr {

    public SaveFileFolderPopupPr(IGlobalContext context, SaveFileFolderPopup component) {
        super(context, component);
    }

    /**
     * Eight bindings mirror the other save popups; the last two add the delete button and the
     * delete popup's validate button.
     */
    @Override
    protected void addActionInternal() {
        addAction("_SaveFilePopup_Validate", getComponent().getBtnValider());
        addAction("_SaveFilePopup_Cancel", getComponent().getBtnAnnuler());
        addAction("_SaveFilePopup_GotoParent", getComponent().getBtnBack());
        addAction("_SaveFilePopup_NewFolder", getComponent().getBtnNew());

        addAction("_SaveFilePopup_NewFolderPopup_Validate", getComponent().getAddNewFolderPopup().getBtnValider());
        addAction("_SaveFilePopup_NewFolderPopup_Cancel", getComponent().getAddNewFolderPopup().getBtnAnnuler());

        addAction("_SaveFilePopup_OverwritePopup_Validate", getComponent().getOverwritePopup().getBtnValider());
        addAction("_SaveFilePopup_OverwritePopup_Cancel", getComponent().getOverwritePopup().getBtnAnnuler());

        // The delete topics use the _ExportTxtFile prefix instead of _SaveFilePopup, and must
        // still match the two subscribers at the end of the class.
        addAction("_ExportTxtFileDelete_Popup", getComponent().getBtnDelete());
        addAction("_ExportTxtFileDeletePopup_Validate", getComponent().getDeletePopup().getBtnValider());

    }

    /**
     * Each handler only delegates to the base routine of the same role, for a click on this
     * popup's own buttons (or a topic published without a popup): the program has more than one
     * of these popups (the main one and Home's merge one) and every one hears each topic.
     */
    @EventTopicSubscriber(topic = "_SaveFilePopup_Validate")
    public void onSaveFilePopupValid(String topic, Object data) {
        // Identity test, not equals. If instances A and B are both subscribed, data A passes only
        // in A, data B only in B, and data null passes in both.
        if (data != null && data != this) return;
        onSaveFilePopupValidInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFilePopup_Cancel")
    public void onSaveFilePopupCancel(String topic, Object data) {
        if (data != null && data != this) return;
        onSaveFilePopupCancelInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFilePopup_GotoParent")
    public void onSaveFilePopupBack(String topic, Object data) {
        if (data != null && data != this) return;
        onSaveFilePopupBackInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFilePopup_NewFolder")
    public void onSaveFilePopupNewFolderPopup(String topic, Object data) {
        if (data != null && data != this) return;
        onSaveFilePopupNewFolderPopupInternal(topic, data);
    }

    /**
     * Same guard for the new-folder sub-popup, so a folder is added only by the presenter named in
     * data, or by every instance when data is null.
     */
    @EventTopicSubscriber(topic = "_SaveFilePopup_NewFolderPopup_Validate")
    public void onSaveFilePopupNewFolderAdd(String topic, Object data) {
        if (data != null && data != this) return;
        onSaveFilePopupNewFolderAddInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFilePopup_NewFolderPopup_Cancel")
    public void onSaveFilePopupNewFolderCancel(String topic, Object data) {
        if (data != null && data != this) return;
        onSaveFilePopupNewFolderCancelInternal(topic, data);
    }

    /**
     * The overwrite confirmation is filtered too, so accepting it in one popup cannot make another
     * instance go ahead with its own pending save.
     */
    @EventTopicSubscriber(topic = "_SaveFilePopup_OverwritePopup_Validate")
    public void onSaveFilePopupOverwritePopupValid(String topic, Object data) {
        if (data != null && data != this) return;
        onSaveFilePopupOverwritePopupValidInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_SaveFilePopup_OverwritePopup_Cancel")
    public void onSaveFilePopupOverwritePopupCancel(String topic, Object data) {
        if (data != null && data != this) return;
        onSaveFilePopupOverwritePopupCancelInternal(topic, data);
    }

    /**
     * The delete topics keep the guard, so only the presenter named in data, or each one when data
     * is null, runs its delete routine.
     */
    @EventTopicSubscriber(topic = "_ExportTxtFileDelete_Popup")
    public void onExportTxtFileDeletePopup(String topic, Object data) {
        if (data != null && data != this) return;
        onExportTxtFileDeletePopupInternal(topic, data);
    }

    @EventTopicSubscriber(topic = "_ExportTxtFileDeletePopup_Validate")
    public void onExportTxtFileDeletePopupValider(String topic, Object data) {
        if (data != null && data != this) return;
        onExportTxtFileDeletePopupValiderInternal(topic, data);
    }
}
