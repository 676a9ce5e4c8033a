/*
 * Loads, adapts and saves the Impact model that the rest of the program reads through a node tree:
 * preferences, applications, inspections and wizard files are read from disk, checked against
 * their model version and for coherency, adjusted to the limits of the current hardware platform,
 * and then published into a lazily created ImpactNode. Saving runs the other way: creation and
 * modification dates and versions are stamped on that node, and then the root file and any side
 * files are written. A static ImpactValidator is shared by all instances, and its current
 * validator is rebuilt from constraint definitions each time the Impact node's value changes.
 * Preview loads skip the node and go through a static cache of soft references keyed by absolute
 * path. The constructor must set the static validator before it builds the first constraint
 * mapping.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APIControlUT;
import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.apiCivaUT.APISettingsUT;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.access.ImpactUtilities;
import fr.pelnenia.impact.access.adapters.AdapterAvgParamsRef;
import fr.pelnenia.impact.access.adapters.AdapterByteBuffer;
import fr.pelnenia.impact.access.adapters.AdapterProfil;
import fr.pelnenia.impact.access.adapters.AdapterRaysUTModel;
import fr.pelnenia.impact.access.adapters.AdapterReglages;
import fr.pelnenia.impact.access.adapters.AdapterTrajets;
import fr.pelnenia.impact.access.adapters.AdapterTrajetsNominal;
import fr.pelnenia.impact.access.model.api.ModelUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.contrainte.ResolutionContrainteDef;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ApplicationNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.LastApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Adapter1;
import fr.pelnenia.impact.uimodel.Adapter2;
import fr.pelnenia.impact.uimodel.Adapter3;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.pelnenia.impact.uimodel.Adapter5;
import fr.pelnenia.impact.uimodel.Adapter6;
import fr.pelnenia.impact.uimodel.Adapter7;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Contrainte;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumPropertyType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.impact.uimodel.Etape;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.HardwareInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.extend.ObjectFactoryEx;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.IPaletteManager;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ModelVersionning;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.pelnenia.impact.util.coherency.ModelCoherency_3_4_to_4_0;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.adapter.Adapter7Empty;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALDataFileMultipleCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.ILangManager;
import fr.m2m.resources.IResourceBundleKey;

import jakarta.validation.Validation;
import jakarta.validation.ValidatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.cfg.ConstraintDef;
import org.hibernate.validator.cfg.ConstraintMapping;
import org.hibernate.validator.cfg.context.PropertyConstraintMappingContext;
import org.hibernate.validator.cfg.context.TypeConstraintMappingContext;
import org.hibernate.validator.cfg.defs.DecimalMaxDef;
import org.hibernate.validator.cfg.defs.DecimalMinDef;
import org.hibernate.validator.internal.cfg.context.DefaultConstraintMapping;
import org.hibernate.validator.internal.engine.DefaultPropertyNodeNameProvider;
import org.hibernate.validator.internal.properties.DefaultGetterPropertySelectionStrategy;
import org.hibernate.validator.internal.properties.javabean.JavaBeanHelper;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;

/**
 * One instance owns the current model node, the preferences node and the constraint tables. The
 * validator and the preview cache are static, so every instance shares them.
 */
public class ImpactModelFacade implements IFacade
{
	/**
	 * Declared as ObjectFactory but holds an ObjectFactoryEx built with this facade. createModel
	 * looks up its create methods by reflection on the runtime class, so methods added by the
	 * extension are found as well.
	 */
	private final ObjectFactory	objectFactoryEx;
	static public final String MODELCHANGED= "modelChanged";
	/**
	 * Preview cache keyed by absolute file path. Soft references let the garbage collector drop
	 * models under memory pressure. Cleared entries are purged at each preview load, and
	 * clearModelsForPreview empties the whole map.
	 */
	final private static HashMap<String,SoftReference<Impact>> checkedModelMap = new HashMap<String,SoftReference<Impact>>();
	/**
	 * Static slot filled by initValidator with the ImpactValidator singleton.
	 * updateValidatorMapping later swaps its current validator, so getValidator returns null until
	 * some facade has been constructed.
	 */
	private static ImpactValidator validator;
	/**
	 * Created on first use by getImpactNode, which also attaches the listener that rebuilds the
	 * validator mapping whenever the node's value changes.
	 */
	private ImpactNode impactNode;
	private final PreferencesNode preferencesNode;
	private HardwareInfoNode hardwareInfoNode;
	/**
	 * Stays null when the constructor gets neither node provider. This field is separate from the
	 * static DefaultContext.getGlobalContext() used to read time offsets.
	 */
	private final DefaultContext globalContext;
	private PropertyChangeListener impactChangeListener;
	/**
	 * Maps each class to its property names and their number validators. It is rebuilt from the
	 * default constraints alone, so family-specific constraints never reach it. It is filled for
	 * the first time by the updateValidatorMapping call in the constructor.
	 */
	private Map<Class<?>,Map<String,INumberValidator<? extends Number>>> numberValidatorMap;
	/**
	 * Default constraints followed by those of the current application family. It is replaced
	 * wholesale on each mapping rebuild.
	 */
	private List<Contrainte> contraintes;
	private final ImpactConstraintsSupport impactContraints;
	private final IAppProperties appProperties;
	private final PaletteManager paletteManager;
	private final File preferencesFile;
	private final ILangManager langManager;
	private final IHALHelper halHelper;
	private final IHAL hal;
	/**
	 * Decides whether loadModel_internal recomputes ray paths, beam characteristics and skip
	 * counts. Adapter selection reads the product type from appProperties instead of this node.
	 */
	private final IRONode<ProductType> productTypeNode;
	
	/**
	 * Builds a facade with no node providers, so globalContext stays null, and with the product
	 * type fixed to PT_Capture_Pro.
	 */
	public ImpactModelFacade(IAppProperties appProperties, ILangManager langManager, IHALHelper halHelper, IHAL hal)
	{
		this(appProperties, langManager, halHelper, hal, null, null, NodeFactory.getInstance().createExternalNode(ProductType.PT_Capture_Pro));
	}
	
	public ImpactModelFacade(IAppProperties appProperties, ILangManager langManager, IHALHelper halHelper, IHAL hal,
			IPlatformPropertyNodesProvider platformPropertyNodesProvider,
			IAppPropertyNodesProvider appPropertyNodesProvider, IRONode<ProductType> productTypeNode)
	{
		// These assignments must come before createAdaptatorFactory, which reads
		// this.appProperties to choose the Adapter7 implementation.
		this.appProperties= appProperties;
		this.langManager= langManager;
		this.halHelper= halHelper;
		this.hal= hal;
		this.productTypeNode= productTypeNode;
		
		// The file helper singleton is initialised first because the constraints support and the
		// preferences load below both go through it.
		ModelImpactFileHelper.initialization(createAdaptatorFactory(), new Class<?>[]{});
		paletteManager= new PaletteManager(appProperties, appProperties);
		preferencesFile= new File(appProperties.getPreferencesFile());
		// Set before createPreferencesNode and getHardwareInfoNode, which fall back to
		// getFactoryModel() when they need default objects.
		objectFactoryEx= new ObjectFactoryEx(this);
		this.impactContraints= new ImpactConstraintsSupport(
				new File(appProperties.getConstraintsFullFilename()),
				new File(appProperties.getConstraintsPlatformSpecificFullFilename()),
				ModelImpactFileHelper.getSingleton());
		// Installs the static validator before updateValidatorMapping, which writes into it.
		// Reversing the two calls would dereference a null validator on the very first facade.
		initValidator();
		preferencesNode= createPreferencesNode(langManager, paletteManager);
		if(platformPropertyNodesProvider == null && appPropertyNodesProvider == null)
		{
			globalContext= null;
		}
		else
		{
			// Building the global context forces creation of the Impact node and the hardware info
			// node. The hardware info node is filled from the factory set just above.
			globalContext= DefaultContext.createGlobalContext(getImpactNode(), getPreferencesNode(), getHardwareInfoNode(),
					platformPropertyNodesProvider, appPropertyNodesProvider, appProperties);
		}
		// Fills numberValidatorMap and contraintes and installs the first constraint-based
		// validator. getNumberValidator would fail on a null map if it were called before this.
		updateValidatorMapping();
	}
	
	@Override
	public PaletteManager getPaletteManager()
	{
		return this.paletteManager;
	}
	
	/**
	 * Preferences come from the first source that loads: the user's preference file, then a copy
	 * of the factory repository file, then factory defaults. IOExceptions are swallowed at each
	 * step, so a corrupt or unreadable file falls through to the next source instead of aborting
	 * construction.
	 */
	private PreferencesNode createPreferencesNode(ILangManager langManager, IPaletteManager paletteManager)
	{
		final PreferencesNode result= (PreferencesNode)NodeFactory.getInstance().createPropertyNode(null, null, Preferences.class);
		// Load
		Preferences pref= null;
		if(this.preferencesFile.exists())
		{
			try 
			{
				pref= ModelImpactFileHelper.getSingleton().load(Preferences.class, this.preferencesFile);
			} 
			catch (IOException e) { }
		}
		if(pref == null)
		{
			// Also logged when the preference file simply does not exist, because pref is still
			// null in that case.
			LogSettings.printLn("Fail to load preference file; use default value");
			if(new File(this.appProperties.getFactoryRepositoryPreferencesFile()).exists())
			{
				try
				{
					// Copies the factory file into the folder of the preference file and then
					// reloads from preferencesFile itself. Any IOException leaves pref null, so
					// the factory model defaults below apply.
					ImpactIOUtils.copyFile(this.appProperties.getFactoryRepositoryPreferencesFile(), this.preferencesFile.getParent(), true);
					pref= ModelImpactFileHelper.getSingleton().load(Preferences.class, this.preferencesFile);
				} 
				catch (IOException e) {
				}
			}
			if(pref == null)
			{
				pref= getFactoryModel().createPreferences();
			}
		}
		
		// Ensure coherency
		PreferencesCoherency.ensurePreferencesCoherency(langManager, paletteManager, pref);
		
		// Applies global side effects each time a facade is built: the language manager's current
		// locale and the overlay colour used by the review views.
		langManager.setCurrentLocale(langManager.getLocale(pref.getLanguageId()));
		RelectureViewUtilities.applyColor(pref.getOverlayColor());
		// Older preference files may lack these two settings. They default to LINEAR smoothing and
		// the OPTIMIZED workflow before the node is published.
		if(pref.getSmoothMode() == null)
			pref.setSmoothMode(EnumSmoothMode.LINEAR);

		if(pref.getWorkflow() == null)
			pref.setWorkflow(EnumWorkflow.OPTIMIZED);
		
		result.setValue(pref);
		return result;
	}

	@Override
	public DefaultContext getGlobalContext()
	{
		return this.globalContext;
	}

