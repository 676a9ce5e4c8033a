package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.core.AVGPropertiesManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ReglageNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.AvgScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.implementations.base.ACoderInput;
import fr.m2m.hal.settings.data.implementations.base.Coder;
import fr.m2m.hal.settings.data.implementations.base.Trigger;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.base.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.base.ICoderInput;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.resources.IResourceBundle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bushe.swing.event.EventBus;

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop
{

	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Stays -1 until a maximum is set.
	 */
	private long acquisitionSizeMax = -1;


	/**
	 * Builds trigger and coder settings from the first model only, so an empty array throws. The
	 * first axis must be a time or encoded axis; any other type throws.
	 */
	public static IPartialSettingsAcquisitionTrigger createPartialSettingsForTriggerMode(IImmutableModelImpact[] models, boolean resumeAcquisition)
	{
		IImmutableModelImpact modelStatic = models[0];
		Codeur codeur = modelStatic.getCodeur();
		boolean isBrasSinus = codeur instanceof BrasSinus;

		MotionTrajectory trajectory = modelStatic.getMotionTrajectory();

		ECoderInput input1;
		ECoderInput input2;

		TrajectoryTimeAxis firstTimeAxis = null;
		TrajectoryEncodedAxis firstEncodedAxis = null;
		TrajectoryEncodedAxis secondEncodedAxis = null;
		TrajectoryIncrementAxis secondIncrementAxis = null;

		if (trajectory.getFirstAxis() instanceof TrajectoryTimeAxis)
			firstTimeAxis = (TrajectoryTimeAxis)trajectory.getFirstAxis();
		else if (trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis)
			firstEncodedAxis = (TrajectoryEncodedAxis)trajectory.getFirstAxis();
		else
			throw new RuntimeException();

		// The second axis is optional. Any type other than encoded or increment leaves input2
		// null, so no second coder input is changed.
		if (trajectory.getSecondAxis() instanceof TrajectoryEncodedAxis)
			secondEncodedAxis = (TrajectoryEncodedAxis)trajectory.getSecondAxis();
		else if (trajectory.getSecondAxis() instanceof TrajectoryIncrementAxis)
			secondIncrementAxis = (TrajectoryIncrementAxis)trajectory.getSecondAxis();

		Trigger trigger = new Trigger();
		boolean firstAxisInverted = false;
		boolean secondAxisInverted = false;

		if (firstTimeAxis != null)
		{
			trigger.type = ETriggerType.TIMER;
			// The frequency is the reciprocal of the step. A step of 0.002 gives 500; a step of
			// zero gives an infinite double instead of an exception.
			trigger.timerFrequency = 1. / firstTimeAxis.getStep();
			trigger.coderStep = 0;

			input1 = ECoderInput.INPUT_TIME;
		}
		else if (firstEncodedAxis != null)
		{
			int inputIdx = firstEncodedAxis.getInput();

			AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			// With no matching coder axis, the resolution falls back to 1 and the axis counts as
			// not inverted.
			double resolution = (coderAxis != null) ? coderAxis.getResolution() : 1;
			firstAxisInverted = (coderAxis != null) ? coderAxis.isInverted() : false;

			// Steps are truncated toward zero. A step of 2.5 at resolution 4 gives 10, and 2.6 at
			// resolution 4 also gives 10, since 10.4 is cut down. The value is used only by the
			// axis trigger.
			int nbPas = (int)(firstEncodedAxis.getStep() * resolution);

			if (trajectory.getTrigger() instanceof ContinuousTrigger)
			{
				trigger.type = ETriggerType.CONTINUE;
				trigger.timerFrequency = 0.;
				trigger.coderStep = 0;
				trigger.inhibActive = getAppProperties().isTriggerInhibitionActive();
			}
			else if (trajectory.getTrigger() instanceof TimeTrigger)
			{
				TimeTrigger timeTrigger = (TimeTrigger)trajectory.getTrigger();
				trigger.type = ETriggerType.TIMER;
				trigger.timerFrequency = 1. / timeTrigger.getTriggerStep();
				trigger.coderStep = 0;
			}
			else if (trajectory.getTrigger() instanceof AxisTrigger)
			{
				// Only encoder inputs 0 to 2 can drive an axis trigger; they map to CODER_INPUT_1
				// to CODER_INPUT_3 and any other index throws.
				switch (inputIdx)
				{
				case 0:
					trigger.type = ETriggerType.CODER_INPUT_1;
					break;

				case 1:
					trigger.type = ETriggerType.CODER_INPUT_2;
					break;

				case 2:
					trigger.type = ETriggerType.CODER_INPUT_3;
					break;

				default:
					throw new RuntimeException();
				}
				trigger.timerFrequency = 0.;
				trigger.coderStep = nbPas;
			}

			// With a sine arm coder no first input is set, so its inversion is never applied. The
			// second encoded axis is also skipped.
			if (!isBrasSinus)
				input1 = ECoderInput.getInputFromIdx(inputIdx);
			else
				input1 = null;
		}
		else
		{
			throw new UnsupportedOperationException();
		}

		if (secondEncodedAxis != null && !isBrasSinus)
		{
			int inputIdx = secondEncodedAxis.getInput();

			AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			secondAxisInverted = (coderAxis != null) ? coderAxis.isInverted() : false;

			input2 = ECoderInput.getInputFromIdx(inputIdx);
		}
		else if (secondIncrementAxis != null && codeur instanceof RollScanCoder)
		{
			// On a roll scan coder the second input comes from the coder's axis at index 1, not
			// from the trajectory; that axis must exist and be an AxeCodeur, and its inversion is
			// left false.
			int inputIdx = ((AxeCodeur)((RollScanCoder)codeur).getAxe().get(1)).getInput();
			input2 =  ECoderInput.getInputFromIdx(inputIdx);
		}
		else
		{
			input2 = null;
		}

		PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();
		acquisitionTrigger.trigger = trigger;

		// The inversion is set on the object returned by cloneSettings, which then replaces the
		// map entry. If both axes use the same input, the second put wins and its inversion is
		// kept.
		Coder coder = SettingsGeneratorDataProducerGeneric.createCoder(models[0]);
		if (input1 != null)
		{
			ACoderInput coderInput = (ACoderInput) ((ICoderInput)coder.coderInputs.get(input1)).cloneSettings();
			coderInput.inverted = firstAxisInverted;
			coder.coderInputs.put(input1, coderInput);

		}
		if (input2 != null)
		{
			ACoderInput coderInput = (ACoderInput)((ICoderInput)coder.coderInputs.get(input2)).cloneSettings();
			coderInput.inverted = secondAxisInverted;
			coder.coderInputs.put(input2, coderInput);
		}
		acquisitionTrigger.coder = coder;

		return acquisitionTrigger;
	}

	@Override
	protected boolean isMultiSavlosPresenter()
	{
		return true; // Cette page va saisir les propriétés spécifiques à des salves
	}
	@Override
	protected int getSalvoCount()
	{
		// Unboxes the list size; a null value throws.
		return (Integer)getContext().getImpactNode().getCalibrationNode()
				.getRafalesNode().getListRafaleNode().getSizeNode().getValue();
	}
	private boolean hasDataRecorded()
	{
		return getAppController().acquisitionFileExists();
	}
	private void showBackBannerPopup()
	{
		// NaN rates are passed because navigation mode shows no coverage figures.
		getComponent().getUiAcquisitionEndPopup().goToNavigationMode(true, Double.NaN, Double.NaN, false);
		getFrameImpact().putPanel(getComponent().getUiAcquisitionEndPopup());
	}
	private void showPreStopRecordBannerPopup()
	{
		TrajectoryTimeAxisNode firstTimeAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
		boolean isTimeAxis = firstTimeAxisNode.getValue() != null;

		//récupère le taux depuis un c-scan si dispo sinon un scan
		//le but est de récupérer la donnée la plus représentative
		double coverageRate;
		double dataLossRate;
		// With no acquisition file, both rates are reported as zero.
		if(!hasDataRecorded())
		{
			coverageRate = 0;
			dataLossRate = 0;
		}
		else
		{
			// A snapshot always counts as full coverage with no loss.
			if(getAcquisitionInfoProperties().isSnapshot())
			{
				//SNAPSHOT
				coverageRate = 1;
				dataLossRate = 0;
			}
			else
			{
				// Only the first C-scan grid returned is used for both rates.
				Iterator<IFrameGrid> cscanGridIterator = getFrameReaderManager().getDataAccessorProvider().getAllGrids(EnumScanType.C_SCAN, EnumScanType.C_SCAN_CUMUL, EnumScanType.C_SCAN_TIR_FIXE).iterator();
				if (cscanGridIterator.hasNext()) //si on a un C-scan
				{
					IFrameGrid csanGrid = cscanGridIterator.next();
					coverageRate = csanGrid.getCoverageRate();
					dataLossRate = csanGrid.getDataLossRate();
				}
				else
				{
					// The array is sized one below the number of constants, so the enum must hold
					// UNDEFINED exactly once; without it the loop below overflows the array, and
					// with it twice the last slot stays null.
					EnumScanType[] scanTypesWithoutUndefined = new EnumScanType[EnumScanType.values().length-1];
					int i = 0;
					for (EnumScanType enumScanType : EnumScanType.values()) {
						if (enumScanType != EnumScanType.UNDEFINED) {
							scanTypesWithoutUndefined[i++] = enumScanType;
						}
					}

					Iterator<IFrameGrid> gridIterator = getFrameReaderManager().getDataAccessorProvider().getAllGrids(scanTypesWithoutUndefined).iterator();
					if (gridIterator.hasNext()) //si on a n'importe quel scan
					{
						IFrameGrid grid = gridIterator.next();
						coverageRate = grid.getCoverageRate();
						dataLossRate = grid.getDataLossRate();
					}
					else
					{
						//aucun scan disponible
						coverageRate = 1;
						dataLossRate = 0;
					}
				}
			}
		}


		// The last flag is true only for a non-time first axis outside snapshot mode.
		getComponent().getUiAcquisitionEndPopup().goToNavigationMode(false, coverageRate, dataLossRate, !isTimeAxis && !getAcquisitionInfoProperties().isSnapshot());
		getFrameImpact().putPanel(getComponent().getUiAcquisitionEndPopup(), false);
	}
	private void hidePreStopRecordBannerPopup()
	{
		getFrameImpact().removePanel(getComponent().getUiAcquisitionEndPopup());
	}
	private UiGenerationRapportPr getUiGenerationRapportPr()
	{
		return ((UiGenerationRapportPr)getFrameImpact().getUiAcquisition().getUiGenerationRapport().getPresenter());
	}

	private ReglageNode getReglageNode()
	{
		return getContext().getImpactNode().getReglageNode();
	}
	private JobDetailsNode getJobDetailsNode()
	{
		return getReglageNode().getJobDetailsNode();
	}
	private JobRecordingNode getJobRecordingNode()
	{
		return getJobDetailsNode().getJobRecordingNode();
	}

	@Override
	public void updateI18n()
	{
		super.updateI18n();
		recursiveI18nReload(getComponent().getUiAcquisitionEndPopup());
	}

	/**
	 * Cherche si au moins un layout utilise la porte d'une rafale
	 * pour l'un des types de scan donnés.
	 * @param numRafale
	 * @param gateIdSoft
	 * @param enumScanTypes
	 * @return true s'il y a au moins un layout
	 */
	public static boolean isUsedForScan(final int numRafale, final int gateIdSoft, final EnumScanType ...enumScanTypes)
	{
		// The inner BREAK stops scanning one layout's scans, and the outer BREAK stops visiting
		// further layouts. A null or empty type list always yields false.
		ForEachProcedures.AForEachBooleanResult<LayoutNode<?>> result = new ForEachProcedures.AForEachBooleanResult<LayoutNode<?>>(false) {
			@Override
			public ProcessState processItem(LayoutNode<?> item)
			{
				ForEachProcedures.AForEachBooleanResult<ScanNode> result = new ForEachProcedures.AForEachBooleanResult<ScanNode>(false) {
					@Override
					public ProcessState processItem(ScanNode item)
					{
						if (   item.getNumRafaleNode().getValue() == numRafale
								&& item.getNumPorteNode().getValue() == gateIdSoft
								&& enumScanTypes != null)
						{
							for (EnumScanType enumScanType : enumScanTypes)
							{
								if (enumScanType == item.getScanTypeNode().getValue())
								{
									setResult(true);
									return ProcessState.BREAK;
								}
							}
						}
						return ProcessState.CONTINUE;
					}
				};
				ForEachProcedures.scanNodes(item, result);
				if (result.getResult())
				{
					setResult(true);
					return ProcessState.BREAK;
				}
				return ProcessState.CONTINUE;
			}
		};
		ForEachProcedures.layoutNodes(result);
		return result.getResult();
	}

	/**
	 * Returns true at the first scan that is a mechanical view, or a cumulated D-scan on an FTP
	 * sweep salvo; otherwise false. Every scan's salvo number must resolve to a salvo node.
	 */
	private boolean checkLayoutScans()
	{
		boolean layout = false;
		ListPropertyNode<Layout> layoutListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
		LayoutNode<Layout> layoutNode;
		ScanNode scanNode;
		RafaleNode rafaleNode;
		EnumScanType scanType;
		for(int layoutIndex = 0; layoutIndex<layoutListNode.size(); layoutIndex++)
		{
			layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for(int scanIndex = 0; scanIndex<scanListNode.size(); scanIndex++)
			{
				scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
				scanType = scanNode.getScanTypeNode().getValue();
				rafaleNode = getRafaleNodeAt(scanNode.getNumRafaleNode().getValue());
				if (      isMecaView(scanType)
						|| (ImpactTools.isBalayageFTP(rafaleNode.getValue()) && scanType == EnumScanType.D_SCAN_CUMUL))
				{
					return true;
				}
			}
		}
		return layout;
	}

	private boolean isMecaView(EnumScanType scanType)
	{
		switch(scanType)
		{
		case B_SCAN_MECA :
		case C_SCAN_TIR_FIXE :
		case C_SCAN :
		case C_SCAN_CUMUL :
		case TOP_VIEW :
		case D_SCAN :
		case D_SCAN_CUMUL :
			return true;
		default :
			return false;
		}
	}

	/**
	 * Returns an empty string when no mono salvo lacks a signal gate. Names are de-duplicated
	 * across layouts. For names A and B the text is the salvo label, then "[A,B] ", then both
	 * messages.
	 */
	private String buildMessageCheckSignalGateMono()
	{
		String htmlMessage = resourceBundle.getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.LBL_SALVO) + " [";

		ListPropertyNode<Layout> layoutListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
		List<Rafale> rafalesList = getContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		List<String> nameList = new ArrayList<>();

		for(int layoutIndex = 0; layoutIndex<layoutListNode.size(); layoutIndex++)
		{
			List<String> list = checkSignalGateMono(layoutIndex, layoutListNode, rafalesList);
			for(String listName : list)
			{
				if(!nameList.contains(listName))
					nameList.add(listName);
			}
		}

		if(nameList.size() > 0)
		{
			for(String name : nameList)
				htmlMessage += name + ",";

			// Removes the comma left after the last name.
			htmlMessage = htmlMessage.substring(0, htmlMessage.length() - 1);

			htmlMessage += "] " + resourceBundle.getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.MSG_1);
			htmlMessage += " " + resourceBundle.getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.MSG_2);
		}
		else
			htmlMessage = "";

		return htmlMessage;
	}
	/**
	 * Only mono salvos whose numeric gate recording is off are checked. A salvo is listed when
	 * none of its gates records SIGNAL, and the gate loop stops at the first one that does.
	 */
	private List<String> checkSignalGateMono(int layoutIndex, ListPropertyNode<Layout> layoutListNode, List<Rafale> rafalesList)
	{
		boolean found;
		List<String> nameList = new ArrayList<>();
		LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
		ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
		RafaleNode rafaleNode = null;
		for(int scanIndex = 0; scanIndex<scanListNode.size(); scanIndex++)
		{
			found = false;
			ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
			rafaleNode = scanNode.getRafaleNode();
			if(ImpactTools.isMono(rafaleNode.getValue()) && !rafaleNode.getPortesNode().getEnregistrementPorteNumNode().getValue())
			{
				List<Porte> listPorte = scanNode.getRafaleNode().getPortesNode().getListPorteNode();
				for(int gateIdx = 0; gateIdx<listPorte.size() && !found; gateIdx++)
				{
					Porte gate = listPorte.get(gateIdx);
					if(gate.getEnregistrement() == EnumTypeEnregistrement.SIGNAL)
					{
						found = true;
					}
				}
				if(!found)
				{
					Rafale rafale = rafaleNode.getValue();
					String name = ImpactModelUtilities.getSalvoName(rafale, rafale.getTransducerEmission(), rafalesList, getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()).getValue();
					if(!nameList.contains(name))
						nameList.add(name);
				}
			}
		}
		return nameList;
	}

	public long getAcquisitionSizeMax()
	{
		return acquisitionSizeMax;
	}

	private void setAcquisitionSizeMax(long acquisitionSizeMax) {
		this.acquisitionSizeMax = acquisitionSizeMax;
	}

	private AvgScanService createAvgService(IScanLayeredPane aScan, RafaleNode rafaleNode, int numRafale, IIbstViewContextImpact viewContext)
	{
		AComputeNode<Boolean> enableAvgNode = createAvgEnableNode(numRafale);
		IModelImpact modelImpact = getModelImpact(numRafale);
		// Creating the service forces this salvo's display activation node to true as a side
		// effect.
		INode<Boolean> activationNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, numRafale);
		activationNode.setValue(true);
		AvgScanService avgService = ScanServicesFactory.createAvgCursorScanService(aScan,
				modelImpact.getServicesCiva(),
				modelImpact.getMode(),
				activationNode,
				enableAvgNode,
				rafaleNode,
				numRafale,
				viewContext.getGateId());
		// The period is cast to long, so any fractional part is dropped.
		avgService.setPeriod((long) AVGPropertiesManager.getSingleton().getPeriodImageurAVG());
		return avgService;
	}

	private AComputeNode<Boolean> createAvgEnableNode(int numRafale)
	{
		final AVGNode avgNode = getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
		// Enabled only before recording has started and once a reference curve is set.
		AComputeNode<Boolean> resultNode = new AComputeNode<Boolean>(Boolean.class, this) {
			@Override
			protected Boolean computePropertyValue()
			{
				return !getRecordStartedNode().getValue() && avgNode.getCalibrationAVGRefNode().getValue() != null;
			}
		};
		// Both inputs are registered as dependencies so the computed value follows changes to
		// either.
		resultNode.addDependency(getRecordStartedNode());
		resultNode.addDependency(avgNode.getCalibrationAVGRefNode());
		return resultNode;
	}

	@Override
	public void autoStopAcquisition()
	{
		// Subscribers must listen on this exact topic string; no payload is sent.
		EventBus.publish("Inspection_AutoStop", null);
	}

}
