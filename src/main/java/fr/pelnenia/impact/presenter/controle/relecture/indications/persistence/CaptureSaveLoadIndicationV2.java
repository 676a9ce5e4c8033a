/*
 * Saves and restores the review indications of a directory in model version 1.2. The format is an
 * indications.xml file holding each indication with its characteristics, peak and segmentation
 * results, region of interest and group associations, plus an images subdirectory with copies of
 * their screenshots. save copies screenshots from the screenshot library into the images
 * directory, then writes the XML; it leaves out CaptureIndicationDuplicate instances and stores
 * their parent identifiers in the associations instead. load works the other way: it rebuilds
 * indications through the factory, restores operator results, recreates duplicates from the
 * associations and copies the saved images back into the library.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import com.google.common.io.Files;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureGeneratorRestaurationId;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationDuplicate;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationGroup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationGroup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureRoiFactory;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.IndicationAssociation;
import fr.pelnenia.impact.uimodel.IndicationGroup;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.OperatorPeakResult;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;
import fr.pelnenia.impact.uimodel.RoiDefinition;
import fr.pelnenia.impact.uimodel.RoiQuantities;
import fr.pelnenia.impact.uimodel.RoiRectInstance;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.privenex.impact.roi.CaptureAxis;
import fr.privenex.impact.roi.ICaptureAxis;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Version 2 des indications.
 */
public class CaptureSaveLoadIndicationV2 extends ACaptureSaveLoad implements ICaptureSaveLoadIndications
{
    private final static String VERSION = "1.2";

    private final static String FILE_NAME_INDICATIONS = "indications.xml";
    private final static String DIR_NAME_IMAGES = "images";

    public CaptureSaveLoadIndicationV2(final ICaptureIndicationManager indicationManager)
    {
        super(VERSION, indicationManager);
    }

    @Override
    public String getDefaultFileName()
    {
        return FILE_NAME_INDICATIONS;
    }

