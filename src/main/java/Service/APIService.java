/*
 * Declares a Retrofit interface whose three methods each build a form-encoded POST to a PHP script
 * relative to the client's base URL, sending each argument as the named form field. Every method
 * returns an unexecuted Call; the first two expect a list of ModelSignUp in reply.
 */
package Service;

import Models.ModelSignUp;

import java.util.List;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface APIService {
        @FormUrlEncoded
        @POST("insertUserInfo.php")
        Call<List<ModelSignUp>> signup(@Field("rsa") int rsa,
                                 @Field("device_id") String device_id,
                                 @Field("name") String name,
                                 @Field("national_code") String national_code,
                                 @Field("job") String job,
                                 @Field("age") int age,
                                 @Field("city") String city,
                                 @Field("mobile") String mobile,
                                 @Field("present_code") String present_code);

        @FormUrlEncoded
        @POST("insertPresentCode.php")
        Call<List<ModelSignUp>> presentCode(@Field("rsa") int rsa,
                                            @Field("device_id") String device_id,
                                            @Field("present_code") String present_code);

        /**
         * Sends only the rsa field and reads the reply as a single ModelSignUp rather than a list.
         */
        @FormUrlEncoded
        @POST("readNewVersion.php")
        Call<ModelSignUp> readNewVersion(@Field("rsa") int rsa);
}
