/*
 * Argument-less callback an implementer runs once data loading finishes.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.utils;

public interface OnDataLoaded {
    void onDataLoad();
}
