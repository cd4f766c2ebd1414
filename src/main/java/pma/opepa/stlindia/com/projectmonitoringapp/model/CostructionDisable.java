/*
 * Carries a construction level's text, its int id and two further values as Strings, with plain
 * getters and setters and no checks.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

public class CostructionDisable {
    /**
     * curr_inspn_stage is a String here but a long in InspectionDetail, so copying it between the
     * two classes needs a conversion.
     */
    String construction_level,curr_inspn_stage,const_level_status;
    int construction_level_id;

    public String getConstruction_level() {
        return construction_level;
    }

    public void setConstruction_level(String construction_level) {
        this.construction_level = construction_level;
    }

    public String getCurr_inspn_stage() {
        return curr_inspn_stage;
    }

    public void setCurr_inspn_stage(String curr_inspn_stage) {
        this.curr_inspn_stage = curr_inspn_stage;
    }

    public String getConst_level_status() {
        return const_level_status;
    }

    public void setConst_level_status(String const_level_status) {
        this.const_level_status = const_level_status;
    }

    public int getConstruction_level_id() {
        return construction_level_id;
    }

    public void setConstruction_level_id(int construction_level_id) {
        this.construction_level_id = construction_level_id;
    }
}
