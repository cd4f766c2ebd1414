/*
 * Holds one row of construction-level data as a mutable bean: ids and day counts as ints,
 * descriptive text and start_date as Strings, and an enable flag. Nothing is validated or derived.
 * Each value is whatever a setter or same-package code last stored, and toString renders all
 * thirteen fields.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

public class ConstructionLevel {
    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * directly and skip the setters. Ints start at 0 and Strings at null until set, so a 0 id
     * cannot be told apart from an unset one.
     */
    int construction_id, workcatg_id, work_desc_id, timeline, cumu_timeline, cnstrn_level_id,
            construction_level_status;
    String catg_desc;

    String work_desc;
    /**
     * start_date is kept as text and never parsed, so its format is whatever was stored.
     */
    String construction_levels,start_date;
    /**
     * status is a String held apart from the int construction_level_status, and no code here keeps
     * the two in step.
     */
    String status;
    /**
     * The field and its accessor share the name isEnable, which Java allows because fields and
     * methods use separate namespaces. The matching setter is setEnable.
     */
    boolean isEnable;

    @Override
    public String toString() {
        // Null Strings print inside quotes, as in catg_desc='null', while ints print bare, so an
        // unset id shows as 0.
        return "ConstructionLevel{" +
                "construction_id=" + construction_id +
                ", workcatg_id=" + workcatg_id +
                ", work_desc_id=" + work_desc_id +
                ", timeline=" + timeline +
                ", cumu_timeline=" + cumu_timeline +
                ", cnstrn_level_id=" + cnstrn_level_id +
                ", construction_level_status=" + construction_level_status +
                ", catg_desc='" + catg_desc + '\'' +
                ", work_desc='" + work_desc + '\'' +
                ", construction_levels='" + construction_levels + '\'' +
                ", start_date='" + start_date + '\'' +
                ", status='" + status + '\'' +
                ", isEnable=" + isEnable +
                '}';
    }

    public int getConstruction_level_status() {
        return construction_level_status;
    }

    public void setConstruction_level_status(int construction_level_status) {
        this.construction_level_status = construction_level_status;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public int getConstruction_id() {
        return construction_id;
    }

    public void setConstruction_id(int construction_id) {
        this.construction_id = construction_id;
    }

    public int getWorkcatg_id() {
        return workcatg_id;
    }

    public void setWorkcatg_id(int workcatg_id) {
        this.workcatg_id = workcatg_id;
    }

    public int getWork_desc_id() {
        return work_desc_id;
    }

    public void setWork_desc_id(int work_desc_id) {
        this.work_desc_id = work_desc_id;
    }

    public int getTimeline() {
        return timeline;
    }

    public void setTimeline(int timeline) {
        this.timeline = timeline;
    }

    public int getCumu_timeline() {
        return cumu_timeline;
    }

    public void setCumu_timeline(int cumu_timeline) {
        this.cumu_timeline = cumu_timeline;
    }

    public int getCnstrn_level_id() {
        return cnstrn_level_id;
    }

    public void setCnstrn_level_id(int cnstrn_level_id) {
        this.cnstrn_level_id = cnstrn_level_id;
    }

    public String getCatg_desc() {
        return catg_desc;
    }

    public void setCatg_desc(String catg_desc) {
        this.catg_desc = catg_desc;
    }

    public String getWork_desc() {
        return work_desc;
    }

    public void setWork_desc(String work_desc) {
        this.work_desc = work_desc;
    }

    public String getConstruction_levels() {
        return construction_levels;
    }

    public void setConstruction_levels(String construction_levels) {
        this.construction_levels = construction_levels;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
