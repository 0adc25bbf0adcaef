/*
 * Sends sign-up, present-code and version-check requests to APIService over Retrofit with Gson,
 * each asynchronously. Every public method builds its own Retrofit client on BASE_URL, passes RSA
 * as the first argument and enqueues the call, so it returns before the server answers. Only
 * readNewVersion keeps results: its callback fills the version fields, compares the server code
 * with the installed versionCode and asks the database helper to show an update dialog. Transport
 * failures reach empty onFailure handlers and produce no message.
 */
package MyInfo;

import Models.ModelSignUp;

import Service.APIService;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import ir.elnenex.moshtari.database;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class Data {
    //service access key
    int RSA = 12345678;
    /**
     * Read once per Data instance; the moshtari.api system property overrides the fallback, and
     * every request built here uses this value.
     */
    String BASE_URL=System.getProperty("moshtari.api", "https://api.example/bazaaryab/");
    /**
     * These four fields are set only by readNewVersion's callback and stay at 0 or null until a
     * response arrives.
     */
    int newVersionCode;
    int oldVersionCode;
    String latest_changes;
    String NewVersionName;
    /**
     * Database helper made from the same context; here it is used only to show the new-version
     * dialog.
     */
    database db;

    Context context;


    public Data(Context context){
        this.context = context;
        db = new database(this.context);
    }

    //new User Sign Up
    public void SignUpUser(String device_id, String name, String national_code, String job, int age, String city, String mobile, String present_code ){

        // A fresh client and service are built on each call; nothing is cached between requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);

        // Arguments are positional and must follow APIService.signup's parameter order, with RSA
        // first.
        Call<List<ModelSignUp>> call= service.signup(
                RSA,
                device_id,
                name,
                national_code,
                job,
                age,
                city,
                mobile,
                present_code);

        // enqueue returns at once, so SignUpUser finishes before the answer; the toast appears
        // later, only for a successful response.
        call.enqueue(new Callback<List<ModelSignUp>>() {
            @Override
            public void onResponse(Response<List<ModelSignUp>> response, Retrofit retrofit) {
                // An error status also arrives here, with nothing stored.
                if (response.isSuccess()) {
                    Toast.makeText(context , "ثبت نام شما با موفقیت انجام شد." , Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable t) {}
        });
    }


    //send new Present code
    public void SendPresentCode(String device_id, String present_code ){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);

        // Only the device id and code are sent; the returned list is not read.
        Call<List<ModelSignUp>> call= service.presentCode(RSA , device_id , present_code);

        call.enqueue(new Callback<List<ModelSignUp>>() {
            @Override
            public void onResponse(Response<List<ModelSignUp>> response, Retrofit retrofit) {
                //not thing!
            }
            @Override
            public void onFailure(Throwable t) {}
        });
    }
    //read new version
    public void readNewVersion(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);
        // Unlike the other two calls, the reply is a single ModelSignUp whose version fields
        // describe the newest release.
        Call<ModelSignUp> call= service.readNewVersion(RSA);

        call.enqueue(new Callback<ModelSignUp>() {
            @Override
            public void onResponse(Response<ModelSignUp> response, Retrofit retrofit) {
                // An error status arrives here too, with no body.
                if (response.body() == null) return;
                // These values overwrite any left by an earlier call on this instance.
                NewVersionName = response.body().version_name;
                newVersionCode = response.body().version_code;
                latest_changes = response.body().latest_changes;

                // If the lookup throws, oldVersionCode keeps its previous value, 0 on the first
                // call, so any positive server code then triggers the dialog.
                try {
                    PackageInfo pInfo;
                    // Flags 0 asks for basic package info; versionCode is the installed build's
                    // number.
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    oldVersionCode = pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {}

                // Strictly greater: server 12 against installed 11 shows the dialog; 12 against 12
                // does nothing.
                if(newVersionCode > oldVersionCode){
                    // The dialog receives the server's version name and change notes.
                    db.dialogShowNewVersion(NewVersionName,latest_changes);
                }
            }
            @Override
            public void onFailure(Throwable t) {}
        });
    }
}
