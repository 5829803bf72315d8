// Stand-in for the SignDate calendar widget (com.lida.signdate), which no registry here serves.
package com.lida.signdate;

/** Told when today shows as signed. */
public interface OnSignedSuccess {
    default void OnSignedSuccess() {
    }
}
