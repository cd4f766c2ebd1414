/*
 * Carries one project between screens as a Parcelable. It is built with the no-argument
 * constructor and filled through setters, or rebuilt from a Parcel by CREATOR. writeToParcel and
 * the Parcel constructor must stay in step: 19 strings, then one double, three ints and one float,
 * in the same order. A field added to one side and not the other shifts every later read. Ids and
 * amounts stay as strings, while balance_amount and current_inspection are numeric.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One project card, filled by DataBaseHelper.getConstructionLevelBySchoolId and handed to the
 * start and inspection screens as EXTRA_PROJECT. Ids and amounts are strings as the cursor gives
 * them; balance_amount and current_inspection come from the project's baseline.
 */
public class ProjectListModel implements Parcelable {

    /**
     * Android rebuilds the object through a static field that must be named CREATOR, for example
     * when getParcelableExtra reads EXTRA_PROJECT.
     */
    public static final Creator<ProjectListModel> CREATOR = new Creator<ProjectListModel>() {
        @Override
        public ProjectListModel createFromParcel(Parcel in) {
            return new ProjectListModel(in);
        }

        @Override
        public ProjectListModel[] newArray(int size) {
            // Returns an array of the given size with every slot null; the Parcel code fills it.
            return new ProjectListModel[size];
        }
    };

    /**
     * Any of these may be null, since Parcel.writeString writes null and readString returns it.
     */
    private String schemeId, schoolId, schoolName, workId, finacialYearID, no_wrksanc, sanc_amt,
            block, district, projectId, dateOfRecieve, scheme, year, catDesc, category, workCatId,
            workDescId, workDesc, amount;
    private double unit_cost;
    private int blockId, districtId, current_inspection;
    private float balance_amount;

    /**
     * Used when building a project field by field with the setters; unset strings stay null and
     * the numbers stay 0.
     */
    public ProjectListModel() {
    }

    /**
     * Reads back in the order writeToParcel writes.
     */
    protected ProjectListModel(Parcel in) {
        // The reads match writeToParcel one for one in type and position; a Parcel has no field
        // names, so position alone decides which value lands where.
        schemeId = in.readString();
        schoolId = in.readString();
        schoolName = in.readString();
        workId = in.readString();
        finacialYearID = in.readString();
        no_wrksanc = in.readString();
        sanc_amt = in.readString();
        block = in.readString();
        district = in.readString();
        projectId = in.readString();
        dateOfRecieve = in.readString();
        scheme = in.readString();
        year = in.readString();
        catDesc = in.readString();
        category = in.readString();
        workCatId = in.readString();
        workDescId = in.readString();
        workDesc = in.readString();
        amount = in.readString();
        // The primitives follow all the strings; unit_cost is read as a double and balance_amount
        // as a float, exactly as they were written.
        unit_cost = in.readDouble();
        blockId = in.readInt();
        districtId = in.readInt();
        current_inspection = in.readInt();
        balance_amount = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order that the Parcel constructor reads; moving or retyping any line here
        // needs the same change there.
        dest.writeString(schemeId);
        dest.writeString(schoolId);
        dest.writeString(schoolName);
        dest.writeString(workId);
        dest.writeString(finacialYearID);
        dest.writeString(no_wrksanc);
        dest.writeString(sanc_amt);
        dest.writeString(block);
        dest.writeString(district);
        dest.writeString(projectId);
        dest.writeString(dateOfRecieve);
        dest.writeString(scheme);
        dest.writeString(year);
        dest.writeString(catDesc);
        dest.writeString(category);
        dest.writeString(workCatId);
        dest.writeString(workDescId);
        dest.writeString(workDesc);
        dest.writeString(amount);
        // readDouble and readFloat must meet writeDouble and writeFloat, because their widths
        // differ and a mismatch would misalign everything after.
        dest.writeDouble(unit_cost);
        dest.writeInt(blockId);
        dest.writeInt(districtId);
        dest.writeInt(current_inspection);
        dest.writeFloat(balance_amount);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getFinacialYearID() {
        return finacialYearID;
    }

    public void setFinacialYearID(String finacialYearID) {
        this.finacialYearID = finacialYearID;
    }

    public void setNo_wrksanc(String no_wrksanc) {
        this.no_wrksanc = no_wrksanc;
    }

    public void setUnit_cost(double unit_cost) {
        this.unit_cost = unit_cost;
    }

    public String getSanc_amt() {
        return sanc_amt;
    }

    public void setSanc_amt(String sanc_amt) {
        this.sanc_amt = sanc_amt;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDateOfRecieve() {
        return dateOfRecieve;
    }

    public void setDateOfRecieve(String dateOfRecieve) {
        this.dateOfRecieve = dateOfRecieve;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setCatDesc(String catDesc) {
        this.catDesc = catDesc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getWorkCatId() {
        return workCatId;
    }

    public void setWorkCatId(String workCatId) {
        this.workCatId = workCatId;
    }

    public String getWorkDescId() {
        return workDescId;
    }

    public void setWorkDescId(String workDescId) {
        this.workDescId = workDescId;
    }

    public String getWorkDesc() {
        return workDesc;
    }

    public void setWorkDesc(String workDesc) {
        this.workDesc = workDesc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Taken from the project's baseline and kept as a float through the parcel.
     */
    public float getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(float balance_amount) {
        this.balance_amount = balance_amount;
    }

    /**
     * Taken from the project's baseline and carried through the parcel as an int.
     */
    public int getCurrent_inspection() {
        return current_inspection;
    }

    public void setCurrent_inspection(int current_inspection) {
        this.current_inspection = current_inspection;
    }
}
