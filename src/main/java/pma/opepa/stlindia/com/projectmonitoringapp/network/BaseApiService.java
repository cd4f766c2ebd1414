/*
 * Declares the Retrofit calls for the login endpoints; each is a POST whose relative path Retrofit
 * resolves against the client's base URL.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.network;

import com.google.gson.JsonObject;

import pma.opepa.stlindia.com.projectmonitoringapp.model.LogInResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BaseApiService {

    /**
     * Only the HTTP status can be used here, since the response body is typed Void.
     */
    @POST("login/checkUser")
    Call<Void> LogInResponseCall(@Body JsonObject jsonCheckUser);

    /**
     * Sends the token in the authorization header and no request body.
     */
    @POST("login/userDetails")
    Call<LogInResponse> userDatilsResponseCall(@Header("authorization") String token);
    @POST("login/getUserDetails")
    Call<LogInResponse> userDatilsResponseCallWithoutToken(@Body JsonObject userDetails);

}
