/*
 * Holds a withdrawn total, a balance and the last inspection date. The two amounts are floats set
 * independently, and a float keeps about seven significant digits, so 16777217 is stored as
 * 16777216.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

public class InspectionDetails {
    float totalWithdrawnAmount, balanceAmount;
    String lastInspectionDate;

    public float getTotalWithdrawnAmount() {
        return totalWithdrawnAmount;
    }

    public void setTotalWithdrawnAmount(float totalWithdrawnAmount) {
        this.totalWithdrawnAmount = totalWithdrawnAmount;
    }

    public float getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(float balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getLastInspectionDate() {
        return lastInspectionDate;
    }

    public void setLastInspectionDate(String lastInspectionDate) {
        this.lastInspectionDate = lastInspectionDate;
    }
}
