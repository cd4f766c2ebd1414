/*
 * Carries one delayed project's record in twenty String fields, from ids and amounts to planned
 * dates and day counts, and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the fields into a Parcel in a fixed order. CREATOR rebuilds an object by calling the
 * protected Parcel constructor, which reads the fields back in that same order. The public
 * no-argument constructor and setters build instances directly, and toString lists the fields for
 * logging.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DelayedProjectsModel implements Parcelable {

    /**
     * Android looks up this public static final field named CREATOR to unparcel the class.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of the given size with every slot null.
     */
    public static final Creator<DelayedProjectsModel> CREATOR = new Creator<DelayedProjectsModel>() {
        @Override
        public DelayedProjectsModel createFromParcel(Parcel in) {
            return new DelayedProjectsModel(in);
        }

        @Override
        public DelayedProjectsModel[] newArray(int size) {
            return new DelayedProjectsModel[size];
        }
    };
    /**
     * Every value is held as a String, including amounts such as sanc_amt and counts such as
     * no_days_delayed, so no arithmetic or date handling happens here and values must be parsed
     * before numeric comparison.
     */
    private String scheme_id;
    private String school_id;
    private String work_id;
    private String finyr_id;
    private String no_wrksanc;
    private String unit_cost;
    private String sanc_amt;
    private String record_status;
    private String district_id;
    private String block_id;
    private String project_id;
    private String amount_released;
    private String date_of_receive;
    private String constrn_level_id;
    private String planned_st_date;
    private String planned_end_date;
    private String no_proposed_days;
    private String no_days;
    private String no_days_delayed;
    private String school_name;

    /**
     * Leaves all twenty fields null until setters fill them, for building an object directly
     * rather than from a Parcel.
     */
    public DelayedProjectsModel() {
    }

    @Override
    public String toString() {
        return "DelayedProjectsModel{" +
                "scheme_id='" + scheme_id + '\'' +
                ", school_id='" + school_id + '\'' +
                ", work_id='" + work_id + '\'' +
                ", finyr_id='" + finyr_id + '\'' +
                ", no_wrksanc='" + no_wrksanc + '\'' +
                ", unit_cost='" + unit_cost + '\'' +
                ", sanc_amt='" + sanc_amt + '\'' +
                ", record_status='" + record_status + '\'' +
                ", district_id='" + district_id + '\'' +
                ", block_id='" + block_id + '\'' +
                ", project_id='" + project_id + '\'' +
                ", amount_released='" + amount_released + '\'' +
                ", date_of_receive='" + date_of_receive + '\'' +
                ", constrn_level_id='" + constrn_level_id + '\'' +
                ", planned_st_date='" + planned_st_date + '\'' +
                ", planned_end_date='" + planned_end_date + '\'' +
                ", no_proposed_days='" + no_proposed_days + '\'' +
                ", no_days='" + no_days + '\'' +
                ", no_days_delayed='" + no_days_delayed + '\'' +
                '}';
    }

    /**
     * Parcel data carries no field names, so each readString must sit at the same position as its
     * writeString in writeToParcel: the first read yields scheme_id and the twentieth yields
     * school_name. If the read of work_id were dropped, finyr_id would receive the value written
     * for work_id and every later field would shift by one, leaving school_name holding
     * no_days_delayed's value.
     */
    protected DelayedProjectsModel(Parcel in) {
        scheme_id = in.readString();
        school_id = in.readString();
        work_id = in.readString();
        finyr_id = in.readString();
        no_wrksanc = in.readString();
        unit_cost = in.readString();
        sanc_amt = in.readString();
        record_status = in.readString();
        district_id = in.readString();
        block_id = in.readString();
        project_id = in.readString();
        amount_released = in.readString();
        date_of_receive = in.readString();
        constrn_level_id = in.readString();
        planned_st_date = in.readString();
        planned_end_date = in.readString();
        no_proposed_days = in.readString();
        no_days = in.readString();
        no_days_delayed = in.readString();
        school_name = in.readString();
    }

    /**
     * Writes the twenty fields in exactly the order the Parcel constructor reads them, and flags
     * is not consulted. writeString accepts null and readString returns null for it, so unset
     * fields come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scheme_id);
        dest.writeString(school_id);
        dest.writeString(work_id);
        dest.writeString(finyr_id);
        dest.writeString(no_wrksanc);
        dest.writeString(unit_cost);
        dest.writeString(sanc_amt);
        dest.writeString(record_status);
        dest.writeString(district_id);
        dest.writeString(block_id);
        dest.writeString(project_id);
        dest.writeString(amount_released);
        dest.writeString(date_of_receive);
        dest.writeString(constrn_level_id);
        dest.writeString(planned_st_date);
        dest.writeString(planned_end_date);
        dest.writeString(no_proposed_days);
        dest.writeString(no_days);
        dest.writeString(no_days_delayed);
        dest.writeString(school_name);
    }

    /**
     * Returns 0 because the object holds only Strings and no file descriptors that would need a
     * marshalling flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * school_name is the last value written and read, so a new field appended after it must go at
     * the end of both writeToParcel and the Parcel constructor.
     */
    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getFinyr_id() {
        return finyr_id;
    }

    public void setFinyr_id(String finyr_id) {
        this.finyr_id = finyr_id;
    }

    public String getNo_wrksanc() {
        return no_wrksanc;
    }

    public void setNo_wrksanc(String no_wrksanc) {
        this.no_wrksanc = no_wrksanc;
    }

    public String getUnit_cost() {
        return unit_cost;
    }

    public void setUnit_cost(String unit_cost) {
        this.unit_cost = unit_cost;
    }

    public String getSanc_amt() {
        return sanc_amt;
    }

    public void setSanc_amt(String sanc_amt) {
        this.sanc_amt = sanc_amt;
    }

    public String getRecord_status() {
        return record_status;
    }

    public void setRecord_status(String record_status) {
        this.record_status = record_status;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getAmount_released() {
        return amount_released;
    }

    public void setAmount_released(String amount_released) {
        this.amount_released = amount_released;
    }

    public String getDate_of_receive() {
        return date_of_receive;
    }

    public void setDate_of_receive(String date_of_receive) {
        this.date_of_receive = date_of_receive;
    }

    /**
     * constrn_level_id is a String here but an int in ProjectBaseLine, so moving it between the
     * two needs Integer.parseInt or String.valueOf.
     */
    public String getConstrn_level_id() {
        return constrn_level_id;
    }

    public void setConstrn_level_id(String constrn_level_id) {
        this.constrn_level_id = constrn_level_id;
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

    public String getNo_proposed_days() {
        return no_proposed_days;
    }

    public void setNo_proposed_days(String no_proposed_days) {
        this.no_proposed_days = no_proposed_days;
    }

    public String getNo_days() {
        return no_days;
    }

    public void setNo_days(String no_days) {
        this.no_days = no_days;
    }

    /**
     * no_days_delayed changes only through this setter or the Parcel constructor. Nothing here
     * computes it from no_days or no_proposed_days, so the three values are only as consistent as
     * what was stored.
     */
    public String getNo_days_delayed() {
        return no_days_delayed;
    }

    public void setNo_days_delayed(String no_days_delayed) {
        this.no_days_delayed = no_days_delayed;
    }
}
