/*
 * Holds a project's baseline figures: ids and money totals as longs, planned and audit dates as
 * Strings, and the construction level and record status as ints. Every field is private and
 * reached only through its getter and setter, with no validation. Values stay at 0 or null until
 * set, and nothing is computed from the stored totals.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

public class ProjectBaseLine {
    /**
     * Amounts are longs, so they carry whole units only and any fraction must be dropped or scaled
     * before setting. balance_amount is stored as given, not derived from the approved, released
     * and expended totals.
     */
    private long project_id, finyr_id, work_id, scheme_id, constrn_release_amt,
            total_amount_approved, total_amount_released, total_amount_expended, balance_amount,work_description_id;
    /**
     * Dates stay as unparsed text, so nothing checks that planned_st_date comes before
     * planned_end_date.
     */
    private String constrn_release_date, planned_st_date, planned_end_date,
            created_by, created_on, modified_by, modified_on,day_of_receive;
    /**
     * Both are ints here, while record_status is a long in InspectionDetail and a String in
     * DelayedProjectsModel, so moving values between these classes needs a cast or conversion.
     */
    private int constrn_level_id, record_status;

    /**
     * day_of_receive is text set only through this setter and kept apart from
     * constrn_release_date.
     */
    public String getDay_of_receive() {
        return day_of_receive;
    }

    public void setDay_of_receive(String day_of_receive) {
        this.day_of_receive = day_of_receive;
    }

    public long getWork_description_id() {
        return work_description_id;
    }

    public void setWork_description_id(long work_description_id) {
        this.work_description_id = work_description_id;
    }

    public long getProject_id() {
        return project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getFinyr_id() {
        return finyr_id;
    }

    public void setFinyr_id(long finyr_id) {
        this.finyr_id = finyr_id;
    }

    public long getWork_id() {
        return work_id;
    }

    public void setWork_id(long work_id) {
        this.work_id = work_id;
    }

    public long getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(long scheme_id) {
        this.scheme_id = scheme_id;
    }

    public int getConstrn_level_id() {
        return constrn_level_id;
    }

    public void setConstrn_level_id(int constrn_level_id) {
        this.constrn_level_id = constrn_level_id;
    }

    public String getConstrn_release_date() {
        return constrn_release_date;
    }

    public void setConstrn_release_date(String constrn_release_date) {
        this.constrn_release_date = constrn_release_date;
    }

    /**
     * constrn_release_amt is a single release amount kept apart from total_amount_released, and
     * setting one leaves the other unchanged.
     */
    public long getConstrn_release_amt() {
        return constrn_release_amt;
    }

    public void setConstrn_release_amt(long constrn_release_amt) {
        this.constrn_release_amt = constrn_release_amt;
    }

    public String getPlanned_st_date() {
        return planned_st_date;
    }

    public void setPlanned_st_date(String planned_st_date) {
        this.planned_st_date = planned_st_date;
    }

    public String getPlanned_end_date() {
        return planned_end_date;
    }

    public void setPlanned_end_date(String planned_end_date) {
        this.planned_end_date = planned_end_date;
    }

    public long getTotal_amount_approved() {
        return total_amount_approved;
    }

    public void setTotal_amount_approved(long total_amount_approved) {
        this.total_amount_approved = total_amount_approved;
    }

    public long getTotal_amount_released() {
        return total_amount_released;
    }

    public void setTotal_amount_released(long total_amount_released) {
        this.total_amount_released = total_amount_released;
    }

    public long getTotal_amount_expended() {
        return total_amount_expended;
    }

    public void setTotal_amount_expended(long total_amount_expended) {
        this.total_amount_expended = total_amount_expended;
    }

    public long getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(long balance_amount) {
        this.balance_amount = balance_amount;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getModified_on() {
        return modified_on;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
    }

    public int getRecord_status() {
        return record_status;
    }

    public void setRecord_status(int record_status) {
        this.record_status = record_status;
    }
}
