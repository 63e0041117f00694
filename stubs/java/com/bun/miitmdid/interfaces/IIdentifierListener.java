/*
 * Stand-in for the China OAID SDK (MSA, com.bun.miitmdid), which is published on no registry: only the members that
 * com.valderia.core.oaid.MsaIdentifierListener calls. It reports that the device is not supported.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
