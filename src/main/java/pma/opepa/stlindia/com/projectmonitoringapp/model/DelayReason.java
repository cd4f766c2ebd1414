/*
 * Holds one delay reason as an id and its text, both Strings, so the id stays text and a numeric
 * comparison needs parsing first.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.model;

public class DelayReason {
    String delay_reason_id, delay_reason;

    public String getDelay_reason_id() {
        return delay_reason_id;
    }

    public void setDelay_reason_id(String delay_reason_id) {
        this.delay_reason_id = delay_reason_id;
    }

    public String getDelay_reason() {
        return delay_reason;
    }

    public void setDelay_reason(String delay_reason) {
        this.delay_reason = delay_reason;
    }
}
