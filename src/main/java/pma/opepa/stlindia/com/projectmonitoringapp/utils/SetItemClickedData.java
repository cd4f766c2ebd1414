package pma.opepa.stlindia.com.projectmonitoringapp.utils;

public interface SetItemClickedData {
    /**
     * fromDate and toDate are ints, so callers must pass dates in an integer form.
     */
    void onClickLevel(String id,int level,int location,int fromDate,int toDate);
}
