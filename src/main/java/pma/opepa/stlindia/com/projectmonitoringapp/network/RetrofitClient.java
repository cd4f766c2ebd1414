/*
 * Builds one Retrofit on first use, with ProjectCostant.BASE_URL and the Gson converter, and
 * returns that same instance on every later call.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.network;

import pma.opepa.stlindia.com.projectmonitoringapp.constatnts.ProjectCostant;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for BaseApiService, on ProjectCostant.BASE_URL with the Gson converter.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        // The instance is built only when the field is still null; every call after that reuses
        // it.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ProjectCostant.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
