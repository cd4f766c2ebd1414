package pma.opepa.stlindia.com.projectmonitoringapp.model;

/**
 * Both values are kept as strings, including the level id.
 */
public class ConstructionLevelModel {

    String constructionLevel;
    /**
     * The accessors for this field are getGetConstructionLevelId and setGetConstructionLevelId.
     * Renaming either one changes the property name that bean-style tools see.
     */
    String getConstructionLevelId;

    public String getConstructionLevel() {
        return constructionLevel;
    }

    public void setConstructionLevel(String constructionLevel) {
        this.constructionLevel = constructionLevel;
    }

    public String getGetConstructionLevelId() {
        return getConstructionLevelId;
    }

    public void setGetConstructionLevelId(String getConstructionLevelId) {
        this.getConstructionLevelId = getConstructionLevelId;
    }
}
