/*
 * Lets the user choose which job fields appear in the inspection report information, and add or
 * delete user-defined fields. getListModel lazily builds a local list from the context's fields:
 * one item per predefined type, then each user-defined field. Adding and deleting change only that
 * local list. Validate copies the selected items back into the context's fields node, and cancel
 * calls undo on the context. Buttons are bound to topic names with addAction, and the methods
 * annotated with the same topics handle them. leaveRoutine drops the local list, so the next entry
 * rebuilds it from the context.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import fr.pelnenia.impact.context.JobFieldsContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.gui.reglages.jobdetails.JobDetailsElementBrowsePopup;
import fr.pelnenia.impact.gui.reglages.jobdetails.JobDetailsElementBrowsePopup.JobFieldItem;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class JobDetailsElementBrowsePopupPr extends AManageContextPresenter<JobDetailsElementBrowsePopup, JobFieldsContext> {

   /**
    * Shared bundle used to format the delete confirmation message.
    */
   private static final IResourceBundle resourceBundle        = ResourceService.getDefault().getBundle();

   /** The listModel. */
   private DefaultListModel<JobFieldItem>  listModel;

   public JobDetailsElementBrowsePopupPr(final JobDetailsElementBrowsePopup component) {
      super(component);
   }

   @Override
   protected void preInitModel() {
      // do nothing
   }

   @Override
   public void install() {
      super.install();

      // The delete button follows the selection and is re-checked on every selection change.
      final ListSelectionListener listener = new ListSelectionListener() {

         @Override
         public void valueChanged(final ListSelectionEvent e) {
            updateEnableDeleteBtn();
         }
      };
      getComponent().getSliderList().getSelectionModel().addListSelectionListener(listener);

      // Each topic name bound here must match the topic of one of the @EventTopicSubscriber
      // methods below.
      addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Add", getComponent().getBtnNew());
      addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_NewFieldPopup_Validate",
            getComponent().getAddNewJobDetailElementPopup().getBtnValider());
      addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_NewFieldPopup_Cancel",
            getComponent().getAddNewJobDetailElementPopup().getBtnAnnuler());
      addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Delete", getComponent().getBtnDelete());
      addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_DeletePopup_Validate",
            getComponent().getDeletePopup().getBtnValider());
      addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_DeletePopup_Cancel",
            getComponent().getDeletePopup().getBtnAnnuler());
      addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Validate", getComponent().getBtnValider());
      addAction("Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Cancel", getComponent().getBtnAnnuler());
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Add")
   public void onJobDetailsAddElements(final String topic, final Object data) {
      getFrameImpact().putPanel(getComponent().getAddNewJobDetailElementPopup());
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_NewFieldPopup_Validate")
   public void onJobDetailsAddElementsValider(final String topic, final Object data) {
      // The new field gets type USER_DEFINED, an empty second argument and the typed name. It is
      // appended to the local list as selected, and the context does not change until validate.
      final String fieldName = getComponent().getAddNewJobDetailElementPopup().getFtfName().getText();
      final JobField jobField = ObjectFactoryEx.createJobField(EnumJobFieldType.USER_DEFINED, "", fieldName);
      getListModel().addElement(new JobFieldItem(jobField, true));
      refreshLocal();
      getFrameImpact().removePanel(getComponent().getAddNewJobDetailElementPopup());
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_NewFieldPopup_Cancel")
   public void onJobDetailsAddElementsAnnuler(final String topic, final Object data) {
      getFrameImpact().removePanel(getComponent().getAddNewJobDetailElementPopup());
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Delete")
   public void onJobDetailsDeleteElements(final String topic, final Object data) {
      // The delete button is enabled only while a user-defined item is selected, so this handler
      // expects a valid selected index.
      final int idx = getComponent().getSliderList().getSelectedIndex();
      final String fieldToDelete = getListModel().get(idx).getJobField().getLocalizedName();
      getComponent().getDeletePopup().setMessage(new LocalizedStringFormattedConstantArg(resourceBundle,
                                                                                        LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG,
                                                                                        fieldToDelete));
      getFrameImpact().putPanel(getComponent().getDeletePopup());
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Cancel")
   public void onJobDetailsEditElementsAnnuler(final String topic, final Object data) {
      // Reverts the context with undo and closes the popup. Edits to the local list are lost
      // because leaveRoutine sets listModel to null.
      getContext().undo();
      getComponent().getSliderList().clearSelection();
      getFrameImpact().removePanel(this.getComponent());
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_Validate")
   public void onJobDetailsEditElementsValider(final String topic, final Object data) {
      // The local list must be copied into the context before onValidate runs. The information
      // view is reset last so that it shows the new set of fields.
      applyLocalToGlobal(getListModel());
      onValidate();
      getComponent().getSliderList().clearSelection();
      getFrameImpact().removePanel(getComponent());

      // Reset component to display new informations
      getUiJobInformationPr().resetComponents();
   }

   /**
    * Apply local data to global.
    *
    * @param localList the local list
    */
   public void applyLocalToGlobal(final ListModel<JobFieldItem> localList) {
      // Rebuilds the fields node from scratch: it is cleared, then only the selected items are
      // added back in list order. For example, items [A selected, B unselected, X selected] give
      // fields [A, X], so an unchecked predefined field drops out.
      getContext().getJobFieldsNode().getFieldsNode().clear();
      for (int idx = 0; idx < localList.getSize(); idx++) {
         final JobFieldItem jobFieldItem = localList.getElementAt(idx);
         if (jobFieldItem.isSelected()) {
            getContext().getJobFieldsNode().getFieldsNode().add(jobFieldItem.getJobField());
         }
      }
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_DeletePopup_Validate")
   public void onJobDetailsDeleteElementsValider(final String topic, final Object data) {
      // The same index is used for the information view and for the list model, so both are
      // expected to hold the fields in the same order.
      final int idx = getComponent().getSliderList().getSelectedIndex();
      // The job information view drops its cached component for the field at this list index.
      getFrameImpact().getUiReglage().getUiJobDetails().getUiTestReport().getUiJobInformation().removeComponent(idx);
      getListModel().remove(idx);
      // Sets the list model on the slider again so that the removal shows.
      refreshLocal();
      getFrameImpact().removePanel(getComponent().getDeletePopup());
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab_InspectionReportInformationPopup_DeletePopup_Cancel")
   public void onJobDetailsDeleteElementsAnnuler(final String topic, final Object data) {
      getFrameImpact().removePanel(getComponent().getDeletePopup());
   }

   @Override
   public void entryRoutine() {
      super.entryRoutine();
      // Syncs the delete button with any leftover selection, then shows the list, which is rebuilt
      // if leaveRoutine cleared it.
      updateEnableDeleteBtn();
      refreshLocal();
   }

   private UiJobInformationPr getUiJobInformationPr() {
      return getPresenter(getFrameImpact().getUiReglage().getUiJobDetails().getUiTestReport().getUiJobInformation(), UiJobInformationPr.class);
   }

   @Override
   protected JobFieldsContext createContext() {
      // Wraps the job fields node of the job information presenter's context, so validate writes
      // into that presenter's data.
      return new JobFieldsContext(getUiJobInformationPr().getContext().getJobDetailsNode().getJobFieldsNode());
   }



   /**
    * Gets the list model.
    *
    * @return the list model
    */
   public DefaultListModel<JobFieldItem> getListModel() {
      if (listModel == null) {
         listModel = new DefaultListModel<>();
         // Only the context's current field list is read here. Later edits go to the local model
         // until applyLocalToGlobal runs.
         final List<JobField> list = getContext().getJobFieldsNode().getValue().getFields();

         // Predefined types
         for (final EnumJobFieldType enumJobFieldType : EnumJobFieldType.values()) {
            // Each predefined type gets one item, in enum order. The first field of that type in
            // the context is reused and marked selected. If no field of that type exists, a
            // placeholder with the localized type name is added unselected. For example, a context
            // holding only a field of type T yields T checked and every other predefined type
            // unchecked.
            if (enumJobFieldType != EnumJobFieldType.USER_DEFINED) {
               JobField jobField = null;
               boolean selected = true;
               for (final JobField element : list) {
                  if (element.getFieldType() == enumJobFieldType) {
                     jobField = element;
                     break;
                  }
               }
               if (jobField == null) {
                  selected = false;
                  jobField = ObjectFactoryEx.createJobField(enumJobFieldType, "", ResourceService.getDefault().getBundle().getString(LangUtils.getBundleKey(enumJobFieldType)));
               }
               listModel.addElement(new JobFieldItem(jobField, selected));
            }
         }

         // User definition type
         for (final JobField jobField : list) {
            if (jobField.getFieldType() == EnumJobFieldType.USER_DEFINED) {
               listModel.addElement(new JobFieldItem(jobField, true));
            }
         }
      }
      return listModel;
   }

   @Override
   protected void leaveRoutine() {
      // Forces getListModel to rebuild from the context on the next entry.
      this.listModel = null;
   }

   /**
    * Refresh local.
    */
   public void refreshLocal() {
      // Setting the model again makes the slider show the current listModel, including one that
      // was just rebuilt.
      getComponent().getSliderList().setModel(getListModel());
      getComponent().getSliderList().revalidate();
   }

   private  void updateEnableDeleteBtn() {
      // Only a USER_DEFINED field can be deleted. With no selection the button is disabled.
      final JobField jobFieldSelected = getComponent().getSliderList().getSelectedValue() != null ? getComponent().getSliderList().getSelectedValue().getJobField() : null;
      getComponent().getBtnDelete().setEnabled(jobFieldSelected != null && jobFieldSelected.getFieldType() == EnumJobFieldType.USER_DEFINED);
   }

   public void updateEnableValidBtn() {
      // Validate is enabled when at least one item is selected. An empty list, or one with nothing
      // selected, disables it.
      boolean selected = false;
      for (int i = 0; i < getListModel().getSize(); i++) {
         if (getListModel().get(i).isSelected()) {
            selected = true;
         }
      }
      getComponent().getBtnValider().setEnabled(selected);
   }

}
