/*
 * Collects the values recorded for one inspection of a construction level: long ids and status
 * codes, plus Strings for dates, amounts, remarks, coordinates, audit fields and project keys. It
 * is a plain bean with private fields and paired getters and setters. There are no constructor
 * arguments, no validation and no derived values, so every field keeps its default until set.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

public class InspectionDetail {
    /**
     * These three fields are longs, so an unset value reads as 0 and cannot be told apart from a
     * stored 0.
     */
    private long construction_level_id,curr_inspn_stage,record_status;
    /**
     * Amounts, dates and coordinates are Strings with no parsing or range check, so each returns
     * exactly the text set. A latitude set as "20.5" reads back as that same string.
     */
    private String const_level_status,inspection_date,amount_expended,delay_reason_id,remarks,
        created_on,created_by,modified_on,modified_by,finyr_id,project_id,school_longitude,
            amountWithdrawn,school_latitude,work_id,constructionFundWithdrawnValue;

    /**
     * constructionFundWithdrawnValue, amountWithdrawn and amount_expended are three separate
     * fields. No method here derives one from another or keeps them in step.
     */
    public String getConstructionFundWithdrawnValue() {
        return constructionFundWithdrawnValue;
    }

    public void setConstructionFundWithdrawnValue(String constructionFundWithdrawnValue) {
        this.constructionFundWithdrawnValue = constructionFundWithdrawnValue;
    }

    public String getFinyr_id() {
        return finyr_id;
    }

    public void setFinyr_id(String finyr_id) {
        this.finyr_id = finyr_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public long getConstruction_level_id() {
        return construction_level_id;
    }

    public void setConstruction_level_id(long construction_level_id) {
        this.construction_level_id = construction_level_id;
    }

    public String getInspection_date() {
        return inspection_date;
    }

    public void setInspection_date(String inspection_date) {
        this.inspection_date = inspection_date;
    }

    public String getAmount_expended() {
        return amount_expended;
    }

    public void setAmount_expended(String amount_expended) {
        this.amount_expended = amount_expended;
    }

    public String getDelay_reason_id() {
        return delay_reason_id;
    }

    public void setDelay_reason_id(String delay_reason_id) {
        this.delay_reason_id = delay_reason_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * const_level_status is a String while record_status and curr_inspn_stage are longs, so
     * status-like values use different types within this one class.
     */
    public String getConst_level_status() {
        return const_level_status;
    }

    public void setConst_level_status(String const_level_status) {
        this.const_level_status = const_level_status;
    }

    public long getRecord_status() {
        return record_status;
    }

    public void setRecord_status(long record_status) {
        this.record_status = record_status;
    }

    public long getCurr_inspn_stage() {
        return curr_inspn_stage;
    }

    public void setCurr_inspn_stage(long curr_inspn_stage) {
        this.curr_inspn_stage = curr_inspn_stage;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getModified_on() {
        return modified_on;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    /**
     * Longitude and latitude are separate Strings, and setting one leaves the other untouched, so
     * both must be set to record a position.
     */
    public String getSchool_longitude() {
        return school_longitude;
    }

    public void setSchool_longitude(String school_longitude) {
        this.school_longitude = school_longitude;
    }

    public String getAmountWithdrawn() {
        return amountWithdrawn;
    }

    public void setAmountWithdrawn(String amountWithdrawn) {
        this.amountWithdrawn = amountWithdrawn;
    }

    public String getSchool_latitude() {
        return school_latitude;
    }

    public void setSchool_latitude(String school_latitude) {
        this.school_latitude = school_latitude;
    }
}