	/**
	 * Registers one adapter instance per model adapter type for the file helper. Only Adapter7
	 * depends on the product: a PT_Capture_Viewer gets an Adapter7Empty, and every other product
	 * gets the average-parameters adapter.
	 */
	private AdaptatorFactory createAdaptatorFactory()
	{
		final ArrayList<AdapterElement<?>> adapters= new ArrayList<AdapterElement<?>>();
		adapters.add(new AdapterElement<Adapter2>(Adapter2.class, AdapterProfil.getSingleton()));
		adapters.add(new AdapterElement<Adapter6>(Adapter6.class, AdapterReglages.getSingleton()));
		adapters.add(new AdapterElement<Adapter5>(Adapter5.class, AdapterByteBuffer.getSingleton()));
		adapters.add(new AdapterElement<Adapter1>(Adapter1.class, AdapterTrajets.getSingleton()));
		adapters.add(new AdapterElement<Adapter3>(Adapter3.class, AdapterRaysUTModel.getSingleton()));
		adapters.add(new AdapterElement<Adapter4>(Adapter4.class, AdapterTrajetsNominal.getSingleton()));
		
		if(this.appProperties.getProductTypeNode().getValue() == ProductType.PT_Capture_Viewer)
			adapters.add(new AdapterElement<Adapter7>(Adapter7.class, new Adapter7Empty()));
		else
			adapters.add(new AdapterElement<Adapter7>(Adapter7.class, AdapterAvgParamsRef.getSingleton()));
		
		return new AdaptatorFactory(adapters);
	}

