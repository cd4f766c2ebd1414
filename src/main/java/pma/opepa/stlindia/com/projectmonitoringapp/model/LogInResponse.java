package pma.opepa.stlindia.com.projectmonitoringapp.model;

/**
 * The server's answer to login, read by Gson: status 1 with the user, or status 0.
 */
public class LogInResponse {

    private int status;
    private User user;

    public int getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    /**
     * The logged-in user. block_fname and block_lname name the block the user works for.
     */
    public static class User {

        private String user_id, email, block_fname, block_lname, first_name, last_name, mobile;
        private long location_id;

        public String getUser_id() {
            return user_id;
        }

        public String getEmail() {
            return email;
        }

        public String getBlock_fname() {
            return block_fname;
        }

        public String getBlock_lname() {
            return block_lname;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getMobile() {
            return mobile;
        }

        public long getLocation_id() {
            return location_id;
        }
    }
}
