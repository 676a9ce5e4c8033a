/*
 * Adapts the settings of Bart server models to the model interface used to build scans; every
 * value it reads comes from the first server model in the array. The layout is one fixed position
 * (one line, one scan, zero increment and scan), so most motion, path and angle queries return
 * constants. Digitisation depth and delay come from the numerisation gate, the sampling period
 * from the reception transducer, and the sequence count from the PA mode. getEspaceRepresentation
 * combines a reconstruction model holding one shot per sequence with that single position.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.EspaceRepresentation;
import fr.pelnenia.ceaaccess.model.us.ModelUSSimple;
import fr.pelnenia.ceaaccess.us.ModelUsFactory;
import fr.pelnenia.impact.application.bart.BartServerModel;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ChoixCalcul;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ChoixModele;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.Concatenation;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ControleCylindre;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ControlePlan;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ModeleReconstruction;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ModeleSimple;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ParametrageTrajets;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.Tir;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.interfaces.base.IGate;

import java.beans.PropertyVetoException;

public class BartModelImpact extends ModelImpactNotImplemented {

	/**
	 * Only index 0 is read; getters that use it throw on an empty array.
	 */
	private final BartServerModel[] bartServerModels;

	/**
	 * Created by the public constructor and handed to every immutable copy, so all copies see the
	 * same node.
	 */
	private final INode<IImmutableModelImpact> immutableModelImpactNode;

	public BartModelImpact(BartServerModel[] bartServerModels) {
		this.bartServerModels = bartServerModels;
		this.immutableModelImpactNode = NodeFactory.getInstance().createExternalNode(IImmutableModelImpact.class);
	}

	/**
	 * Copy used as the immutable model: it shares the array and node references instead of copying
	 * them. Its delay and range nodes start null and are built again on first request.
	 */
	private BartModelImpact(BartModelImpact src) {
		this.bartServerModels = src.bartServerModels;
		this.immutableModelImpactNode = src.immutableModelImpactNode;
	}

	/**
	 * gateId is ignored; every id gives the first model's numerisation gate.
	 */
	@Override
	public IGate getGateForId(int gateId) {
		return bartServerModels[0].getNumerisationGate();
	}

	private double getDepth(){
		IGate numerisationGate = bartServerModels[0].getNumerisationGate();
		return numerisationGate.getMaxEnd() - numerisationGate.getMinStart();
	}

	@Override
	public int getDigitDepth() {
		// Samples = gate span / sampling period, truncated: a span of 10.25 with a period of 0.5
		// gives 20.5, so 20. A span under one period, or a zero sampling frequency (infinite
		// period), gives 0, and the count from HardwarePropertiesManager is used instead.
		int nbEch = (int) (getDepth() / getSamplingPeriod());
		if (nbEch == 0) {
			nbEch = HardwarePropertiesManager.getCountOfSampleMin100MHz();
		}
		// Odd counts, the fallback included, are raised to the next even number, e.g. 21 becomes
		// 22.
		if (nbEch % 2 != 0) {
			nbEch++;
		}
		return nbEch;
	}

	@Override
	public double getDigitDelay() {
		return this.bartServerModels[0].getNumerisationGate().getMinStart();
	}

	@Override
	public double getSamplingPeriod() {
		return 1. / this.bartServerModels[0].getTransducerReception().getSamplingFrequency();
	}

	/**
	 * Bounds are those of a signed 16-bit sample, -32768 to 32767, with the maximum also used as
	 * the reference.
	 */
	@Override
	public double getAmplitudeMinValue() {
		return Short.MIN_VALUE;
	}

	@Override
	public double getAmplitudeMaxValue() {
		return Short.MAX_VALUE;
	}

	@Override
	public double getAmplitudeRefValue() {
		return Short.MAX_VALUE;
	}

	/**
	 * No path is computed: the result is empty and trajCache is not used, consistent with
	 * hasTrajets returning false.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode,
			double[] trajCache) throws InterruptedException {
		return new double[0];
	}

	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException {
		return 0;
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		return true;
	}

	/**
	 * One line with one scan, both at position 0 with steps of 1, gives the single position used
	 * by getEspaceRepresentation.
	 */
	@Override
	public int getNbLignes() {
		return 1;
	}

	@Override
	public int getNbBalayages(int ligne_index) {
		return 1;
	}

	@Override
	public int getNbSequences() throws InterruptedException {
		// CUSTOM mode uses the shot count even when a one-channel mode is also set. Otherwise any
		// one-channel mode gives one sequence, and failing that there is one sequence per emission
		// channel.
		if(this.bartServerModels[0].getModePA() == SalvoPAAllChannelsGenerator.ModePA.CUSTOM) {
			return this.bartServerModels[0].getShotCount();
		}
		if(this.bartServerModels[0].getModePA1Chan() != null) {
			return 1;
		}
		return this.bartServerModels[0].getChannelCountEmission();
	}

	@Override
	public double getPasBalayage() throws InterruptedException {
		return 1;
	}

	@Override
	public double getPasIncrement() throws InterruptedException {
		return 1;
	}

	@Override
	public double getBalayage(int numInc, int numBal) throws InterruptedException {
		return 0;
	}

	@Override
	public double getIncrement(int numInc) throws InterruptedException {
		return 0;
	}

	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		return 1;
	}

	@Override
	public int getNbTirs() {
		// the shots of a frame: one per sequence
		return getShotCount();
	}

	@Override
	public boolean hasAngle() {
		return false;
	}

	@Override
	public double getAngle(int tir_index) {
		return 0;
	}

	@Override
	public double[] getDecalagePseudoTrad(int seq_index) throws InterruptedException {
		return new double[] {0, 0};
	}

	@Override
	public boolean isMultiElem() {
		return true;
	}

	@Override
	public boolean hasTrajets() throws InterruptedException {
		return false;
	}

	@Override
	public int getTypeOndes() throws InterruptedException {
		return 8;
	}

	@Override
	public int getOrientationPlanReconstruction() {
		return 0;
	}

	@Override
	public EUnit getBalayageUnite() throws InterruptedException {
		return EUnit.Unite_indefini;
	}

	@Override
	public EUnit getIncrementUnite() throws InterruptedException {
		return EUnit.Unite_indefini;
	}

	/**
	 * Sets t0 as the time offset of both the plane and cylinder controls, choice 0 for the model
	 * and the simple control type, and adds one Tir per shot of each sequence. If a
	 * PropertyVetoException or InterruptedException is thrown, the trace is printed and the model
	 * is returned as filled so far.
	 */
	private ModeleReconstruction initModeleReconstruction(double t0) {
		ModeleReconstruction mod = new ModeleReconstruction();
		try
		{
			mod.setConcatenation(new Concatenation());

			ChoixModele choixmod = new ChoixModele();
			choixmod.setChoix(0);

			ModeleSimple ms = new ModeleSimple();
			ControlePlan cp = new ControlePlan();
			cp.setOffsetTemps(t0);
			ms.setControlePlan(cp);
			ControleCylindre cce = new ControleCylindre();
			ms.setTypeControleSimple(0);
			cce.setOffsetTemps(t0);
			ms.setControleCylindre(cce);
			choixmod.setModeleSimple(ms);

			mod.setChoixModele(choixmod);

			ParametrageTrajets traj = new ParametrageTrajets();
			int nbseq = this.getNbSequences();
			for (int s = 0; s < nbseq; s++)
			{
				// getNbTirsE is 1 for every sequence, so e.g. 16 sequences give 16 Tirs, seq 0 to
				// 15, each with tir 0.
				int nbtir = this.getNbTirsE(s);
				for (int t = 0; t < nbtir; t++)
				{
					Tir tir = new Tir();
					tir.setNumSeq(s);
					tir.setNumTir(t);
					double angle = this.getAngle(t);
					tir.setAngle(Double.isNaN(angle) ? 0 : angle);
					tir.setTempsEntree(0.0);
					tir.setOffsetPtEmerg(0.0);
					traj.addTirs(tir);
				}
			}
			ChoixCalcul cc = new ChoixCalcul();
			cc.setParametrageTrajets(traj);
			mod.setChoixCalcul(cc);
		}
		catch (PropertyVetoException | InterruptedException e)
		{
			e.printStackTrace();
		}
		return mod;
	}

	@Override
	public EspaceRepresentation getEspaceRepresentation(double first_time, double last_time, int mode)
			throws InterruptedException {
		// first_time becomes the controls' time offset; mode and both times go to the
		// representation unchanged.
		ModeleReconstruction modeleReconstruction = initModeleReconstruction(first_time);

		int nl = getNbLignes();
		double[][][] positions = new double[nl][][];
		for (int l = 0; l < nl; l++)
		{
			double increment = getIncrement(l);

			int nb = getNbBalayages(l);
			// Each entry is {increment, scan}; with one line and one scan this is a single {0, 0}.
			positions[l] = new double[nb][2];
			for (int b = 0; b < nb; b++)
			{
				positions[l][b][0] = increment;
				positions[l][b][1] = getBalayage(l, b);
			}
		}

		ModelUSSimple modelUS = ModelUsFactory.buildModelUSSimple(modeleReconstruction, positions);

		return new EspaceRepresentation(modelUS, mode, first_time, last_time);
	}



	@Override
	public ModelMode getMode() {
		return ModelMode.BartServer;
	}

	@Override
	public boolean isTOFDModel() {
		return false;
	}

	@Override
	public boolean isFTP() {
		return false;
	}

	@Override
	public boolean isATFM() {
		return false;
	}

	@Override
	public IImmutableModelImpact createImmutableModelImpact() {
		return new BartModelImpact(this);
	}

	@Override
	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode() {
		return immutableModelImpactNode;
	}

	@Override
	public void updateImmutableModelImpact(IImmutableModelImpact newImmutableModel) {
		immutableModelImpactNode.setValue(newImmutableModel);
	}

	@Override
	public boolean isSynchronizedGate(int gateId) {
		return false;
	}

	@Override
	public int getNbElementsTraducteur() {
		return this.bartServerModels[0].getTransducerEmission().getActiveChannels().size();
	}

	/**
	 * Built on first request from the server model's own digit delay, not the gate start that
	 * getDigitDelay returns; nothing here updates it after that.
	 */
	INode<Double> digitDelayNode;

	@Override
	public IRONode<Double> getDigitDelayNode() {
		if (digitDelayNode == null) {
			digitDelayNode = NodeFactory.getInstance().createExternalNode(this.bartServerModels[0].getDigitDelay());
		}
		return digitDelayNode;
	}

	/**
	 * Same lazy pattern, holding the server model's depth rather than the gate span used by
	 * getDigitDepth.
	 */
	INode<Double> rangeNode;

	@Override
	public IRONode<Double> getRangeNode() {
		if (rangeNode == null) {
			rangeNode = NodeFactory.getInstance().createExternalNode(this.bartServerModels[0].getDepth());
		}
		return rangeNode;
	}


}
