/*
 * Pairs a construction level's text with its id, both as Strings, so any numeric use of
 * constructionLevelId needs parsing, unlike the int cnstrn_level_id in ConstructionLevel.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

public class ConstructionLevelModel {

    String constructionLevel;
    String constructionLevelId;

    public String getConstructionLevel() {
        return constructionLevel;
    }

    public void setConstructionLevel(String constructionLevel) {
        this.constructionLevel = constructionLevel;
    }

    public String getConstructionLevelId() {
        return constructionLevelId;
    }

    public void setConstructionLevelId(String constructionLevelId) {
        this.constructionLevelId = constructionLevelId;
    }
}
