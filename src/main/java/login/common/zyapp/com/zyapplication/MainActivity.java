/*
 * Test screen for the HTTP library: one handler posts an account-info request with a mobile
 * parameter and reports each callback stage by toast or log, and the other handler cancels it. The
 * request is tagged with this activity, and cancellation uses the same tag.
 */
package login.common.zyapp.com.zyapplication;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import login.common.zyapp.com.httplibrary.callback.JsonCallback;
import login.common.zyapp.com.httplibrary.util.HttpUtil;

public class MainActivity extends FragmentActivity {

    public void cancelRequest(View view) {
        // Cancels by tag, so only requests enqueued with setTag(this) from this activity instance
        // are affected.
        HttpUtil.cancel(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void startRequest(View view) {
        HttpUtil.post("api/guest/getaccountinfo")
                .setTag(this)
                .addParam("mobile", "13800000000")
                .enqueue(new JsonCallback() {
                    @Override
                    public void onAfter() {
                        Log.i("tag","after");
                    }

                    @Override
                    public void onBefore() {
                        Toast.makeText(MainActivity.this,"loading",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Toast.makeText(MainActivity.this,message,Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.i("tag","json="+data.toString());
                    }
                });
    }
}