    @Override
    public void load(final File path) throws IOException
    {
        // A directory without indications.xml loads nothing and leaves the manager and the
        // screenshot library untouched.
        final File file = new File(path.getAbsolutePath() + "/" + FILE_NAME_INDICATIONS);
        if (!file.exists())
        {
            return;
        }

        final Indications indications = ModelImpactFileHelper.getSingleton().load(Indications.class, file);
        // One restoration-id generator is shared by the factory for the whole file, so every
        // indication of this load goes through the same instance.
        final CaptureGeneratorRestaurationId restaurationId = new CaptureGeneratorRestaurationId();
        final CaptureIndicationFactory captureIndicationFactory = new CaptureIndicationFactory(getIndicationManager(), new CaptureOperatorsFactory(), restaurationId);

        final CaptureRoiFactory roiFactory = new CaptureRoiFactory(getIndicationManager());
        for (final Indication savingIndication : indications.getIndication())
        {
            // Loaded indications always start unselected, whatever selection state was saved.
            savingIndication.setSelected(false);

            // Récupération du tag
            savingIndication.setTag(CaptureIndicationTypeUtil.getThisOrExistingTag(savingIndication.getTag()));

            // Création de l'identifiant si besoin
            if (savingIndication.getIdentifiant() == null)
            {
                // An entry without an identifier gets a random UUID before the indication is
                // built, because group restoration and duplicates look indications up by
                // identifier.
                savingIndication.setIdentifiant(UUID.randomUUID().toString());
            }

            //Création de l'indication
            final ICaptureIndication cIndic = captureIndicationFactory.buildIndication(savingIndication, roiFactory);

            //Restauration peak measure
            CapturePeakMeasureOperatorUtil.restoreOpPeakResult(cIndic, savingIndication.getOperatorPeakResult());

            //Restauration segmentation 
            CaptureSegmentationOperatorUtil.restoreOpSegmentationResult(cIndic, savingIndication.getOperatorSegmentationResult());
        }

        // Association 
        final ICaptureIndicationManager indicationManager = getIndicationManager();
        // Associations are restored only after every saved indication has been built, because
        // duplicates are created from indications looked up by identifier among the manager's
        // indications.
        restoreIndicationAssociation(indicationManager, indications.getAssociation(), indicationManager.getIndicationGroup());

        // Images
        final File fileImg = new File(path.getAbsolutePath() + "/" + DIR_NAME_IMAGES);
        // Images are restored only when the images subdirectory exists; otherwise the library is
        // left as it is.
        if (fileImg.exists())
        {
            // Copie des images vers la librairie
            for (final ICaptureIndication captureIndication : indicationManager.getIndications())
            {
                // The walk covers whatever the manager holds after the load, duplicates just added
                // included, and image files missing from the saved directory are skipped.
                for (final String img : captureIndication.getImages())
                {
                    try
                    {
                        final File imageFile = new File(fileImg, img);
                        final String libraryPath = GekkoUtil.getApplication().getAppProperties().getScreenshotLibraryPath();
                        final File libraryFile = new File(libraryPath + File.separator + img);
                        // The copy happens only when the saved image exists and both paths resolve
                        // inside their directories; a name such as '../a.png' that escapes either
                        // one is skipped.
                        if (imageFile.exists() && isInside(fileImg, imageFile) && isInside(new File(libraryPath + File.separator), libraryFile))
                        {
                            // An existing library file with the same name is overwritten.
                            Files.copy(imageFile, libraryFile);
                        }
                    } catch (final IOException e)
                    {
                        // An I/O failure aborts the rest of the load with an unchecked exception;
                        // by then the indications and associations are already restored.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    @Override
    public void save(final File path) throws IOException
    {
        // Sauvegarde des images dans le dossier adhoc
        final ICaptureIndicationManager indicationManager = getIndicationManager();

        // Each save empties the images directory by deleting and recreating it, so images of
        // removed indications do not remain.
        final File fileImg = new File(path.getAbsolutePath() + "/" + DIR_NAME_IMAGES);
        if (fileImg.exists())
        {
            // deleteQuietly swallows errors, so a directory that cannot be deleted keeps its old
            // files.
            FileUtils.deleteQuietly(fileImg);
        }
        // The directory is created even when there is no indication to save, so an empty save
        // still leaves an empty images directory.
        fileImg.mkdirs();

        // Copie des images
        for (final ICaptureIndication captureIndication : indicationManager.getIndications())
        {
            // Duplicates are skipped because load rebuilds them from their parent, whose images
            // are copied here.
            if (captureIndication instanceof CaptureIndicationDuplicate)
            {
                continue;
            }

            for (final String img : captureIndication.getImages())
            {
                try
                {
                    final String libraryPath = GekkoUtil.getApplication().getAppProperties().getScreenshotLibraryPath();
                    // The source is resolved under the library path, and the copy keeps the same
                    // relative name under the images directory.
                    final File imageFile = new File(libraryPath, img);
                    final File savedFile = new File(fileImg + File.separator + img);
                    // Both ends must resolve inside their directories, the same containment rule
                    // that load applies in the opposite direction.
                    if (imageFile.exists() && isInside(new File(libraryPath + File.separator), imageFile) && isInside(fileImg, savedFile))
                    {
                        Files.copy(imageFile, savedFile);
                    }
                } catch (final IOException e)
                {
                    // An I/O failure stops the save before indications.xml is rewritten, so the
                    // previous XML stays in place while the images directory has already been
                    // rebuilt.
                    throw new RuntimeException(e);
                }
            }
        }

        final File file = new File(path.getAbsolutePath() + "/" + FILE_NAME_INDICATIONS);
        // The old XML is deleted before the count check, so saving an empty manager removes any
        // previous indications.xml.
        if (file.exists())
        {
            file.delete();
        }

        // With no indication, the method returns without writing a file; load then finds no
        // indications.xml and restores nothing.
        if (indicationManager.getCountIndications() == 0)
        {
            //Aucune indication : pas de fichier
            return;
        }

        //Sinon création du fichier
        final Indications indications = new Indications();
        // Each non-duplicate indication becomes one saved entry, in manager order.
        for (final ICaptureIndication captureIndication : indicationManager.getIndications())
        {
            //Les duplicata ne sont pas sauvegardés
            if (captureIndication instanceof CaptureIndicationDuplicate)
            {
                continue;
            }
            indications.getIndication().add(buildSavingIndication(captureIndication, indicationManager));
        }
        // Association
        indications.setAssociation(buildIndicationAssociation(indicationManager, indicationManager.getIndicationGroup()));
        // Sauvegarde
        ModelImpactFileHelper.getSingleton().save(indications, Indications.class, file);
    }


    // Vérifie que le fichier se trouve dans le dossier donné
    private static boolean isInside(final File dir, final File file) throws IOException
    {
        return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
    }

    /**
     * Rebuilds the group links from the saved groups; a child that already appeared in an earlier
     * group is replaced by a fresh CaptureIndicationDuplicate of it, which is added to the
     * manager. For example, groups m1:[a,b] then m2:[b,c] give m1->[a,b] and m2->[dup(b),c]. A
     * null association leaves the group untouched.
     */
    protected static void restoreIndicationAssociation(final ICaptureIndicationManager manager, final IndicationAssociation indicationAssociation, final ICaptureIndicationGroup captureIndicationGroup)
    {
        if (indicationAssociation == null)
        {
            return;
        }

        final HashMap<String, List<String>> links = new HashMap<>();
        // Holds the children of all groups processed so far; it is updated only after a group's
        // loop, so a child repeated within one group is not duplicated.
        List<String> childs = new ArrayList<>();
        for (final IndicationGroup group : indicationAssociation.getGroup())
        {
            final List<String> newChilds = new ArrayList<>();

            for (final String c : group.getChilds())
            {
                if (childs.contains(c))
                {
                    // The original is looked up by identifier among the manager's indications; the
                    // duplicate has its own identifier, which replaces the saved one in this
                    // group.
                    ICaptureIndication captureIndication = CaptureIndicationGroup.fromIdentifiant(c, manager.getIndications());
                    ICaptureIndication captureIndicationDuplicate = new CaptureIndicationDuplicate(captureIndication);
                    newChilds.add(captureIndicationDuplicate.getIdentifiant());
                    manager.addIndication(captureIndicationDuplicate);
                }
                else
                {
                    newChilds.add(c);
                }
            }
            // If a master appears in two saved groups, only the last group's children are kept,
            // because put replaces the earlier entry.
            links.put(group.getMaster(), newChilds);

            childs.addAll(group.getChilds());
        }
        // Existing links are cleared before the rebuilt map is applied, so earlier links do not
        // mix with the loaded ones.
        captureIndicationGroup.reset();
        captureIndicationGroup.createLink(links);
    }



    /**
     * Inverse of restoreIndicationAssociation: writes each master with its children and replaces
     * duplicate identifiers with their parent's identifier, so the file never refers to a
     * duplicate and load recreates them. Returns null when the group's activable node is false;
     * save then stores no association and load skips it.
     */
    protected static IndicationAssociation buildIndicationAssociation(final ICaptureIndicationManager manager, final ICaptureIndicationGroup captureIndicationGroup)
    {
        // Association construite uniquement si le groupe est activé
        if ((boolean) captureIndicationGroup.getActivableNode().getValue())
        {
            final IndicationAssociation association = new IndicationAssociation();
            // HashMap gives no fixed order, so the order of groups in the file is not fixed
            // either, and neither is which group keeps the original of a shared child after a
            // reload.
            final HashMap<String, List<String>> map = captureIndicationGroup.getLink();

            for (final String master : map.keySet())
            {

                final IndicationGroup group = new IndicationGroup();
                group.setMaster(master);
                for (final String child : map.get(master))
                {
                    // Identifiers containing 'DUPLICATE_' are taken to belong to duplicates; one
                    // that resolves to anything other than a CaptureIndicationDuplicate aborts the
                    // save with a RuntimeException.
                    if (child.contains("DUPLICATE_"))
                    {
                        ICaptureIndication captureIndication = CaptureIndicationGroup.fromIdentifiant(child, manager.getIndications());
                        if (captureIndication instanceof CaptureIndicationDuplicate)
                        {
                            CaptureIndicationDuplicate duplicate = (CaptureIndicationDuplicate) captureIndication;
                            group.getChilds().add(duplicate.getIdentifiantParent());
                        }
                        else
                        {
                            throw new RuntimeException();
                        }
                    }
                    else
                    {
                        group.getChilds().add(child);
                    }
                }
                association.getGroup().add(group);
            }
            return association;
        }
        return null;
    }


    // Construction de l'objet de sauvegarde 
    protected static Indication buildSavingIndication(final ICaptureIndication captureIndication, ICaptureIndicationManager indicationManager)
    {
        // Copies the plain fields of one indication, then hands characteristics, peak results,
        // segmentation results and region of interest to their builders; the skew id comes from
        // the view identifier of the indication's ROI context.
        final Indication indication = new Indication();

        // Généralité
        indication.setIdentifiant(captureIndication.getIdentifiant());
        indication.setGateId(captureIndication.getGateId());
        indication.setSalvoId(captureIndication.getSalvoId());
        indication.setSkewId(captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewId());

        indication.setLocked(captureIndication.isLocked());
        indication.setVisible(captureIndication.isVisible());
        indication.setSourceNameId(captureIndication.getSourceNameId());
        indication.setSelected(captureIndication.isSelected());

        // Caractérisques
        final ICaptureTableMeasureManager charaManager = indicationManager.getIndicationModel().getTableCharacteristicManager();
        // The characteristic table manager writes this indication's characteristic values directly
        // into the saved entry.
        charaManager.saveCaptureCharacteristic(captureIndication, indication);

        // Mesures de crêtes
        indication.setOperatorPeakResult(buildSavingOpPeakResult(captureIndication, indicationManager));

        // Mesures de ségmentations 
        indication.setOperatorSegmentationResult(buildSavingOpSegmentationResult(captureIndication));

        // Région d'intêret     
        indication.setRoiDefinition(buildSavingRoiDefinition(captureIndication, indicationManager));

        return indication;
    }

    private static OperatorSegmentationResult buildSavingOpSegmentationResult(final ICaptureIndication captureIndication)
    {
        return CaptureSegmentationOperatorUtil.buildSavingOpSegmentationResult(captureIndication);
    }


    /* Construction des résultats de peaks */
    private static OperatorPeakResult buildSavingOpPeakResult(final ICaptureIndication captureIndication, final ICaptureIndicationManager manager)
    {
        // A new empty result object is filled in place by the peak operator utility.
        final OperatorPeakResult operatorPeakResult = new OperatorPeakResult();
        CapturePeakMeasureOperatorUtil.buildSavingOpPeakResult(captureIndication, operatorPeakResult);
        return operatorPeakResult;
    }

    // Construction de région d'intêret
    private static RoiDefinition buildSavingRoiDefinition(final ICaptureIndication captureIndication, final ICaptureIndicationManager indicationManager)
    {
        final RoiDefinition roiDefinition = new RoiDefinition();
        // The view type is stored by the name of its enum constant.
        roiDefinition.setRoiTypeView(captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getViewType().name());
        roiDefinition.setRoiRectInstance(buildSavingRoiRectInstance(captureIndication, indicationManager));
        // Quantitée de l'ɑxe
        roiDefinition.setRoiQuantities(buildSavingQuantities(captureIndication, indicationManager));
        return roiDefinition;
    }

    // Instance de région
    private static RoiRectInstance buildSavingRoiRectInstance(final ICaptureIndication captureIndication, final ICaptureIndicationManager indicationManager)
    {
        final ICaptureRoiViewContext roiContext = captureIndication.getIndicationCtrlGrObj().getRoiViewContext();
        final ICaptureRoiInstance roiInstance = (ICaptureRoiInstance) roiContext.getRoiInstanceNode().getValue();
        // Only rectangle ROI instances can be saved; any other instance type throws
        // UnsupportedOperationException, which aborts the whole save.
        if (roiInstance instanceof CaptureRoiRectangleInstance)
        {
            final CaptureRoiRectangleInstance rectangleRoiInstance = (CaptureRoiRectangleInstance) roiInstance;
            return CaptureRoiRectangleInstance.build(rectangleRoiInstance);
        }
        throw new UnsupportedOperationException();
    }

    // Quantitées des ɑxes
    private static RoiQuantities buildSavingQuantities(final ICaptureIndication captureIndication, final ICaptureIndicationManager indicationManager)
    {
        final RoiQuantities roiQuantities = new RoiQuantities();

        final ICaptureRoiViewContext roiContext = captureIndication.getIndicationCtrlGrObj().getRoiViewContext();

        // One saved quantity per axis context, in the order the ROI context returns them.
        for (final ICaptureAxisContext axisCtxt : roiContext.getRoiAxisContext())
        {
            final ICaptureAxis captureAxis = (ICaptureAxis) axisCtxt.getAxisNode().getValue();
            roiQuantities.getRoiQuantity().add(CaptureAxis.build(captureAxis));
        }
        return roiQuantities;
    }



}
