// Stand-in for the MSA/MIIT device-identifier SDK (com.bun.miitmdid), which no registry here serves.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
