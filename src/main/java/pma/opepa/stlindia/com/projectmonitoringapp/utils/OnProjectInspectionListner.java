/*
 * Callback that hands a chosen project list item over for inspection.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.utils;

import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;

public interface OnProjectInspectionListner {
    void onProjectINspect(ProjectListModel model);
}
