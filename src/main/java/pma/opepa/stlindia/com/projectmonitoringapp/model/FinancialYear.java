package pma.opepa.stlindia.com.projectmonitoringapp.model;

/**
 * One row of master_fisyr: the year's id and its description, such as "2019-20".
 */
public class FinancialYear {

    private long year_id;
    private String year_desc;

    public long getYear_id() {
        return year_id;
    }

    public void setYear_id(long year_id) {
        this.year_id = year_id;
    }

    public String getYear_desc() {
        return year_desc;
    }

    public void setYear_desc(String year_desc) {
        this.year_desc = year_desc;
    }
}
