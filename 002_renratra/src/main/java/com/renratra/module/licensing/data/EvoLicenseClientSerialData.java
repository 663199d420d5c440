/*
 * Final subclass of EvoLicenseClientSerial that adds no members of its own.
 */
package com.renratra.module.licensing.data;

import com.renratra.module.licensing.data.inner.EvoLicenseClientSerial;

public final class EvoLicenseClientSerialData extends EvoLicenseClientSerial {
	
}