	/**
	 * Loads a sub-model in three steps. First it reads the model version with a lightweight
	 * version extractor and loads the typed object. Next it runs ModelVersionning.validateModel
	 * for that type. Last it runs ModelCoherency.checkModelEquipmentCoherency, which may return a
	 * replacement instance. Both checks are looked up with getMethod, which needs an exact
	 * parameter type match, so an overload declared for a supertype is not found. A missing method
	 * or a failed invocation is only logged, and the object loaded so far is returned.
	 */
	@Override
	public <T> T load(Class<T> type, File file) throws IOException
	{
		JAXBFileHelper.ModelVersionExtractor versionExtractor= ModelImpactFileHelper.getSingleton().load(JAXBFileHelper.ModelVersionExtractor.class, file);
		// The callback turns a reported HALDataFileCorruptedException into an unchecked
		// RuntimeException, which stops the load. Any other reported exception is ignored here.
		T instance= ModelImpactFileHelper.getSingleton().load(type, file, (ex) -> { if(ex instanceof HALDataFileCorruptedException) throw new RuntimeException(ex); });
		try
		{
			final Method validateModel= ModelVersionning.class.getMethod("validateModel", type, String.class);
			validateModel.invoke(null, instance, versionExtractor.getModelVersion());
		}
		catch(final NoSuchMethodException e)
		{
			LogSettings.printLn("No validate model method found for <" + type.getSimpleName() + ">");
		}
		catch(SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
		{
			LogSettings.printLn("Fail to check model <" + type.getSimpleName() + "> : " + e.getMessage());
		}
		try
		{
			final Method checkEquipementCoherency= ModelCoherency.class.getMethod("checkModelEquipmentCoherency", IExternalRepositoryProperties.class, type);
			// Prefers the running application's properties when an application exists. The
			// facade's own properties are the fallback, for example when no application has been
			// started.
			if(GekkoUtil.getApplication() != null)
			{
				instance= (T) checkEquipementCoherency.invoke(null, GekkoUtil.getApplication().getAppProperties(), instance);
			}
			else
			{
				instance= (T) checkEquipementCoherency.invoke(null, this.appProperties, instance);
			}
		}
		catch(NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
		{
			LogSettings.printLn("No check equipement coherency method found for <" + type.getSimpleName() + "> or invokation failed");
		}
		return instance;
	}
	
	@Override
	public void savePreferences(Preferences pref)
	{
		// Writes through save(), which also sets the preference object's id name from the file
		// name when Preferences has setIdNom.
		save(this.preferencesFile, pref, Preferences.class);
	}
	
	public static ImpactValidator getValidator()
	{
		return validator;
	}

	@Override
	public PreferencesNode getPreferencesNode()
	{
		return this.preferencesNode;
	}
	
	/**
	 * Creates the listener lazily and reuses it, so the Impact node holds a single instance. Each
	 * change of the node's value, as every loadModel makes, rebuilds the validator mapping for the
	 * newly loaded application family.
	 */
	private PropertyChangeListener getImpactChangeListener()
	{
		if(this.impactChangeListener == null)
		{
			this.impactChangeListener= new PropertyChangeListener() {
				
				@Override
				public void propertyChange(PropertyChangeEvent evt)
				{
					updateValidatorMapping();
				}
			};
		}
		return this.impactChangeListener;
	}

	public boolean isModelLoaded()
	{
		// Creates the Impact node if needed; it reports false until a model has been set on it.
		return getImpactNode().getValue() != null;
	}
	
	@Override
	public ImpactNode getImpactNode()
	{
		// The node is created with no parent and no owner, and the listener is registered only
		// once, when the node is created.
		if(this.impactNode == null)
		{
			this.impactNode= (ImpactNode)NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
			this.impactNode.addPropertyChangeListener("value", getImpactChangeListener());
		}
		return this.impactNode;
	}
	
	public HardwareInfoNode getHardwareInfoNode()
	{
		if(this.hardwareInfoNode == null)
		{
			this.hardwareInfoNode= (HardwareInfoNode) NodeFactory.getInstance().createPropertyNode(null, null, HardwareInfo.class);
			// Starts with a default HardwareInfo from the factory, so callers never see an empty
			// hardware node.
			this.hardwareInfoNode.setValue(getFactoryModel().createHardwareInfo());			
		}
		return this.hardwareInfoNode;
	}
	
	/**
	 * Rebuilds both constraint tables and returns a Hibernate programmatic mapping. Class names
	 * are collected once each; the set compares them case-sensitively, but the constraints
	 * themselves are matched case-insensitively. Each matching constraint gets one
	 * DecimalMin/DecimalMax pair per range string, plus a resolution constraint. Example: class X
	 * with property p, range "0 100" and resolution "0.5" gives DecimalMin("0"), DecimalMax("100")
	 * and a resolution of "0.5" on X.p.
	 */
	private ConstraintMapping createValidatorMapping(FamilleApp familleApp)
	{
		JavaBeanHelper javaBeanHelper= new JavaBeanHelper(new DefaultGetterPropertySelectionStrategy(), new DefaultPropertyNodeNameProvider());
		DefaultConstraintMapping mapping= new org.hibernate.validator.internal.cfg.context.DefaultConstraintMapping(javaBeanHelper);
		
		this.contraintes= new ArrayList<Contrainte>();
		// The number validators are built from the default constraints only, before the family's
		// constraints are appended to contraintes.
		this.numberValidatorMap= buildNumberValidatorMap(this.impactContraints.getDefaultContraints());
		this.contraintes.addAll(this.impactContraints.getDefaultContraints());
		if(familleApp != null)
			contraintes.addAll(familleApp.getContrainte());
		
		Set<String> contrainteClass= new HashSet<String>();
		for(int i= 0; i < contraintes.size(); i++)
		{
			Contrainte contrainte= contraintes.get(i);
			contrainteClass.add(contrainte.getClasse());
		}
		for(String className : contrainteClass)
		{
			try
			{
				// An unknown class name, or a range string with fewer than two space-separated
				// tokens, throws here or below. Unlike buildNumberValidatorMap, the error is
				// rethrown as a RuntimeException and aborts the whole mapping rebuild.
				@SuppressWarnings("rawtypes") Class cl= Class.forName(className);
				
				@SuppressWarnings({ "rawtypes", "unchecked" }) 
				TypeConstraintMappingContext<?> typeConstraint= mapping.type(cl);
				for(int i= 0; i < contraintes.size(); i++)
				{
					Contrainte contrainte= contraintes.get(i);
					if(contrainte.getClasse().equalsIgnoreCase(className))
					{
						PropertyConstraintMappingContext constraint= typeConstraint.field(contrainte.getProperty());
						for(int j= 0; j < contrainte.getRange().size(); j++)
						{
							String range= contrainte.getRange().get(j);
							// Each range is "min max" separated by a single space. A double space
							// would produce an empty token and shift max out of place.
							String liste[]= range.split(" ");
							constraint.constraint(new DecimalMinDef().value(liste[0]));
							constraint.constraint(new DecimalMaxDef().value(liste[1]));
						}
						constraint.constraint(new ResolutionContrainteDef().value(contrainte.getResolution()));
					}
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		return mapping;
	}
	
	/**
	 * Builds one validator per class and property from the first range of each constraint only.
	 * The constructors take max before min: INTEGER with range "10 200" and resolution "5" gives
	 * BasicIntegerValidator(200, 10, 5). A property type other than INTEGER or DOUBLE stores null
	 * under its property. A later constraint on the same class and property overwrites an earlier
	 * one.
	 */
	private Map<Class<?>, Map<String, INumberValidator<? extends Number>>> buildNumberValidatorMap(List<Contrainte> constraints)
	{
		Map<Class<?>,Map<String,INumberValidator<? extends Number>>> numberValidatorMap= new HashMap<Class<?>, Map<String,INumberValidator<? extends Number>>>();
		
		for(Contrainte constraint : constraints)
		{
			try
			{
				@SuppressWarnings("rawtypes") Class classType= Class.forName(constraint.getClasse());
				EnumPropertyType propertyType= constraint.getPropertyType();
				String property= constraint.getProperty();
				INumberValidator<? extends Number> numberValidator= null;
				if(propertyType == EnumPropertyType.INTEGER)
				{
					int resolution= Integer.parseInt(constraint.getResolution());
					String range[]= constraint.getRange().get(0).split(" ");
					int min= Integer.parseInt(range[0]);
					int max= Integer.parseInt(range[1]);
					numberValidator= new BasicIntegerValidator(max, min, resolution);
				}
				else if(propertyType == EnumPropertyType.DOUBLE)
				{
					double resolution= Double.parseDouble(constraint.getResolution());
					String range[]= constraint.getRange().get(0).split(" ");
					double min= Double.parseDouble(range[0]);
					double max= Double.parseDouble(range[1]);
					numberValidator= new BasicDoubleValidator(max, min, resolution);
				}
				Map<String,INumberValidator<? extends Number>> validators= numberValidatorMap.get(classType);
				if(validators == null)
				{
					validators= new HashMap<String, INumberValidator<? extends Number>>();
					numberValidatorMap.put(classType, validators);
				}
				validators.put(property, numberValidator);
			}
			catch(Exception e)
			{
				// ignored
			}
		}
		return numberValidatorMap;
	}
	

	/**
	 * Returns the configured validator for the type and property. Otherwise it falls back to the
	 * default validator chosen by numberType: Integer.class gets the integer default, and any
	 * other class, Long included, gets the double default. A null stored for a non-numeric
	 * property also falls back. The cast to N is unchecked, so the caller must pass a numberType
	 * that matches the stored validator.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <N extends Number> INumberValidator<N> getNumberValidator(Class<?> type, String property, Class<N> numberType)
	{
		Map<String,INumberValidator<? extends Number>> typeValidators= this.numberValidatorMap.get(type);
		INumberValidator<? extends Number> preconfiguredValidator= typeValidators != null ? typeValidators.get(property) : null; 
		preconfiguredValidator= preconfiguredValidator != null ? preconfiguredValidator : (numberType == Integer.class ? BasicIntegerValidator.defaultValidator : BasicDoubleValidator.defaultValidator); 
		return (INumberValidator<N>) preconfiguredValidator;
	}
	
	/**
	 * An empty programmatic mapping, used only to build the first validator before any constraint
	 * file has been read.
	 */
	private ConstraintMapping createDefaultConstraintMapping()
	{
		JavaBeanHelper javaBeanHelper= new JavaBeanHelper(new DefaultGetterPropertySelectionStrategy(), new DefaultPropertyNodeNameProvider());
		DefaultConstraintMapping mapping= new org.hibernate.validator.internal.cfg.context.DefaultConstraintMapping(javaBeanHelper);
		return mapping;
	}
	
	/**
	 * Builds a new ValidatorFactory on every call, using the constraints of the family currently
	 * held by the Impact node, and swaps it into the shared validator. This runs from the
	 * constructor and from the node's value listener, so every model load pays for a factory
	 * rebuild.
	 */
	public final void updateValidatorMapping()
	{
		ConstraintMapping mapping= createValidatorMapping(getImpactNode().getApplicationNode().getFamilleAppNode().getValue());
		HibernateValidatorConfiguration config= Validation.byProvider(HibernateValidator.class).configure();
		config.addMapping(mapping);
		// ParameterMessageInterpolator resolves message parameters without needing an expression
		// language implementation on the classpath.
		config.messageInterpolator(new ParameterMessageInterpolator());
		ValidatorFactory factory= config.buildValidatorFactory();
		validator.setValidatorCourant(factory.getValidator());
	}
		
	private void initValidator()
	{
		HibernateValidatorConfiguration config= Validation.byProvider(HibernateValidator.class).configure();
		config.addMapping(createDefaultConstraintMapping());
		config.messageInterpolator(new ParameterMessageInterpolator());
		ValidatorFactory factory= config.buildValidatorFactory();
		// The singleton is stored in the static field, so a later facade re-targets the same
		// validator object instead of creating another.
		validator= ImpactValidator.getSingleton();
		validator.setValidatorCourant(factory.getValidator());
	}
	
	@Override
	public ObjectFactory getFactoryModel()
	{
		return this.objectFactoryEx;
	}
	
	@Override
	public ApplicationImpactDataFile loadApplication(File file, boolean wizard)
	{
		// Load errors surface as unchecked exceptions from loadModel, wrapped as
		// HALInvalidDataException or passed on as corruption exceptions. A wizard load also
		// applies the signal-form and unit preferences.
		ApplicationImpactDataFile app= new ApplicationImpactDataFile(file);
		loadModel(app, wizard, hal);
		return app;
	}
	
	@Override
	public InspectionImpactDataFile loadControl(File file)
	{
    	InspectionImpactDataFile ctrl= new InspectionImpactDataFile(file);
    	// Uses the running application's HAL instead of the hal given to the constructor.
    	loadModel(ctrl, GekkoUtil.getApplication().getHAL());
    	return ctrl;
	}
	

	public void update(AImpactDataFile<?> impactDataFile, IHAL hal)
	{
		// Reloads the file and writes it back with noTimeOffset true, so the last-modification
		// date is the raw clock time without the preference hour and minute offsets.
		loadModel(impactDataFile, hal);
		saveApplication(impactDataFile, true);
	}
	
	/**
	 * Loads the application without a HAL, so checkModel treats it as non-desktop. It then cancels
	 * laws and profiles on every salvo and resets every step state it can reach to ENATTENTE
	 * before saving to the wizard file. The reset walks the object graph depth-first with classCol
	 * as a stack. It visits objects from the model packages and lists, skips enums, and calls
	 * setEtat where it exists. The walk reads declared fields only, so inherited fields are not
	 * visited.
	 */
	public void convertToWizard(ApplicationImpactDataFile appSrc, WizardImpactDataFile wizDst)
	{
		try 
		{
			loadModel(appSrc, null);
			
			CancelProcedures.cancelLawsAllRafales();
			CancelProcedures.cancelProfilsAllRafales();
			
			List<Object> classCol= new ArrayList<Object>();
			classCol.add(getImpactNode().getValue());
			while(!classCol.isEmpty())
			{
				Object o= classCol.remove(0);
				if(   (o.getClass().getCanonicalName().startsWith(Impact.class.getPackage().getName())
						|| o.getClass().getCanonicalName().startsWith(ObservableListImpact.class.getPackage().getName()))
					|| (o instanceof List<?>))
				{
					if(!(o instanceof Enum<?>))
					{
						if(o instanceof List<?>)
						{
							// A list is scanned only up to its first element from outside the
							// model package. That element and everything after it are skipped, so
							// a list of plain values contributes nothing.
							for(Object item : (List<?>)o)
							{
								if(item.getClass().getCanonicalName().startsWith(Impact.class.getPackage().getName()))
									classCol.add(0, item);
								else
									break;
							}
						}
						else
						{
							Method mSetEtat= null;
							try 
							{
								// Only a public setEtat(EnumEtatEtape) is found, because getMethod
								// sees public methods only. Objects without one are still
								// descended into.
								mSetEtat= o.getClass().getMethod("setEtat", EnumEtatEtape.class);
							}
							catch (NoSuchMethodException | SecurityException e) { }
							if(mSetEtat != null)
							{
								try 
								{
									mSetEtat.invoke(o, EnumEtatEtape.ENATTENTE);
								}
								catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) 
								{
									throw new RuntimeException(e);
								}
							}
							Field[] fields= o.getClass().getDeclaredFields();
							if(fields.length > 0)
							{
								for(Field f : fields)
								{
									try 
									{
										// Private fields are opened by reflection. An Etape found
										// in a field is reset at once, and it is also pushed so
										// that its own fields get visited.
										if(!f.isAccessible())
											f.setAccessible(true);
										Object subO= f.get(o);
										if(subO instanceof Etape)
										{
											Etape etape= (Etape)subO;
											etape.setEtat(EnumEtatEtape.ENATTENTE);
										}
										if(subO != null)
											classCol.add(0, subO);
									} 
									catch (IllegalArgumentException | IllegalAccessException e)
									{
										throw new RuntimeException(e);
									}
								}
							}
						}
					}
				}
			}
			// Saves the model now held by the node into the wizard destination, using the
			// preference time offset, and then copies the source illustration file next to it.
			saveApplication(wizDst);
			FileUtils.copyFile(appSrc.getIllustrationFile(), wizDst.getIllustrationFile());
		} 
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void unloadModel()
	{
	}

	/**
	 * Returns a cached model when its soft reference is still alive. Otherwise it first loads
	 * without binaries and reloads with binaries only if the model has a synchro gate. A null
	 * result is not cached, so a corrupt file is retried on the next call. Files flagged as an
	 * incompatible version return null without touching the cache.
	 */
	@Override
	public Impact loadModelForPreview(AImpactDataFile<?> impactDataFile) throws IOException
	{
		cleanUpCheckedModelMap();
		if(impactDataFile.isIncompatibleVersion())
			return null;
		SoftReference<Impact> modelImpactRef= checkedModelMap.get(impactDataFile.getAbsolutePath());
		Impact modelImpact= modelImpactRef != null ? modelImpactRef.get() : null;
		if(modelImpact == null)
		{
			modelImpact= loadModelForPreviewInternal(impactDataFile, false);
			if(GateTools.hasSynchroGate(modelImpact))
			{
				modelImpact= loadModelForPreviewInternal(impactDataFile, true);
			}
			if(modelImpact != null)
			{
				checkedModelMap.put(impactDataFile.getAbsolutePath(), new SoftReference<Impact>(modelImpact));
			}
		}
		return modelImpact;
	}
	
	public static void clearModelsForPreview()
	{
		checkedModelMap.clear();
	}
	
	private static void cleanUpCheckedModelMap()
	{
		// Cleared entries are gathered first and removed through the entry set afterwards.
		// Removing them while iterating would throw ConcurrentModificationException.
		ArrayList<Map.Entry<String,SoftReference<Impact>>> nullEntries= new ArrayList<Map.Entry<String,SoftReference<Impact>>>();
		Set<Map.Entry<String,SoftReference<Impact>>> entrySet= checkedModelMap.entrySet();
		for(Map.Entry<String,SoftReference<Impact>> entry : entrySet)
		{
			if(entry.getValue().get() == null)
				nullEntries.add(entry);
		}
		entrySet.removeAll(nullEntries);
	}
	
	/**
	 * Loads a model for preview without touching the Impact node. Any failure during the file load
	 * is logged and returns null. For an inspection, the analysis and job-details side files are
	 * attached when present; an IOException on either only marks that file as corrupted, unlike
	 * loadModel_internal, which propagates it. For other files, the model check runs with the
	 * desktop flag from the running HAL, and empty reference signals are computed.
	 */
	private Impact loadModelForPreviewInternal(AImpactDataFile<?> impactDataFile, boolean withBinaries) throws IOException
	{
		final File rootFile= impactDataFile.getRootFile();
		Impact modelImpact;
		try
		{
			if(withBinaries)
				modelImpact= ModelImpactFileHelper.getSingleton().load(Impact.class, rootFile);
			else
				modelImpact= ModelImpactFileHelper.getSingleton().loadNoBinaries(Impact.class, rootFile);
		}
		catch (Throwable t)
		{
			LogSettings.printLn("File <" + rootFile + "> is corrupt {" + String.valueOf(t.getCause()) + "}");
			return null;
		}
		String version= ModelImpactFileHelper.getSingleton().readModelVersion(rootFile);
		ModelVersionning.validateModel(modelImpact, version);
		
		IAppProperties appProperties = GekkoUtil.getApplication().getAppProperties();
		if(impactDataFile instanceof InspectionImpactDataFile)
		{
			InspectionImpactDataFile inspectionImpactDataFile= (InspectionImpactDataFile)impactDataFile;
			// The analysis file is skipped when its own version is incompatible, even if the
			// inspection itself loads.
			if(inspectionImpactDataFile.getAnalyzeFile().exists() && !inspectionImpactDataFile.isIncompatibleAnalysisVersion())
			{
				try 
				{
					modelImpact.setApplication(load(Application.class, inspectionImpactDataFile.getAnalyzeFile()));
				}
				catch(IOException ioe)
				{
					impactDataFile.markAsCorrupted(inspectionImpactDataFile.getAnalyzeFile());
				}
			}
			if(inspectionImpactDataFile.getJobDetailsFile().exists())
			{
				try 
				{
					modelImpact.getReglage().setJobDetails(load(JobDetails.class, inspectionImpactDataFile.getJobDetailsFile()));
				}
				catch(IOException ioe)
				{
					impactDataFile.markAsCorrupted(inspectionImpactDataFile.getJobDetailsFile());
				}
			}
			try
			{
				AcquisitionInfoProperties acqInfoProperties= new AcquisitionInfoProperties();
				if(inspectionImpactDataFile.getAcqInfoFile().exists())
				{
					try 
					{
						acqInfoProperties.load(inspectionImpactDataFile.getAcqInfoFile());
					}
					catch (IOException e)
					{
						// An unreadable acquisition-info file is reported against that file. A
						// model rejected by the review check is reported against the root file.
						throw new HALInvalidDataException(inspectionImpactDataFile.getAcqInfoFile(), e);
					}
				}
				ModelCoherency.checkModelRelecture(appProperties, acqInfoProperties, modelImpact);
			} 
			catch (InvalidModelException e)
			{
				throw new HALInvalidDataException(rootFile, e);
			}
			final DateTimeInfo analysisLastModificationDate= modelImpact.getApplication().getAnalysisLastModificationDate();
			// Inspections that lack an analysis date get the current offset-adjusted time as both
			// their inspection and analysis dates, so later sorting and display always have a
			// value.
			if(analysisLastModificationDate == null)
			{
				DateTimeInfo estimatedDate = getCurrentDate();
				modelImpact.getApplication().setInspectionLastModifiedDate(estimatedDate);
				modelImpact.getApplication().setAnalysisLastModificationDate(estimatedDate);
			}
		}
		else
		{
			try 
			{
				ModelCoherency.checkModel(appProperties, modelImpact, GekkoUtil.getApplication().getHAL().getPlatform().isDesktop());
			} 
			catch (InvalidModelException e) 
			{
				throw new HALInvalidDataException(rootFile, e);
			}
			for(Transducer transducer : modelImpact.getPrepVerif().getTransducers().getTransducer())
			{
				ReferenceSignal referenceSignal= transducer.getReglageHardTransducer().getReferenceSignal();
				// A reference signal is computed only when none was stored. Each sample is
				// appended in order, so a stored signal is never recomputed or mixed with a
				// computed one.
				if(referenceSignal.getSignal().isEmpty())
				{
					double[] sig= ServicesCivaModel.computeReferenceSignal(transducer.getSonde(), referenceSignal);
					for(int i=0; i < sig.length; ++i)
					{
						referenceSignal.getSignal().add(sig[i]);
					}
				}
			}
		}
		return modelImpact;		
	}
	
	public void loadModel(AImpactDataFile<?> impactDataFile, IHAL hal) throws HALInvalidDataException
	{
		loadModel(impactDataFile, false, hal);
	}
	
	/**
	 * Replaces the current model. The Impact node's value is set, which fires the validator
	 * rebuild, and the node is then invalidated on the Swing event thread. invokeAndWait blocks
	 * the caller until that is done. Corruption exceptions pass through unchanged so callers can
	 * list the damaged files. Every other failure, including interruption while waiting, is
	 * printed and wrapped in a HALInvalidDataException against the root folder.
	 */
	public void loadModel(AImpactDataFile<?> impactDataFile, boolean wizard, IHAL hal) throws HALInvalidDataException
	{
		Impact result= null;
		try
		{
			unloadModel();
			result= loadModel_internal(impactDataFile, wizard, hal);
			getImpactNode().setValue(result);
			if(SwingUtilities.isEventDispatchThread())
				getImpactNode().invalidate();
			else
				SwingUtilities.invokeAndWait(() -> { getImpactNode().invalidate(); });
		}
		catch (HALDataFileCorruptedException | HALDataFileMultipleCorruptedException e) { throw e; }
		catch (Throwable t)
		{
			t.printStackTrace();
			throw new HALInvalidDataException(impactDataFile.getRootFolder(), t);
		}
	}
	
	/**
	 * Full load pipeline. It loads the file, validates the version, and runs the inspection or
	 * application coherency checks. Application files are then adapted to the platform. Colour
	 * maps and reference signals are brought up to date, FTP ray paths are rebuilt, job fields are
	 * localised, wizard preferences are applied, and, except on a PT_Capture_Viewer, ray paths and
	 * beam characteristics are recomputed.
	 */
	private Impact loadModel_internal(AImpactDataFile<?> impactDataFile, boolean wizard, IHAL hal) throws IOException
	{
		final String version= ModelImpactFileHelper.getSingleton().readModelVersion(impactDataFile.getRootFile());
		final List<HALDataFileCorruptedException> corruptionExceptionList= new ArrayList<HALDataFileCorruptedException>();
		// Corruption reports are collected rather than thrown, so one aggregated exception can
		// name every damaged sub-file found during this load.
		final Impact result= ModelImpactFileHelper.getSingleton().load(Impact.class, impactDataFile.getRootFile(), (ex) -> { if(ex instanceof HALDataFileCorruptedException) corruptionExceptionList.add((HALDataFileCorruptedException)ex); });
		
		if(!corruptionExceptionList.isEmpty())
		{
			throw HALDataFileMultipleCorruptedException.aggregate(corruptionExceptionList);
		}
		
		ModelVersionning.validateModel(result, version);
		if(impactDataFile instanceof InspectionImpactDataFile)
		{
			InspectionImpactDataFile inspectionImpactDataFile= (InspectionImpactDataFile)impactDataFile;
			if(inspectionImpactDataFile.getAnalyzeFile().exists())
			{
				// Unlike the preview path, an IOException on the analysis or job-details file
				// aborts this load.
				result.setApplication(load(Application.class, inspectionImpactDataFile.getAnalyzeFile()));
			}
			try
			{
				AcquisitionInfoProperties acqInfoProperties= new AcquisitionInfoProperties();
				if(inspectionImpactDataFile.getAcqInfoFile().exists())
				{
					try 
					{
						acqInfoProperties.load(inspectionImpactDataFile.getAcqInfoFile());
					}
					catch (IOException e)
					{
						throw new HALInvalidDataException(inspectionImpactDataFile.getAcqInfoFile(), e);
					}
				}
				if(inspectionImpactDataFile.getJobDetailsFile().exists())
				{
					JobDetails jobDetails= load(JobDetails.class, inspectionImpactDataFile.getJobDetailsFile());
					result.getReglage().setJobDetails(jobDetails);
				}
				ModelCoherency.checkModelRelecture(appProperties, acqInfoProperties, result);
			} 
			catch (InvalidModelException e)
			{
				throw new HALInvalidDataException(impactDataFile.getRootFile(), e);
			}
		}
		else
		{
			try 
			{
				// Without a HAL the model is checked as non-desktop.
				ModelCoherency.checkModel(appProperties, result, (hal == null ? false : hal.getPlatform().isDesktop()));
			} 
			catch (InvalidModelException e) 
			{
				throw new HALInvalidDataException(impactDataFile.getRootFile(), e);
			}
			// Platform adaptations run in a fixed order. The TFM check reads each transducer's
			// sampling period before checkSamplingPeriod may change it, and the channel and
			// tension checks come after it.
			checkTFMTofPlatformCompatibility(result);
			checkSamplingPeriod(result);
			checkConventionnalChannelPlatformCompatibility(result);
			checkPAChannelPlatformCompatibility(result);
			checkTensionPlatformCompatibility(result);
			checkATFMPlatformCompatibility(result);
		}
		// Colour maps, palettes and overlay colour are reconciled for every file type, using the
		// preferences loaded at construction.
		ModelCoherency.checkModelColorMap(result, getPreferencesNode().getValue(), wizard);
		ModelCoherency_x_to_2_3.updateAllColorMaps(result, this.paletteManager);
		ModelCoherency_3_4_to_4_0.checkOverlayColor(result, this.getPreferencesNode().getValue());
		if(!(impactDataFile instanceof InspectionImpactDataFile))
		{
			for(Transducer transducer : result.getPrepVerif().getTransducers().getTransducer())
			{
				ReferenceSignal referenceSignal= transducer.getReglageHardTransducer().getReferenceSignal();
				if(referenceSignal.getSignal().isEmpty())
				{
					double[] sig= ServicesCivaModel.computeReferenceSignal(transducer.getSonde(), referenceSignal);
					for(int i=0; i < sig.length; ++i)
					{
						referenceSignal.getSignal().add(sig[i]);
					}
				}
			}
		}
		if(!(impactDataFile instanceof WizardImpactDataFile))
		{
			for(Rafale rafale : result.getCalibration().getRafales().getRafale())
			{
				if(rafale.getCalibTirs() instanceof CalibrationBalayage)
				{
					CalibrationBalayage calibrationBalayage= (CalibrationBalayage)rafale.getCalibTirs();
					if(calibrationBalayage.getBalayage() instanceof FTP)
					{
						FTP ftp= (FTP)calibrationBalayage.getBalayage();
						// A TFM ray path is rebuilt only for salvos that have a grid (ftpInfo) and
						// valid laws but no stored path. The piece is simplified first. The skew
						// angle is used only when ImpactTools.isDecoupageMatriciel holds for the
						// emitting transducer, and is 0 otherwise.
						if(ftp.getTrajets() == null && ftp.getFtpInfo() != null && ftp.isLawsValidity())
						{
							PieceParametrique piece= (PieceParametrique)result.getPrepVerif().getPiece();
							PieceParametrique pieceSimple= ServicesCivaModel.computePieceSimple(piece);
							Materiau materiau= piece.getMateriau();
							double skewAngle= ImpactTools.isDecoupageMatriciel(rafale.getTransducerEmission()) ? ftp.getSkewAngle() : 0;
							ftp.setTrajets(new NativeTrajetFTP(ftp.getFtpInfo(), pieceSimple.getGeometrie(), materiau, ftp.getLargeur(), ftp.getMode(), ftp.getOffsetX(), skewAngle));
						}
					}
				}
			}
		}
		updateJobDetailLocalization(result.getReglage().getJobDetails());
		// In a wizard, signal forms come from the preferences. ATFM salvos also get an ENVELOPE
		// zone profile. Other salvos take the preferred form unless they are TOFD, which is forced
		// to WAVE.
		if(wizard == true)
		{
			for(Rafale salvo : result.getCalibration().getRafales().getRafale())
			{
				if(ImpactTools.isBalayageATFM(salvo))
				{
					if(salvo.getCalibTirs() instanceof CalibrationBalayage)
					{
						CalibrationBalayage calibBal= (CalibrationBalayage)salvo.getCalibTirs();
						Balayage balayage= calibBal.getBalayage();
						if(balayage instanceof ATFM)
						{
							ATFM atfm= (ATFM)balayage;
							atfm.setZoneProfileEnumSignalForm(EnumSignalForm.ENVELOPE);
						}
					}
					salvo.setEnumSignalForm(getPreferencesNode().getSignalFormNode().getValue());
				}
				else if(!ImpactTools.isTOFDMode(salvo))
				{
					salvo.setEnumSignalForm(getPreferencesNode().getSignalFormNode().getValue());
				}
				else
					salvo.setEnumSignalForm(EnumSignalForm.WAVE);
			}
			// Amplitude units and the overlay colour of every salvo palette are overwritten from
			// the preferences, so a wizard always opens with the user's current display settings.
			result.getApplication().getFamilleApp().getLayoutAcquisition().setAmpUnit(getPreferencesNode().getAmpUnitNode().getValue());
			result.getApplication().getFamilleApp().getLayoutAcquisition().setAmpUnitTOFD(getPreferencesNode().getTofdAmpUnitNode().getValue());
			final List<SalvoPalette> salvoPalettes= result.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap().getSalvoPalette();
			for(final SalvoPalette salvoPalette : salvoPalettes)
			{
				salvoPalette.getAmpColorMap().setOverlayColor(getPreferencesNode().getOverlayColorNode().getValue());
			}
		}
		if(this.productTypeNode.getValue() != ProductType.PT_Capture_Viewer)
		{
			this.updateTrajetsMono(result);
			this.updateBeamCharacteristics(result); 
			if(impactDataFile instanceof InspectionImpactDataFile)
			{
				InspectionImpactDataFile inspectionFile= (InspectionImpactDataFile)impactDataFile;
				EProductType productType= ImpactUtilities.getPlateformProductType(inspectionFile);
				// Inspections recorded on a PANTHER platform keep their stored ray paths; every
				// other inspection is processed in review mode.
				if(productType.getPlatformType() != EPlatformType.PANTHER)
				{
					this.checkNbSkips(result, true);
				}
			}
			else
			{
				this.checkNbSkips(result, false);
			}
		}
		return result;
	}
	
	/**
	 * For each mono salvo, a single-shot, single-sequence nominal ray path is built and stored on
	 * its CalibrationPE. The CalibrationPE is created when the salvo has none; any other
	 * calibration type fails the cast. The path is kept only when NativeRaypathTools accepts it;
	 * otherwise the field is set to null, replacing any earlier value. The native model is
	 * released after each salvo.
	 */
	private void updateTrajetsMono(Impact impact)
	{
		final Calibration calibration= impact.getCalibration();
		final EnumOrientation orientation= calibration.getRafales().getOrientation();
		final PieceParametrique pieceSimple= ServicesCivaModel.computePieceSimple((PieceParametrique)impact.getPrepVerif().getPiece());
		for(final Rafale rafale : calibration.getRafales().getRafale())
		{
			if(ImpactTools.isMono(rafale))
			{
				final CalibrationPE calibrationPE;
				if(rafale.getCalibTirs() == null)
				{
					calibrationPE= this.getFactoryModel().createCalibrationPE();
					rafale.setCalibTirs(calibrationPE);
				}
				else
					calibrationPE= (CalibrationPE)rafale.getCalibTirs();

				final Transducer transducer= rafale.getTransducerEmission();
				final TransducerPositionning transducerPositionning= ImpactTools.findTransducerPositionning(calibration, transducer);
				final ModelUT modelUT= new ModelUT(pieceSimple, transducer, rafale, transducerPositionning, orientation);
				
				final long raypathModel= APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, true);
				
        		final Geometrie geometrie= pieceSimple.getGeometrie();
				final Repere3D repereCapteur;
				// Tee-weld and Cao2D5 geometries use a frame derived from the transducer's
				// positioning. Every other geometry uses the specimen centre as origin.
				if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
				{
					repereCapteur= ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducer, transducerPositionning, orientation);
				}
				else
	        		repereCapteur= ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);

				final EnumTypeOnde typeOnde;
				// The wave type comes from an inclined wedge when the transducer has one, and
				// defaults to ONDE_L otherwise.
				if(transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline)
				{
					typeOnde= ((SabotIncline)transducer.getSabot().getGeometrieSabot()).getTypeOnde();
				}
				else
				{
					typeOnde= EnumTypeOnde.ONDE_L;
				}
				final int waveType= ImpactTools.getTypeOndeMask(typeOnde);
				final NativeTrajet nativeTrajetNominal= 
						new NativeTrajet(raypathModel, Repere3D.toArray(repereCapteur), waveType, 1, 1, GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax());
				boolean valid= NativeRaypathTools.checkRaypathValidity(nativeTrajetNominal);
				calibrationPE.setTrajetsNominal(valid ? nativeTrajetNominal : null);
				modelUT.release();
			}
		}
	}
	
	private void checkNbSkips(Impact impact, boolean relecture)
	{
		// Ray paths are recomputed only when ModelCoherency.isPreviousVersion reports that the
		// model predates the given version label. Only PWI, sectorial, compound, linear-angled and
		// L0 salvos are recomputed.
		if(ModelCoherency.isPreviousVersion(impact, "3.3.1 b1 dev"))
		{
			for(final Rafale rafale : impact.getCalibration().getRafales().getRafale())
			{
				CalibrationTirs ct = rafale.getCalibTirs();
				if(ct != null && ct instanceof CalibrationBalayage)
				{
					CalibrationBalayage cb = (CalibrationBalayage)ct;
					Balayage balayage= cb.getBalayage();
					if(ImpactTools.isPWI(rafale) 
							 || (balayage instanceof BalayageSectoriel) 
							 || (balayage instanceof BalayageCompound) 
							 || ImpactTools.isBalayageLinearAngled(rafale) 
							 || ImpactTools.isBalayageL0(rafale))
					{
						updateTrajetsMulti(impact, rafale, relecture);
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the ray path of a multi-shot salvo. For PWI it is the nominal path; for other
	 * salvos it is the regular one. If a path already exists, a freshly traced one is preferred,
	 * and if tracing yields nothing, the old path's wave type and sequence and shot counts are
	 * reused. If no path exists, one is built only during review and only when the scan's laws are
	 * valid. Otherwise the salvo is left untouched.
	 */
	private void updateTrajetsMulti(Impact impact, Rafale rafale, boolean relecture)
	{
		final Calibration calibration= impact.getCalibration();
		final EnumOrientation orientation= calibration.getRafales().getOrientation();
		final PieceParametrique pieceSimple= ServicesCivaModel.computePieceSimple((PieceParametrique)impact.getPrepVerif().getPiece());
		final Transducer transducer= rafale.getTransducerEmission();
		
		final TransducerPositionning transducerPositionning= ImpactTools.findTransducerPositionning(calibration, transducer);
		final CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
		final boolean isPWI= ImpactTools.isPWI(rafale);
		final INativeTrajet oldNativeTrajet= isPWI ? (INativeTrajet) cb.getBalayage().getTrajetsNominal() : (INativeTrajet) cb.getBalayage().getTrajets();
		
		if(oldNativeTrajet != null)
		{
			final ModelUT modelUT= new ModelUT(pieceSimple, transducer, rafale, transducerPositionning, orientation);
			final long raypathModel= APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, isPWI);

			final Geometrie geometrie= pieceSimple.getGeometrie();
			final Repere3D repereCapteur;
			if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
			{
				// For these geometries, the sensor frame is the control frame at the origin
				// composed with the inverse beam transform, and is then applied to the absolute
				// frame.
				final Repere3D repereControl= Repere3D.fromArray(APIControlUT.getRepereControl(modelUT, 0, 0, 0));
				Transformation3D transform= Transformation3D.repere(repereControl);
				transform= transform.mult(ImpactReferenceTools.computeBeamTransformInv(transducer, geometrie));
				repereCapteur= Repere3D.ABSOLU.transformer(transform);
			}
			else
        		repereCapteur= ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
			// The engine's manager traces no ray path: the laws' ones are traced again as Compute laws traces them.
			final NativeTrajet tracedTrajet= ServicesCivaModel.computeTrajets(rafale, pieceSimple, GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax());
			final NativeTrajet nativeTrajet= tracedTrajet != null ? tracedTrajet :
					new NativeTrajet(raypathModel, Repere3D.toArray(repereCapteur), oldNativeTrajet.getWaveType(), oldNativeTrajet.getNbSeq(), oldNativeTrajet.getNbTir(), 
							GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax());
			
			if(isPWI)
				cb.getBalayage().setTrajetsNominal(nativeTrajet);
			else
				cb.getBalayage().setTrajets(nativeTrajet);
			// Each branch releases its ModelUT after storing the path. The native manager built
			// above is used only by the fallback constructor.
			modelUT.release();
		}
		else if(relecture && cb.getBalayage().isLawsValidity())
		{
			final ModelUT modelUT= new ModelUT(pieceSimple, transducer, rafale, transducerPositionning, orientation);
			final long raypathModel= APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, isPWI);

			final Geometrie geometrie= pieceSimple.getGeometrie();
			final Repere3D repereCapteur;
			if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
			{
				final Repere3D repereControl= Repere3D.fromArray(APIControlUT.getRepereControl(modelUT, 0, 0, 0));
				Transformation3D transform= Transformation3D.repere(repereControl);
				transform= transform.mult(ImpactReferenceTools.computeBeamTransformInv(transducer, geometrie));
				repereCapteur= Repere3D.ABSOLU.transformer(transform);
			}
			else
        		repereCapteur= ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);

			// Built from scratch, the counts come from the salvo itself. A PWI scan must be an FTP
			// here because its shot count is computed from the FTP emission.
			final int waveType= ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(cb.getBalayage()));
			final int nbSequences= ImpactTools.getSequenceCount(rafale);
			final int nbTirs= isPWI ? ImpactTools.computeNbShotEmission((FTP)cb.getBalayage()) : ImpactTools.getShotCount(rafale);
			final NativeTrajet nativeTrajet= 
					new NativeTrajet(raypathModel, Repere3D.toArray(repereCapteur), waveType, nbSequences, nbTirs, 
									GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax());
			if(isPWI)
				cb.getBalayage().setTrajetsNominal(nativeTrajet);
			else
				cb.getBalayage().setTrajets(nativeTrajet);
			modelUT.release();
		}
	}

	/**
	 * Mono salvos get a single beam characteristic. Other salvos get one list entry per shot and
	 * sequence, unless they are FTP or imported-law scans that are not PWI. The PWI test casts the
	 * calibration to CalibrationBalayage, so FTP and imported-law salvos must carry one.
	 */
	private void updateBeamCharacteristics(Impact impact)
	{
		final Calibration calibration= impact.getCalibration();
		final EnumOrientation orientation= calibration.getRafales().getOrientation();
		final PieceParametrique piece= (PieceParametrique)impact.getPrepVerif().getPiece();
		for(final Rafale rafale : calibration.getRafales().getRafale())
		{
			if(ImpactTools.isMono(rafale))
			{
				updateBeamCharacteristicsMono(calibration, rafale, piece, orientation);
			}
			else if((!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageImportCivaLaws(rafale)) ||
					(ImpactTools.isPWI((Balayage)((CalibrationBalayage)rafale.getCalibTirs()).getBalayage())))
			{
				updateBeamCharacteristicsList(calibration, rafale, piece, orientation);
			}
		}
	}
	
	private void updateBeamCharacteristicsMono(final Calibration calibration, final Rafale rafale, final PieceParametrique piece, final EnumOrientation orientation)
	{
		final CalibrationPE calibTirs= (CalibrationPE)rafale.getCalibTirs();
		final BeamCharacteristics beamCharacteristics= calibTirs.getBeamCharacteristics();
		if(beamCharacteristics == null)
		{
			// Computed at the 6 dB drop threshold only when missing; stored characteristics are
			// kept.
			calibTirs.setBeamCharacteristics(ImpactTools.computeBeamCharacteristicsMono(EnumDbDropThreshold.db_6, rafale.getTransducerEmission(), piece));
		}
	}
	
	private void updateBeamCharacteristicsList(final Calibration calibration, final Rafale rafale, final PieceParametrique piece, final EnumOrientation orientation)
	{
		final PieceParametrique pieceSimple= ServicesCivaModel.computePieceSimple(piece);
		final CalibrationBalayage calibrationBalayage= (CalibrationBalayage)rafale.getCalibTirs();
		final Balayage balayage= calibrationBalayage.getBalayage();		
		final List<BeamCharacteristics> beamCharacteristicsList= balayage.getBeamCharacteristics();
		// The list is filled only when empty, so existing characteristics survive reloads.
		if(beamCharacteristicsList.isEmpty())
		{
			final Transducer transducer= rafale.getTransducerEmission();
			final TransducerPositionning transducerPositionning= ImpactTools.findTransducerPositionning(calibration, transducer);
			if(ImpactTools.isDecoupageMatriciel(transducer))
			{
				final ModelUT modelUT= new ModelUT(pieceSimple, transducer, rafale, transducerPositionning, orientation);
				final long modUtilisationTraducteur= modelUT.getModUtilisationTraducteurPieceSimple();
				final long modRegME_ModBlocLois_Nominal= modelUT.getModRegME_ModBlocLois_Nominal();
				final long modCtrlUS= modelUT.getModCtrlUS();
				final Reglages reglages= APISettingsUT.getReglages(modUtilisationTraducteur, modRegME_ModBlocLois_Nominal);
				// Shot and sequence counts are read at index 0 of the engine settings, which
				// assumes uniform counts across sequences.
				final int nbShots= reglages.getNbTirsE(0, 0);
				final int nbSeq= reglages.getNbSequences(0);
				final EnumTypeOnde typeOnde= ImpactTools.getTypeOnde(balayage);
				// The engine takes mode 1 for ONDE_L and 2 for any other wave type, and -6 as the
				// drop threshold.
				final int modeOnde= typeOnde == EnumTypeOnde.ONDE_L ? 1 : 2;
				// Shots form the outer loop, so entries are ordered shot by shot: with 3 shots and
				// 2 sequences there are 6 entries, and entry 3 is shot 1, sequence 1. Only the
				// distance is copied from the engine result.
				for(int shot= 0;  shot < nbShots; ++shot)
				{
					for(int seq= 0; seq < nbSeq; ++seq)
					{
						final fr.pelnenia.apiCivaUT.BeamCharacteristics CIVABeamCharacteristics= APICivaLibrary.getInstance().computeBeamCharacteristics(modCtrlUS, modRegME_ModBlocLois_Nominal, seq, shot, modeOnde, true, -6);
						final BeamCharacteristics beamCharacteristics= new BeamCharacteristics();
						beamCharacteristics.setDistance(CIVABeamCharacteristics.distance);
						beamCharacteristicsList.add(beamCharacteristics);
					}
				}
				modelUT.release();
			}
			else
			{
				final EnumTypeOnde typeOnde= ImpactTools.getTypeOnde(balayage);
				final INativeTrajet nativeTrajetNominal= (INativeTrajet)balayage.getTrajetsNominal();
				// Without a nominal ray path nothing is computed and the list stays empty. A PWI
				// FTP scan is first converted to its sectorial equivalent.
				if(nativeTrajetNominal != null)
				{
					if(balayage instanceof FTP && ImpactTools.isPWI((FTP)balayage))
					{
						ServicesCivaModel.computeLocalBeamCharacteristics(pieceSimple, transducer, ServicesCivaModel.computeBalayageSectorielPWI((FTP)balayage),
								typeOnde, nativeTrajetNominal, nativeTrajetNominal.getNbTir(), nativeTrajetNominal.getNbSeq(), beamCharacteristicsList);
					}
					else
						ServicesCivaModel.computeLocalBeamCharacteristics(pieceSimple, transducer, balayage,
								typeOnde, nativeTrajetNominal, nativeTrajetNominal.getNbTir(), nativeTrajetNominal.getNbSeq(), beamCharacteristicsList);
				}
			}
		}
	}

	
	/**
	 * Lets the HAL helper bring each emitter voltage within platform limits. The flag passed to
	 * checkTension matches the flag used to split the transducers by connector. A changed value is
	 * rounded, for example 160.4 to 160, and copied to the speed-check transducer so both stay
	 * equal. The time-calibration transducer is always checked with the flag set to true.
	 */
	private void checkTensionPlatformCompatibility(Impact result)
	{
		List<Transducer> paTransducers= ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), true);
		if(paTransducers.size() > 0)
		{
			for(Transducer trans: paTransducers)
			{
				double tension= trans.getReglageHardTransducer().getTensionEmetteur();
				double newTension= halHelper.checkTension(tension, true);
				if(newTension != tension)
				{
					trans.getReglageHardTransducer().setTensionEmetteur((int)Math.round(newTension));
					VerificationSabotVitesse verifSpeed= trans.getVerificationSabotVitesse();
					if((verifSpeed != null) && (verifSpeed.getTransducer() != null))
					{
						verifSpeed.getTransducer().getReglageHardTransducer().setTensionEmetteur((int) Math.round(newTension));
					}
				}	
			}
		}
		List<Transducer> notPATransducers= ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), false);
		if(notPATransducers.size() > 0)
		{
			for(Transducer trans: notPATransducers)
			{
				double tension= trans.getReglageHardTransducer().getTensionEmetteur();
				double newTension= halHelper.checkTension(tension, false);
				if(newTension != tension)
				{
					trans.getReglageHardTransducer().setTensionEmetteur((int) Math.round(newTension));
					VerificationSabotVitesse verifSpeed= trans.getVerificationSabotVitesse();
					if(verifSpeed != null && verifSpeed.getTransducer() != null)
					{
						verifSpeed.getTransducer().getReglageHardTransducer().setTensionEmetteur((int) Math.round(newTension));
					}
				}	
			}
		}
		CalibrationTemps calibTemp= result.getPrepVerif().getCalibTemps();
		if(calibTemp != null)
		{
			if(calibTemp.getTransducer() != null)
			{
				double tension= calibTemp.getTransducer().getReglageHardTransducer().getTensionEmetteur();
				double newTension= halHelper.checkTension(tension, true);
				if(newTension != tension)
				{
					calibTemp.getTransducer().getReglageHardTransducer().setTensionEmetteur((int) Math.round(newTension));
				}
			}
		}
	}
	
	/**
	 * For transducers in the false connector group, the decoupage must be a DecMono. When
	 * checkConnector rejects it, the DecMono's connector and channel numbers, as they stand after
	 * the check, are copied into the speed check and zero calibration. The time-calibration
	 * transducer is checked, but its result is not used.
	 */
	private void checkConventionnalChannelPlatformCompatibility(Impact result)
	{
		List<Transducer> notPATransducers= ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), false);
		if(notPATransducers.size() > 0)
		{
			for(Transducer trans: notPATransducers)
			{
				DecMono dec= (DecMono)trans.getSonde().getDecoupage();
				if(!halHelper.checkConnector(dec))
				{
					if(trans.getVerificationSabotVitesse() != null)
						trans.getVerificationSabotVitesse().setConnector(dec.getConnector());
					
					if(trans.getZeroCalibration() != null)
					{
						trans.getZeroCalibration().setConnector(dec.getConnector());
						trans.getZeroCalibration().setChannelNumber(dec.getChannelNumberE());
						trans.getZeroCalibration().setChannelNumberReception(dec.getChannelNumberR());
					}
				}
			}
		}
		CalibrationTemps calibTemp= result.getPrepVerif().getCalibTemps();
		if(calibTemp != null)
		{
			if(calibTemp.getTransducer() != null && calibTemp.getTransducer().getSonde().getDecoupage() instanceof DecMono)
			{
				DecMono dec= (DecMono)calibTemp.getTransducer().getSonde().getDecoupage();
				halHelper.checkConnector(dec);
			}
		}
	}
	
	/**
	 * Each connector group shares one sampling period. The first transducer's value and the
	 * group's highest centre frequency are submitted to the HAL helper, and a different answer is
	 * written to every transducer in the group and to its speed-check copy. Empty groups are
	 * skipped before get(0). The time-calibration transducer is checked on its own, with its own
	 * centre frequency.
	 */
	private void checkSamplingPeriod(Impact result)
	{
		boolean autoSampling= result.getPrepVerif().getTransducers().isAutoSamplingFreq();
		List<Transducer> paTransducers= ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), true);
		if(paTransducers.size() > 0)
		{
			double freqCent= ImpactTools.getMaxCenterFrequency(paTransducers, true);
			int samplingPeriod= paTransducers.get(0).getReglageHardTransducer().getSamplingPeriod();
			int newSamplingPeriod= halHelper.checkSamplingPeriod(samplingPeriod, freqCent, autoSampling);
			if(samplingPeriod != newSamplingPeriod)
			{
				for(Transducer trans: paTransducers)
				{
					trans.getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
					VerificationSabotVitesse verifSpeed= trans.getVerificationSabotVitesse();
					if(verifSpeed != null && verifSpeed.getTransducer() != null)
					{
						verifSpeed.getTransducer().getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
					}
				}
			}
		}
		List<Transducer> notPATransducers= ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), false);
		if(notPATransducers.size() > 0)
		{
			double freqCent= ImpactTools.getMaxCenterFrequency(notPATransducers, false);
			int samplingPeriod= notPATransducers.get(0).getReglageHardTransducer().getSamplingPeriod();
			int newSamplingPeriod= halHelper.checkSamplingPeriod(samplingPeriod, freqCent, autoSampling);
			if(samplingPeriod != newSamplingPeriod)
			{
				for(Transducer trans: notPATransducers)
				{
					trans.getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
					VerificationSabotVitesse verifSpeed= trans.getVerificationSabotVitesse();
					if(verifSpeed != null && verifSpeed.getTransducer() != null)
					{
						verifSpeed.getTransducer().getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
					}
				}
			}
		}
		CalibrationTemps calibTemp= result.getPrepVerif().getCalibTemps();
		if(calibTemp != null)
		{
			if(calibTemp.getTransducer() != null)
			{
				int samplingPeriod= calibTemp.getTransducer().getReglageHardTransducer().getSamplingPeriod();
				double freqCentrale= calibTemp.getTransducer().getSonde().getFreqCentrale();
				int newSamplingPeriod= halHelper.checkSamplingPeriod(samplingPeriod, freqCentrale, autoSampling);
				if(samplingPeriod != newSamplingPeriod)
				{
					calibTemp.getTransducer().getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
				}
			}
		}
	}
	
	/**
	 * Re-grids FTP scans whose laws are valid or that have no grid yet. In MANUAL size mode the
	 * resolution is first replaced by the platform's best equivalent. computeFTP runs only when
	 * the old or new grid is missing, or when the pixel or time-of-flight counts differ along X or
	 * Y.
	 */
	private void checkTFMTofPlatformCompatibility(Impact result)
	{
		PieceParametrique piece= (PieceParametrique)result.getPrepVerif().getPiece();
		for(Rafale salvo : result.getCalibration().getRafales().getRafale())
		{
			if(salvo.getCalibTirs() instanceof CalibrationBalayage)
			{
				CalibrationBalayage calibrationBalayage= (CalibrationBalayage)salvo.getCalibTirs();
				if(calibrationBalayage.getBalayage() instanceof FTP)
				{
					FTP ftp= (FTP) calibrationBalayage.getBalayage();
					if(ftp.isLawsValidity() || ftp.getFtpInfo() == null)
					{
						if(ftp.getSizeMode() == EnumFTPSizeMode.MANUAL)
							ftp.setResolution(halHelper.getBestEquivalentResolutionFactor(ftp.getResolution(), ftp.getFtpInfo(), ftp.getHauteur(), ftp.getLargeur()));
						double stepOptimized= FTPTools.computeStepOptimized(ftp.getMode(), piece.getMateriau(), salvo.getTransducerReception(), salvo.getEnumSignalForm());
						FtpInfo newFtpInfo= halHelper.computeFtpInfo(ftp, stepOptimized);
						// check if ftpInfo is identical
						FtpInfo cur= ftp.getFtpInfo();
						if(cur == null || newFtpInfo == null
								|| cur.getCountOfPixelX() != newFtpInfo.getCountOfPixelX()
								|| cur.getCountOfPixelY() != newFtpInfo.getCountOfPixelY()
								|| cur.getCountOfTofX() != newFtpInfo.getCountOfTofX()
								|| cur.getCountOfTofY() != newFtpInfo.getCountOfTofY())
						{
							computeFTP(result, salvo, newFtpInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * Computes for this platform the TFM zone of the salvo's scan on the new grid (times of flight,
	 * ray paths and acquisition window); false, with the laws dropped, when it cannot be acquired.
	 */
	public boolean computeFTP(Impact result, Rafale salvo, FtpInfo newFtpInfo)
	{
		PieceParametrique piece= (PieceParametrique)result.getPrepVerif().getPiece();
		Transducer transducer= salvo.getTransducerEmission();
		TransducerPositionning positionning= ImpactTools.findTransducerPositionning(result.getCalibration(), transducer);
		EnumOrientation orientation= result.getCalibration().getRafales().getOrientation();
		CalibrationBalayage calibrationBalayage= (CalibrationBalayage)salvo.getCalibTirs();
		FTP ftp= (FTP) calibrationBalayage.getBalayage();
		// The new grid is stored before ModelUT is built, so the native model and the
		// time-of-flight computation see it.
		ftp.setFtpInfo(newFtpInfo);
		ModelUT modelUT= new ModelUT(piece, transducer, salvo, positionning, orientation);
		IServicesCivaModelImpact.TfmTofResult tofResult= ServicesCivaModel.computePWITof(modelUT, piece, transducer, positionning, ftp, newFtpInfo);
		double skewAngle= ImpactTools.isDecoupageMatriciel(transducer) ? ftp.getSkewAngle() : 0;
		INativeTrajet nativeTrajet= new NativeTrajetFTP(newFtpInfo, piece.getGeometrie(), piece.getMateriau(), ftp.getLargeur(), ftp.getMode(), ftp.getOffsetX(), skewAngle);
		IFwTFMTools tfmTools= halHelper.getTFMTools(ftp.getResolution());
		IGekkoFwTFMProperties tfmProperties= halHelper.getTFMFwProperty(ftp.getResolution());
		// The sampling rate passed on is 1000 divided by the sampling period; a period of 20 gives
		// 50.
		boolean verified= ServicesCivaModel.verifyTofResult(tofResult, tfmTools, tfmProperties, (1000. / (double)transducer.getReglageHardTransducer().getSamplingPeriod()));
		if(verified)
		{
			// The acquisition window starts at tmin and spans tmax minus tmin. For example, tmin 5
			// and tmax 25 give a start of 5 and a depth of 20.
			calibrationBalayage.setDepart(tofResult.tmin);
			calibrationBalayage.setProfondeur(tofResult.tmax - tofResult.tmin);
			ftp.setTrajets(nativeTrajet);
			ftp.setTof(tofResult.tof);
			ftp.setTofERidentical(false);
		}
		else
		{
			// When verification fails, the laws are marked invalid and their settings, paths and
			// times of flight are dropped, so the salvo must be recomputed before use.
			ftp.setLawsValidity(false);
			ftp.setReglages(null);
			ftp.setTrajets(null);
			ftp.setTof(null);
			ftp.setTofERidentical(false);
		}
		// Amplitude TCG calibration and grid verification are cancelled in both outcomes, because
		// either way the grid has changed.
		CancelProcedures.cancelCalibrationAmplitudeTCG(salvo);
		CancelProcedures.cancelGridVerification(ftp);
		return verified;
	}

	private void checkATFMPlatformCompatibility(Impact result)
	{
		for(Rafale salvo : result.getCalibration().getRafales().getRafale())
		{
			Transducer transducer= salvo.getTransducerEmission();
			if(salvo.getCalibTirs() instanceof CalibrationBalayage)
			{
				CalibrationBalayage calibrationBalayage= (CalibrationBalayage)salvo.getCalibTirs();
				// Applies only to ATFM scans, and only when the platform has ATFM firmware.
				if(calibrationBalayage.getBalayage() instanceof ATFM && hal.isFirmwareAvailable(EnumFirmwareCategory.ATFM))
				{
					IGenericFwATFMProperties firmwareProperties= hal.getFirmwareProperties(EnumFirmwareCategory.ATFM).asFwATFMProperties();
					double profondeur= calibrationBalayage.getProfondeur();
					// The frequency is the inverse of the period scaled by 1e-3, and the depth
					// limit is the firmware's maximum sample count divided by it. A period of 10
					// gives 100; with 4096 samples the limit is 40.96, so a depth of 50 is clamped
					// to 40.96 and the laws are invalidated.
					double samplingFrequency= 1.0 / (((double)transducer.getReglageHardTransducer().getSamplingPeriod()) * 1.0e-3); 
					double depthMax= ((double)firmwareProperties.getATFMSampleCountMax()) / samplingFrequency;
					if(profondeur > depthMax)
					{
						calibrationBalayage.setProfondeur(depthMax);
						calibrationBalayage.getBalayage().setLawsValidity(false);
						calibrationBalayage.getBalayage().setReglages(null);
						calibrationBalayage.getBalayage().setTrajets(null);
					}
				}
			}
		}
	}
	
	/**
	 * Invalidates non-FTP scans that receive on more channels than the platform allows. Only the
	 * channel list at indices 0, 0 is measured: with a maximum of 64, a list of 128 channels
	 * clears the laws, settings and both ray paths.
	 */
	private void checkPAChannelPlatformCompatibility(Impact result)
	{
		IPlatformProperties platformProperties= hal.getPlatformProperties();
		int countOfPAChannelReceptionMax= platformProperties.getCountOfPAChannelReceptionMax();
		for(Rafale salvo : result.getCalibration().getRafales().getRafale())
		{
			CalibrationTirs calibTirs= salvo.getCalibTirs();
			if(calibTirs != null && calibTirs instanceof CalibrationBalayage)
			{
				CalibrationBalayage cb = (CalibrationBalayage)calibTirs;
				Balayage balayage= cb.getBalayage();
				if(balayage.getReglages() != null && !ImpactTools.isBalayageFTP(salvo))
				{
					int voies[]= ((Reglages)balayage.getReglages()).getListVoiesReceptions(0, 0);
					if(voies != null && countOfPAChannelReceptionMax < voies.length)
					{
						balayage.setLawsValidity(false);
						balayage.setReglages(null);
						balayage.setTrajets(null);
						balayage.setTrajetsNominal(null);
					}
				}
			}
		}
	}
	
	/**
	 * Fills the display name of each non-user-defined job field from the current language bundle.
	 * User-defined names are kept. A missing job details object or field list leaves everything
	 * unchanged.
	 */
	private void updateJobDetailLocalization(JobDetails jobDetails)
	{
		if(jobDetails == null)
			return;
		if(jobDetails.getJobFields() == null)
			return;
		for(int i=0; i < jobDetails.getJobFields().getFields().size(); ++i)
		{
			JobField jobField= jobDetails.getJobFields().getFields().get(i);
			if(jobField.getFieldType() != EnumJobFieldType.USER_DEFINED)
			{
				IResourceBundleKey key= LangUtils.getBundleKey(jobField.getFieldType());
				jobField.setLocalizedName(getLangManager().getResourceBundleSwitcher().getString(key));
			}
		}
	}
	
	private ILangManager getLangManager()
	{
		return this.langManager;
	}
	
	@Override
	public void saveRootFile(File file)
	{
		Impact impact= getImpactNode().getValue();
		// Writes whatever the Impact node currently holds. save() also renames the model's id
		// after the file.
		save(file, impact, Impact.class);
	}
	
	/**
	 * Stamps the modification date, the modification version and the info version. With
	 * noTimeOffset the date is the raw clock time; otherwise the preference hour and minute
	 * offsets are applied.
	 */
	private void setApplicationLastModificationData(boolean noTimeOffset)
	{
		ImpactNode impactNode= getImpactNode();
		DateTimeInfo currentDate;
		if(noTimeOffset)
			currentDate= ImpactTools.convert(Calendar.getInstance().getTime());
		else
			currentDate= getCurrentDate();
		final InfoVersion currentVersion= getInfoVersion();
		impactNode.getLastModificationDateNode().setValue(currentDate);
		impactNode.getLastModioficationVersionNode().setValue(currentVersion);
		impactNode.getInfoVersionNode().setValue(currentVersion);
	}
	
	private void setInspectionLastModificationData()
	{
		ImpactNode impactNode= getImpactNode();
		// A newly written inspection root records no last modification until it is changed.
		impactNode.getLastModificationDateNode().setValue(null);
		impactNode.getLastModioficationVersionNode().setValue(null);
	}	
	
	private void setInspectionCreationData()
	{
		setApplicationCreationData();
	}
	
	/**
	 * Keeps an existing creation date and version and refreshes only the info version.
	 */
	private void setApplicationCreationDataIfEmpty()
	{
		ImpactNode impactNode= getImpactNode();
		DateTimeInfo currentDate= getCurrentDate();
		final InfoVersion currentVersion= getInfoVersion();
		if(impactNode.getCreationDateNode().getValue() == null)
			impactNode.getCreationDateNode().setValue(currentDate);
		if(impactNode.getCreationVersionNode().getValue() == null)
			impactNode.getCreationVersionNode().setValue(currentVersion);
		impactNode.getInfoVersionNode().setValue(currentVersion);
	}
	
	private void setApplicationCreationData()
	{
		ImpactNode impactNode= getImpactNode();
		DateTimeInfo currentDate= getCurrentDate();
		final InfoVersion currentVersion= getInfoVersion();
		impactNode.getCreationDateNode().setValue(currentDate);
		impactNode.getCreationVersionNode().setValue(currentVersion);
		impactNode.getInfoVersionNode().setValue(currentVersion);
	}
	
	/**
	 * Stamps both the analysis and the inspection-modified dates and versions with the same offset
	 * time and software version.
	 */
	private void setAnalyzeLastModificationData()
	{
		ApplicationNode applicationNode= getImpactNode().getApplicationNode();
		DateTimeInfo currentDate= getCurrentDate();
		InfoVersion currentVersion= getInfoVersion();
		applicationNode.getAnalysisLastModificationDateNode().setValue(currentDate);
		applicationNode.getAnalysisLastModificationVersionNode().setValue(currentVersion);
		applicationNode.getInspectionLastModifiedDateNode().setValue(currentDate);
		applicationNode.getInspectionLastModifiedVersionNode().setValue(currentVersion);
	}
	

	private InfoVersion getInfoVersion()
	{
		// Goes through createModel, so the factory's own InfoVersion subclass is used.
		InfoVersion version= createModel(InfoVersion.class);
		try
		{
			version.setSoftwareVersion(this.appProperties.getSoftwareVersion());
			version.setSoftwareDate(this.appProperties.getSoftwareDate());
		} catch (SecurityException e)
		{
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Calls the factory's public no-argument "create" plus simple class name; for example,
	 * InfoVersion maps to createInfoVersion. Any reflection failure, including a missing method,
	 * is rethrown as a RuntimeException.
	 */
	@Override
	public final <M> M createModel(Class<? extends M> cl)
	{
		Method method= null;
		M result= null;
		try 
		{
			method= getFactoryModel().getClass().getMethod("create" + cl.getSimpleName());
			result= (M) method.invoke(getFactoryModel());
		} 
		catch (SecurityException e) { throw new RuntimeException(e); }
		catch (NoSuchMethodException e) { throw new RuntimeException(e); }
		catch (IllegalArgumentException e) { throw new RuntimeException(e); }
		catch (IllegalAccessException e) { throw new RuntimeException(e); } 
		catch (InvocationTargetException e) { throw new RuntimeException(e); }
		return result;
	}

	/**
	 * Before writing, sets the object's id name to the file name without its extension when the
	 * declared class has setIdNom(String); for example, "probe.xml" gives "probe". Every
	 * reflection failure still leads to a write. An IOException on write shows a full-disk or
	 * file-locked panel, and any other IOException becomes a RuntimeException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Pojo> void save(File selectedFile, T pojo, Class<T> cl)
	{
		try
		{
			T methodObject= pojo;
			Class<?> classObject= cl;
			Method methodSetIdNom= classObject.getMethod("setIdNom", String.class);
			if(methodSetIdNom != null)
			{
				String s= selectedFile.getName();
				// A name with no dot makes substring throw StringIndexOutOfBoundsException. That
				// reaches the Throwable branch, which still writes the file and then rethrows.
				s= s.substring(0, s.lastIndexOf("."));
				methodSetIdNom.invoke(methodObject, s);
			}
		}
		catch(IllegalArgumentException e)
		{
			//obj/param mismatch
			try 
			{
				ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
			} 
			catch (IOException e1)
			{
				if(FullDiskException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				else if(CaptureFileLockedException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
				else
					throw new RuntimeException(e1);
			}
			return;
		}
		catch(IllegalAccessException e)
		{
			//accessibility
			try 
			{
				ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
			} 
			catch (IOException e1)
			{
				if(FullDiskException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				else if(CaptureFileLockedException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
				else
					throw new RuntimeException(e1);
			}
			return;
		}
		catch(InvocationTargetException e)
		{
			//func exception
			try 
			{
				ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
			} 
			catch (IOException e1)
			{
				if(FullDiskException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				else if(CaptureFileLockedException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
				else
					throw new RuntimeException(e1);
			}
			return;
		}
		catch(SecurityException e)
		{
			try 
			{
				ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
			} 
			catch (IOException e1)
			{
				if(FullDiskException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				else if(CaptureFileLockedException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
				else
					throw new RuntimeException(e1);
			}
			return;
		}
		catch(NoSuchMethodException e)
		{
			try 
			{
				ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
			} 
			catch (IOException e1)
			{
				if(FullDiskException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				else if(CaptureFileLockedException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
				else
					throw new RuntimeException(e1);
			}
			return;
		}
		catch(Throwable e)
		{
			try 
			{
				ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
			} 
			catch (IOException e1)
			{
				if(FullDiskException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				else if(CaptureFileLockedException.match(e1))
					GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
				else
					throw new RuntimeException(e1);
			}
			throw e;
		}
		try 
		{
			ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
		}
		catch (IOException e1)
		{
			if(FullDiskException.match(e1))
				GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			else if(CaptureFileLockedException.match(e1))
				GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
			else
				throw new RuntimeException(e1);
		}
	}

	
	public void saveLastApplication(ApplicationImpactDataFile applicationOrigin)
	{
		// Writes a copy of the application under the application library. Its stamps and root file
		// follow saveApplication.
		saveApplication(new LastApplicationImpactDataFile(applicationOrigin, appProperties.getApplicationLibraryPath()));
	}
	
	public void saveRecoveryApplication(ApplicationImpactDataFile application)
	{
		// The recovery folder is deleted and recreated, so it holds only the latest recovery copy.
		// A failed delete is printed and the save goes ahead.
		File folder= new File(appProperties.getRecoveryApplicationFolder());
		if(folder.exists())
		{
			try {
				FileUtils.deleteDirectory(folder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		folder.mkdirs();
		saveApplication(new RecoveryApplicationImpactDataFile(application, appProperties.getRecoveryApplicationFolder()));
	}
	
	/**
	 * Static variant used without a facade instance. The version carries the review software
	 * version only, with no date, and only the analysis nodes are stamped.
	 */
	public static void setAnalyzeLastModificationData(ApplicationNode applicationNode)
	{
		DateTimeInfo currentDate= getCurrentDate();
		InfoVersion currentVersion= new InfoVersion();
		currentVersion.setSoftwareVersion(CaptureReviewInformation.get().getCaptureSoftwareVersion());
		applicationNode.getAnalysisLastModificationDateNode().setValue(currentDate);
		applicationNode.getAnalysisLastModificationVersionNode().setValue(currentVersion);
	}

	private static int getTimeHrOffsetNode()
	{
		// Reads from the static global context, which must exist. The instance field globalContext
		// may be null.
		return DefaultContext.getGlobalContext().getPreferencesNode().getTimeHrOffsetNode().getValue();
	}
	
	private static int getTimeMnOffsetNode()
	{
		return DefaultContext.getGlobalContext().getPreferencesNode().getTimeMnOffsetNode().getValue();
	}

	private static DateTimeInfo getCurrentDate()
	{
		// Shifts the current time by the preference offsets in hours and minutes.
		return ImpactTools.convert(Calendar.getInstance().getTime(), getTimeHrOffsetNode(), getTimeMnOffsetNode());
	}
	
	/**
	 * Creates an application from a wizard. The new root is loaded without binaries and stamped
	 * with the same offset date and version for creation and last modification. Its recording
	 * destination is set to the application folder's path relative to the application library, and
	 * a matching folder is created under the inspection library. For example, a library at /lib
	 * and an application under /lib/a/b give "a/b".
	 */
	public IImpactDataFile createApplicationFromWizard(WizardImpactDataFile wizard, File dstFolder)
	{
		try
		{
			ApplicationImpactDataFile newApp= wizard.createApplicationImpactData(dstFolder);
			Impact modelImpact= ModelImpactFileHelper.getSingleton().loadNoBinaries(Impact.class, newApp.getRootFile());
			DateTimeInfo currentDate= getCurrentDate();
			InfoVersion currentVersion= new InfoVersion();
			currentVersion.setSoftwareVersion(GekkoUtil.getApplication().getAppProperties().getSoftwareVersion());
			currentVersion.setSoftwareDate(GekkoUtil.getApplication().getAppProperties().getSoftwareDate());
			modelImpact.setCreationDate(currentDate);
			modelImpact.setCreationVersion(currentVersion);
			modelImpact.setLastModificationDate(currentDate);
			modelImpact.setLastModificationVersion(currentVersion);
			modelImpact.setInfoVersion(currentVersion);
			// Relative path from the application library to the new application's folder
			Path appLibraryPath= Paths.get(GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath());
			Path appPath= newApp.getRootFolder().getParentFile().getAbsoluteFile().toPath();
			Path appLibraryPathToAppPath= appLibraryPath.relativize(appPath);
			createInspectionDestinationFolder(appLibraryPathToAppPath);
			modelImpact.getReglage().getJobDetails().getJobRecording().setDestination(appLibraryPathToAppPath.toString());
			modelImpact.getReglage().getJobDetails().getJobRecording().setInspectionFileName(newApp.getName());
			save(newApp.getRootFile().getAbsoluteFile(), modelImpact, Impact.class);
			return newApp;
		}
		catch(IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void saveApplication(AImpactDataFile<?> impactDataFile)
	{
		saveApplication(impactDataFile, false);
	}
	
	/**
	 * The data file is saved first. On a full disk a warning panel is shown, but the dates are
	 * still stamped and the root file written; any other IOException becomes a RuntimeException.
	 */
	private void saveApplication(AImpactDataFile<?> impactDataFile, boolean noTimeOffset)
	{
		try
		{
			impactDataFile.save();
		}
		catch(IOException e)
		{
			if(FullDiskException.match(e))
			{
				GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			}
			else
			{
				throw new RuntimeException(e);
			}
		}
		setApplicationLastModificationData(noTimeOffset);
		saveRootFile(impactDataFile.getRootFile().getAbsoluteFile());
	}
	
	
	/**
	 * The copy counts as a new application, so creation and modification data are both reset
	 * before its root file is written.
	 */
	public IImpactDataFile saveApplicationAs(ApplicationImpactDataFile impactDataFile, File destination)
	{
		final AImpactDataFile<?> impactDataFileDst;
		try {
			impactDataFileDst= impactDataFile.saveAs(destination.getAbsolutePath());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		setApplicationCreationData();
		setApplicationLastModificationData(false);
		save(impactDataFileDst.getRootFile().getAbsoluteFile(), getImpactNode().getValue(), Impact.class);
		return impactDataFileDst;
	}
	
	/**
	 * The data files are not rewritten while the review view is active. An IOException is held
	 * back until the root, analysis and job-details files have been written, and is then rethrown
	 * as FullDiskException, CaptureFileLockedException or RuntimeException.
	 */
	@Override
	public void saveInspection(InspectionImpactDataFile inspectionDataFile, boolean saveAnalyzisFiles) throws CaptureFileLockedException, FullDiskException
	{
		IOException exception= null;
		try
		{
			if(!RelectureViewProvider.getSingleton().getUtilities().isActive())
				inspectionDataFile.save();
		}
		catch(IOException e)
		{
			exception= e;
		}
		saveInspectionModel(inspectionDataFile);
		if(saveAnalyzisFiles)
			saveAnalyzisModel(inspectionDataFile);
		saveReportJobDetails(inspectionDataFile);
		if(exception != null)
		{
			if(FullDiskException.match(exception))
				throw new FullDiskException(exception);
			else if(CaptureFileLockedException.match(exception))
				throw new CaptureFileLockedException(exception);
			else
				throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Unlike saveInspection, the job details are written only when saveAnalyzisFiles is set. On a
	 * full disk a panel is shown and the original file is returned instead of the copy.
	 */
	@Override
	public IImpactDataFile saveInspectionAs(InspectionImpactDataFile impactDataFile, File destination, boolean saveAnalyzisFiles)
	{
		InspectionImpactDataFile impactDataFileDst;
		try {
			impactDataFileDst = (InspectionImpactDataFile)impactDataFile.saveAs(destination.getAbsolutePath());
			saveInspectionModel(impactDataFileDst);
			if(saveAnalyzisFiles == true)
			{
				saveAnalyzisModel(impactDataFileDst);
				saveReportJobDetails(impactDataFileDst);
			}
		} catch (IOException e) {
			if(FullDiskException.match(e))
			{
				GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				return impactDataFile;
			}
			else
			{
				throw new RuntimeException(e);
			}
		}
		return impactDataFileDst;
	}


	private void saveInspectionModel(InspectionImpactDataFile inspectionDataFile)
	{
		// The root file of an inspection is written only once. An existing root is never rewritten
		// here, and a new one gets creation data and a cleared modification record.
		if(!inspectionDataFile.getRootFile().exists())
		{
			setInspectionCreationData();
			setInspectionLastModificationData();
			saveRootFile(inspectionDataFile.getRootFile().getAbsoluteFile());
		}
	}
	
	private void saveAnalyzisModel(InspectionImpactDataFile inspectionDataFile)
	{
		// Without an application model, no analysis file is written and the analysis dates are
		// left as they are.
		if(getImpactNode().getApplicationNode().getValue() != null)
		{
			setAnalyzeLastModificationData();
			save(inspectionDataFile.getAnalyzeFile(), getImpactNode().getApplicationNode().getValue(), Application.class);
		}
	}
	
	private void saveReportJobDetails(InspectionImpactDataFile inspectionDataFile)
	{
		// Only the report job details are written, and only when they are set.
		if(getImpactNode().getReglageNode().getReportJobDetailsNode().getValue() != null)
		{
			save(inspectionDataFile.getJobDetailsFile(), getImpactNode().getReglageNode().getReportJobDetailsNode().getValue(), JobDetails.class);
		}
	}

	private void createInspectionDestinationFolder(Path relativePath) throws IOException
	{
		final Path rootPath= Paths.get(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath());
		// Files.createDirectories also creates any missing parent folders; an existing folder is
		// left untouched.
		final Path absolutePath= rootPath.resolve(relativePath);
		File dir= absolutePath.toFile();
		if(!dir.exists())
		{
			Files.createDirectories(absolutePath);
		}
	}
}
