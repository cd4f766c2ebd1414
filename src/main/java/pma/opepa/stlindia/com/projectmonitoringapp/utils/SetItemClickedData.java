package pma.opepa.stlindia.com.projectmonitoringapp.utils;

public interface SetItemClickedData {
    /**
     * Called with the construction level that was tapped and its position in the list.
     */
    void onClickLevel(String levelName,int workCatId,int workDescId,int constructionId,int position);
}
