package net.elvarex.lyriclequiz.launch;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import net.elvarex.common.dal.ApiRequestQueue;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Records "METHOD path body" of every request the app queues for the game server while a test runs.
 */
public class ServerCalls extends ExternalResource implements RequestQueue.RequestEventListener {

    final List<String> mCalls = new ArrayList<String>();

    @Override
    protected void before() {
        queue().addRequestEventListener(this);
    }

    @Override
    protected void after() {
        queue().removeRequestEventListener(this);
    }

    private static RequestQueue queue() {
        return ApiRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
    }

    @Override
    public void onRequestEvent(Request<?> request, int event) {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            try {
                byte[] body = request.getBody();
                mCalls.add(new String[]{"GET", "POST", "PUT", "DELETE"}[request.getMethod()] + " "
                        + request.getUrl().replaceFirst("^http://[^/]+", "")
                        + (body == null ? "" : " " + new String(body, "UTF-8")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    int count(String prefix) {
        int n = 0;
        for (String call : mCalls) {
            if (call.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
