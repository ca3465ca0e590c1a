package net.elvarex.lyriclequiz.launch;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dal.ApiRequestQueue;
import net.elvarex.lyriclequiz.module.CurrentHardware;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Records "METHOD path body" of every request the app queues for the game server while a test runs,
 * and can have the server turn one call away.
 */
public class ServerCalls extends ExternalResource implements RequestQueue.RequestEventListener {

    final List<String> mCalls = new ArrayList<String>();
    private String mTurnAway;
    private Request<?> mTurnedAway;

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

    /**
     * The next call whose URL ends with urlEnd fails once, as a passing fault would have it: it
     * reaches the server with a device token the server doesn't know. The device's own token is
     * back once that call is answered.
     */
    void turnAwayNext(String urlEnd) {
        mTurnAway = urlEnd;
    }

    @Override
    public void onRequestEvent(Request<?> request, int event) {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && mTurnAway != null
                && request.getUrl().endsWith(mTurnAway)) {
            // Headers are built when the request is sent, after this event.
            mTurnAway = null;
            mTurnedAway = request;
            ApiProvider.setHardwareToken("turned-away");
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request == mTurnedAway) {
            mTurnedAway = null;
            ApiProvider.setHardwareToken(CurrentHardware.HardwareToken());
        }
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
