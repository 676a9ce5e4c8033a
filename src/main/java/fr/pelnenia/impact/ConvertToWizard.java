/*
 * Converts application data files into wizard data files from the command line. main checks its
 * two arguments, then asks the application file controller for the application files at the source
 * path. If it finds any, each one is written into a new destination folder; if it finds none, the
 * source itself is converted to the destination path as a single file. Each conversion goes
 * through convertAppToWiz, which blocks on the Swing event thread while it sets up properties, the
 * HAL, GekkoUtil and an ImpactModelFacade, and then calls convertToWizard. The static
 * halInitialized flag is shared by all conversions in the process.
 */
package fr.pelnenia.impact;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ITouchscreenCalibrationPropertyNodesProvider;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.LangManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Holds only static members and is abstract, so it is used through main and never instantiated.
 */
public abstract class ConvertToWizard {

	// The shared HAL is initialized by the first conversion only; later conversions reuse it.
	private static boolean halInitialized;

	public static void main(String[] args) {
		// Exactly two arguments are required, source then destination; any other count prints the
		// usage text and converts nothing.
		if (args.length!=2) {
			System.err.println("Bad argument ! { src.capture_app dst.capture_wiz } or { dirSrc/*.capture_app dirDst/ }");
			return;
		}

        File src = new File(args[0]);
        if (!src.exists()) {
        	System.err.println("Source does not exists {" + src.getAbsolutePath() + "}");
        	return;
        }
        // The size of this list chooses the mode: a non-empty list means batch conversion into a
        // folder, and an empty list means the source is treated as one application.
        List<ApplicationImpactDataFile> apps = ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(src);
        if (apps.size() > 0 ) {
        	File dst = new File(args[1]);
        	// Batch mode stops before creating anything when the destination already exists, so it
        	// never writes into an existing folder.
        	if (dst.exists()) {
        		System.err.println("Destination already exists {" + dst.getAbsolutePath() + "}");
            	return;
        	}
        	// Creates the destination folder, with any missing parents, before the loop writes
        	// wizard files into it.
        	dst.mkdirs();
        	for (ApplicationImpactDataFile app : apps) {
        		// The output name is the application name followed by the wizard controller's
        		// default extension; an application named Demo becomes Demo plus that extension
        		// inside dst.
        		File dstWiz = new File(dst, app.getName() + WizardImpactDataFileController.getSingleton().getDefaultExtension());
        		// Each application is converted from its root folder, and failures are caught
        		// inside convertAppToWiz, so the loop goes on to the next application.
        		convertAppToWiz(app.getRootFolder(), dstWiz);
        	}
        }
        else {
        	File dst = new File(args[1]);
        	if (dst.exists()) {
        		// Single-file mode replaces an existing destination by deleting it first, where
        		// batch mode refuses instead.
        		dst.delete();
        	}
        	// getAbsoluteFile makes a bare name such as out.capture_wiz resolve against the
        	// working directory, so it still has a parent; the null check covers a path with no
        	// parent at all.
        	File dstParent = dst.getAbsoluteFile().getParentFile();
        	if (dstParent == null || !dstParent.exists()) {
        		System.err.println("Invalid destination folder  {" + dst.getAbsolutePath() + "}");
            	return;
        	}
        	convertAppToWiz(src, dst);
        }
	}

