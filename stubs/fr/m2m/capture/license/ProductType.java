// Stand-in for the licence server and its SDK (fr.m2m.capture.license): products a licence can name.
package fr.m2m.capture.license;

public enum ProductType {
	PT_Undefined, PT_Capture_Pro, PT_Capture_Desktop, PT_Capture_Companion, PT_Capture_Viewer, PT_Gekko_32x128,
	PT_Gekko_64x128, PT_Gekko_64x64, PT_Gekko_64x64_RevC, PT_Mantis_Adept, PT_Mantis_Basic, PT_Mantis_Master,
	PT_Mantis_RemoteOnly
}
