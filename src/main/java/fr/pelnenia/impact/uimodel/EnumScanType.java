/*
 * JAXB enum of twenty view kinds, UNDEFINED first; XML holds constant names, so renaming one
 * breaks reading XML written before.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumScanType")
@XmlEnum
public enum EnumScanType {

	UNDEFINED,
	A_SCAN,
	B_SCAN,
	B_SCAN_INC,
	B_SCAN_MECA,
	C_SCAN,
	C_SCAN_CUMUL,
	C_SCAN_PROFILE,
	C_SCAN_TIR_FIXE,
	D_SCAN,
	D_SCAN_CUMUL,
	E_SCAN,
	S_SCAN,
	TOP_VIEW,
	ECHO_H,
	ECHO_V,
	ECHO_PROFILE,
	FFT_SCAN,
	FTP_SCAN,
	VIEW_3_D;
}
