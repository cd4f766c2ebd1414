package pma.opepa.stlindia.com.projectmonitoringapp.model;

/**
 * The login request. LoginActivity creates one but sends its body as a JsonObject of userId and
 * passWord.
 */
public class LoginRequest {
}
