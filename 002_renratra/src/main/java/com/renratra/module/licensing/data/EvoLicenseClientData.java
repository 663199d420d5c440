/*
 * Final subclass of EvoLicenseClient that adds no members of its own.
 */
package com.renratra.module.licensing.data;

import com.renratra.module.licensing.data.inner.EvoLicenseClient;

public final class EvoLicenseClientData extends EvoLicenseClient {

}
