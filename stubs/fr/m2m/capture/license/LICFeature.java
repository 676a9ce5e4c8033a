// Stand-in for the licence server and its SDK (fr.m2m.capture.license): features a licence can grant.
package fr.m2m.capture.license;

public enum LICFeature {
	LICF_ATFM, LICF_Acquisition_FMC, LICF_Analyze_3D_DataProjection, LICF_Analyze_Advanced, LICF_Analyze_Edition_Cursors_Link, LICF_Analyze_Edition_Indication, LICF_Analyze_Edition_Layout, LICF_Analyze_Edition_Report, LICF_Analyze_Indication_AutoSizing, LICF_Analyze_Report_ExportSave, LICF_Analyze_ScreenShot, LICF_Analyze_Stitching, LICF_Analyze_Toolbar_Gate, LICF_Analyze_View_3D_Usable, LICF_Application_Usable, LICF_Application_Visible, LICF_BartServer_Enabled, LICF_Dev, LICF_Inspection_Usable, LICF_Inspection_Visible, LICF_MultiSalvoes, LICF_Probe_PA_Dual, LICF_Probe_PA_Matrix, LICF_Service_Acquisition_Cleaning, LICF_TFM_128, LICF_TFM_16, LICF_TFM_32, LICF_TFM_64, LICF_View_Service_AVG, LICF_View_Service_AmplitudeUnit, LICF_View_Service_Cursor, LICF_View_Service_DataType, LICF_View_Service_Export, LICF_View_Service_Palette, LICF_View_Service_SignalForm, LICF_View_Service_Skip, LICF_View_Service_TCG, LICF_View_Service_TimeMmTOFD, LICF_Wizard_Usable, LICF_Wizard_Visible
}
