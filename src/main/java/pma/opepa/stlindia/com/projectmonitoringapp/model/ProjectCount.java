/*
 * Holds four project counts as Strings, with a toString for logging. No method checks that
 * projects_started, projects_not_started and projects_completed add up to total_projects.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

public class ProjectCount {
    /**
     * Summing or comparing the counts needs parsing first: Integer.parseInt("12") gives 12, while
     * null or non-numeric text makes it throw NumberFormatException.
     */
    private String total_projects, projects_started, projects_not_started, projects_completed;

    @Override
    public String toString() {
        // Values print without quotes, so a null count shows as bare null.
        return "ProjectCount{" +
                "total_projects=" + total_projects +
                ", projects_started=" + projects_started +
                ", projects_not_started=" + projects_not_started +
                ", projects_completed=" + projects_completed +
                '}';
    }

    public String getTotal_projects() {
        return total_projects;
    }

    public void setTotal_projects(String total_projects) {
        this.total_projects = total_projects;
    }

    public String getProjects_started() {
        return projects_started;
    }

    public void setProjects_started(String projects_started) {
        this.projects_started = projects_started;
    }

    public String getProjects_not_started() {
        return projects_not_started;
    }

    public void setProjects_not_started(String projects_not_started) {
        this.projects_not_started = projects_not_started;
    }

    public String getProjects_completed() {
        return projects_completed;
    }

    public void setProjects_completed(String projects_completed) {
        this.projects_completed = projects_completed;
    }
}
