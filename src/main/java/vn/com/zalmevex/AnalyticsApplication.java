/*
 * An empty Application subclass that adds no state or behaviour of its own.
 */
package vn.com.zalmevex;

import android.app.Application;

public class AnalyticsApplication extends Application {

}
