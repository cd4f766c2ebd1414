/*
 * Callback that hands a delayed project item over for inspection.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.utils;

import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayedProjectsModel;

public interface DelayedProjectListner {
    void onDelayedProjectInsepction(DelayedProjectsModel model);
}
