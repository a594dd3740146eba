package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's listener: told once the ids are known.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
