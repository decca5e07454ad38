/*
 * The host's part: Robolectric hands Activity.startActivityIfNeeded to a system service that
 * records nothing. This shadow gives that service a stand-in that keeps each implicit intent it is
 * asked to start, as the system would receive it, so the launcher and the tests can see it.
 */
package stubs;

import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityTaskManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@Implements(value = ActivityTaskManager.class, isInAndroidSdk = false)
public class ShadowStartedOutside extends ShadowActivityTaskManager {

    public static final List<Intent> started = new ArrayList<>();

    @Implementation
    protected static IActivityTaskManager getService() {
        IActivityTaskManager service = ShadowActivityTaskManager.getService();
        return (IActivityTaskManager) Proxy.newProxyInstance(IActivityTaskManager.class.getClassLoader(),
                new Class<?>[] { IActivityTaskManager.class }, (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) {
                        for (Object arg : args) {
                            if (arg instanceof Intent && ((Intent) arg).getComponent() == null) {
                                started.add((Intent) arg);
                            }
                        }
                        return 0;
                    }
                    return method.invoke(service, args);
                });
    }
}