	/**
	 * Runs one conversion synchronously on the Swing event thread through invokeAndWait, so main
	 * waits for each file before starting the next. An exception thrown inside run reaches the
	 * caller wrapped in InvocationTargetException and is printed here.
	 */
	private static void convertAppToWiz(final File src, final File dst) {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {

				@Override
				public void run() {
					// Needs GEK_APP_HOME. Platform and mux are fixed to the emulator and
					// 64x128 for every conversion.
					final IAppProperties appPropertiesManager = new AppPropertiesManager(new File(System.getenv("GEK_APP_HOME") + "/cfg/application.properties"), false, EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128){

						// Always reports manual mode with the value false; both display overrides
						// below return this one instance, which turns off the firmware FPS and
						// memory info display.
						private final IAutoProperty<Boolean> autoPropertyFalse = new IAutoProperty<Boolean>() {

							@Override
							public boolean isAutoMode() {
								return false;
							}

							@Override
							public Boolean getValue() {
								return false;
							}
							
						};
						
						@Override
						public IAutoProperty<Boolean> showFwFPS() {
							return autoPropertyFalse;
						}

						@Override
						public IAutoProperty<Boolean> showMemoryInfo() {
							return autoPropertyFalse;
						}
						
					};

					// The HAL is fetched on every conversion, but the halInitialized guard below
					// makes only the first conversion initialize it.
					final IHAL hal = CaptureHalApiProvider.getHAL();
					File halRootFile = new File(System.getenv("GEK_APP_HOME"),"HAL");
					if (!halInitialized) {
						hal.initialize(halRootFile, halRootFile, halRootFile, EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128);
						halInitialized = true;
					}
					// GekkoUtil is set up again for each conversion with an application object
					// whose only working method returns these properties.
					GekkoUtil.initialize(new WizardAndApplicationUpdate.WizAndAppApplication(appPropertiesManager));

					
					// The node providers passed here throw UnsupportedOperationException from
					// every method, so if convertToWizard queries any of them, the conversion
					// fails and the exception is printed by the catch below.
					ImpactModelFacade impactModelFacade = new ImpactModelFacade(appPropertiesManager, new LangManager(appPropertiesManager), new HALHelper(hal), hal, createPlatformPropertyNodesProvider(), createAppPropertyNodesProvider(), NodeFactory.getInstance().createExternalNode(ProductType.PT_Capture_Pro));
					ApplicationImpactDataFile appSrc = new ApplicationImpactDataFile(src);
					WizardImpactDataFile wizDst = new WizardImpactDataFile(dst);
					
					// Reads the application at src and writes the wizard at dst.
					impactModelFacade.convertToWizard(appSrc, wizDst);
				}

				// Every method of this provider throws UnsupportedOperationException; it exists
				// only to satisfy the facade constructor.
				private IAppPropertyNodesProvider createAppPropertyNodesProvider() {
					return new IAppPropertyNodesProvider() {
						
						@Override
						public IRONode<Boolean> getDevModeEnabledNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getWindowDecoratedNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getShowUserManagementNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getShowMemoryInfoNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getShowFwFPSNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getShowDebugAppNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getEnableKeyboardShortCutsNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getServiceBatteryEnableNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getRemoteServerEnableNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getSDTServerEnableNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public INode<Integer> getMaxDScanSampleCountNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public INode<Integer> getMaxTCGSampleCountNode() {
							throw new UnsupportedOperationException();
						}
						
						@Override
						public IRONode<Boolean> getIsPCTargetNode() {
							throw new UnsupportedOperationException();
						}
					};
				}

				// Like the application provider, each method throws UnsupportedOperationException.
				private IPlatformPropertyNodesProvider createPlatformPropertyNodesProvider() {
					return new IPlatformPropertyNodesProvider() {

						@Override
						public ITouchscreenCalibrationPropertyNodesProvider getTouchscreenCalibrationPropertyNodesProvider() {
							throw new UnsupportedOperationException();
						}

						@Override
						public IRONode<Boolean> getIsPCTargetNode() {
							throw new UnsupportedOperationException();
						}

						@Override
						public IRONode<Boolean> getHasTouchscreenNode() {
							throw new UnsupportedOperationException();
						}

						@Override
						public IRONode<IHALFirmwareProperties> getCurrentHALFwPropertiesNode() {
							throw new UnsupportedOperationException();
						}

						@Override
						public IRONode<Boolean> getCanSetScreenBritnessNode() {
							throw new UnsupportedOperationException();
						}
					};
				}
				
			});
		} catch (InvocationTargetException | InterruptedException e) {
			// Failures are printed and swallowed, so main reports no error status for a failed
			// conversion.
			e.printStackTrace();
		}
	}

}
